package com.sollavik.teacherapp.utils;

import java.util.Date;

/**
 * A calendar date paired with the drawable that marks it (present / absent circle).
 */
public class DateValue {

    private final Date date;
    private final int drawableRes;

    /**
     * Keeps the caller's Date object, so later changes to it show here too.
     */
    public DateValue(Date date, int drawableRes) {
        this.date = date;
        this.drawableRes = drawableRes;
    }

    public Date getDate() {
        return date;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
