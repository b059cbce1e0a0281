/*
 * Binds a list of lesson periods to read-only rows built from row_lesson_plan_day, one row per
 * list entry. onCreateViewHolder inflates the row and the holder looks up its seven text views
 * once. onBindViewHolder then fills them from the period at that position, showing null fields as
 * empty text and rewriting the period date in a display pattern. The caller's list is kept as
 * given, so the row count follows that list's size.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.homework.LessonPeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows the daily periods of one lesson plan, one row per day, read-only.
 */
public class LessonDaysAdapter extends RecyclerView.Adapter<LessonDaysAdapter.LessonDayViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    List<LessonPeriod> days;
    private LayoutInflater inflater;


    public LessonDaysAdapter(Context context, List<LessonPeriod> days) {
        inflater = LayoutInflater.from(context);
        this.days = days;
    }


    @Override
    public void onBindViewHolder(LessonDayViewHolder holder, int position) {

        LessonPeriod day = days.get(position);
        // The label comes from the row index, not from the data: position 0 shows "Day 1" and
        // position 4 shows "Day 5".
        holder.day.setText("Day " + (position + 1));

        holder.period.setText(day.getPeriodNo() == null ? "" : day.getPeriodNo());
        holder.portion.setText(day.getPortions() == null ? "" : day.getPortions());
        holder.methodology.setText(day.getMethodology() == null ? "" : day.getMethodology());
        holder.teachingAid.setText(day.getSmartBoard() == null ? "" : day.getSmartBoard());
        holder.practice.setText(day.getExtraMaterials() == null ? "" : day.getExtraMaterials());
        // Stays empty when the date is missing, is one of the placeholders, or cannot be parsed.
        String date = "";
        // "1970-01-01" and "0000-00-00" mean no date was set.
        if (day.getPeriodDate() != null && !day.getPeriodDate().equals("1970-01-01") && !day.getPeriodDate().equals("0000-00-00")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The output has a two-digit day, a short month name and a four-digit year; no Locale
            // is passed, so the month name follows the device's default locale.
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date1 = df.parse(day.getPeriodDate());

                date = df2.format(date1);

            } catch (ParseException e) {
                // A parse failure is only logged, and the row then shows no date rather than the
                // raw string.
                e.printStackTrace();
            }
        }
        holder.date.setText(date);
    }

    @Override
    public LessonDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_lesson_plan_day, parent, false);
        return new LessonDayViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }


    class LessonDayViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView date;
        TextView period;
        TextView portion;
        TextView methodology;
        TextView teachingAid;
        TextView practice;

        public LessonDayViewHolder(View itemView) {
            super(itemView);

            day = (TextView) itemView.findViewById(R.id.tv_day);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            period = (TextView) itemView.findViewById(R.id.tv_period);
            portion = (TextView) itemView.findViewById(R.id.tv_portion);
            methodology = (TextView) itemView.findViewById(R.id.tv_mathodology);
            teachingAid = (TextView) itemView.findViewById(R.id.tv_teaching_aid);
            practice = (TextView) itemView.findViewById(R.id.tv_practice);
        }
    }
}
