/*
 * Drives a searchable list of Student rows from which the user picks entries by register number,
 * each row showing the register number, full name, class and section. The caller's selectedIds and
 * disabledIds lists are kept by reference; taps change selectedIds in place, and
 * listener.onChanged announces each change. SelectionFilter derives filteredItems from items on a
 * worker thread and publishes it on the UI thread, and binding reads only filteredItems. Ids in
 * disabledIds are shown dimmed with the already-member text and cannot be toggled.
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
import com.sollavik.teacherapp.model.Student;

import java.util.ArrayList;
import java.util.List;

public class TeacherSelectionAdapter extends RecyclerView.Adapter<TeacherSelectionAdapter.TeacherViewHolder>
        implements Filterable {

    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView text, alreadyMemberText;
        private ImageView selectIcon;
        private View divider;

        private TeacherViewHolder(View itemView) {
            super(itemView);
            // Without recycling, each row owns its holder, so the toggle listener that captured
            // this holder never drives a view reused for another student.
            setIsRecyclable(false);
            container = itemView;
            text = itemView.findViewById(R.id.text_view);
            alreadyMemberText = itemView.findViewById(R.id.txtAlreadyMember);
            selectIcon = itemView.findViewById(R.id.imgSelect);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Fired after each tap that changes selectedIds; the listener must read the shared list for
     * the new state.
     */
    public interface OnSelectionListener {
        void onChanged();
    }

    /**
     * filteredItems starts as the very list passed in as items and is replaced only when a filter
     * result is published.
     */
    private List<Student> items, filteredItems;
    private List<String> selectedIds;
    private List<String> disabledIds;
    private OnSelectionListener listener;
    private boolean singleSelection;
    private SelectionFilter filter = new SelectionFilter();

    public TeacherSelectionAdapter(List<Student> items, List<String> selectedIds, List<String> disabledIds,
                                   String accessType, OnSelectionListener listener) {
        this.items = items;
        this.filteredItems = items;
        this.selectedIds = selectedIds;
        this.disabledIds = disabledIds;
        // accessType must be non-null; only "O", ignoring case, limits selection to one student.
        this.singleSelection = accessType.equalsIgnoreCase("O");
        this.listener = listener;
    }

    /**
     * Updates the list the filter searches and notifies, but the rows keep showing filteredItems
     * until a filter runs again.
     */
    public void setItems(List<Student> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_row, parent, false);
        return new TeacherViewHolder(itemView);
    }

    /**
     * In single mode the clear runs before the check, so tapping the selected student re-adds it
     * rather than removing it: [R1] clears to [], R1 is missing, and it is added back as [R1]. In
     * multi mode the same tap turns [R1] into [].
     */
    private void toggleSelection(Student element, TeacherViewHolder holder, View view) {
        if (singleSelection)
            this.selectedIds.clear();
        if (selectedIds.contains(element.getRegisterNo()))
            selectedIds.remove(element.getRegisterNo());
        else
            selectedIds.add(element.getRegisterNo());
        holder.selectIcon.setVisibility(selectedIds.contains(element.getRegisterNo()) ? View.VISIBLE : View.INVISIBLE);
        // A full rebind is needed because the single-mode clear may have deselected another
        // visible row whose icon this holder does not own.
        notifyDataSetChanged();
        listener.onChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int i) {
        Student element = filteredItems.get(i);
        // Builds text like "R1 - name (class-section)" from register number, full name, class
        // title and section title.
        holder.text.setText(String.format("%s - %s (%s-%s)",
                element.getRegisterNo(),
                element.getFullName(),element.getClassTitle(),element.getSectionTitle()));
        // Disabled register numbers are dimmed, show the already-member text and get an empty
        // listener, which also overrides a toggle listener from an earlier bind.
        if (disabledIds.contains(element.getRegisterNo())) {
            holder.alreadyMemberText.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.text.setAlpha(0.5f);
            holder.container.setOnClickListener(v -> {});
        } else {
            holder.alreadyMemberText.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(selectedIds.contains(element.getRegisterNo()) ? View.VISIBLE : View.INVISIBLE);
            holder.text.setAlpha(1);
            holder.container.setOnClickListener(v -> toggleSelection(element,holder,v));
        }
        // Runs for disabled and enabled rows alike, hiding the divider only under the last row in
        // filteredItems.
        if (i == filteredItems.size()-1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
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
     * Keeps a student when the lowercased constraint is a substring of the full name or the
     * register number; an empty constraint keeps all students.
     */
    private class SelectionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d("TeacherSelectionAdapter", "performFiltering() called with: constraint = [" + constraint + "]");
            // Create the match string
            String match = constraint.toString().toLowerCase();
            // Always filters the complete items list, so deleting characters from the query widens
            // the result again.
            final List<Student> list = items;
            final FilterResults results = new FilterResults();
            final int count = list.size();
            final ArrayList<Student> newList = new ArrayList<>(count);

            // Create a list with the matches
            Student filterableString ;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getFullName().toLowerCase().contains(match.toLowerCase()) || filterableString.getRegisterNo().toLowerCase().contains(match.toLowerCase()))
                    newList.add(filterableString);
            }
            results.values = newList;
            results.count = newList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList<Student> in
            // results.values.
            filteredItems = (ArrayList<Student>)results.values;
            Log.d("TeacherSelectionAdapter", "publishResults() called with: constraint = [" + constraint + "], results = [" + results.count+ "]");
            notifyDataSetChanged();
        }
    }
}
