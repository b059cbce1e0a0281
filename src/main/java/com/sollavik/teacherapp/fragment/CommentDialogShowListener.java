/*
 * Once the dialog is shown, this fetches its positive and negative buttons and gives each a
 * listener built from this object and the shown dialog. It keeps the dialog, input field, callback
 * and hint for those listeners; the fragment passed to the constructor is not stored.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollavik.teacherapp.callback.InputDialogCallback;

class CommentDialogShowListener implements DialogInterface.OnShowListener {
    final EditText editText;
    final InputDialogCallback callback;
    final String hint;
    final AlertDialog dialog;

    CommentDialogShowListener(TeacherLessonPlanListFragment fragment, AlertDialog dialog, EditText editText, InputDialogCallback callback, String hint) {
        this.dialog = dialog;
        this.editText = editText;
        this.callback = callback;
        this.hint = hint;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        Log.d("Dialog Show Listner : ", "");
        // The buttons exist only after the dialog is shown. The click listeners set here take over
        // from AlertDialog's default handling, so whether a click closes the dialog depends on
        // these listeners.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new PositiveButtonListener(this, dialogInterface));

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new NegativeButtonListener(this, dialogInterface));
    }
}
