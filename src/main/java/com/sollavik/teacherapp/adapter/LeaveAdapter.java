/*
 * Lists leave records, each row showing a title, a start date or date range, a status text and an
 * optional comment. onBindViewHolder reformats stored yyyy-MM-dd dates, chooses between a single
 * date and a range, and attaches a LeaveItemClickListener. That listener holds this adapter, the
 * position, the record and the holder. It opens a detail dialog whose buttons call back into the
 * LeaveActionListener passed to the constructor, using the context kept here to build the dialog.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.leave2.LeaveRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LeaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LeaveRecord> items;
    LeaveActionListener actionListener;
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    Context context;

    public LeaveAdapter(Context context, List<LeaveRecord> items, LeaveActionListener actionListener) {
        this.items = items;
        this.context = context;
        this.actionListener = actionListener;
        setHasStableIds(true);
    }


    /**
     * A single row type is used, so every position gets a LeaveViewHolder, which
     * onBindViewHolder's cast relies on.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Ids are positions, matching the setHasStableIds(true) call in the constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final LeaveRecord leaveRecord = items.get(position);
        LeaveViewHolder holder = (LeaveViewHolder) viewHolder;

        String startDate = "", endDate = "";
        try {
            // If the start date fails to parse, the end date is never reached and both strings
            // stay empty, giving an empty date line.
            startDate = displayFormat.format(isoFormat.parse(leaveRecord.getStartDate()));
            // An all-zero end date means there is no end date; the end date string must be
            // non-null.
            if (!leaveRecord.getEndDate().equalsIgnoreCase("0000-00-00")) {
                endDate = displayFormat.format(isoFormat.parse(leaveRecord.getEndDate()));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.titleView.setText(leaveRecord.getTitle());

        // A range appears only for a distinct end date: a leave starting and ending on the same
        // day, or one with an end of 0000-00-00, shows the start date alone.
        if (!endDate.equalsIgnoreCase("") && !endDate.equalsIgnoreCase(startDate)) {
            holder.dateView.setText(startDate + " to " + endDate);
        } else {
            holder.dateView.setText(startDate);
        }

        holder.statusView.setText((leaveRecord.getStatusKey()));
        // The comment line is hidden when the comment is blank after trimming; the comment must be
        // non-null here.
        if (leaveRecord.getComment().trim().length() > 0) {
            holder.commentView.setText((leaveRecord.getComment()));
            holder.commentView.setVisibility(View.VISIBLE);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }

        // The listener keeps the holder because the detail dialog copies the texts this bind has
        // just written into it.
        holder.container.setOnClickListener(new LeaveItemClickListener(this, position, leaveRecord, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_leave, parent, false);
        return new LeaveViewHolder(view);
    }

    public interface LeaveActionListener {
        public void onLeaveAction(int position, LeaveRecord leaveRecord);
    }

    public static class LeaveViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView titleView;
        TextView dateView;
        TextView statusView;
        TextView commentView;

        public LeaveViewHolder(View view) {
            super(view);
            // Holders are not recycled, so a holder captured by a click listener keeps showing the
            // record that listener was built for.
            setIsRecyclable(false);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            commentView = (TextView) view.findViewById(R.id.tv_comment);
            container = (RelativeLayout) view.findViewById(R.id.rel_main);
        }
    }
}
