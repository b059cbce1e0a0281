/*
 * Drives a searchable list of Teacher2 rows from which the user picks members by employee id. The
 * constructor keeps the caller's selectedIds and disabledIds lists by reference, so taps change
 * the caller's selectedIds in place, and listener.onChanged reports each change. The Filter builds
 * filteredItems from items on a worker thread and publishes the result on the UI thread.
 * onBindViewHolder reads only filteredItems, so the rows shown follow the last published filter
 * result. Rows whose id is in disabledIds are dimmed and ignore taps.
 */
package com.sollavik.teacherapp.chat.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.model.Teacher2;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectionAdapter extends RecyclerView.Adapter<MemberSelectionAdapter.MemberViewHolder>
        implements Filterable {

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView text, alreadyMemberText;
        private ImageView selectIcon;
        private View divider;

        private MemberViewHolder(View itemView) {
            super(itemView);
            // With recycling turned off, each row keeps its own holder, so the click listener that
            // captured this holder is not attached to a view reused for another row.
            setIsRecyclable(false);
            container = itemView;
            text = itemView.findViewById(R.id.text_view);
            alreadyMemberText = itemView.findViewById(R.id.txtAlreadyMember);
            selectIcon = itemView.findViewById(R.id.imgSelect);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Called after every tap that changes selectedIds; it carries no data, so the listener reads
     * the caller's list itself.
     */
    public interface OnSelectionListener {
        void onChanged();
    }

    /**
     * items is the full source list; filteredItems is what the rows show, and it starts as the
     * same list object until a filter result is published.
     */
    private List<Teacher2> items, filteredItems;
    private List<String> selectedIds;
    private List<String> disabledIds;
    private OnSelectionListener listener;
    private boolean singleSelection;
    private MemberSelectionFilter filter = new MemberSelectionFilter();

    public MemberSelectionAdapter(List<Teacher2> items, List<String> selectedIds, List<String> disabledIds,
                                  String accessType, OnSelectionListener listener) {
        this.items = items;
        this.filteredItems = items;
        this.selectedIds = selectedIds;
        this.disabledIds = disabledIds;
        // accessType must be non-null; "O" in any letter case turns on single selection, and any
        // other value allows many.
        this.singleSelection = accessType.equalsIgnoreCase("O");
        this.listener = listener;
    }

    /**
     * Replaces only the list that filtering searches; filteredItems, which the rows show, keeps
     * its old contents until the next filter result is published.
     */
    public void setItems(List<Teacher2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_row, parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Single mode clears first, so a tap always ends with only the tapped id selected: with [A]
     * selected, tapping A clears to [], finds no A and adds it back, giving [A], while tapping B
     * gives [B]. In multi mode a tap flips the id, so [A] becomes [] or [A, B].
     */
    private void toggleSelection(Teacher2 element, MemberViewHolder holder, View v) {
        if (singleSelection)
            this.selectedIds.clear();
        if (selectedIds.contains(element.getEmployeeId()))
            selectedIds.remove(element.getEmployeeId());
        else
            selectedIds.add(element.getEmployeeId());
        holder.selectIcon.setVisibility(selectedIds.contains(element.getEmployeeId()) ? View.VISIBLE : View.INVISIBLE);
        // Rebinding every row refreshes the icons of rows that the single-mode clear deselected,
        // which the line above cannot reach.
        notifyDataSetChanged();
        listener.onChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int i) {
        Teacher2 element = filteredItems.get(i);
        holder.text.setText(element.getEmployeeId() + " - " + element.getFullName());
        // A disabled id takes priority over selection: the row shows the already-member text,
        // hides the tick, dims to half opacity and gets an empty click listener that replaces any
        // earlier toggle listener.
        if (disabledIds.contains(element.getEmployeeId())) {
            holder.alreadyMemberText.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.text.setAlpha(0.5f);
            holder.container.setOnClickListener(v -> {});
        } else {
            holder.alreadyMemberText.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(selectedIds.contains(element.getEmployeeId()) ? View.VISIBLE : View.INVISIBLE);
            holder.text.setAlpha(1);
            holder.container.setOnClickListener(v -> toggleSelection(element,holder,v));
            // Hides the divider under the last shown row only.
            if (i == filteredItems.size()-1)
                holder.divider.setVisibility(View.GONE);
            else
                holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (filteredItems != null ? filteredItems.size() : 0);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Matches case-insensitively as a substring of either the full name or the employee id, so an
     * empty constraint keeps every item; for match "12", an id "E120" passes.
     */
    private class MemberSelectionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d("TeacherSelectionAdapter", "performFiltering() called with: constraint = [" + constraint + "]");
            // Create the match string
            String match = constraint.toString().toLowerCase();
            // Searches items, the full list, rather than filteredItems, so each new search starts
            // from all members instead of narrowing the previous result.
            final List<Teacher2> list = items;
            final FilterResults results = new FilterResults();
            final int count = list.size();
            final ArrayList<Teacher2> newList = new ArrayList<>(count);

            // Create a list with the matches
            Teacher2 filterableString ;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getFullName().toLowerCase().contains(match) || filterableString.getEmployeeId().toLowerCase().contains(match.toLowerCase()))
                    newList.add(filterableString);
            }
            results.values = newList;
            results.count = newList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so swapping the shown list and notifying here keeps the
            // adapter data and the RecyclerView in step.
            filteredItems = (ArrayList<Teacher2>)results.values;
            Log.d("TeacherSelectionAdapter", "publishResults() called with: constraint = [" + constraint + "], results = [" + results.count+ "]");
            notifyDataSetChanged();
        }
    }
}
