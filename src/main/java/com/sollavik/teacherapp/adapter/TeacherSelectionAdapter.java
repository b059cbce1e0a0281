/*
 * Lets the user pick a teacher from a RecyclerView list, keeping the pick as a teacher id in a
 * selectedIds list shared with the caller and marking it with a check icon. Tapping the chosen row
 * clears the choice, and tapping another row replaces it. Every row is then redrawn. A name filter
 * narrows the shown rows but searches the full list each time.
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
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.Teacher;

import java.util.ArrayList;
import java.util.List;

public class TeacherSelectionAdapter extends RecyclerView.Adapter<TeacherSelectionAdapter.TeacherViewHolder> implements Filterable {

    private List<Teacher> teachers;
    private List<Teacher> filteredTeachers;
    /**
     * The default empty list is replaced by the constructor's argument, so selection changes go
     * into the caller's list.
     */
    private List<String> selectedIds = new ArrayList<>();

    private TeacherNameFilter itemFilter = new TeacherNameFilter();

    public TeacherSelectionAdapter(List<Teacher> teachers, List<String> selectedIds) {
        this.teachers = teachers;
        this.filteredTeachers = teachers;
        this.selectedIds = selectedIds;
    }

    /**
     * Tapping the selected teacher removes its id, leaving none selected. Tapping another teacher
     * clears the list before adding, leaving one id. With [3], tapping 5 gives [5] and tapping 3
     * gives [].
     */
    private void toggleTeacherSelection(Teacher teacher, View v) {
        if (selectedIds.contains(teacher.getTeacherId())) {
            selectedIds.remove(teacher.getTeacherId());
        } else {
            selectedIds.clear();
            selectedIds.add(teacher.getTeacherId());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same list that was passed in, not a copy.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder viewHolder, int position) {
        Teacher teacher = filteredTeachers.get(position);
        viewHolder.nameView.setText(teacher.getName());
        viewHolder.selectIcon.setVisibility(selectedIds.contains(teacher.getTeacherId()) ? View.VISIBLE : View.INVISIBLE);
        // The click captures the Teacher object, so the toggle hits the right teacher even after
        // filtering changes positions.
        viewHolder.itemView.setOnClickListener(v -> toggleTeacherSelection(teacher, v));
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteredTeachers == null ? 0 : filteredTeachers.size();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private ImageView selectIcon;

        private TeacherViewHolder(View view) {
            super(view);
            this.itemView = view;
            nameView = view.findViewById(R.id.text_view);
            selectIcon = view.findViewById(R.id.imgSelect);
        }
    }

    private class TeacherNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            android.util.Log.d("TeacherSelectionAdapter", "performFiltering() called with: constraint = [" + constraint + "]");
            // Matching is a case-insensitive substring check on the name alone, with no trimming.
            // An empty query keeps every teacher.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The scan reads the full teachers list, never the current filtered one, so successive
            // queries do not stack.
            final List<Teacher> list = teachers;

            int count = list.size();
            final ArrayList<Teacher> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                Teacher teacher = list.get(i);
                filterableString = teacher.getName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(teacher);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the rows that onBindViewHolder reads and redraws all of them.
            filteredTeachers = (ArrayList<Teacher>) results.values;
            android.util.Log.d("TeacherSelectionAdapter", "publishResults() called with: constraint = [" + constraint + "], results = [" + results.count + "]");
            notifyDataSetChanged();
        }

    }
}
