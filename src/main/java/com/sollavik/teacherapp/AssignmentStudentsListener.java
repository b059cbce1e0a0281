package com.sollavik.teacherapp;

import com.sollavik.teacherapp.adapter.AssignmentSubmissionAdapter;

/**
 * Forwards the adapter's submission actions to the AssignmentStudentsActivity that owns it.
 */
public final class AssignmentStudentsListener implements AssignmentSubmissionAdapter.ActionCallback {

    public final AssignmentStudentsActivity activity; // Listener's enclosing instance

    /**
     * Initializes a newly created {@code AssignmentStudentsListener} object.
     *
     * @param activity The Activity object that represents the enclosing instance of this listener.
     */
    public AssignmentStudentsListener(AssignmentStudentsActivity activity) {
        this.activity = activity;
    }
}
