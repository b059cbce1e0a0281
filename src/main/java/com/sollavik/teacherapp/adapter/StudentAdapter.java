/*
 * Binds the caller's list of students to row_promote_student rows and reports taps by position
 * through OnStudentClickListener. Each bind writes a combined identity line, then the last
 * percentage and the promotion status, showing null or empty values of those two as empty text.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.defaulter.DefaulterStudent;

import java.util.List;
import java.util.Locale;

/**
 * Lists the students of a section on the promotion screen: roll number, name, register number,
 * last percentage and the promotion status already saved. Tapping a row reports its position.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

  /**
   * Called from every row's click without a null check, so it must be non-null.
   */
  OnStudentClickListener listener;
  List<DefaulterStudent> students;
  private LayoutInflater inflater;

  public StudentAdapter(Context context, List<DefaulterStudent> students, OnStudentClickListener listener){
    inflater = LayoutInflater.from(context);
    this.students = students;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(StudentViewHolder holder, final int position) {
    final DefaulterStudent student = students.get(position);

    // Joins three fields as "roll - name (register)", and a null field prints as "null". Example:
    // roll 12 with register R7 gives "12 - name (R7)".
    holder.studentName.setText(String.format(Locale.US, "%s - %s (%s)", student.getStudentRollNo(), student.getFullName(), student.getStudentRegisterNo()));
    holder.lastPer.setText(TextUtils.isEmpty(student.getLastPer()) ? "" : student.getLastPer());
    holder.status.setText(TextUtils.isEmpty(student.getPromotedStatus()) ? "" : student.getPromotedStatus());
    // The position is captured at bind time, so the listener receives the index the row had when
    // it was last bound.
    holder.mainLayout.setOnClickListener(view -> listener.onStudentClick(position));
  }

  @Override
  public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.row_promote_student, parent, false);
    return new StudentViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return students.size();
  }

  class StudentViewHolder extends RecyclerView.ViewHolder{

    TextView studentName, lastPer, status;
    LinearLayout mainLayout;

    public StudentViewHolder(View v) {
      super(v);

      mainLayout = (LinearLayout) v.findViewById(R.id.lin_promote_student);
      studentName = (TextView)v.findViewById(R.id.tv_promote_student_name);
      lastPer = (TextView)v.findViewById(R.id.tv_promote_last_per);
      status = (TextView)v.findViewById(R.id.tv_promote_status);
    }
  }

  public interface OnStudentClickListener{
    /**
     * Carries only the position, not the student object.
     */
    void onStudentClick(int position);
  }
}
