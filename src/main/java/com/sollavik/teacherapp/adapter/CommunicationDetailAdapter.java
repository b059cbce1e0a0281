/*
 * Shows a thread of communication messages in a RecyclerView, one accordion row per
 * CommunicationDetail. Binding fills the subject, sender or recipients, time, attachment state and
 * HTML body, and wires the reply, archive and attachment taps. Reply and archive taps go to the
 * ReplyActionListener with the row's position and item, while attachment taps open WebviewActivity
 * directly. The caller owns the list and removes rows through removeItem, which rebinds every row
 * so the positions captured in the listeners stay in step.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial.CommunicationDetail;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.riyagayasen.easyaccordion.AccordionViewCommunication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommunicationDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommunicationDetail> details;
    ReplyActionListener listener;
    /**
     * Server timestamps are parsed with a 24-hour pattern and shown as day, short month name, year
     * and 12-hour time with AM/PM.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

    public CommunicationDetailAdapter(Context context, List<CommunicationDetail> details, String userId, ReplyActionListener listener) {
        this.details = details;
        this.context = context;
        this.listener = listener;
        Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();
    }

    /**
     * Position must be within the list, as List.remove throws otherwise. A full rebind follows so
     * each row's click listeners capture its new index.
     */
    public void removeItem(int position) {
        Log.d("Remove Item Position : ", position + "");
        details.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_communication_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CommunicationDetail detail = details.get(position);
        final ReplyViewHolder holder = (ReplyViewHolder) viewHolder;

        // A reply_id of "0" shows the subject as is, and any other value adds a "Re, " prefix, on
        // both the row text and the accordion heading. reply_id must not be null.
        if (detail.getReply_id().equals("0")) {
            holder.subject.setText(detail.getSubject());
            holder.accordion.setHeadingString(detail.getSubject());
        } else {
            holder.subject.setText("Re, " + detail.getSubject());
            holder.accordion.setHeadingString("Re, " + detail.getSubject());
        }

        // The sub heading gets the message with its HTML markup stripped to plain text, while the
        // WebView below renders the same message as HTML.
        holder.accordion.setSubHeadingString(Html.fromHtml(detail.getMessage()).toString());

        // Only the first row opens expanded. The explicit collapse is needed because a reused
        // holder keeps the state of the row it showed last.
        if (position == 0) {
            holder.accordion.setExpanded(true);
        } else {
            holder.accordion.setExpanded(false);
        }

        // Receiver names are comma separated, so 'A,B,C' splits into three entries and shows as '3
        // Recipients'.
        String[] rcipients = detail.getReceivername().split(",");

        // When role_id equals the signed-in teacher's id, the row is labelled 'To : ' with a
        // single name or a recipient count. Otherwise it is labelled 'From : ' with the sender
        // name.
        if (detail.getRole_id().equalsIgnoreCase(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
            holder.type.setText("To : ");
            if (rcipients.length > 1) {
                holder.sender.setText(rcipients.length + " Recipients");
            } else {
                holder.sender.setText(detail.getReceivername());
            }
        } else {
            holder.type.setText("From : ");
            holder.sender.setText(detail.getSendername());
        }

        String timeString = "";
        // A missing or unparsable add date is caught here and leaves the time text empty.
        try {
            Date date = inputFormat.parse(detail.getAdd_date());
            timeString = displayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.time.setText(timeString);

        // A null or empty attachment name counts as no attachment. It hides both the accordion's
        // attachment flag and the attachment icon below.
        if (detail.getCommunication_attachment() == null || detail.getCommunication_attachment().equalsIgnoreCase("")) {
            holder.accordion.setshowAttachment(false);
        } else {
            holder.accordion.setshowAttachment(true);
        }

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(position, detail);
            }
        });

        if (detail.getCommunication_attachment() == null || detail.getCommunication_attachment().equalsIgnoreCase("")) {
            holder.attachIcon.setVisibility(View.GONE);
        } else {
            holder.attachIcon.setVisibility(View.VISIBLE);
        }

        holder.attachIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download URL is the API base URL, then 'dl/cm/', then the attachment name.
                // That name is also passed as the file_name extra.
                String url = AuthApiClient.baseUrl + "dl/cm/";
                context.startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                        .putExtra("URL", url + detail.getCommunication_attachment())
                        .putExtra("file_name", detail.getCommunication_attachment()));
            }
        });
        // With a null base URL, the message string itself is rendered as UTF-8 HTML.
        holder.content.loadDataWithBaseURL(null, detail.getMessage(), "text/html", "UTF-8", null);

        holder.archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArchiveClick(position, detail);
            }
        });

    }


    /**
     * Holds the row views found once per inflated row_communication_reply layout. The archive
     * control is the lin_archive layout.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView subject, sender, time, replyButton, type;
        WebView content;
        ImageView attachIcon;
        AccordionViewCommunication accordion;
        LinearLayout archiveButton;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            RelativeLayout contentLayout = (RelativeLayout) itemView.findViewById(R.id.lin_content);
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            sender = (TextView) itemView.findViewById(R.id.tv_sender);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            replyButton = (TextView) itemView.findViewById(R.id.tv_reply);
            TextView archiveText = (TextView) itemView.findViewById(R.id.tv_archive);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            content = (WebView) itemView.findViewById(R.id.tv_data);
            attachIcon = (ImageView) itemView.findViewById(R.id.img_attache);
            accordion = (AccordionViewCommunication) itemView.findViewById(R.id.accor_main);
            archiveButton = (LinearLayout) itemView.findViewById(R.id.lin_archive);
        }

    }

    /**
     * Callbacks for row taps, each given the bound position and item. The listener passed to the
     * constructor must be non-null before any row is tapped.
     */
    public interface ReplyActionListener {
        void onReplyClick(int position, CommunicationDetail detail);

        void onArchiveClick(int position, CommunicationDetail detail);
    }
}
