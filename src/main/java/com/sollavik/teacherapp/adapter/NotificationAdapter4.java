/*
 * Shows notification messages in a list, one row per NotificationItem, and passes a tapped row's
 * position and item to NotificationClickListener. Both the stable id and the view type of a row
 * are its position, so each position gets its own view type and RecyclerView only hands a holder
 * back to the position it was created for. The last row hides its separator line.
 */
package com.sollavik.teacherapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.notification.NotificationItem;

import java.util.List;

public class NotificationAdapter4 extends RecyclerView.Adapter<NotificationAdapter4.NotificationViewHolder> {

    private List<NotificationItem> items;
    private NotificationClickListener listener;


    public NotificationAdapter4(List<NotificationItem> items, NotificationClickListener listener) {
        this.items = items;
        this.listener = listener;
        // Makes RecyclerView track rows by getItemId, which here returns the position.
        setHasStableIds(true);
    }


    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        final NotificationItem item = items.get(position);
        holder.message.setText(item.getNotification());

        // With 5 items only position 4 matches, so only the last row loses its separator.
        if(items.size()==position+1){
            holder.separator.setVisibility(View.GONE);
        }

            // The whole row layout is the tap target; the position and item passed on are those
            // captured at this bind.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        listener.onItemClick(position, item);
                }
            });
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notification_item, parent, false);
        return new NotificationViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView message;
        public LinearLayout separator,mainLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.tv_notification);
            separator = (LinearLayout) itemView.findViewById(R.id.lin_saparator);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.lin_main);
        }
    }


    public interface NotificationClickListener {

        void onItemClick(int position, NotificationItem entry);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Returning the position gives every row its own view type; the value is not otherwise used,
     * since onCreateViewHolder inflates the same layout for all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
