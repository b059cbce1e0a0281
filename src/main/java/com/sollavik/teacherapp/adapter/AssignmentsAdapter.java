/*
 * Shows assignments as rows with the title, assigned date, deadline date and time, and class with
 * section, and wires row and icon taps to actions. Tapping the image opens
 * AssignmentStudentsActivity for that assignment. The other taps go to the
 * AssignmentActionListener, and onSelect also gets the academic year given at construction. Before
 * the clicks are wired, bind fills in a missing S3 folder on the assignment from stored
 * preferences, so the image tap and later binds see that folder.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.AssignmentStudentsActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.assignment.Assignment;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import java.util.List;
import java.util.Locale;

public class AssignmentsAdapter extends RecyclerView.Adapter<AssignmentsAdapter.AssignmentViewHolder> {

  private List<Assignment> assignments;
  private LayoutInflater inflater;
  private AssignmentActionListener listener;
  private Context context;
  private String academicYear;

  public AssignmentsAdapter(
      Context context,
      List<Assignment> arrStudentsubjects,
      String academicYear,
      AssignmentActionListener listener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.assignments = arrStudentsubjects;
    this.academicYear = academicYear;
    this.listener = listener;
  }

  /**
   * Reads the assignment's S3 folder, which onBindViewHolder has already filled in when it was
   * empty.
   */
  private void openStudents(Assignment assignment, View view){
    context.startActivity(AssignmentStudentsActivity.newIntent(context, assignment, assignment.getS3Folder()));
  }

  private void handleEdit(int position, Assignment assignment, View view){
    listener.onEdit(position, assignment);
  }

  private void handleDelete(int position, Assignment assignment, View view){
    listener.onDelete(position, assignment);
  }

  /**
   * Only this action forwards academicYear, which is the value fixed at construction, not the
   * ACADEMIC_YEAR preference read during bind.
   */
  private void handleSelect(int position, Assignment assignment, View view){
    listener.onSelect(position, assignment, academicYear);
  }

  @Override
  public void onBindViewHolder(AssignmentViewHolder holder, int position) {
    Assignment assignment = assignments.get(position);

    holder.title.setText(assignment.getAssignmentTitle());

    // Assigned and deadline dates arrive in MMM-dd,yyyy form and are shown as dd-MMM-yyyy.
    String date = AppUtils.formatDate(assignment.getAddDate(),
        "MMM-dd,yyyy",
        "dd-MMM-yyyy");

    holder.assignedDate.setText(date);

    date = AppUtils.formatDate(assignment.getDeadLine(),
        "MMM-dd,yyyy",
        "dd-MMM-yyyy");

    // The deadline time is stored as 24-hour HH:mm:ss and shown in 12-hour form, e.g. 14:30:00
    // becomes 02:30 PM. The row then shows date and time joined by one space.
    String time = AppUtils.formatDate(assignment.getDeadlineTime(),
        "HH:mm:ss",
        "hh:mm a");

    holder.deadline.setText(String.format(Locale.US, "%s %s", date, time));

    holder.className.setText(assignment.getClassTitle() + " - " + assignment.getSectionTitle());

    // The derived folder is written into the Assignment object held in the list, so later binds
    // reuse it as long as it is non-empty.
    if(TextUtils.isEmpty(assignment.getS3Folder())) {

      // The path parts are the stored branch name and academic year, each defaulting to an empty
      // string when unset, plus the assignment's class and subject titles.
      final String userName = PreferenceUtils.getString("BRANCH_NAME", "");
      final String year = PreferenceUtils.getString("ACADEMIC_YEAR", "");

      assignment.setS3Folder(
          StorageKeys.buildPath(
              userName,
              assignment.getClassTitle(),
              assignment.getSubjectTitle(),
              year));
    }

    holder.imageView.setOnClickListener(view -> openStudents(assignment, view));
    holder.deleteButton.setOnClickListener(view -> handleEdit(position, assignment, view));
    holder.editButton.setOnClickListener(view -> handleDelete(position, assignment, view));
    // Each listener captures the position from this bind, and that position is what the listener
    // receives.
    holder.itemView.setOnClickListener(view -> handleSelect(position, assignment, view));
  }

  @Override
  public AssignmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.row_assignments, parent, false);
    return new AssignmentViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return assignments.size();
  }

  class AssignmentViewHolder extends RecyclerView.ViewHolder{

    View itemView;
    TextView title, assignedDate, deadline, className;
    ImageView imageView, editButton, deleteButton;

    public AssignmentViewHolder(View v) {
      super(v);

      title = (TextView)v.findViewById(R.id.tvTitle);
      assignedDate = (TextView)v.findViewById(R.id.tvAssigneddate);
      TextView timeLeft = (TextView)v.findViewById(R.id.tvTimeleft);
      deadline = (TextView)v.findViewById(R.id.tvDeadline);
      className = (TextView)v.findViewById(R.id.tvClass);
      imageView = (ImageView)v.findViewById(R.id.imageView);
      editButton = (ImageView)v.findViewById(R.id.img_edit);
      deleteButton = (ImageView)v.findViewById(R.id.img_delete);
      itemView = v;
    }
  }

  /**
   * Implemented by the hosting screen. Positions passed in are the ones captured when the row was
   * bound.
   */
  public interface AssignmentActionListener {
    void onSelect(int position, Assignment assignment, String year);
    void onDelete(int position, Assignment assignment);
    void onEdit(int position, Assignment assignment);
  }
}
