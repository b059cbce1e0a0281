/*
 * Shows one row per student for taking attendance and keeps the caller's status id lists in step
 * with each student's flags. Binding a row does two things: it restores the radio button from the
 * student's flags, and it adds that student's id to the matching lists. After that, the radio
 * group listener moves the id between lists as the user taps. Comments and late times are written
 * straight into the student objects. Late handling is switched on only by the eight-argument
 * constructor, and the caller reads the results back through the getters.
 */
package com.sollavik.teacherapp.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.AttendanceStudent.Result;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.utils.AppUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {
    List<Result> students;
    private LayoutInflater inflater;
    /**
     * These are the caller's own lists, cast to ArrayList, so callers must pass ArrayList
     * instances or the constructor throws ClassCastException. Every add or remove here changes the
     * caller's lists as well.
     */
    ArrayList<String> presentIds;
    ArrayList<String> leaveIds;
    ArrayList<String> sportIds;
    ArrayList<String> absentIds;
    /**
     * Stays null with the seven-argument constructor, and binding then hides the late button, the
     * comment box and the late time.
     */
    ArrayList<String> lateIds;
    Context context;

    /**
     * Sorts the caller's list in place and keeps it as the adapter's data, without any late list.
     */
    public AttendanceAdapter(Context c, String imageUrl, List<Result> list, List<String> present, List<String> leave, List<String> sport, List<String> absent) {
        this.context = c;
        this.inflater = LayoutInflater.from(context);
        this.presentIds = (ArrayList<String>) present;
        this.leaveIds = (ArrayList<String>) leave;
        this.sportIds = (ArrayList<String>) sport;
        this.absentIds = (ArrayList<String>) absent;
        // Orders rows by numeric roll number, with an empty roll number counting as 0, and falls
        // back to the full name on a tie. For example, rolls "3" and "12" give 3 - 12 = -9, so "3"
        // comes first, where string order would put "12" first.
        Collections.sort(list, (student, student2) -> {
            try {
                int rollNo = (TextUtils.isEmpty(student.getStudentRollNo()) ? 0 : Integer.parseInt(student.getStudentRollNo())) - (TextUtils.isEmpty(student2.getStudentRollNo()) ? 0 : Integer.parseInt(student2.getStudentRollNo()));
                return rollNo == 0 ? student.getStudent_fullname().compareTo(student2.getStudent_fullname()) : rollNo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        // The sorted list is held by reference, not copied.
        this.students = list;
    }

    /**
     * Same ordering as the other constructor, but with a late list, which turns on the late
     * button, the comment box and the late-time picker.
     */
    public AttendanceAdapter(Context c, String imageUrl, List<Result> list, List<String> present, List<String> leave, List<String> sport, List<String> absent, List<String> late) {
        this.context = c;
        this.inflater = LayoutInflater.from(context);
        this.presentIds = (ArrayList<String>) present;
        this.leaveIds = (ArrayList<String>) leave;
        this.sportIds = (ArrayList<String>) sport;
        this.absentIds = (ArrayList<String>) absent;
        this.lateIds = (ArrayList<String>) late;
        Collections.sort(list, (student, student2) -> {
            try {
                int rollNo = (TextUtils.isEmpty(student.getStudentRollNo()) ? 0 : Integer.parseInt(student.getStudentRollNo())) - (TextUtils.isEmpty(student2.getStudentRollNo()) ? 0 : Integer.parseInt(student2.getStudentRollNo()));
                return rollNo == 0 ? student.getStudent_fullname().compareTo(student2.getStudent_fullname()) : rollNo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        this.students = list;
    }


    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout params, but not attached, because
        // RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.row_student_list, parent, false);
        return new AttendanceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, int listPosition) {
        final Result student = students.get(listPosition);
        // Row label is "roll - name (register no)", for example "7 - name (R12)".
        holder.nameView.setText(String.format("%s - %s (%s)", student.getStudentRollNo(),
                student.getStudent_fullname(), student.getStudent_register_no()));
        holder.toggle.setOnCheckedChangeListener(null);
        if (student.isChecked()) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }
        // The listener is detached before the checked state is set, so the setChecked call above
        // cannot write this row's state into the student bound before.
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> student.setChecked(isChecked));

        // The placeholder is set before the async load so a reused row does not keep showing the
        // previous student's photo.
        holder.profileImage.setImageResource(R.drawable.no_image);
        String url = AuthApiClient.baseUrl;
        Log.d("Base URL : ", url+"dl/s/"+student.getStudent_profile_image());
        // Photo URL is the API base URL, then "dl/s/", then the student's profile image name.
        AppUtils.imageLoader.getInstance().displayImage(url + "dl/s/" + student.getStudent_profile_image(), holder.profileImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            // On failure the placeholder is put back and the spinner hidden.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.profileImage.setImageResource(R.drawable.no_image);
                holder.progressBar.setVisibility(View.GONE);
            }

            // Fades the loaded photo in from transparent to opaque over 450 ms.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation animation = new AlphaAnimation(0.00f, 1.00f);
                animation.setDuration(450);
                animation.setInterpolator(new DecelerateInterpolator());
                holder.profileImage.startAnimation(animation);
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        // Late mode: the time view is shown only for late students, and the comment box for leave,
        // sport or late.
        if (lateIds != null) {
            holder.lateButton.setVisibility(View.VISIBLE);
            if (student.isOnLate()) {
                holder.lateTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.lateTimeView.setVisibility(View.GONE);
                // Clears any late time held by a student who is not late, so a stale time is not
                // kept in the model.
                student.setLateTime("");
            }
            if (student.isOn_leave() || student.isOnSport() || student.isOnLate()) {
                holder.commentText.setVisibility(View.VISIBLE);

            } else {
                holder.commentText.setVisibility(View.GONE);
            }
        } else {
            holder.lateButton.setVisibility(View.GONE);
            holder.commentText.setVisibility(View.GONE);
            holder.lateTimeView.setVisibility(View.GONE);
        }
        // The old watcher must go before setText, or filling the box would write this student's
        // comment into the student bound before.
        if (holder.commentWatcher != null) {
            holder.commentText.removeTextChangedListener(holder.commentWatcher);
        }
        // Set before the new watcher is added, so filling the box does not call setComment.
        holder.commentText.setText(student.getComment());
        holder.lateTimeView.setText(student.getLateTime());
        // Detaching the group listener before clearCheck and the setChecked calls keeps the
        // restore step from running the tap handler, which edits the lists.
        holder.attendanceGroup.setOnCheckedChangeListener(null);
        holder.attendanceGroup.clearCheck();
        // Restoring a status also adds the id to its list, so ids from the student flags reach the
        // lists only for rows that have been bound.
        if (student.isOnPresent()) {
            Log.d(student.getStudent_fullname() + " (" + student.getStudentId() + ") :", "Present");
            holder.presentButton.setChecked(true);
            if (!presentIds.contains(student.getStudentId())) {
                presentIds.add(student.getStudentId());
            }
        }

        if (student.isOnAbsent()) {
            Log.d(student.getStudent_fullname() + " (" + student.getStudentId() + ") :", "Absent");
            holder.absentButton.setChecked(true);
            if (!absentIds.contains(student.getStudentId())) {
                absentIds.add(student.getStudentId());
            }
        }


        // Either of the two leave flags marks the row as leave.
        if (student.isOnLeave() || student.isOn_leave()) {
            Log.d(student.getStudent_fullname() + " (" + student.getStudentId() + ") :", "Leave");

            holder.leaveButton.setChecked(true);
            if (!leaveIds.contains(student.getStudentId())) {
                leaveIds.add(student.getStudentId());
            }
        }

        // Sport students are also counted in presentIds.
        if (student.isOnSport()) {
            Log.d(student.getStudent_fullname() + " (" + student.getStudentId() + ") :", "Sport");

            holder.sportButton.setChecked(true);
            if (!sportIds.contains(student.getStudentId())) {
                sportIds.add(student.getStudentId());
            }
            if (!presentIds.contains(student.getStudentId())) {
                presentIds.add(student.getStudentId());
            }
        }

        // Late students are also counted in presentIds.
        if (student.isOnLate()) {
            Log.d(student.getStudent_fullname() + " (" + student.getStudentId() + ") :", "Late");
            holder.lateButton.setChecked(true);
            if (!lateIds.contains(student.getStudentId())) {
                lateIds.add(student.getStudentId());
            }
            if (!presentIds.contains(student.getStudentId())) {
                presentIds.add(student.getStudentId());
            }
        }
        // Each branch removes the student's id from the other status lists, clears their flags and
        // adds the id to its own list. Sport and late also add the id to presentIds, and leave
        // also adds it to absentIds.
        holder.attendanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hidden first and shown again only by the late branch, so choosing any other
                // status hides the late time.
                holder.lateTimeView.setVisibility(View.GONE);
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // Present clears every other status, including late when late mode is on.
                if (checkedRadioButton.getId() == R.id.rb_present) {
                    if (leaveIds.contains(student.getStudentId())) {
                        leaveIds.remove(student.getStudentId());
                        student.setOnLeave(false);
                    }
                    if (sportIds.contains(student.getStudentId())) {
                        sportIds.remove(student.getStudentId());
                        student.setOnSport(false);
                    }
                    if (absentIds.contains(student.getStudentId())) {
                        absentIds.remove(student.getStudentId());
                        student.setOnAbsent(false);
                    }
                    if (!presentIds.contains(student.getStudentId())) {
                        presentIds.add(student.getStudentId());
                    }
                    student.setOnPresent(true);
                    if (lateIds != null && lateIds.contains(student.getStudentId())) {
                        lateIds.remove(student.getStudentId());
                        student.setOnLate(false);
                    }

                    // Present rows need no comment, so the box is hidden and the stored comment
                    // emptied.
                    holder.commentText.setVisibility(View.GONE);
                    student.setComment("");

                } else if (checkedRadioButton.getId() == R.id.rb_Absent) {

                    // Absent clears present, leave and sport, and in late mode also clears late
                    // and shows the comment box.
                    if (presentIds.contains(student.getStudentId())) {
                        presentIds.remove(student.getStudentId());
                        student.setOnPresent(false);
                    }

                    if (leaveIds.contains(student.getStudentId())) {
                        leaveIds.remove(student.getStudentId());
                        student.setOnLeave(false);
                    }

                    if (sportIds.contains(student.getStudentId())) {
                        sportIds.remove(student.getStudentId());
                        student.setOnSport(false);
                    }

                    if (!absentIds.contains(student.getStudentId())) {
                        absentIds.add(student.getStudentId());
                        student.setOnAbsent(true);
                    }

                    if (lateIds != null) {
                        if (lateIds.contains(student.getStudentId())) {
                            lateIds.remove(student.getStudentId());
                            student.setOnLate(false);
                        }
                        holder.commentText.setVisibility(View.VISIBLE);
                    }

                } else if (checkedRadioButton.getId() == R.id.rb_leave) {
                    // Leave puts the id in both absentIds and leaveIds and sets both flags, so a
                    // leave student is also counted absent.
                    if (presentIds.contains(student.getStudentId())) {
                        presentIds.remove(student.getStudentId());
                        student.setOnPresent(false);
                    }

                    if (sportIds.contains(student.getStudentId())) {
                        sportIds.remove(student.getStudentId());
                        student.setOnSport(false);
                    }

                    if (!absentIds.contains(student.getStudentId())) {
                        absentIds.add(student.getStudentId());
                        student.setOnAbsent(true);
                    }
                    if (!leaveIds.contains(student.getStudentId())) {
                        leaveIds.add(student.getStudentId());
                        student.setOnLeave(true);
                    }
                    if (lateIds != null) {
                        if (lateIds.contains(student.getStudentId())) {
                            lateIds.remove(student.getStudentId());
                            student.setOnLate(false);
                        }
                        holder.commentText.setVisibility(View.VISIBLE);
                    }

                } else if (checkedRadioButton.getId() == R.id.rb_sport) {
                    // Sport keeps the id in presentIds and moves it out of the leave and absent
                    // lists.
                    if (!presentIds.contains(student.getStudentId())) {
                        presentIds.add(student.getStudentId());
                        student.setOnPresent(false);

                    }


                    if (leaveIds.contains(student.getStudentId())) {
                        leaveIds.remove(student.getStudentId());
                        student.setOnLeave(false);
                    }

                    if (absentIds.contains(student.getStudentId())) {
                        absentIds.remove(student.getStudentId());
                        student.setOnAbsent(false);
                    }

                    if (!sportIds.contains(student.getStudentId())) {
                        sportIds.add(student.getStudentId());
                        student.setOnSport(true);
                    }


                    if (lateIds != null) {
                        if (lateIds.contains(student.getStudentId())) {
                            lateIds.remove(student.getStudentId());
                            student.setOnLate(false);
                        }
                        holder.commentText.setVisibility(View.VISIBLE);
                    }

                } else if (checkedRadioButton.getId() == R.id.rb_late) {
                    // Late keeps the id in presentIds, clears leave, sport and absent, and adds
                    // the id to lateIds only when late mode is on.
                    if (!presentIds.contains(student.getStudentId())) {
                        presentIds.add(student.getStudentId());
                        student.setOnPresent(false);

                    }
                    if (leaveIds.contains(student.getStudentId())) {
                        leaveIds.remove(student.getStudentId());
                        student.setOnLeave(false);
                    }
                    if (sportIds.contains(student.getStudentId())) {
                        sportIds.remove(student.getStudentId());
                        student.setOnSport(false);
                    }
                    if (absentIds.contains(student.getStudentId())) {
                        absentIds.remove(student.getStudentId());
                        student.setOnAbsent(false);
                    }

                    if (lateIds != null) {
                        if (!lateIds.contains(student.getStudentId())) {
                            lateIds.add(student.getStudentId());
                            student.setOnLate(true);
                        }
                        holder.commentText.setVisibility(View.VISIBLE);

                    }
                    // Revealed for late even without late mode, because this line sits outside the
                    // null check.
                    holder.lateTimeView.setVisibility(View.VISIBLE);
                }
            }
        });

        // A new watcher is added on every bind and the one from the previous bind is removed
        // first, so typing writes the comment only into the student this row shows.
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit replaces the whole comment with the box's current text.
                student.setComment(editable.toString());
            }
        };
        holder.commentText.addTextChangedListener(holder.commentWatcher);
        // Tapping the late time opens a 24-hour picker that starts at the current time.
        holder.lateTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(context, R.style.MyDatePickerDialogTheme, (timePicker, selectedHour, selectedMinute) -> {
                    Log.d("AttendanceAdapter", "onTimeSet() called with: selectedHour = [" + selectedHour + "], selectedMinute = [" + selectedMinute + "]");
                    Calendar t = Calendar.getInstance();
                    t.set(Calendar.HOUR_OF_DAY, selectedHour);
                    t.set(Calendar.MINUTE, selectedMinute);
                    // Seconds are fixed at zero, so picking 9:05 gives "09:05:00".
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:00");
                    holder.lateTimeView.setText(sdf.format(t.getTime()));
                    // The model takes the time from the view's text, so both always hold the same
                    // string.
                    student.setLateTime(holder.lateTimeView.getText().toString());
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("");
                mTimePicker.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, which matches the order fixed by the constructor's sort.
        return position;
    }

    /**
     * Caches the row's views once per inflated row so binding avoids repeated lookups.
     */
    class AttendanceViewHolder extends RecyclerView.ViewHolder {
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
        /**
         * The watcher attached by the latest bind, kept so the next bind can remove it.
         */
        TextWatcher commentWatcher;

        public AttendanceViewHolder(View itemView) {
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

    /**
     * These getters return the live lists that binding and taps change, not snapshots.
     */
    public List<String> getPresentIds() {
        return presentIds;
    }

    public List<String> getLeaveIds() {
        return leaveIds;
    }

    public List<String> getSportIds() {
        return sportIds;
    }

    public List<String> getAbsentIds() {
        return absentIds;
    }

    public List<String> getLateIds() {
        return lateIds;
    }

    /**
     * Returns the sorted list, including the checked, comment and late-time values written by the
     * rows.
     */
    public List<Result> getStudents() {
        return students;
    }

}
