package com.sollavik.teacherapp.pojo.fees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "due_fees" object of a transport payment reply: the teacher's total still due.
 */
public class DueFees {

    @SerializedName("total_due")
    @Expose
    private double totalDue;

    public double getTotalDue() {
        return totalDue;
    }
}
