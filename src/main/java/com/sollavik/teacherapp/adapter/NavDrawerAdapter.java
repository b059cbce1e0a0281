/*
 * Drives a navigation drawer list of labeled items with icons, with a text search through Filter
 * and a count badge on the teacher-chat item. items holds the full list, and filteredItems is what
 * gets displayed and counted; both start as the same list object. getFilter matches the query
 * against item text as a case-insensitive substring of each item in items, and publishResults
 * swaps in the result and refreshes the list. A tap on a row passes its position and item to
 * NavItemListener.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.LabeledCode;
import com.sollavik.teacherapp.R;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> implements Filterable {

    /**
     * Full list. replaceItems changes it in place, so the caller's list changes too, and so does
     * filteredItems while it still refers to the same object.
     */
    private List<LabeledCode> items;
    private LayoutInflater inflater;
    private NavItemListener listener;
    private Context context;
    private List<LabeledCode> filteredItems;
    /**
     * Shown only when above zero, and only on the teacher-chat row.
     */
    private int badgeCount;

    public NavDrawerAdapter(Context context, List<LabeledCode> items,
                            int badgeCount, NavItemListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.filteredItems = items;
        this.badgeCount = badgeCount;
        this.listener = listener;
    }

    private void notifyItemClicked(int position, LabeledCode item, View view) {
        listener.onItemClick(position, item);
    }

    @Override
    public void onBindViewHolder(NavViewHolder viewHolder, final int position) {
        // Position indexes the filtered list, so after a search the callback receives the position
        // within the filtered results.
        final LabeledCode current = filteredItems.get(position);
        viewHolder.title.setText(current.getText());
        // The code is used as a drawable resource id.
        viewHolder.icon.setImageResource(current.getCode());
        // Only the item whose text matches the teacher-chat string, ignoring case, can show the
        // badge; every other row hides it explicitly because holders are recycled.
        if (current.getText().equalsIgnoreCase(context.getString(R.string.nav_item_teacher_chat))) {
            if (badgeCount > 0) {
                viewHolder.badgeView.setText(String.valueOf(badgeCount));
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }
        // The lambda captures the position and item at bind time.
        viewHolder.rowLayout.setOnClickListener(
                v -> notifyItemClicked(position, current, v)
        );
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new NavViewHolder(itemView);
    }

    /**
     * Rows already bound keep their badge until they are bound again.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    /**
     * Clears and then copies in the new items without notifying. If the argument is the adapter's
     * own list, the clear empties it first and the list ends up empty.
     */
    public void replaceItems(List<LabeledCode> items) {
        this.items.clear();
        this.items.addAll(items);
    }


    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * A new Filter is created on every call.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Android runs performFiltering on a worker thread, so it only reads items and
                // builds a new list.
                Log.d("Search Text : ", charSequence.toString());
                // The query is trimmed and lowercased; for example, "  Chat " becomes "chat" and
                // matches "Teacher Chat".
                String charString = charSequence.toString().trim().toLowerCase();
                // An empty query returns items itself, which restores the full list.
                if (charString.isEmpty()) {
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = items;
                    return filterResults;
                }
                List<LabeledCode> filteredList = new ArrayList<>();
                for (LabeledCode item : items) {
                    String name = item.getText().toLowerCase();
                    if (name.contains(charString)) {
                        filteredList.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. When the query was empty, values is items, so items must
                // be an ArrayList or this cast throws.
                filteredItems = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }


        };
    }

    /**
     * Implemented by the drawer's host to react to taps on items.
     */
    public interface NavItemListener {
        void onItemClick(int position, LabeledCode item);
    }


    /**
     * Holds the title, badge, icon and clickable container of one drawer row.
     */
    class NavViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView badgeView;
        ImageView icon;
        RelativeLayout rowLayout;

        public NavViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            badgeView = (TextView) itemView.findViewById(R.id.badge_count);
            icon = (ImageView) itemView.findViewById(R.id.titleIcon);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rel_main);
        }
    }


}
