/*
 * Shows search results as rows with a name and a check image, and reports row taps to a
 * SelectionListener. If multiSelect is true every row shows as checked; otherwise a row is checked
 * when its item is in selectedItems by equals. A tap does not change the selection itself: the
 * caller decides and pushes the new list through setSelectedItems, which redraws every row.
 */
package com.sollavik.teacherapp.mailbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.mailbox.model.MailboxSearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private List<MailboxSearchItem> items;
    private boolean multiSelect = false;
    /**
     * Starts empty, so contains works before any selection has been pushed.
     */
    private List<MailboxSearchItem> selectedItems = new ArrayList<>();
    private SelectionListener listener;


    public interface SelectionListener {
        void onSelect(MailboxSearchItem searchItem);
    }

    /**
     * Replaces the whole list reference and calls notifyDataSetChanged so every visible check
     * image is rebound. The list must be non-null when multiSelect is false, since binding calls
     * contains on it.
     */
    public void setSelectedItems(List<MailboxSearchItem> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    public SearchAdapter(Context context, List<MailboxSearchItem> items,boolean multiSelect, SelectionListener listener) {
        this.items = items;
        this.listener = listener;
        this.multiSelect = multiSelect;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;
        LinearLayout layout;

        public SearchViewHolder(View itemView) {
            super(itemView);

             layout = itemView.findViewById(R.id.layoutMain);
            nameView = itemView.findViewById(R.id.txtName);
            checkView = itemView.findViewById(R.id.imgCheck);
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_mailbox_search_row, parent, false);

        SearchViewHolder viewHolder = new SearchViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        MailboxSearchItem item = items.get(position);

        holder.nameView.setText(item.getText());

        // With multiSelect true, the || short-circuits: selectedItems is never consulted and every
        // row shows mail_check.
        if (multiSelect || selectedItems.contains(item)){
            holder.checkView.setImageResource(R.drawable.mail_check);
        }
        else{
            holder.checkView.setImageResource(R.drawable.mail_uncheck);
        }

        // Rebound on each bind with this row's item, so a recycled row reports its current item.
        holder.layout.setOnClickListener(v->{
            notifySelected(item, v);
        });
    }

    private void notifySelected(MailboxSearchItem item, View view) {
        listener.onSelect(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
