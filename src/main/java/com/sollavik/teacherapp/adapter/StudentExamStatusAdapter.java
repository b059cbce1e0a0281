/*
 * Shows students with a radio group for an exam result and reports the teacher's choices through
 * StudentStatusListener. Rows come from filteredItems, which starts as the full list. getFilter
 * replaces it with the students whose name or register number contains the search text. Each bind
 * first detaches the group's listener, sets the radio from the stored status and locks published
 * rows, then attaches a fresh listener, so only user taps reach onStatusChanged.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.student.StudentDetail2;

import java.util.ArrayList;
import java.util.List;

public class StudentExamStatusAdapter extends RecyclerView.Adapter<StudentExamStatusAdapter.StudentStatusViewHolder>
        implements Filterable {

    private StudentStatusListener listener;
    /**
     * Full list kept for filtering; the filter only reads it.
     */
    private List<StudentDetail2> allItems;
    /**
     * Rows on screen; starts as the very same list as allItems.
     */
    private List<StudentDetail2> filteredItems;
    private LayoutInflater inflater;

    public StudentExamStatusAdapter(Context context, List<StudentDetail2> items, StudentStatusListener listener) {
        this.listener = listener;
        this.allItems = items;
        this.filteredItems = allItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final StudentStatusViewHolder holder, final int i) {

        final StudentDetail2 student = filteredItems.get(i);
        // Without this, clearCheck and setChecked below would fire the previous binding's listener
        // and report a change for another student.
        holder.statusGroup.setOnCheckedChangeListener(null);
        // The reused view's checked radio is cleared first, so a null or unknown status shows
        // no radio checked.
        holder.statusGroup.clearCheck();
        if (student.getStatus() != null)
            switch (student.getStatus()) {
                case "Pass":
                    holder.passRadio.setChecked(true);
                    break;
                case "Withheld":
                    holder.withheldRadio.setChecked(true);
                    break;
                case "Failed":
                    holder.failedRadio.setChecked(true);
                    break;
                case "Retest":
                    holder.retestRadio.setChecked(true);
                    break;
            }

        // Published results can no longer be changed
        if (student.getIsPublish() != null && student.getIsPublish().equals("1")) {
            // Disabling the group does not reach its buttons, so each radio is made unclickable as
            // well, and the group is dimmed to half opacity.
            holder.statusGroup.setEnabled(false);
            holder.passRadio.setClickable(false);
            holder.failedRadio.setClickable(false);
            holder.retestRadio.setClickable(false);
            holder.withheldRadio.setClickable(false);
            holder.statusGroup.setAlpha((float) 0.5);
        } else {
            // Both branches set every flag and the alpha, so a holder bound again never keeps the
            // other state.
            holder.statusGroup.setEnabled(true);
            holder.passRadio.setClickable(true);
            holder.failedRadio.setClickable(true);
            holder.retestRadio.setClickable(true);
            holder.withheldRadio.setClickable(true);
            holder.statusGroup.setAlpha(1f);
        }

        holder.detailText.setText(student.getStudentRegisterNo() + " - " + student.getFullName()
                + ", " + student.getClassTitle() + " - " + student.getSectionTitle());
        holder.rollNoText.setText(student.getStudentRollNo());
        // The listener closes over this student and the bind position i; i counts within the shown
        // list, which can differ from the student's place in allItems while a filter is active.
        holder.statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i1) {
                listener.onStatusChanged(student, i1, i);
            }
        });
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClicked(student, i);
            }
        });

    }

    @Override
    public StudentStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_student_exam_status, parent, false);
        return new StudentStatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so it only reads allItems and builds a
                // result.
                Log.d("Search Text : ", charSequence.toString());
                String filterString = charSequence.toString();
                List<StudentDetail2> result;
                // An empty query shows every student.
                if (filterString.isEmpty()) {
                    // Only publishResults, on the UI thread, writes filteredItems.
                    result = allItems;
                } else {
                    List<StudentDetail2> filteredList = new ArrayList<>();
                    for (StudentDetail2 filterName : allItems) {
                        // Case-insensitive substring match on full name or register number; e.g.
                        // "ra" keeps "Ravi Kumar" and the register number "RA-12".
                        if (filterName.getFullName().toLowerCase().contains(filterString.toLowerCase()) ||
                                filterName.getStudentRegisterNo().toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(filterName);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the whole list is swapped and every row is rebound, with
                // positions now counted in the new list.
                filteredItems = (ArrayList<StudentDetail2>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only rebinds a holder to the
        // position it was created for.
        return position;
    }

    class StudentStatusViewHolder extends RecyclerView.ViewHolder {

        RadioGroup statusGroup;
        ImageView viewButton;
        TextView detailText;
        TextView rollNoText;
        RadioButton passRadio;
        RadioButton failedRadio;
        RadioButton retestRadio;
        RadioButton withheldRadio;

        public StudentStatusViewHolder(View itemView) {
            super(itemView);
            statusGroup = itemView.findViewById(R.id.rg_exam_status);
            viewButton = itemView.findViewById(R.id.btn_view);
            detailText = itemView.findViewById(R.id.tv_student_detail);
            rollNoText = itemView.findViewById(R.id.tv_student_roll_no);
            passRadio = itemView.findViewById(R.id.rbtn_pass);
            failedRadio = itemView.findViewById(R.id.rbtn_failed);
            retestRadio = itemView.findViewById(R.id.rbtn_retest);
            withheldRadio = itemView.findViewById(R.id.rbtn_withheld);
        }
    }

    public interface StudentStatusListener {
        /**
         * checkedId is the id of the newly checked radio button, as delivered by the RadioGroup; i
         * is the row position in the shown list.
         */
        void onStatusChanged(StudentDetail2 student, int checkedId, int i);

        void onViewClicked(StudentDetail2 student, int i);
    }


}
