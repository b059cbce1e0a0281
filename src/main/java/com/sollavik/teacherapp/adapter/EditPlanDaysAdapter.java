/*
 * Shows the old and new versions of a lesson plan's days side by side, one RecyclerView row per
 * day index. The row count is the larger of the two list sizes, so a day that exists on only one
 * side still gets a row, with blank fields on the other side. onBindViewHolder treats a null day
 * or a null field as an empty string, rewrites dates from year-month-day into day, short month
 * name and year, and then calls setRowVisibleIfDiffers to show each "new" row only when its value
 * differs from the old one. Both lists are kept by reference as passed in.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.homework.LessonPeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EditPlanDaysAdapter extends RecyclerView.Adapter<EditPlanDaysAdapter.EditPlanDaysViewHolder> {

    /**
     * Placeholders only: the constructor replaces both, and getItemCount needs both to be
     * non-null.
     */
    List<LessonPeriod> oldDays = Collections.emptyList();
    List<LessonPeriod> newDays = Collections.emptyList();
    private LayoutInflater inflater;


    public EditPlanDaysAdapter(Context context, List<LessonPeriod> oldDays, List<LessonPeriod> newDays) {
        inflater = LayoutInflater.from(context);
        this.oldDays = oldDays;
        this.newDays = newDays;
    }


    @Override
    public void onBindViewHolder(EditPlanDaysViewHolder holder, int position) {

        // Past the end of the shorter list the day stays null and its side shows blanks. For
        // example, with 3 old and 5 new days, positions 3 and 4 have a null oldDay.
        LessonPeriod oldDay = null;
        if (position < oldDays.size()) {
            oldDay = (oldDays.get(position) == null) ? null : oldDays.get(position);
        }
        LessonPeriod newDay = null;
        if (position < newDays.size()) {
            newDay = (newDays.get(position) == null) ? null : newDays.get(position);
        }
        // Labels are 1-based, so position 0 shows "Day 1".
        holder.day.setText("Day " + (position + 1));

        holder.period.setText((oldDay == null || oldDay.getPeriodNo() == null) ? "" : oldDay.getPeriodNo());
        holder.portion.setText((oldDay == null || oldDay.getPortions() == null) ? "" : oldDay.getPortions());
        holder.methodology.setText((oldDay == null || oldDay.getMethodology() == null) ? "" : oldDay.getMethodology());
        holder.teachingAid.setText((oldDay == null || oldDay.getSmartBoard() == null) ? "" : oldDay.getSmartBoard());
        holder.practice.setText((oldDay == null || oldDay.getExtraMaterials() == null) ? "" : oldDay.getExtraMaterials());
        // Stays empty when the date is missing, is one of the two excluded values, or fails to
        // parse.
        String date = "";
        // The date is shown only when it is present and is neither
        // "1970-01-01" nor "0000-00-00".
        if (oldDay != null && oldDay.getPeriodDate() != null && !oldDay.getPeriodDate().equals("1970-01-01") && !oldDay.getPeriodDate().equals("0000-00-00")) {
            // The first format reads the stored value; the second builds the displayed text from
            // the parsed Date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date1 = df.parse(oldDay.getPeriodDate());

                date = df2.format(date1);

            } catch (ParseException e) {
                // On a parse failure the trace is printed and the date column stays blank; binding
                // goes on.
                e.printStackTrace();
            }

        }
        holder.date.setText(date);


        // The new columns follow the same null-to-empty rule as the old ones.
        holder.periodNew.setText((newDay == null || newDay.getPeriodNo() == null) ? "" : newDay.getPeriodNo());
        holder.portionNew.setText((newDay == null || newDay.getPortions() == null) ? "" : newDay.getPortions());
        holder.methodologyNew.setText((newDay == null || newDay.getMethodology() == null) ? "" : newDay.getMethodology());
        holder.teachingAidNew.setText((newDay == null || newDay.getSmartBoard() == null) ? "" : newDay.getSmartBoard());
        holder.practiceNew.setText((newDay == null || newDay.getExtraMaterials() == null) ? "" : newDay.getExtraMaterials());
        String dateNew = "";
        // Same rule as for the old day: the date must be present and must not be one of the
        // two listed values.
        if (newDay != null && newDay.getPeriodDate() != null && !newDay.getPeriodDate().equals("1970-01-01") && !newDay.getPeriodDate().equals("0000-00-00")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date1 = df.parse(newDay.getPeriodDate());

                dateNew = df2.format(date1);

            } catch (ParseException e) {
                // As on the old side, an unparseable new date leaves dateNew empty.
                e.printStackTrace();
            }

        }
        holder.dateNew.setText(dateNew);


        // Each comparison uses the same null-to-empty values that were displayed, and the dates
        // are compared after formatting. A field missing on both sides therefore hides its row.
        // For example, old portions "Ch 2" and new "Ch 3" show portionNewRow, while two
        // unparseable dates both become "" and hide dateNewRow.
        setRowVisibleIfDiffers(holder.dateNewRow, date, dateNew);
        setRowVisibleIfDiffers(holder.portionNewRow, oldDay == null || oldDay.getPortions() == null ? "" : oldDay.getPortions(), newDay == null || newDay.getPortions() == null ? "" : newDay.getPortions());
        setRowVisibleIfDiffers(holder.extraNewRow, oldDay == null || oldDay.getExtraMaterials() == null ? "" : oldDay.getExtraMaterials(), newDay == null || newDay.getExtraMaterials() == null ? "" : newDay.getExtraMaterials());
        setRowVisibleIfDiffers(holder.methodologyNewRow, oldDay == null || oldDay.getMethodology() == null ? "" : oldDay.getMethodology(), newDay == null || newDay.getMethodology() == null ? "" : newDay.getMethodology());
        setRowVisibleIfDiffers(holder.teachingAidNewRow, oldDay == null || oldDay.getSmartBoard() == null ? "" : oldDay.getSmartBoard(), newDay == null || newDay.getSmartBoard() == null ? "" : newDay.getSmartBoard());
        setRowVisibleIfDiffers(holder.periodNewRow, oldDay == null || oldDay.getPeriodNo() == null ? "" : oldDay.getPeriodNo(), newDay == null || newDay.getPeriodNo() == null ? "" : newDay.getPeriodNo());

    }

    @Override
    public EditPlanDaysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets its layout params and the
        // RecyclerView attaches it.
        View itemView = inflater.inflate(R.layout.row_edit_lesson_plan_days, parent, false);

        return new EditPlanDaysViewHolder(itemView);
    }

    /**
     * Both branches set visibility, which matters because holders are recycled and a row shown for
     * one day must be hidden again for the next. GONE also removes the row's space, and a null on
     * either side counts as no difference.
     */
    public void setRowVisibleIfDiffers(LinearLayout linearLayout, String oldStr, String newStr) {
        if (oldStr != null && newStr != null && !oldStr.equals(newStr)) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 old days and 5 new days there are 5 rows.
        return Math.max(oldDays.size(), newDays.size());
    }


    /**
     * Caches the old-value text views, the new-value text views and the container rows that
     * setRowVisibleIfDiffers shows or hides.
     */
    class EditPlanDaysViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView date;
        TextView period;
        TextView portion;
        TextView methodology;
        TextView teachingAid;
        TextView practice;
        TextView dateNew;
        TextView periodNew;
        TextView portionNew;
        TextView methodologyNew;
        TextView teachingAidNew;
        TextView practiceNew;
        LinearLayout dateNewRow;
        LinearLayout periodNewRow;
        LinearLayout portionNewRow;
        LinearLayout methodologyNewRow;
        LinearLayout teachingAidNewRow;
        LinearLayout extraNewRow;

        /**
         * Every lookup runs once per inflated row, so binding only sets text and visibility.
         */
        public EditPlanDaysViewHolder(View itemView) {
            super(itemView);

            day = (TextView) itemView.findViewById(R.id.tv_day);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            period = (TextView) itemView.findViewById(R.id.tv_period);
            portion = (TextView) itemView.findViewById(R.id.tv_portion);
            methodology = (TextView) itemView.findViewById(R.id.tv_mathodology);
            teachingAid = (TextView) itemView.findViewById(R.id.tv_teaching_aid);
            practice = (TextView) itemView.findViewById(R.id.tv_practice);
            dateNew = (TextView) itemView.findViewById(R.id.tv_date_new);
            periodNew = (TextView) itemView.findViewById(R.id.tv_period_new);
            portionNew = (TextView) itemView.findViewById(R.id.tv_portion_new);
            methodologyNew = (TextView) itemView.findViewById(R.id.tv_mathodology_new);
            teachingAidNew = (TextView) itemView.findViewById(R.id.tv_teaching_aid_new);
            practiceNew = (TextView) itemView.findViewById(R.id.tv_practice_new);
            dateNewRow = (LinearLayout) itemView.findViewById(R.id.lin_date_new);
            periodNewRow = (LinearLayout) itemView.findViewById(R.id.lin_period_new);
            portionNewRow = (LinearLayout) itemView.findViewById(R.id.lin_portion_new);
            methodologyNewRow = (LinearLayout) itemView.findViewById(R.id.lin_methodology_new);
            teachingAidNewRow = (LinearLayout) itemView.findViewById(R.id.lin_teaching_ad_new);
            extraNewRow = (LinearLayout) itemView.findViewById(R.id.lin_extra_new);
        }
    }
}
