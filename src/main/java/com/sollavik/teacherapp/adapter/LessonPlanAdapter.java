/*
 * Lists lesson-plan events with title, date range and status, and turns a row tap into an action
 * dialog. onBindViewHolder parses each event's from and to dates and writes the range only when
 * both parse. It then hands the parsed start date, the event and its position to a
 * LessonPlanItemClickListener. That listener and its dialog handler read this adapter's context,
 * isoFormat and actionListener, and the LessonPlanActionListener receives the chosen action.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.event.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LessonPlanAdapter extends RecyclerView.Adapter<LessonPlanAdapter.LessonPlanViewHolder> {
    List<Event> items = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Both formats use the default locale; LessonPlanItemClickListener also uses isoFormat to drop
     * the time from the current week's start.
     */
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("MMM-dd,yyyy");
    LessonPlanActionListener actionListener;
    Context context;

    public LessonPlanAdapter(Context context, List<Event> items, LessonPlanActionListener actionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.actionListener = actionListener;
    }

    @Override
    public LessonPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_myplan, parent, false);
        return new LessonPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LessonPlanViewHolder holder, final int position) {
        final Event event = items.get(position);
        holder.titleView.setText(event.getTitle());
        Date fromDate = null;
        String fromDateCopy = "";
        try {
            // fromDate stays null when parsing fails, and the dialog then hides the edit panel.
            fromDate = isoFormat.parse(event.getFromDate());
            fromDateCopy = displayFormat.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String toDateCopy = "";
        try {
            toDateCopy = displayFormat.format(isoFormat.parse(event.getToDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either date fails to parse, the date text keeps whatever the view already held from
        // the layout or an earlier bind.
        if (!fromDateCopy.equalsIgnoreCase("") && !toDateCopy.equalsIgnoreCase("")) {
            holder.dateView.setText(fromDateCopy+" To "+toDateCopy);
        }
        holder.statusView.setText(event.getStatus());
        holder.container.setOnClickListener(new LessonPlanItemClickListener(this,event,position,fromDate));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so a holder is only ever rebound to the same position
     * index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class LessonPlanViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView statusView;
        LinearLayout container;

        public LessonPlanViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTitle);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);
            container = itemView.findViewById(R.id.lin_main_row);
        }
    }

    /**
     * Receives each action offered by the row dialog; every callback gets the event id, all but
     * onEdit also get the event, and only onDelete gets the row position.
     */
    public interface LessonPlanActionListener {
        public void onEdit(String recordId);
        public void onDelete(String recordid, Event event,int position);
        public void onView(String recordid, Event event);
        public void onSend(String recordid, Event event);
        public void onViewHistory(String recordid, Event event);
        public void onEditHistory(String recordid, Event event);
        public void onWithdraw(String recordid, Event event);

    }
}
