/*
 * Lists recipient names in a RecyclerView, one text row per Recipient in the order given. The
 * receivers dialog passes it a list grouped by tag, so its section headers match the rows.
 */
package com.sollavik.teacherapp.mailbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.mailbox.model.Recipient;

import java.util.List;

public class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.ReceiverViewHolder> {

    /**
     * Kept as passed in and must be non-null, since getItemCount calls size on it.
     */
    private List<Recipient> receivers;


    public ReceiverAdapter(Context context, List<Recipient> receivers) {
        this.receivers = receivers;
    }

    public static class ReceiverViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ReceiverViewHolder(View itemView) {
            super(itemView);

            LinearLayout layout = itemView.findViewById(R.id.layoutMain);
            nameView = itemView.findViewById(R.id.txtName);

        }
    }

    @Override
    public ReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_mailbox_receiver_row, parent, false);

        ReceiverViewHolder viewHolder = new ReceiverViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReceiverViewHolder holder, int position) {
        Recipient receiver = receivers.get(position);
        // The name is shown as stored, without the trimming applied to the first name on the To
        // line.
        holder.nameView.setText(receiver.getName());
    }

    @Override
    public int getItemCount() {
        return receivers.size();
    }

}
