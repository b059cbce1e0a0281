/*
 * Renders a mailbox list in a RecyclerView. Each non-null MailItem becomes a mail row, and each
 * null entry becomes a loading row. Binding fills in the sender, subject, a one-line plain-text
 * preview, the time and an initial-letter avatar, and styles unread mail in bold. Taps on the
 * star, the delete icon and the row body go through private helpers to the MailboxActionListener
 * given at construction, carrying the position and item from the latest bind.
 */
package com.sollavik.teacherapp.mailbox.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.mailbox.model.MailItem;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.List;

public class MailboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as given. A null list counts as empty, and null entries inside it act as loading
     * placeholders.
     */
    private List<MailItem> mailItems;
    /**
     * Compared with "t" when binding: that value hides the star icon, and any other value shows
     * it. It must be non-null because equals is called on it.
     */
    private String userType;
    private MailboxActionListener actionListener;

    public MailboxAdapter(Context context, List<MailItem> mailItems, String userType, MailboxActionListener actionListener) {

        this.context = context;
        this.mailItems = mailItems;
        this.userType = userType;
        this.actionListener = actionListener;
    }

    public static class MailRowViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView senderView;
        private TextView subjectView;
        private TextView lastMsgView;
        private TextView timeView;
        private TextView unreadView;
        private AppCompatTextView avatarView;
        private AppCompatImageView attachmentIcon;
        private AppCompatImageView starIcon;
        private AppCompatImageView deleteIcon;

        public MailRowViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.mainLayout);
            subjectView = itemView.findViewById(R.id.txtSubject);
            senderView = itemView.findViewById(R.id.txtSender);
            lastMsgView = itemView.findViewById(R.id.txtLastMsg);
            timeView = itemView.findViewById(R.id.txtTime);
            unreadView = itemView.findViewById(R.id.txtUnreadCount);
            avatarView = itemView.findViewById(R.id.imgSender);
            attachmentIcon = itemView.findViewById(R.id.imgAttachment);
            starIcon = itemView.findViewById(R.id.imgStar);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Forwards the bound position and item to onStar; onDeleteClick and onRowClick do the same for
     * onDelete and onOpen.
     */
    private void onStarClick(int pos, MailItem item, View v) {
        actionListener.onStar(pos, item);
    }

    private void onDeleteClick(int pos, MailItem item, View v) {
        actionListener.onDelete(pos,item);
    }

    private void onRowClick(int pos, MailItem item, View v) {
        actionListener.onOpen(pos,item);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and binding are never reached.
        if (mailItems == null) return 0;
        return mailItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a null placeholder and type 1 a real MailItem; onCreateViewHolder relies on
        // the same split.
        return mailItems.get(position) == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than 0 gets the mail row layout, so only 0 produces a loading row.
        if (viewType != 0) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View contactView = inflater.inflate(R.layout.item_mailbox_row, parent, false);

            RecyclerView.ViewHolder viewHolder = new MailRowViewHolder(contactView);
            return viewHolder;
        } else {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MailRowViewHolder) {

            MailRowViewHolder mailHolder = (MailRowViewHolder) holder;

            MailItem item = mailItems.get(position);
            mailHolder.senderView.setText(item.getFrom());
            mailHolder.subjectView.setText(item.getSubject());
            // The body is parsed as HTML and flattened to text, then every newline is removed to
            // keep the preview on one line: text "a", a line break, then "b" shows as "ab" with no
            // space.
            mailHolder.lastMsgView.setText(Html.fromHtml(item.getMessage()).toString().replaceAll("\n", ""));
            mailHolder.timeView.setText(AppUtils.formatTimestamp(item.getSendDate()));

            // The avatar shows the first character of the sender after trimming and upper-casing,
            // such as "j" for " jane" giving "J". A sender made only of spaces shows no
            // letter.
            if (!TextUtils.isEmpty(item.getFrom()) && !TextUtils.isEmpty(item.getFrom().trim()))
                mailHolder.avatarView.setText(String.valueOf(item.getFrom().trim().toUpperCase().charAt(0)));
            else
                mailHolder.avatarView.setText("");


            // An isRead value of exactly "0" marks the item unread: subject, sender and time turn
            // bold and the time turns black. The else branch resets the normal typeface and
            // text_color, because a recycled row keeps the styling from its previous item.
            if (item.getIsRead().equals("0")) {
                mailHolder.subjectView.setTypeface(Typeface.DEFAULT_BOLD);
                mailHolder.senderView.setTypeface(Typeface.DEFAULT_BOLD);
                mailHolder.timeView.setTypeface(Typeface.DEFAULT_BOLD);
                mailHolder.timeView.setTextColor(ContextCompat.getColor(context,R.color.black));
            } else {
                mailHolder.subjectView.setTypeface(Typeface.DEFAULT);
                mailHolder.senderView.setTypeface(Typeface.DEFAULT);
                mailHolder.timeView.setTypeface(Typeface.DEFAULT);
                mailHolder.timeView.setTextColor(ContextCompat.getColor(context,R.color.text_color));
            }

            // The unread count badge is hidden on every mail row.
            mailHolder.unreadView.setVisibility(View.GONE);

            if (userType.equals("t"))
                mailHolder.starIcon.setVisibility(View.GONE);
            else {
                mailHolder.starIcon.setVisibility(View.VISIBLE);
                // An isImportant of "1" shows the filled star and any other value the empty one.
                // Both branches set the image, for the same recycling reason.
                if (item.getIsImportant().equalsIgnoreCase("1")) {
                    mailHolder.starIcon.setImageResource(R.drawable.ic_star_fill);
                } else {
                    mailHolder.starIcon.setImageResource(R.drawable.ic_star_empty);
                }
            }

            if (item.getTotalAttachment() > 0) {
                mailHolder.attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                mailHolder.attachmentIcon.setVisibility(View.GONE);
            }


            // adding click listeners
            mailHolder.starIcon.setOnClickListener(v -> {
                // These lambdas capture the position and item as they were at this bind. Each bind
                // sets new listeners, replacing those left from an earlier item on a recycled row.
                onStarClick(position, item, v);
            });

            mailHolder.deleteIcon.setOnClickListener(v -> {
                onDeleteClick(position, item, v);
            });

            mailHolder.layout.setOnClickListener(v -> {
                onRowClick(position, item, v);
            });
        }
    }


    /**
     * Row actions; each receives the adapter position and the MailItem the row was last bound to.
     */
    public interface MailboxActionListener {
        void onStar(int pos, MailItem item);

        void onDelete(int pos, MailItem item);

        void onOpen(int pos, MailItem item);
    }
}
