/*
 * Builds one attendance summary row per AttendanceRecord. Each row shows roll number, full name
 * and register number, the present and absent counts, their sum as working days, and the present
 * percentage. The counts arrive as strings and are parsed on every bind. Holders are marked
 * non-recyclable.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.attendance.AttendanceRecord;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class AttendanceSummaryAdapter extends RecyclerView.Adapter<AttendanceSummaryAdapter.AttendanceSummaryHolder> {

    private LayoutInflater inflater;
    List<AttendanceRecord> items = Collections.emptyList();

    public AttendanceSummaryAdapter(Context context, String date, List<AttendanceRecord> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public AttendanceSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_cumulate_att, parent, false);
        return new AttendanceSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceSummaryHolder holder, final int position) {
        AttendanceRecord item = items.get(position);
        // Joins the roll number, a dot, the full name and the register number in parentheses.
        holder.nameText.setText(item.getStudentRollNo()+". "+item.getFullName() + " (" + item.getStudentRegisterNo() + ")");
        // Both counts must be integer strings; Integer.parseInt throws NumberFormatException on
        // anything else.
        int presents = Integer.parseInt(item.getPresents());
        int absents = Integer.parseInt(item.getAbsents());
        int workingDays = presents+absents;
        // The float cast happens before the division, so the division is in floating point: 1
        // present and 2 absent give 100 / 3 = 33.333. With zero working days the percent is set to
        // 0 and no division happens.
        float percent = workingDays>0 ? (float)(presents*100)/workingDays : 0;
        holder.workingText.setText(""+workingDays);
        holder.presentText.setText(item.getPresents());
        holder.absentText.setText(item.getAbsents());
        // Formats to two decimals in the default locale: 18 present out of 20 working days prints
        // 90.00 %, and the case above prints 33.33 %.
        holder.totalText.setText(String.format("%.2f", percent)+" %");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AttendanceSummaryHolder extends RecyclerView.ViewHolder {

        TextView nameText, workingText, presentText, absentText, totalText;

        public AttendanceSummaryHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            nameText = itemView.findViewById(R.id.tv_student_name);
            workingText = itemView.findViewById(R.id.tv_working);
            presentText = itemView.findViewById(R.id.tv_present);
            absentText = itemView.findViewById(R.id.tv_absent);
            totalText = itemView.findViewById(R.id.tv_total);
        }
    }

}
