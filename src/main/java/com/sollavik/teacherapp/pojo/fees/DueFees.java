package com.sollavik.teacherapp.pojo.fees;

/**
 * Gson can fill a "due_fees" object into this class, but it has no fields to fill.
 */
public class DueFees {
    /**
     * Any caller of this getter gets an exception, so the due total cannot be read here.
     */
    public double getTotalDue() {
        // Always throws a NullPointerException.
        throw null;
    }
}
