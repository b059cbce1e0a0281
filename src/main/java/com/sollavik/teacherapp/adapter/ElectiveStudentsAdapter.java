/*
 * Lists students of an elective with roll number, full name and register number, plus their
 * subjects. Taps on a row's view icon are reported to a StudentSelectListener with the row
 * position and the record. Only the view icon gets a click listener.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.elective.StudentRecord;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ElectiveStudentsAdapter extends RecyclerView.Adapter<ElectiveStudentsAdapter.ElectiveStudentViewHolder> {

  StudentSelectListener listener;
  /**
   * Starts as an empty list and is replaced by the constructor's list, which the adapter only
   * reads.
   */
  List<StudentRecord> students = Collections.emptyList();
  private LayoutInflater inflater;

  public ElectiveStudentsAdapter(Context context, String title, List<StudentRecord> studentRecords, StudentSelectListener listener){
    inflater = LayoutInflater.from(context);
    this.students = studentRecords;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(ElectiveStudentViewHolder holder, final int position) {
    final StudentRecord student = students.get(position);

    // The label takes the form roll - name (register), e.g. roll 5 and register R1 give "5 - Name
    // (R1)".
    holder.studentName.setText(String.format(Locale.US, "%s - %s (%s)", student.getRollNo(), student.getFullName(), student.getRegisterNo()));
    holder.subjects.setText(student.getSubjects());
    holder.viewButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The anonymous listener uses the final position and student captured at this bind.
        listener.onStudentClick(position, student);
      }
    });
  }

  @Override
  public ElectiveStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.row_elecctive_student, parent, false);
    return new ElectiveStudentViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return students.size();
  }

  class ElectiveStudentViewHolder extends RecyclerView.ViewHolder{

    TextView studentName, subjects;
    ImageView viewButton;

    public ElectiveStudentViewHolder(View v) {
      super(v);

      studentName = (TextView)v.findViewById(R.id.tv_student);
      subjects = (TextView)v.findViewById(R.id.tv_subjects);
      viewButton = (ImageView) v.findViewById(R.id.img_view);
    }
  }

  /**
   * Implemented by the hosting screen to act on the student whose view icon was tapped.
   */
  public interface StudentSelectListener{
    void onStudentClick(int position, StudentRecord student);
  }
}
