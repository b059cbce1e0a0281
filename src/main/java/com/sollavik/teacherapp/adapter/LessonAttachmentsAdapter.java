/*
 * Binds a list of homework Attachment entries for one lesson-plan version to numbered rows. A tap
 * passes the joined URL and the file name to WebviewActivity. Entries without a file name stay in
 * the list but are hidden, so the count and numbering still include them.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.pojo.homework.Attachment;

import java.util.List;

/**
 * Lists the attachments of one version of a lesson plan ("Old" or "New") on the edit-history
 * screen; tapping one opens base URL plus its file name in WebviewActivity.
 */
public class LessonAttachmentsAdapter extends RecyclerView.Adapter<LessonAttachmentsAdapter.AttachmentViewHolder> {

    List<Attachment> attachments;
    /**
     * Prefixed directly to each file name; no separator is inserted.
     */
    String baseUrl;
    /**
     * Prefixes the row titles, so a label of "Old" gives "Old Attachment 1".
     */
    String label;
    private LayoutInflater inflater;
    Context context;

    public LessonAttachmentsAdapter(Context context, String baseUrl, String label, List<Attachment> attachments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attachments = attachments;
        this.baseUrl = baseUrl;
        this.label = label;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, final int position) {

        final Attachment current = attachments.get(position);

        // Rows without a file name are hidden; their numbering still counts their position.
        if (!TextUtils.isEmpty(current.getAttachment())) {
            holder.container.setVisibility(View.VISIBLE);
            // The number is the position plus one, so the third entry reads "New Attachment 3"
            // even when an earlier entry is hidden.
            holder.titleText.setText(label + " Attachment " + (position + 1));
            // The URL is baseUrl plus the file name as-is, so the base must already end in a path
            // separator.
            holder.container.setOnClickListener(v -> context.startActivity(new Intent(context, WebviewActivity.class)
                    .putExtra("URL", baseUrl + current.getAttachment())
                    .putExtra("file_name", current.getAttachment())));
        } else {
            // GONE rather than INVISIBLE, so a hidden row takes no space in the list.
            holder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_lp_attachment, parent, false);
        return new AttachmentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A plan without an "attachments" key has a null list.
        return attachments == null ? 0 : attachments.size();
    }


    /**
     * An inner class that binds the title text and the clickable container of one row.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout container;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_attachment_title);
            container = (LinearLayout) itemView.findViewById(R.id.lin_main);
        }
    }
}
