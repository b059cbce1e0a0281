/*
 * Shows group members (ChatStatus items) in a RecyclerView, one row each, and reports taps on
 * active members to a MemberClickListener. onBindViewHolder builds each row's text from the item's
 * fields, shows its code, shows adminView when isDeleted() is true, and hides the divider under
 * the last row. The non-static holder reads the adapter's members and listener when handling a
 * click.
 */
package com.sollavik.teacherapp.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatStatus;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.UserRepository;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    /**
     * An inner, non-static class, so that onClick can reach the enclosing adapter's members and
     * listener.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View dividerView;
        private TextView nameView;
        private TextView adminView;
        private TextView userTypeView;

        private MemberViewHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.divider);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            adminView = (TextView) itemView.findViewById(R.id.txtAdmin);
            userTypeView = itemView.findViewById(R.id.txtUserType);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while an item is being removed or an adapter
            // change is waiting for layout. Such taps are ignored, and so are taps on members
            // whose isStatusActive() is false.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && members.get(position).isStatusActive()) {
                listener.onMemberClicked(members.get(position));
            }
        }
    }

    private String currentUserId;
    private List<ChatStatus> members;
    private MemberClickListener listener;

    /**
     * The list is stored by reference, not copied, and the userRepository argument is not kept.
     */
    public GroupMemberAdapter(List<ChatStatus> members, String currentUserId, UserRepository userRepository, MemberClickListener listener) {
        this.members = members;
        this.currentUserId = currentUserId;
        this.listener = listener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_row, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ChatStatus item = members.get(position);
        // Example: description "u42", label "Teacher", code "s", type "7", extra "B" gives "u42 -
        // Teacher (7-B)", because the code match ignores case. With code "T" it gives "u42 -
        // Teacher". The current user's row shows "You" before either check is made.
        if (item.getDescription().equals(currentUserId)) {
            holder.nameView.setText("You");

        } else if (item.getCode().equalsIgnoreCase("S")) {
            holder.nameView.setText(String.format("%s - %s (%s-%s)", item.getDescription(), item.getLabel(), item.getType(), item.getExtra()));

        } else {
            holder.nameView.setText(String.format("%s - %s", item.getDescription(), item.getLabel()));
        }

        holder.userTypeView.setText(item.getCode());

        if (item.isDeleted()) {
            holder.adminView.setVisibility(View.VISIBLE);
        } else {
            holder.adminView.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; other rows set it visible again, because holders
        // are recycled.
        if (position == members.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);

        } else {
            holder.dividerView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return members == null ? 0 : members.size();
    }

    public interface MemberClickListener {
        void onMemberClicked(ChatStatus member);
    }

}
