/*
 * Lists StaffProfile entries in a RecyclerView, where tapping a row adds or removes its student id
 * in a selectedIds list shared with the caller. A check icon marks the selected rows. Rows are
 * bound from filteredItems, which starts as the full list and is replaced by ItemFilter's
 * name-search results. ItemFilter always scans the full items list. Selection is kept by id, so it
 * survives filtering, and any number of ids may be chosen.
 */
package com.sollavik.teacherapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.staff.StaffProfile;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> implements Filterable {

    private List<StaffProfile> filteredItems;
    private List<StaffProfile> items;
    /**
     * The constructor's list, changed in place by toggleSelection, so the changes show through any
     * other reference to the same list.
     */
    private List<String> selectedIds;

    private ItemFilter itemFilter = new ItemFilter();

    public SelectionAdapter(List<StaffProfile> teachers, List<String> selectedIds) {
        this.items = teachers;
        this.filteredItems = teachers;
        this.selectedIds = selectedIds;
    }

    /**
     * Flips the student id's membership, sets this row's icon right away, then redraws every row.
     * With ids [7], tapping id 7 removes it and hides the icon, while tapping id 9 gives [7, 9].
     */
    private void toggleSelection(StaffProfile item, SelectionViewHolder holder, View v) {
        if (selectedIds.contains(item.getStudentId())) {
            selectedIds.remove(item.getStudentId());
        } else {
            selectedIds.add(item.getStudentId());
        }
        holder.selectIcon.setVisibility(selectedIds.contains(item.getStudentId()) ? View.VISIBLE : View.INVISIBLE);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder viewHolder, int position) {
        StaffProfile item = filteredItems.get(position);
        // The row text joins register number, name and class-section, as in "S12 - Name (5-A)".
        viewHolder.nameView.setText(item.getStudentRegisterNo() + " - " + item.getName() + " (" + item.getClassTitle() + "-" + item.getSectionTitle() + ")");
        viewHolder.selectIcon.setVisibility(selectedIds.contains(item.getStudentId()) ? View.VISIBLE : View.INVISIBLE);
        // The listener captures this item rather than the position, so after filtering a tap still
        // toggles the right person.
        viewHolder.itemView.setOnClickListener(v -> toggleSelection(item, viewHolder, v));
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false);
        return new SelectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameView;
        private ImageView selectIcon;

        private SelectionViewHolder(View view) {
            super(view);
            this.itemView = view;
            nameView = view.findViewById(R.id.text_view);
            selectIcon = view.findViewById(R.id.imgSelect);
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            android.util.Log.d("TeacherSelectionAdapter", "performFiltering() called with: constraint = [" + constraint + "]");
            // Only the name is matched: it is lower-cased and checked against the lower-cased,
            // untrimmed query. An empty query matches every name.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Scanning items rather than filteredItems applies each query to the full list.
            final List<StaffProfile> list = items;

            int count = list.size();
            final ArrayList<StaffProfile> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                StaffProfile staffProfile = list.get(i);
                filterableString = staffProfile.getName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(staffProfile);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredItems = (ArrayList<StaffProfile>) results.values;
            android.util.Log.d("TeacherSelectionAdapter", "publishResults() called with: constraint = [" + constraint + "], results = [" + results.count + "]");
            notifyDataSetChanged();
        }

    }
}
