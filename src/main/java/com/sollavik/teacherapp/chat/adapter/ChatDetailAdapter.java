/*
 * Renders a chat conversation as a RecyclerView list of ChatPayload items, giving each item one of
 * ten row layouts. getItemViewType turns the item's attachment code, and whether getTitle() equals
 * currentUserId, into an integer. onCreateViewHolder inflates the matching left (received, even
 * type) or right (sent, odd type) layout, and onBindViewHolder picks a binder by holder class. The
 * image, video and document binders attach click handlers that forward the position, a one-letter
 * action code and the item to the MessageActionListener. The messages list is shared with the
 * caller and read at bind time, so changes to it need the usual RecyclerView notify calls before
 * they show.
 */
package com.sollavik.teacherapp.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.media.ReadReceiptFormatter;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatPayload;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Attachment codes that count as ordinary content when deciding whether to repeat a sender's
     * name. A name can be hidden only when the previous item's code is in this list. After event
     * codes such as "C", "A", "R" or "L", and after an empty or null code (ArrayList.contains
     * finds neither), a received item always shows its name.
     */
    List<String> messageTypes = new ArrayList<>();
    private Context context;
    /**
     * Backing list, stored by reference; every position passed to the binders and to listener
     * callbacks indexes into it.
     */
    private List<ChatPayload> messages;
    /**
     * Compared with getTitle() of each item to tell sent items from received ones; getItemViewType
     * calls equals on it, so it must be non-null.
     */
    private String currentUserId;
    /**
     * Called by the image, video and document click handlers without a null check, so it must be
     * set for taps to work.
     */
    MessageActionListener listener;
    private String TAG = "ChatDetailListAdatper";

    /**
     * Fills messageTypes once; the lookups in the binders depend on it being populated before the
     * first bind.
     */
    public ChatDetailAdapter(Context context, List<ChatPayload> messages, String currentUserId, MessageActionListener listener) {
        this.messages = messages;
        this.context = context;
        this.currentUserId = currentUserId;
        this.listener = listener;

        messageTypes.add("M");
        messageTypes.add("I");
        messageTypes.add("V");
        messageTypes.add("D");
        messageTypes.add("unread_count");
    }


    /**
     * Fills a document row. The time comes from getReceiver() via ChatUtils.formatTimeOnly.
     * sizeView gets the name FileUtils derives from the getUpdatedAt() path, and sizeLabelView
     * gets getCreatedAt() as text. The sender name follows the same rule as the other binders. The
     * progress and download views are hidden on every bind.
     */
    private void bindDocument(Context context, DocumentViewHolder viewHolder, ChatPayload message, int position) {

        viewHolder.dateView.setText(ChatUtils.formatTimeOnly(message.getReceiver()));
        viewHolder.sizeView.setText(FileUtils.getFileNameFromPath(message.getUpdatedAt()));
        viewHolder.sizeLabelView.setText(message.getCreatedAt());

        // Only received items can show a sender name; sent items always hide it.
        if (!message.getTitle().equals(currentUserId)) {

            // The sender's name is hidden when the previous chat message came from the same sender
            if (position > 0) {

                // Example: the previous item has attachment "C", which is not in messageTypes, so
                // the name is shown even when the same sender wrote both items.
                if (!messageTypes.contains(messages.get(position - 1).getAttachment())) {
                    viewHolder.fileNameView.setText(message.getBody());
                    viewHolder.fileNameView.setVisibility(View.VISIBLE);

                } else {
                    // The previous item is regular content: the name is hidden when both items
                    // share the same getTitle(), so in a run from one sender only the first item
                    // shows the name.
                    if (message.getTitle().equals(messages.get(position - 1).
                            getTitle())) {
                        viewHolder.fileNameView.setVisibility(View.GONE);

                    } else {
                        viewHolder.fileNameView.setText(message.getBody());
                        viewHolder.fileNameView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                viewHolder.fileNameView.setText(message.getBody());
                viewHolder.fileNameView.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.fileNameView.setVisibility(View.GONE);
        }


        // Holders are recycled, so these views are set on every bind rather than left in whatever
        // state an earlier item put them.
        viewHolder.progressLayout.setVisibility(View.GONE);
        viewHolder.downloadIcon.setVisibility(View.GONE);

        // Tap to open document
        viewHolder.documentLayout.setOnClickListener(v -> onDocumentClick(position, message, v));

    }


    /**
     * Fills an image row: the time, a fixed "Photo" label, the sender-name rule for received
     * items, and the picture loaded with Glide from getUpdatedAt().
     */
    private void bindImage(Context context, ImageViewHolder viewHolder, ChatPayload message, int position) {

        viewHolder.dateView.setText(ChatUtils.formatTimeOnly(message.getReceiver()));
        viewHolder.sizeView.setText("Photo");

        if (!message.getTitle().equals(currentUserId)) {

            if (position > 0) {
                if (!messageTypes.contains(messages.get(position - 1).getAttachment())) {
                    viewHolder.nameView.setText(message.getBody());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    if (message.getTitle().equals(messages.get(position - 1).getTitle())) {
                        viewHolder.nameView.setVisibility(View.GONE);
                    } else {
                        viewHolder.nameView.setText(message.getBody());
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                viewHolder.nameView.setText(message.getBody());
                viewHolder.nameView.setVisibility(View.VISIBLE);
            }

        }


            // The placeholder shows while loading and on error. CenterCrop is applied first, then
            // RoundedCorners with the _4sdp dimension as the radius in pixels.
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
            Glide.with(context)
                    .load(message.getUpdatedAt())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.chat_placeholder)
                            .error(R.drawable.chat_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen._4sdp)))
                    )
                    .into(viewHolder.imageView);

            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.progressLayout.setVisibility(View.GONE);

            // The status view gets this fixed text on every bind, for sent and received items
            // alike.
            viewHolder.statusView.setText("Send from device...");

        // Show image in full view when clicked
        viewHolder.imageView.setOnClickListener(v -> onImageClick(position, message, v));

    }

    /**
     * Each click forwarder passes the position captured when the row was bound, the code of its
     * row kind ("D", "I" or "V", matching the attachment codes), and the item. The View argument
     * is not read.
     */
    private void onDocumentClick(int position, ChatPayload message, View view) {
        listener.onMessageAction(position, "D", message);
    }

    private void onImageClick(int position, ChatPayload message, View view) {
        listener.onMessageAction(position, "I", message);
    }

    private void onVideoClick(int position, ChatPayload message, View view) {
        listener.onMessageAction(position, "V", message);
    }

    /**
     * Fills a video row: the time, a fixed "Video" label, the same sender-name rule as the other
     * binders, and a visible play icon. The thumbnail view only gets a click handler here; no
     * image is loaded into it.
     */
    private void bindVideo(Context context, VideoViewHolder viewHolder, ChatPayload message, int position) {

        viewHolder.dateView.setText(ChatUtils.formatTimeOnly(message.getReceiver()));
        viewHolder.sizeView.setText("Video");

        if (!message.getTitle().equals(currentUserId)) {
            if (position > 0) {

                if (!messageTypes.contains(messages.get(position - 1).getAttachment())) {
                    viewHolder.nameView.setText(message.getBody());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {

                    if (message.getTitle().equals(messages.get(position - 1).getTitle())) {
                        viewHolder.nameView.setVisibility(View.GONE);
                    } else {
                        viewHolder.nameView.setText(message.getBody());
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                viewHolder.nameView.setText(message.getBody());
                viewHolder.nameView.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.nameView.setVisibility(View.GONE);
        }


        viewHolder.playIcon.setVisibility(View.VISIBLE);

        // Open video when clicked
        viewHolder.thumbnailView.setOnClickListener(v -> onVideoClick(position, message, v));

    }

    /**
     * Receives taps on media rows. actionType is "I", "V" or "D", the same codes the items carry
     * as their attachment.
     */
    public interface MessageActionListener {
        void onMessageAction(int position, String actionType, ChatPayload message);
    }


    /**
     * Yields the list size; for an empty list the check returns the same 0 that size() would.
     */
    @Override
    public int getItemCount() {
        return messages.isEmpty() ? 0 : messages.size();
    }

    /**
     * Example: attachment "V" with getTitle() equal to currentUserId gives 7 (the right video
     * layout); the same item from another user gives 6. A null or "" attachment gives 0 or 1, like
     * "M". Any other unlisted code, such as "C", gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        final String attachment = messages.get(position).getAttachment();
        final boolean isSent = currentUserId.equals(messages.get(position).getTitle());

        // Even types are received messages, odd types sent ones; 4 = group event, 5 = unread marker
        if (TextUtils.isEmpty(attachment)) {

            return isSent ? (1) : 0;

        } else {

            // The unread marker gets type 5 whoever owns the item, so it uses a single layout.
            if (attachment.equals("unread_count")) {
                return 5;

            } else if (attachment.equals("I")){

                return isSent ? (3) : 2;
            } else if (attachment.equals("V")){

                return isSent ? (7) : 6;
            } else if (attachment.equals("D")) {
                return isSent ? (9) : 8;
            } else if (attachment.equals("M")) {
                return isSent ? (1) : 0;
            } else {
                // Every non-empty code not matched above, including the group-event codes handled
                // in onBindViewHolder, goes to the MiddleMessageViewHolder row.
                return 4;
            }
        }
    }

    /**
     * Dispatches on holder class rather than on view type, so the left and right layouts of one
     * kind share a single binder. The order of the checks has no effect, because the holder
     * classes are distinct.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatPayload message = messages.get(position);

        if (holder instanceof RightMessageViewHolder) {

            RightMessageViewHolder viewHolder = (RightMessageViewHolder) holder;
            // getSender() is unescaped with Java escape rules before display; for example, a
            // backslash followed by n becomes a newline.
            viewHolder.titleView.setText(StringEscapeUtils.unescapeJava(message.getSender()));
            viewHolder.dateView.setText(ChatUtils.formatTimeOnly(message.getReceiver()));


        } else if (holder instanceof LeftMessageViewHolder) {

            // No currentUserId check is needed here, because type 0, the only type that creates
            // this holder, is given only to items from other users. The name rule matches the
            // media binders.
            LeftMessageViewHolder viewHolder = (LeftMessageViewHolder) holder;

            viewHolder.titleView.setText(StringEscapeUtils.unescapeJava(message.getSender()));
            viewHolder.dateView.setText(ChatUtils.formatTimeOnly(message.getReceiver()));

            if (position > 0) {
                if (!messageTypes.contains(messages.get(position - 1).getAttachment())) {
                    viewHolder.nameView.setText(message.getBody());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {

                    if (message.getTitle().equals(messages.get(position - 1).getTitle())) {
                        viewHolder.nameView.setVisibility(View.GONE);
                    } else {
                        viewHolder.nameView.setText(message.getBody());
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                viewHolder.nameView.setText(message.getBody());
                viewHolder.nameView.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof ImageViewHolder) {

            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            bindImage(context, viewHolder, message, position); // Bind Image

        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            bindVideo(context, viewHolder, message, position);  // Bind Video

        } else {


            if (holder instanceof DocumentViewHolder) {
                DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
                bindDocument(context, viewHolder, message, position);

            } else {


                if (holder instanceof UnreadViewHolder) {

                    UnreadViewHolder viewHolder = (UnreadViewHolder) holder;

                    // For the marker item, getSender() carries the text shown as the unread count;
                    // the same value is also written to the debug log.
                    viewHolder.unreadCountView.setText(message.getSender());

                    Log.d(TAG, "onBindViewHolder: ViewHolderUnread ----------------------------->>> "+message.getSender());
                } else {

                    if (holder instanceof MiddleMessageViewHolder) {

                        MiddleMessageViewHolder viewHolder = (MiddleMessageViewHolder) holder;


                        if (!TextUtils.isEmpty(message.getAttachment())) {
                            final String messag;
                            // The actor is "You" when the event item's getTitle() is the current
                            // user, otherwise the trimmed getBody(). Example: code "L" with
                            // getBody() " Admin " from another user shows "Admin left".
                            if (currentUserId.equals(message.getTitle())) {
                                messag = "You";
                            } else {
                                messag = message.getBody().trim();
                            }

                            if (message.getAttachment().equals("C")) { // C = Creating New Group
                                viewHolder.messageView.setText(String.format("%s created this group", messag));
                            } else if (message.getAttachment().equals("A")) { // A = Add Member
                                // The affected members come from getSender() and are formatted by
                                // ReadReceiptFormatter.formatNames, which is also given
                                // currentUserId.
                                viewHolder.messageView.setText(String.format("%s added %s", messag, ReadReceiptFormatter.formatNames(currentUserId, message.getSender())));
                            } else if (message.getAttachment().equals("R")) { // R = Remove Member
                                viewHolder.messageView.setText(String.format("%s removed %s", messag, ReadReceiptFormatter.formatNames(currentUserId, message.getSender())));
                            } else if (message.getAttachment().equals("L")) {
                                // For codes other than C, A, R and L, messageView is left
                                // unchanged.
                                viewHolder.messageView.setText(String.format("%s left", messag));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Even types inflate the _left layouts and odd types the _right layouts; any type not matched
     * falls back to a sent text row. Inflating with attachToRoot false leaves attaching the view
     * to RecyclerView, as it requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 4) {
            return new MiddleMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message_middle, parent, false));
        } else if (viewType == 5) {

            return new UnreadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message_unread_count, parent, false));

        } else if (viewType == 2) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_image_left, parent, false));
        } else if (viewType == 3) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_image_right, parent, false));

        } else if (viewType == 6) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_video_left, parent, false));

        } else if (viewType == 7) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_video_right, parent, false));
        } else if (viewType == 8) {
            return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_document_left, parent, false));
        } else if (viewType == 9) {
            return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_document_right, parent, false));

        } else if (viewType == 0) {
            return new LeftMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message_left, parent, false));

        } else if (viewType == 1) {
            return new RightMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message_right, parent, false));
        }
        return new RightMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message_right, parent, false));
    }


    /**
     * Sent text row: keeps only the title and date views. The name view is looked up into a local
     * and is not stored, and no binder writes a name on sent text rows.
     */
    public static class RightMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;

        public RightMessageViewHolder(View itemView) {
            super(itemView);

            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Received text row; nameView carries the sender name under the consecutive-sender rule.
     */
    public static class LeftMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView titleView;
        private TextView dateView;

        public LeftMessageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Marker row; txtUnreadCount must exist in the unread layout, because the bind writes to it
     * without a null check.
     */
    public static class UnreadViewHolder  extends RecyclerView.ViewHolder {

        private TextView unreadCountView;

        public UnreadViewHolder(View itemView) {
            super(itemView);

            unreadCountView = (TextView) itemView.findViewById(R.id.txtUnreadCount);
        }
    }
    /**
     * Group-event row holding a single message text.
     */
    public static class MiddleMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView messageView;

        public MiddleMessageViewHolder(View itemView) {
            super(itemView);

            messageView = (TextView) itemView.findViewById(R.id.txtMessage);
        }
    }

    /**
     * Used for both image layouts, so each stored id must exist in both, because bindImage
     * dereferences these fields without null checks. The retry view and the progress bars are
     * looked up into locals only and are not reachable after construction.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView dateView;
        private TextView sizeView;
        private TextView statusView;

        private ImageView imageView;
        private ImageView downloadIcon;
        private RelativeLayout progressLayout;


        public ImageViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            dateView = itemView.findViewById(R.id.date);
            sizeView = itemView.findViewById(R.id.txtSize);
            TextView retryView = itemView.findViewById(R.id.txtRetry);
            statusView = itemView.findViewById(R.id.txtProgress);
            imageView = itemView.findViewById(R.id.imageView);
            downloadIcon = itemView.findViewById(R.id.imgDownload);
            ProgressBar progressView = itemView.findViewById(R.id.progressBar);
            ProgressBar uploadingProgress = itemView.findViewById(R.id.uploadingProgress);
            progressLayout = itemView.findViewById(R.id.rltProgressCancel);
        }
    }

    /**
     * Only the name, date, size, thumbnail and play icon are kept as fields; the other lookups go
     * into locals and are not used after construction.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {


        private TextView nameView;
        private TextView dateView;
        private TextView sizeView;
        private ImageView thumbnailView;
        private ImageView playIcon;


        public VideoViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            dateView = itemView.findViewById(R.id.date);
            sizeView = itemView.findViewById(R.id.txtSize);
            TextView retryView = itemView.findViewById(R.id.txtRetry);
            TextView statusView = itemView.findViewById(R.id.txtProgress);
            thumbnailView = itemView.findViewById(R.id.imageView);
            ImageView downloadIcon = itemView.findViewById(R.id.imgDownload);
            playIcon = itemView.findViewById(R.id.imgPlay);
            ProgressBar progressView = itemView.findViewById(R.id.progressBar);
            ProgressBar uploadingProgress = itemView.findViewById(R.id.uploadingProgress);
            RelativeLayout progressLayout = itemView.findViewById(R.id.rltProgressCancel);
        }
    }

    /**
     * fileNameView (id name) receives the sender's name, sizeView (id txt_doc_name) the name taken
     * from the file path, and sizeLabelView (id txtSize) the getCreatedAt() text. documentLayout
     * is the tap target that opens the document.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder{



        private TextView fileNameView;
        private TextView sizeView;
        private TextView dateView;
        private TextView sizeLabelView;
        private ImageView downloadIcon;
        private RelativeLayout progressLayout;
        private RelativeLayout documentLayout;


        public DocumentViewHolder(View itemView) {
            super(itemView);

            fileNameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.txt_doc_name);
            dateView = itemView.findViewById(R.id.date);
            sizeLabelView = itemView.findViewById(R.id.txtSize);
            TextView retryView = itemView.findViewById(R.id.txtRetry);
            TextView statusView = itemView.findViewById(R.id.txtProgress);
            ImageView documentIcon = itemView.findViewById(R.id.imageView);
            downloadIcon = itemView.findViewById(R.id.imgDownload);
            ProgressBar progressView = itemView.findViewById(R.id.progressBar);
            ProgressBar uploadingProgress = itemView.findViewById(R.id.uploadingProgress);
            progressLayout = itemView.findViewById(R.id.rltProgressCancel);
            documentLayout = itemView.findViewById(R.id.rltDocument);

        }
    }
}
