/*
 * Shows a list of attachment records as identical thumbnail rows and reports which one the user
 * taps. The RecyclerView asks onCreateViewHolder for a row inflated with the stored context.
 * onBindViewHolder gives the row a fixed attachment icon and wires its container to
 * onAttachmentClicked, which hands the record to the AttachmentListener given at construction. The
 * list is kept by reference, so getItemCount reads its current size on every call.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;

import java.util.List;

public class AttachmentImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AttachmentRecord> items;
    private AttachmentListener listener;

    public AttachmentImageAdapter(Context context, List<AttachmentRecord> items, AttachmentListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check guards the cast; onCreateViewHolder only builds
        // AttachmentViewHolder, so every holder it made passes.
        if (holder instanceof AttachmentViewHolder) {
            AttachmentRecord attachment = items.get(position);
            AttachmentViewHolder defHolder = (AttachmentViewHolder) holder;
            // Every row gets the same drawable, so nothing from the record itself is shown and
            // only the row's place in the list tells attachments apart.
            defHolder.thumbnail.setImageResource(R.drawable.attachement);
            defHolder.container.setOnClickListener(view -> onAttachmentClicked(attachment, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem;

        viewItem = LayoutInflater.from(context).inflate(R.layout.row_history_attachment, viewGroup, false);
        return new AttachmentViewHolder(viewItem);
    }

    private void onAttachmentClicked(AttachmentRecord attachment, View view) {
        listener.onAttachmentSelected(attachment);
    }

    public interface AttachmentListener {
        void onAttachmentSelected(AttachmentRecord attachment);
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;

        public AttachmentViewHolder(View v) {
            super(v);
            // With recycling turned off, rows that scroll away are dropped and new holders are
            // inflated instead of being rebound.
            setIsRecyclable(false);
            thumbnail = (ImageView) v.findViewById(R.id.img_profile);
            container = (RelativeLayout) v.findViewById(R.id.rel_main);
        }
    }
}
