/*
 * Shows one timetable row per LectureData. All of a lecture's DaysNew entries are merged into the
 * row's text, and tapping the row opens a dialog listing full subject names and teachers. Each
 * row's colored bar cycles through Campus360App's colorResIds by position. For a null lecture the
 * text and tap handler are not set, but the bar is still colored. Every holder is marked
 * non-recyclable at the end of its bind.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.timetablenew.DaysNew;
import com.sollavik.teacherapp.pojo.timetablenew.LectureData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.TimetableHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which stays owned by the caller; changes to it need an
     * adapter notification.
     */
    private ArrayList<LectureData> lectures = new ArrayList<>();
    private Context context;

    public interface TimetableListener {
    }

    public TimetableAdapter(Context context, String date, ArrayList<LectureData> lectures, int currentHour, boolean isToday, TimetableListener listener) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a");
        SimpleDateFormat periodTimeFormat = new SimpleDateFormat("hh:mm");
        this.context =context;
        this.lectures = lectures;
        inflater = LayoutInflater.from(context);
        // getItemId is not overridden, so stable ids stay off.
        setHasStableIds(false);
    }

    /**
     * Builds and shows a SweetAlertDialog with the app name as title and the given text as
     * content. Its OK button dismisses it with an animation.
     */
    private void showDetails(String detail,LectureData lectureData) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(context.getResources().getString(R.string.app_name) + "");
        dialog.setContentText(detail);
        dialog.setConfirmText("OK");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    @NonNull
    @Override
    public TimetableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_timetable_grid, parent, false);
        return new TimetableHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimetableHolder holder, final int position) {
        LectureData item = lectures.get(position);
        if(item != null) {
            StringBuilder periodDetails = new StringBuilder();
            StringBuilder teacherDetails = new StringBuilder();
            StringBuilder periodName = new StringBuilder();
            String mPeriod = "";
            // getData() must not return null. An empty list leaves all three builders empty, so
            // the row shows no subject and a tap opens nothing.
            List<DaysNew> daysNews = item.getData();
            // Each entry adds three lines. The row text gets "title (start - end)", the dialog
            // gets the same line with the full subject name, and the teacher text gets "first
            // last". Any null field becomes an empty string. For a title Maths with times 09:00
            // and 09:45, the row text gains "Maths (09:00 - 09:45)" plus a newline. Entries are
            // added in list order.
            for (DaysNew days : daysNews) {
                if (periodDetails.toString().equalsIgnoreCase("")) {
                    periodDetails.append(days.getSubjectTitle() != null ? days.getSubjectTitle() : "");
                    periodDetails.append(" (" )
                            .append(days.getTimetableStartTime() != null ? days.getTimetableStartTime() : "")
                            .append(" - ").append(days.getTimetableEndTime()  != null ? days.getTimetableEndTime() : "").append(")\n");
                    periodName.append(days.getSubject_full_name() != null ? days.getSubject_full_name() : "");
                    periodName.append(" ("  ).append(days.getTimetableStartTime() != null ? days.getTimetableStartTime() : "")
                            .append(" - ").append(days.getTimetableEndTime() != null ? days.getTimetableEndTime() : "").append(")\n");
                    teacherDetails.append(days.getTeacherFirstName() != null ? days.getTeacherFirstName() : "")
                            .append(" ").append(days.getTeacherLastName() != null ? days.getTeacherLastName() : "").append("\n");
                } else {
                    periodDetails.append(days.getSubjectTitle() != null ? days.getSubjectTitle() : "");
                    periodDetails.append(" (" );
                            periodDetails.append(days.getTimetableStartTime() != null ? days.getTimetableStartTime() : "")
                            .append(" - ").append(days.getTimetableEndTime() != null ? days.getTimetableEndTime() : "").append(")\n");
                    periodName.append(days.getSubject_full_name() != null ? days.getSubject_full_name() : "");
                    periodName.append(" ("  ).append(days.getTimetableStartTime() != null ? days.getTimetableStartTime() : "")
                            .append(" - ").append(days.getTimetableEndTime() != null ? days.getTimetableEndTime() : "").append(")\n");
                    teacherDetails.append(days.getTeacherFirstName() != null ? days.getTeacherFirstName() : "").append(" ")
                            .append(days.getTeacherLastName() != null ? days.getTeacherLastName() : "").append("\n");
                }
            }

            // Trimming removes the newline after the last entry.
            holder.subjectText.setText(periodDetails.toString().trim());
            // Each entry adds at least a space and a newline to the teacher text, so it is empty
            // only when there are no entries. In that case only the period names are used, because
            // mPeriod is empty. Otherwise the teacher lines follow after a blank line and a
            // "Teacher : " label.
            final String periodInfo = periodName.toString() + (TextUtils.isEmpty(teacherDetails.toString()) ? mPeriod : ("\nTeacher : " + teacherDetails.toString()));

            holder.periodLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The dialog opens only if the trimmed text has content, so a lecture with no
                    // entries ignores taps.
                    if (!TextUtils.isEmpty(periodInfo.trim())) {
                        showDetails(periodInfo.trim(),item);
                    }
                }
            });
        }
        // The modulo wraps the position into the color array. With five colors, position 7 uses
        // index 2.
        holder.colorBar.setBackgroundResource(Campus360App.getInstance().colorResIds[position % Campus360App.getInstance().colorResIds.length]);
        // Set on every bind, so a bound holder is never returned to the pool for reuse at another
        // position.
        holder.setIsRecyclable(false);
    }

    @Override
    public void setHasStableIds(boolean b) {
        super.setHasStableIds(b);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    class TimetableHolder extends RecyclerView.ViewHolder {

        TextView subjectText;
        LinearLayout periodLayout;
        View colorBar;

        public TimetableHolder(View itemView) {
            super(itemView);
            subjectText = (TextView) itemView.findViewById(R.id.tvSubject);
            TextView startTimeText = (TextView) itemView.findViewById(R.id.tvStartTime);
            TextView endTimeText = (TextView) itemView.findViewById(R.id.tvEndTime);
            colorBar = itemView.findViewById(R.id.view);
            periodLayout = (LinearLayout) itemView.findViewById(R.id.period);

        }
    }

}
