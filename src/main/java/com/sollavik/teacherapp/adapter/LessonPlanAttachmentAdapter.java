/*
 * Lists lesson plan attachments as numbered rows and opens the tapped one in WebviewActivity,
 * passing the full URL and the file name as extras. Entries with a null or empty file name stay in
 * the list, but their rows are hidden, so the numbering still counts them. Image files and other
 * files are fetched from different roots. Images come from the API client's base URL under the
 * lesson plan download path, and everything else comes from the base URL given to the constructor.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.homework.Attachment;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import java.util.Collections;
import java.util.List;

public class LessonPlanAttachmentAdapter extends RecyclerView.Adapter<LessonPlanAttachmentAdapter.AttachmentViewHolder> {

    List<Attachment> attachments = Collections.emptyList();
    String baseUrl;
    private LayoutInflater inflater;
    Context context;

    /**
     * No separator is inserted between baseUrl and a file name, so baseUrl must carry its own
     * trailing slash if the path needs one.
     */
    public LessonPlanAttachmentAdapter(Context context, String baseUrl, List<Attachment> attachments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attachments = attachments;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, final int position) {

        final Attachment current = attachments.get(position);

        if (current.getAttachment() != null && !TextUtils.isEmpty(current.getAttachment())) {
            holder.container.setVisibility(View.VISIBLE);
            // The number comes from the list position, so if a hidden empty entry sits at position
            // 0, the next row reads "Attachment 2".
            holder.titleText.setText("Attachment " + (position + 1));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores "lp" under IMG_SHORTEN_URL_KEY before opening; the image log line
                    // below reads it back, so it logs the same dl/lp/ path that is then opened.
                    PreferenceUtils.putStringIfChanged("IMG_SHORTEN_URL_KEY", "lp");
                    // Lowercased only for the extension test; the URL and the extra keep the
                    // original spelling. Example: "Scan.PNG" becomes "scan.png", matches ".png",
                    // and opens the base URL plus "dl/lp/Scan.PNG".
                    String attachmentNAme = current.getAttachment().toLowerCase();

                    // The test uses contains rather than endsWith, so an extension appearing
                    // anywhere in the name counts.
                    if (attachmentNAme.contains(".jpg") || attachmentNAme.contains(".jpeg") ||
                            attachmentNAme.contains(".png") || attachmentNAme.contains(".gif")) {
                        String url1 = AuthApiClient.baseUrl;
                        Log.d("File Path lessonplan:", url1 + "dl/" +
                                PreferenceUtils.getString("IMG_SHORTEN_URL_KEY", "")
                                + "/" + current.getAttachment());
                        url1 = url1 + "dl/lp/";
                        // The Intent names the activity through the application context, while
                        // startActivity runs on the adapter's context.
                        context.startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                                .putExtra("URL", url1 + current.getAttachment())
                                .putExtra("file_name", current.getAttachment())
                        );
                    } else {
                        Log.d("File Path lessonplans:", baseUrl + current.getAttachment());
                        context.startActivity(new Intent(context, WebviewActivity.class)
                                .putExtra("URL", baseUrl + current.getAttachment())
                                .putExtra("file_name", current.getAttachment())
                        );
                    }
                }
            });
        } else {
            // Set on every bind because holders are reused; without it, a recycled row could stay
            // visible for an entry that has no file.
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
        return attachments.size();
    }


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
