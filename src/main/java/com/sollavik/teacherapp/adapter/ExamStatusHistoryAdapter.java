/*
 * Shows a status history, one row per NoticeItem, with a running serial number, the status text
 * and its add date, in the order of the list given.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.examhistory.NoticeItem;

import java.util.List;

public class ExamStatusHistoryAdapter extends RecyclerView.Adapter<ExamStatusHistoryAdapter.StatusHistoryViewHolder> {

    List<NoticeItem> items;
    private LayoutInflater inflater;

    public ExamStatusHistoryAdapter(Context context, List<NoticeItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(StatusHistoryViewHolder statusViewHolder, int i) {
        NoticeItem item = items.get(i);
        // Serial numbers start at 1: position 0 shows "1" and position 4 shows "5". They follow
        // the list position, not any field of the item.
        statusViewHolder.srNoText.setText(""+(i+1));
        statusViewHolder.statusText.setText(item.getStatus());
        statusViewHolder.dateText.setText(item.getAddDate());
    }

    @Override
    public StatusHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_exam_status_history, viewGroup, false);
        return new StatusHistoryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null.
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    class StatusHistoryViewHolder extends RecyclerView.ViewHolder{

        TextView srNoText;
        TextView statusText;
        TextView dateText;

        public StatusHistoryViewHolder(View itemView) {
            super(itemView);
            srNoText = itemView.findViewById(R.id.tv_sr_no);
            statusText = itemView.findViewById(R.id.tv_status);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
}
