/*
 * Lists the status history of a PlanEntry list, one row per entry, showing the status rendered
 * from HTML, the add date reformatted for display and an optional comment. onBindViewHolder
 * converts the stored yyyy-MM-dd HH:mm:ss string into a day-month-year date with a 12-hour clock,
 * leaving the date blank when the string is empty, the zero date or unparseable. The comment block
 * is hidden when the comment is empty.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.plan.PlanEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * The list passed to the constructor replaces this empty default.
     */
    List<PlanEntry> items = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Both formatters use the device's default locale, so month abbreviations and the AM/PM marker
     * follow the device language.
     */
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat dateDisplayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());

    String label;

    public HistoryAdapter(Context context, List<PlanEntry> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;

        this.label=label;

    }


    @Override
    public void onBindViewHolder(HistoryViewHolder viewHolder, final int position) {
        final PlanEntry entry = items.get(position);

        // Html.fromHtml lets the status string carry markup such as bold text, which is rendered
        // instead of shown as tags.
        viewHolder.status.setText(Html.fromHtml(entry.getPlanStatus()));
        String dateTime = "";
        try {
            // Empty dates and the zero date string are skipped and leave the date blank; otherwise
            // a stored time of 14:05:00, for example, is shown as 02:05 PM after the date.
            if (!entry.getAddDate().equals("") && !entry.getAddDate().equals("0000-00-00 00:00:00")) {
                Date d = dateParser.parse(entry.getAddDate());
                dateTime = dateDisplayFormat.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            dateTime = "";
        }

        viewHolder.date.setText(dateTime);

        viewHolder.comment.setText(entry.getPlanComment());

        // Only an exactly empty comment hides the block; a comment made of spaces still shows it.
        if(entry.getPlanComment().equalsIgnoreCase("")){
            viewHolder.commentLayout.setVisibility(View.GONE);
        }else{
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_lp_history, viewGroup, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView status, date, comment;
        LinearLayout commentLayout;


        public HistoryViewHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            comment = (TextView) itemView.findViewById(R.id.tv_comment);
            commentLayout=(LinearLayout)itemView.findViewById(R.id.lin_comment);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
