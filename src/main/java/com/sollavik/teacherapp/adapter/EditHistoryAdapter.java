/*
 * Shows edit-history records as rows with who made the change, their role and a reformatted
 * timestamp, and forwards taps on a row's view icon to a listener. The caller supplies the records
 * and an EditHistoryClickListener at construction. onBindViewHolder converts each stored date
 * string for display and attaches a click handler carrying that record's id and image URL.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.feedback.EditHistoryRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EditHistoryAdapter extends RecyclerView.Adapter<EditHistoryAdapter.EditHistoryViewHolder> {
    List<EditHistoryRecord> items = Collections.emptyList();
    private LayoutInflater inflater;
    String name;
    /**
     * Stored timestamps are parsed with this 24-hour pattern and printed with displayFormat. An
     * hour of 14:05 comes out as 02:05 with an AM/PM marker, and the month is abbreviated in the
     * default locale.
     */
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());

    public EditHistoryAdapter(Context context, List<EditHistoryRecord> items, EditHistoryClickListener actionListener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.name = name;
        this.actionListener = actionListener;
    }

    @Override
    public EditHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_lp_edit_history, parent, false);
        return new EditHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditHistoryViewHolder holder, int position) {

        final EditHistoryRecord record = items.get(position);
        holder.updatedByView.setText(record.getUpdatedBy() + " (" + record.getRole() + ")");
        String updatedDate = "";
        try {
            // Empty values and the all-zero timestamp are left blank instead of parsed; the date
            // string itself must be non-null.
            if (!record.getUpdatedDate().equals("") && !record.getUpdatedDate().equals("0000-00-00 00:00:00")) {
                updatedDate = displayFormat.format(isoFormat.parse(record.getUpdatedDate()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.dateView.setText(updatedDate);
        // Each bind sets a fresh handler that captures this position's record, so a tap reports
        // that record's id and image URL.
        holder.viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onHistoryClick(record.getId(), record.getImageUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Assigned in the constructor and called from every row's click handler, so it must be
     * non-null before any row is tapped.
     */
    EditHistoryClickListener actionListener;

    class EditHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView updatedByView;
        TextView dateView;
        AppCompatImageView viewImage;


        public EditHistoryViewHolder(View itemView) {
            super(itemView);
            updatedByView = (TextView) itemView.findViewById(R.id.tv_updated_by);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            viewImage = (AppCompatImageView) itemView.findViewById(R.id.img_view_change);

        }
    }

    public interface EditHistoryClickListener {
        public void onHistoryClick(String recordId, String imageUrl);
    }
}
