package com.sollavik.teacherapp.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.media.ReadReceiptFormatter;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatPayload;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.retrofit.AuthApiClient;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.List;

/**
 * Lists chat threads with icon, last-message preview, time and unread count.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {


    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView lastMessageView;
        private TextView timeView;
        private TextView unreadCountView;
        private ImageView iconView;

        private GroupViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtGroupName);
            lastMessageView = (TextView) itemView.findViewById(R.id.txtLastMsg);
            timeView = (TextView) itemView.findViewById(R.id.txtTime);
            unreadCountView = (TextView) itemView.findViewById(R.id.txtUnreadCount);
            iconView = (ImageView) itemView.findViewById(R.id.imgIcon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() gives the holder's position. A click during a layout change on a removed row
            // has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onGroupClicked(groups.get(getAdapterPosition()));
        }
    }

    private String currentUserId;
    private List<ChatThread> groups;
    private GroupClickListener listener;

    public GroupListAdapter(List<ChatThread> groups, String currentUserId, GroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
        this.currentUserId = currentUserId;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_row, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        ChatThread group = groups.get(position);
        holder.nameView.setText(StringEscapeUtils.unescapeJava(group.getGroupName()));

        if (!TextUtils.isEmpty(group.getLastMessage())) {

            // The icon URL is BASE_URL + "dl/" + the lowercased getCreatedDate + "/" +
            // getLastMessage. For example, "ABC" and "p.png" give BASE_URL + "dl/abc/p.png". A
            // null created date throws.
            String imageBaseUrl = AuthApiClient.baseUrl + "dl/" + group.getCreatedDate().toLowerCase() + "/";
            String mImageUrl = imageBaseUrl + group.getLastMessage();
            Glide.with(holder.iconView.getContext())
                    .load(mImageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_icon)
                            .error(R.drawable.ic_user_icon)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(holder.iconView);
        } else {

            // When there is no icon file, type "O" gets the user icon and all others get the group
            // icon.
            if (group.getGroupType().equalsIgnoreCase("O")) {

                holder.iconView.setImageResource(R.drawable.ic_user_icon);
            } else {

                holder.iconView.setImageResource(R.drawable.ic_group_icon);
            }
        }

        // getOwnerName holds the unread count; exactly "0" hides the badge.
        if (!group.getOwnerName().equalsIgnoreCase("0")) {
            holder.unreadCountView.setText(group.getOwnerName());
            holder.unreadCountView.setVisibility(View.VISIBLE);
        } else {

            holder.unreadCountView.setVisibility(View.GONE);
        }

        // getMembers returns the last message of the thread. Null, or a null attachment, throws
        // below.
        ChatPayload message = group.getMembers();
        holder.timeView.setText(ChatUtils.formatMessageTimeString(message.getReceiver()));

        // Codes other than M, I, V and D are group events and render as a sentence with the actor.
        if (!message.getAttachment().equals("M") && !message.getAttachment().equals("I") && !message.getAttachment().equals("V") && !message.getAttachment().equals("D")) {
            final String messag;

            if (currentUserId.equals(message.getTitle())) {

                messag = "You";
            } else {
                messag = message.getBody().trim();
            }

            if (message.getAttachment().equals("C")) { //C = Creating New Group

                holder.lastMessageView.setText(String.format("%s created this group", messag));

            } else if (message.getAttachment().equals("A")) { //A = Add Member

                holder.lastMessageView.setText(String.format("%s added %s", messag.trim(), ReadReceiptFormatter.formatNames(currentUserId, message.getSender())));

            } else if (message.getAttachment().equals("R")) { //R = Remove Member

                holder.lastMessageView.setText(String.format("%s removed %s", messag.trim(), ReadReceiptFormatter.formatNames(currentUserId, message.getSender())));

            } else if (message.getAttachment().equals("L")) {

                holder.lastMessageView.setText(String.format("%s left", messag));
            }

        } else {

            // In non-"O" threads, the preview from others is formatted as "body: text", with tabs
            // and newlines collapsed so the preview stays on one line.
            if (!group.getGroupType().equalsIgnoreCase("O")) {
                if (!TextUtils.isEmpty(message.getTitle())) {

                    if (!message.getTitle().equals(currentUserId)) {
                        String name = StringEscapeUtils.unescapeJava(message.getSender()).replaceAll("[\\t\\n\\r]+", " ");
                        holder.lastMessageView.setText(String.format("%s: %s", message.getBody(), name));
                    } else {
                        holder.lastMessageView.setText(StringEscapeUtils.unescapeJava(message.getSender()).replaceAll("[\\t\\n\\r]+", " "));
                    }

                } else {
                    holder.lastMessageView.setText(StringEscapeUtils.unescapeJava(message.getSender()).replaceAll("[\\t\\n\\r]+", " "));
                }
            } else {

                holder.lastMessageView.setText(StringEscapeUtils.unescapeJava(message.getSender()).replaceAll("[\\t\\n\\r]+", " "));
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public interface GroupClickListener {
        void onGroupClicked(ChatThread group);
    }

}
