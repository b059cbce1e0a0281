/*
 * Marks one calendar day. The Date is turned into a CalendarDay once, in the constructor. The
 * calendar then asks shouldDecorate about each visible day, and decorate sets the background
 * drawable only on days that matched.
 */
package com.sollavik.teacherapp.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Paints one day of a MaterialCalendarView with a drawable as its background.
 */
public class DrawableDayDecorator implements DayViewDecorator {

    private final Context context;
    private final CalendarDay day;
    private final int drawableRes;

    public DrawableDayDecorator(Context context, Date date, int drawableRes) {
        this.context = context;
        // Converting here means each shouldDecorate call is a plain equals comparison, with no
        // Date conversion per day.
        this.day = CalendarDay.from(date);
        this.drawableRes = drawableRes;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        return day.equals(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
