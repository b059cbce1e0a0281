/*
 * Drives a paged notification list with two row kinds: a null entry in the caller's list becomes a
 * full-width ProgressBar row, and every other entry becomes a message row. getItemViewType picks
 * the kind from the entry, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills only message rows with text, read weight and a click handler. The list belongs to the
 * caller, so adding or removing a null entry there is what shows or hides the loading row.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.notifications.NotificationItem;

import java.util.List;

/**
 * Paged notification centre list; a null item is the loading row shown while the next page loads.
 */
public class NotificationAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private Context context;
    private List<NotificationItem> items;
    private NotificationClickListener listener;

    public NotificationAdapter3(Context context, List<NotificationItem> items, NotificationClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the loading row, so the list may hold nulls; bind code must check the holder
        // type before reading an item.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            // Built in code rather than inflated; RecyclerView.LayoutParams makes it span the row
            // width and only as tall as the spinner.
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LoadingViewHolder(progressBar);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.custom_notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof NotificationViewHolder)) {
            // Loading rows have nothing to bind, and returning here also keeps the null entry from
            // being read.
            return;
        }
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        final NotificationItem item = items.get(position);
        holder.message.setText(item.getNotification());
        // The add date is shown exactly as received, without reformatting.
        holder.time.setText(item.getAddDate());
        // Unread notifications are shown in bold.
        holder.message.setTypeface(null, "1".equals(item.getIsRead()) ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        // getAdapterPosition is read at click time, so the reported position stays current after
        // rows, such as the loading row, are inserted or removed.
        holder.mainLayout.setOnClickListener(view -> listener.onNotificationClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView message, time;
        public LinearLayout mainLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.tv_notification);
            time = itemView.findViewById(R.id.tv_time);
            mainLayout = itemView.findViewById(R.id.lin_main);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface NotificationClickListener {

        void onNotificationClick(int position, NotificationItem notification);
    }
}
