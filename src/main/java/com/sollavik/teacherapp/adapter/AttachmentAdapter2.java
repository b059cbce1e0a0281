/*
 * Binds a caller-owned list of Attachment entries to grid cells and forwards every tap to a single
 * listener. Each tap passes the cell's position at click time, an action string and the entry
 * itself. The caller changes the list and then calls refreshItems to redraw it.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Attachment;

import java.io.File;
import java.util.List;

/**
 * Attachment grid of the create/edit screens. An entry without a file is the "add" cell
 * (action "ADD"); every other cell shows the file and reports "view" on tap and "remove" on its
 * remove button. The caller keeps and edits the list.
 */
public class AttachmentAdapter2 extends RecyclerView.Adapter<AttachmentAdapter2.AttachmentViewHolder> {

    private final Context context;
    private final List<Attachment> attachments;
    private final AttachmentClickListener listener;

    /**
     * The type argument is "ADD", "view" or "remove". The cases differ, so a listener comparing
     * them exactly must match each one.
     */
    public interface AttachmentClickListener {
        void onAttachmentClick(int position, String type, Attachment attachment);
    }

    public AttachmentAdapter2(Context context, List<Attachment> attachments, AttachmentClickListener listener) {
        this.context = context;
        // The list reference is stored, not copied, so the caller's later changes show after
        // refreshItems.
        this.attachments = attachments;
        this.listener = listener;
    }

    /**
     * Rebinds every cell, because the adapter cannot tell which entries the caller added or
     * removed.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_attachment_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        final Attachment attachment = attachments.get(position);
        // A null or empty path marks the add cell. The early return skips all the file-cell
        // binding below.
        if (TextUtils.isEmpty(attachment.getAttachment())) {
            holder.thumbView.setImageResource(R.drawable.attachement);
            holder.nameView.setText("Add");
            holder.removeView.setVisibility(View.GONE);
            // The position is read at click time rather than at bind time, so it stays right after
            // earlier entries are removed.
            holder.itemView.setOnClickListener(v -> listener.onAttachmentClick(holder.getAdapterPosition(), "ADD", attachment));
            return;
        }
        // Only the file name part of the stored path is displayed.
        String name = FileUtils.getFileNameFromPath(attachment.getAttachment());
        holder.nameView.setText(name);
        // local image files show a preview, everything else the file icon
        if (!attachment.isSelected() && FileUtils.isImageFile(attachment.getAttachment()))
            Glide.with(context).load(new File(attachment.getAttachment())).placeholder(R.drawable.attachement).into(holder.thumbView);
        else
            holder.thumbView.setImageResource(R.drawable.attachement);
        // Shown again here because a holder reused from the add cell arrives with the remove
        // button hidden.
        holder.removeView.setVisibility(View.VISIBLE);
        holder.removeView.setImageResource(android.R.drawable.ic_menu_delete);
        // Taps that arrive while the holder has no position, such as during a removal, are
        // ignored.
        holder.removeView.setOnClickListener(v -> { if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onAttachmentClick(holder.getAdapterPosition(), "remove", attachment); });
        holder.itemView.setOnClickListener(v -> listener.onAttachmentClick(holder.getAdapterPosition(), "view", attachment));
    }

    @Override
    public int getItemCount() {
        // The count includes the add cell whenever the caller keeps one in the list.
        return attachments.size();
    }

    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        ImageView removeView;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_attachment_thumb);
            nameView = itemView.findViewById(R.id.tv_attachment_name);
            removeView = itemView.findViewById(R.id.img_attachment_remove);
        }
    }
}
