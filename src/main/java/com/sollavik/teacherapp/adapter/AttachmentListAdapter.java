/*
 * Lists a note's attachments as numbered links and opens the tapped one in an in-app web view.
 * Each bound row is either hidden, when its attachment name is empty, or shown as "Attachment N"
 * with a click handler. The handler opens WebviewActivity with a URL built from the shared
 * baseUrl, or opens WebviewDriveActivity when the attachment carries a document file id. The list
 * and base URL are fixed at construction and read on every bind.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.WebviewDriveActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.DriveFile;
import com.sollavik.teacherapp.pojo.notes.NoteAttachment;

import java.util.List;

public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder> {

    private List<NoteAttachment> items;
    private Context context;
    private String baseUrl;

    public AttachmentListAdapter(Context context, List<NoteAttachment> items, String baseUrl) {
        this.context = context;
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        NoteAttachment attachment = items.get(position);
        // Rows with a null or empty attachment are collapsed but still keep their position in the
        // list.
        if (attachment.getAttachment() != null && !TextUtils.isEmpty(attachment.getAttachment())) {
            holder.container.setVisibility(View.VISIBLE);
            // Numbering follows the list position, not the count of visible rows: if item 0 is
            // hidden, item 1 still reads "Attachment 2".
            holder.title.setText("Attachment " + (position + 1));

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Files without a Drive id open directly in WebviewActivity,
                    // Drive files go through WebviewDriveActivity.
                    if (TextUtils.isEmpty(attachment.getDocumentFileId())) {
                        // The URL is the base URL with the attachment name appended as is, so any
                        // separator between them has to be part of baseUrl. The bare name is also
                        // sent as file_name.
                        context.startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                                .putExtra("URL", baseUrl + attachment.getAttachment())
                                .putExtra("file_name", attachment.getAttachment()));
                    } else {
                        // The Drive branch wraps the file id and attachment name in a DriveFile
                        // and lets WebviewDriveActivity build its own intent.
                        DriveFile driveFile = new DriveFile(attachment.getDocumentFileId(), attachment.getAttachment());
                        context.startActivity(WebviewDriveActivity.createIntent(context, driveFile));
                    }
                }
            });

        } else {
            // GONE keeps an empty entry from taking space while adapter positions stay aligned
            // with the list.
            holder.container.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_classnotes_attach, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_attachment);
            container = itemView.findViewById(R.id.lin_edit);
        }
    }
}
