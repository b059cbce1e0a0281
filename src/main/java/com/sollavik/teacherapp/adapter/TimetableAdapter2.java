/*
 * Lists timetable lecture entries as substitution rows, each with one line for class, section,
 * subject, period number and start and end times, plus the entry's date reformatted for display.
 * Tapping a row gives TimetableListener the position, the entry and that row's display date. Date
 * parsing uses two SimpleDateFormat fields and leaves its result in the formattedDate field, which
 * all binds share, so each click handler copies the value it needs. Stable ids and view types both
 * equal the position.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.timetable.LectureEntry;
import com.sollavik.teacherapp.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimetableAdapter2 extends RecyclerView.Adapter<TimetableAdapter2.TimetableViewHolder> {


    private List<LectureEntry> items;
    TimetableListener listener;
    /**
     * apiDateFormat reads dates in the form the entry carries them; displayDateFormat writes them
     * in the form shown on screen.
     */
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Scratch fields that each bind overwrites.
     */
    Date parsedDate=null;
    String formattedDate = "";
    public TimetableAdapter2(Context context, List<LectureEntry> items, TimetableListener listener) {
        this.items = items;
        this.listener = listener;
         // Set in the constructor, before any RecyclerView observes the adapter, which is the only
         // time stable ids may still be changed.
         setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(TimetableViewHolder holder, int position) {
        Log.d("string",position+"");
        LectureEntry item = items.get(position);
        // Both times go through AppUtils.formatDate from the 24-hour "HH:mm:ss" form to the "hh:mm
        // aa" form; class 5, section A, Math, period 2 gives text that starts "Class 5-A, Math,
        // Period 2," with no space before the start time.
        holder.subjectText.setText("Class "+item.getClassTitle() + "-" + item.getSectionTitle()
               +", "+ item.getSubjectFullName() + ", Period " + item.getLectureNo() + ","
                + AppUtils.formatDate(item.getStartTime(), "HH:mm:ss", "hh:mm aa")
                + " to " + AppUtils.formatDate(item.getEndTime(), "HH:mm:ss", "hh:mm aa"));

        // The entry's yyyy-MM-dd date is parsed and written out as dd-MMM-yyyy; on a
        // ParseException the trace is only printed.
        try {
            parsedDate = apiDateFormat.parse(item.getTodaysDate());
             formattedDate = displayDateFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The shared field is overwritten by the next bind, so the click handler captures this
        // row's value in a final local.
        final String rowDate = formattedDate;
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the date captured when this row was bound.
                listener.onPeriodClicked(position, item, rowDate);
            }
        });
        holder.timeText.setText(formattedDate);

    }

    @NonNull
    @Override
    public TimetableViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View viewItem= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_substitution_item,viewGroup,false);
        return new TimetableViewHolder(viewItem);

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    public interface TimetableListener {
        void onPeriodClicked(int pos, LectureEntry lectureEntry,String date);
    }

    public class TimetableViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectText;
        public TextView timeText;
        public LinearLayout rowLayout;


        public TimetableViewHolder(View v) {
            super(v);
            subjectText = (TextView) v.findViewById(R.id.tv_substitution);
            timeText = (TextView) v.findViewById(R.id.tv_time);
          LinearLayout lin_saparator = (LinearLayout) v.findViewById(R.id.lin_saparator);
            rowLayout= (LinearLayout) v.findViewById(R.id.lin_main);
        }
    }


}
