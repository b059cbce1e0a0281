/*
 * Shows each MailDetail of a conversation as a card with sender, receivers, time, an HTML body in
 * a WebView, and reply, reply-all, archive and attachment controls. Binding merges the message's
 * student, teaching and non-teaching recipients into one list, in that order and tagged "s", "t"
 * and "nt". When there is more than one receiver, the "+N Others" part of the To line opens a
 * dialog listing them all under section headers. Which reply controls appear depends on the sender
 * fields compared with the user's id and email, on userType and on showUnread. Taps on the
 * controls go through private helpers to the MessageItemListener.
 */
package com.sollavik.teacherapp.mailbox.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.mailbox.util.SectionHeaderDecoration;
import com.sollavik.teacherapp.mailbox.model.MailDetail;
import com.sollavik.teacherapp.mailbox.model.Recipient;
import com.sollavik.teacherapp.utils.AppUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private List<MailDetail> messages;
    private Context context;
    private MessageItemListener listener;
    private String userType;
    /**
     * When true, reply-all appears next to reply on messages where reply is allowed.
     */
    private boolean showUnread = false;
    /**
     * userId is compared with the sender role and userEmail with the sender id (ignoring case) to
     * decide reply visibility.
     */
    private String userId;
    private String userEmail;


    /**
     * Each callback gets the adapter position and the MailDetail bound there.
     */
    public interface MessageItemListener {

        void onReplyAll(int pos, MailDetail mailDetail);

        void onAttachment(int pos, MailDetail mailDetail);

        void onReply(int pos, MailDetail mailDetail);

        void onArchive(int pos, MailDetail mailDetail);
    }

    public MessageAdapter(Context context, List<MailDetail> messages, boolean showUnread, String userEmail, String userId, String userType, MessageItemListener listener) {
        this.context = context;
        this.messages = messages;
        this.showUnread = showUnread;
        this.userEmail = userEmail;
        this.userId = userId;
        this.userType = userType;
        this.listener = listener;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView fromView;
        private TextView toView;
        private WebView bodyView;
        private TextView replyView;
        private TextView replyAllView;
        private TextView archiveView;
        private TextView timeView;
        private AppCompatImageView attachmentIcon;


        public MessageViewHolder(View itemView) {
            super(itemView);
            CardView layout = itemView.findViewById(R.id.mainLayout);
            fromView = itemView.findViewById(R.id.txtFrom);
            toView = itemView.findViewById(R.id.txtTo);
            timeView = itemView.findViewById(R.id.txtTime);
            bodyView = itemView.findViewById(R.id.webViewMessage);
            attachmentIcon = itemView.findViewById(R.id.imgAttachment);

            replyAllView = itemView.findViewById(R.id.txtReplyAll);
            replyView = itemView.findViewById(R.id.txtReply);
            archiveView = itemView.findViewById(R.id.txtArchive);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_mailbox_message, parent, false);

        MessageViewHolder viewHolder = new MessageViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        MailDetail message = messages.get(position);

        // A new list is built on every bind. Its order (students, then teachers, then
        // non-teachers) keeps equal tags next to each other, which the dialog's section headers
        // depend on. All three recipient lists must be non-null.
        List<Recipient> receivers = new ArrayList<>();

        for (int i = 0; i < message.getToStudents().size(); i++) {
            Recipient recipient = message.getToStudents().get(i);
            recipient.withTag("s");
            receivers.add(recipient);
        }

        for (int i = 0; i < message.getToTeachers().size(); i++) {
            Recipient recipient = message.getToTeachers().get(i);
            recipient.withTag("t");
            receivers.add(recipient);

        }

        for (int i = 0; i < message.getToNonTeachers().size(); i++) {
            Recipient recipient = message.getToNonTeachers().get(i);
            recipient.withTag("nt");
            receivers.add(recipient);
        }

        holder.fromView.setText(MessageFormat.format("{0}", message.getFrom()));

        // With one receiver the To line shows that name untrimmed; with none it is empty.
        if (receivers.size() > 1) {

            String prefix = MessageFormat.format("{0} +{1} Others", receivers.get(0).getName().trim(), receivers.size() - 1);

            SpannableString sb = new SpannableString(prefix);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    showReceiversDialog(context, receivers);
                }
            };

            // the "+N Others" part opens the full receiver list
            int start = (receivers.get(0).getName().trim()).length() + 1;
            // start skips the trimmed first name and the space after it. For a four-character name
            // and three receivers, the prefix is that name plus " +2 Others": start is 5, at the
            // '+', and end is the prefix length, so the spans cover "+2 Others".
            int end = (prefix).length();

            // The same range is also underlined and made bold below, so the tappable part looks
            // like a link.
            sb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan();
            sb.setSpan(underlineSpan, start, end,
                    0);

            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            sb.setSpan(boldSpan, start, end, 0);

            holder.toView.setText(sb);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            holder.toView.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            holder.toView.setText(receivers.isEmpty() ? "" : MessageFormat.format("{0}", receivers.get(0).getName()));


        // Parses a 24-hour "yyyy-MM-dd HH:mm:ss" string and shows it day-first with a 12-hour
        // clock and an AM/PM marker, so hour 14 shows as 02 PM.
        holder.timeView.setText(AppUtils.formatDate(message.getSendDate(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm a"));


        // loadDataWithBaseURL takes the body as raw HTML, so any '#' or '%' in the content is
        // rendered as written.
        holder.bodyView.loadDataWithBaseURL(null, message.getMessage().trim(), "text/html", "UTF-8", null);

        // A null attachment list and an empty one both hide the icon.
        if (message.getAttachments() != null && message.getAttachments().size() > 0) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.GONE);
        }

        // Reply shows only when userType is not "t" and at least one sender check fails to match:
        // the sender role differs from userId, or the sender id differs from userEmail ignoring
        // case. For example, with userType "s", a role equal to userId and a sender id equal to
        // userEmail in any letter case, both checks match and both controls are hidden. Reply-all
        // additionally needs showUnread.
        if ((!message.getSenderRole().equals(userId) || !message.getSenderId().equalsIgnoreCase(userEmail)) && !userType.equals("t")) {
            holder.replyView.setVisibility(View.VISIBLE);
            if (showUnread)
                holder.replyAllView.setVisibility(View.VISIBLE);
            else
                holder.replyAllView.setVisibility(View.GONE);

        } else {
            holder.replyView.setVisibility(View.GONE);
            holder.replyAllView.setVisibility(View.GONE);
        }

        // Only the label depends on userType; a tap reaches onArchive either way.
        if (userType.equals("t"))
            holder.archiveView.setText("Delete From Archive");
        else
            holder.archiveView.setText("Archive");


        // All four listeners are replaced on each bind and capture this bind's position and
        // message.
        holder.attachmentIcon.setOnClickListener(v -> {
            onAttachmentClick(position, message, v);
        });

        holder.replyAllView.setOnClickListener(v -> {
            onReplyAllClick(position, message, v);
        });

        holder.replyView.setOnClickListener(v -> {
            onReplyClick(position, message, v);
        });

        holder.archiveView.setOnClickListener(v -> {
            onArchiveClick(position, message, v);
        });
    }

    private void onAttachmentClick(int position, MailDetail message, View v) {
        listener.onAttachment(position, message);
    }

    private void onReplyAllClick(int position, MailDetail message, View v) {
        listener.onReplyAll(position, message);
    }

    private void onReplyClick(int position, MailDetail message, View v) {
        listener.onReply(position, message);
    }

    private void onArchiveClick(int position, MailDetail message, View v) {
        listener.onArchive(position, message);
    }

    @Override
    public int getItemCount() {
        // messages must be non-null; there is no empty fallback here.
        return messages.size();
    }


    /**
     * Builds and shows a centered, cancelable DialogPlus with the receivers layout as its content.
     * Its list shows the same merged receivers list through a ReceiverAdapter, with headers
     * supplied by SectionHeaderDecoration callbacks.
     */
    private void showReceiversDialog(Context context, List<Recipient> receivers) {
        // Content holder built from the receivers layout
        ViewHolder messageView = new ViewHolder(R.layout.mailbox_receivers_dialog);

        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        DialogPlus dialog;
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(messageView);
        builder.setGravity(Gravity.CENTER);
        // Only a click on the tv_cancel view dismisses the dialog; other clicks reported here are
        // ignored.
        builder.setOnClickListener((dialog1, which) -> {
            // close on cancel
            if (which.getId() == R.id.tv_cancel)
                dialog1.dismiss();
        });
        builder.setCancelable(true);
        dialog = builder.create();

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.attachlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Passes the _42sdp dimension in pixels and false to the decoration.
        SectionHeaderDecoration decoration = new SectionHeaderDecoration(context.getResources().getDimensionPixelSize(R.dimen._42sdp), false, new SectionHeaderDecoration.SectionCallbacks() {
            @Override
            public boolean isSectionStart(int position) {
                // A header starts at row 0 and wherever the tag differs from the row above: tags
                // s, s, t, nt give headers at rows 0, 2 and 3.
                return position == 0 || !receivers.get(position).getTag().equals(receivers.get(position - 1).getTag());
            }

            @Override
            public String getSectionTitle(int position) {
                // Any tag not matched by the switch keeps the "STUDENTS" title.
                String title = "STUDENTS";
                switch (receivers.get(position).getTag()) {
                    case "s":
                        title = "STUDENTS";
                        break;
                    case "t":
                        title = "TEACHING STAFF";
                        break;
                    case "nt":
                        title = "NON-TEACHING STAFF";
                        break;
                }
                return title;
            }
        });

        recyclerView.addItemDecoration(decoration);

        // The decoration callbacks and this adapter index the same list, so headers line up with
        // the names under them.
        recyclerView.setAdapter(new ReceiverAdapter(this.context, receivers));

        dialog.show();
    }
}
