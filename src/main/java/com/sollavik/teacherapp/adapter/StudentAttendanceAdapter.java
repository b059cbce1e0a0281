/*
 * Shows each student with a name, profile photo, selection toggle and four-way radio group, and
 * mirrors every radio choice into the matching caller-owned ID list. The constructor first
 * switches each student marked on leave to a leave entry, then files every student's ID by its
 * flags. After that, each radio change updates the student's flags and files the ID again through
 * register. The toggle only records a checked flag on the student and changes none of the lists.
 * The late, late-time and comment controls in the row layout stay hidden.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.retrofit.AuthApiClient;

import java.util.List;

/**
 * One row per student of the chosen class-section with a present / leave / sport / absent choice.
 * Keeps the caller's four ID lists in step with each student's flags, like AttendanceAdapter does
 * for the marking screen.
 */
public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.StudentViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Photo root: when none is given, it falls back to the API base URL's student download path;
     * the photo name is appended directly.
     */
    private final String imageUrl;
    private final List<StudentInfo> students;
    private final List<String> presentIds;
    private final List<String> leaveIds;
    private final List<String> sportIds;
    private final List<String> absentIds;

    public StudentAttendanceAdapter(Context context, String imageUrl, List<StudentInfo> students, List<String> present, List<String> leave, List<String> sport, List<String> absent) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrl = TextUtils.isEmpty(imageUrl) ? AuthApiClient.baseUrl + "dl/s/" : imageUrl;
        this.students = students;
        this.presentIds = present;
        this.leaveIds = leave;
        this.sportIds = sport;
        this.absentIds = absent;
        // Runs once at construction, so the lists reflect every student before any row is bound.
        for (StudentInfo student : students) {
            // A student flagged on leave is switched from present to leave; the sport and absent
            // flags are left as they were.
            if (student.isOnLeave()) {
                student.setPresent(false);
                student.setLeave(true);
            }
            register(student);
        }
    }

    /**
     * Moves one ID into the lists that match its current flags. remove first drops one matching
     * entry from each list, so calling this again for the same student does not add a second copy.
     * Example: a student switched from present to leave loses the ID in presentIds and gains it in
     * leaveIds; a student with no flag set ends up in none of the lists.
     */
    private void register(StudentInfo student) {
        String id = student.getStudentId();
        presentIds.remove(id);
        leaveIds.remove(id);
        sportIds.remove(id);
        absentIds.remove(id);
        if (student.isPresent()) presentIds.add(id);
        if (student.isLeave()) leaveIds.add(id);
        if (student.isSport()) sportIds.add(id);
        if (student.isAbsent()) absentIds.add(id);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentViewHolder(inflater.inflate(R.layout.row_student_list, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        final StudentInfo student = students.get(position);
        // Falls back to the second name field when the first is null or empty.
        String name = TextUtils.isEmpty(student.getFullName()) ? student.getStudentFullname() : student.getFullName();
        holder.nameView.setText(String.format("%s - %s (%s)", student.getStudentRollNo(), name, student.getStudentRegisterNo()));
        // Detaching the old listener before setChecked stops a recycled holder from writing this
        // student's state into the student it was previously bound to.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(student.isChecked());
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> student.setChecked(isChecked));

        holder.progressBar.setVisibility(View.GONE);
        // The placeholder shows while loading, and the same image replaces a failed load.
        Glide.with(context).load(imageUrl + student.getProfileImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.profileImage);

        // Hidden on every bind because this screen offers no late, late-time or comment input.
        holder.lateButton.setVisibility(View.GONE);
        holder.lateTimeView.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.GONE);

        // Cleared for the same reason as the toggle: the setChecked calls below would otherwise
        // fire the previous student's listener.
        holder.attendanceGroup.setOnCheckedChangeListener(null);
        holder.presentButton.setChecked(student.isPresent());
        holder.leaveButton.setChecked(student.isLeave());
        holder.sportButton.setChecked(student.isSport());
        holder.absentButton.setChecked(student.isAbsent());
        holder.attendanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // At most one of the four flags ends up true. A checkedId that matches none of
                // them, such as the late button, clears all four, and register then drops the ID
                // from every list.
                student.setPresent(checkedId == R.id.rb_present);
                student.setLeave(checkedId == R.id.rb_leave);
                student.setSport(checkedId == R.id.rb_sport);
                student.setAbsent(checkedId == R.id.rb_Absent);
                register(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ToggleButton toggle;
        ImageView profileImage;
        ProgressBar progressBar;
        AppCompatEditText commentText;
        TextView lateTimeView;
        RadioGroup attendanceGroup;
        RadioButton presentButton;
        RadioButton leaveButton;
        RadioButton sportButton;
        RadioButton absentButton;
        RadioButton lateButton;

        StudentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            toggle = itemView.findViewById(R.id.tbAttendance);
            profileImage = itemView.findViewById(R.id.profile_image);
            progressBar = itemView.findViewById(R.id.progress_bar);
            commentText = itemView.findViewById(R.id.commentText);
            lateTimeView = itemView.findViewById(R.id.lateTime);
            attendanceGroup = itemView.findViewById(R.id.rg_atte);
            presentButton = itemView.findViewById(R.id.rb_present);
            leaveButton = itemView.findViewById(R.id.rb_leave);
            sportButton = itemView.findViewById(R.id.rb_sport);
            absentButton = itemView.findViewById(R.id.rb_Absent);
            lateButton = itemView.findViewById(R.id.rb_late);
        }
    }
}
