/*
 * Lists class-note attachments as numbered links and opens the tapped one in a web view screen. A
 * record with an S3 key opens through WebviewS3AttachmentActivity, using a key joined from the
 * bucket name, the folder path and that S3 value. Otherwise the plain attachment name is appended
 * to baseUrl and opened in WebviewActivity. Rows whose record has neither value are hidden but
 * still counted.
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
import com.sollavik.teacherapp.WebviewS3AttachmentActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.storage.StorageKeys;

import java.util.List;

public class NotesAttachmentsAdapter extends RecyclerView.Adapter<NotesAttachmentsAdapter.NotesAttachmentViewHolder> {

  private List<AttachmentRecord> attachments;
  private Context context;
  private String baseUrl;
  private String bucketName;
  private String folderPath;

  public NotesAttachmentsAdapter(Context context, List<AttachmentRecord> attachments, String baseUrl, String bucketName, String folderPath){
    this.context = context;
    this.attachments = attachments;
    this.baseUrl = baseUrl;
    this.bucketName = bucketName;
    this.folderPath = folderPath;
  }

  @Override
  public void onBindViewHolder(NotesAttachmentViewHolder holder, int position) {

    final AttachmentRecord attachment = attachments.get(position);

    // A record with both values empty hides its container. The other branch makes the container
    // visible again, which a recycled row needs.
    if(TextUtils.isEmpty(attachment.getAttachment()) &&
        TextUtils.isEmpty(attachment.getS3Attachment())){

      holder.container.setVisibility(View.GONE);

    }else {
      holder.container.setVisibility(View.VISIBLE);
      // Numbering follows the adapter position, so hidden rows still use up numbers: position 2
      // shows "Attachment 3" even if an earlier row is hidden.
      holder.attachmentName.setText("Attachment " + (position + 1));
      holder.attachmentName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // The S3 key takes precedence, and the plain attachment is used only when the S3 value
          // is empty.
          if(TextUtils.isEmpty(attachment.getS3Attachment())) {
            // The URL is baseUrl followed directly by the attachment name, e.g. base "B/" and
            // "n.pdf" give "B/n.pdf". The name also goes separately as file_name.
            context.startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                .putExtra("URL", baseUrl + attachment.getAttachment())
                .putExtra("file_name", attachment.getAttachment()));
          }else{
            String path = StorageKeys.joinKey(bucketName, folderPath, attachment.getS3Attachment());
            context.startActivity(WebviewS3AttachmentActivity.createIntent(context, path));
          }
        }
      });
    }
  }

  @Override
  public NotesAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //inflate your layout and pass it to view holder
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_classnotes_attach, parent, false);
    return new NotesAttachmentViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return attachments.size();
  }

  public class NotesAttachmentViewHolder extends RecyclerView.ViewHolder{

    public TextView attachmentName;
    public LinearLayout container;

    public NotesAttachmentViewHolder(View v) {
      super(v);
      attachmentName = (TextView)v.findViewById(R.id.tv_attachment);
      container = (LinearLayout)v.findViewById(R.id.lin_edit);
    }
  }


}
