/*
 * Handles positive-button clicks for the text-input dialogs. Non-empty text is passed, with the
 * dialog, to the callback's onSubmit, which decides whether to dismiss. Empty text sets the stored
 * hint as the field's error, and the dialog stays open because the default auto-dismissing handler
 * was replaced. One constructor takes a DialogShowListener and the other a
 * CommentDialogShowListener; the unused one is set to null, and onClick branches on which one is
 * present.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final  DialogShowListener listener;
    final  DialogInterface dialog;
    final DialogInterface dialogInterface;
    final CommentDialogShowListener showListener;

    PositiveButtonListener(DialogShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
        this.showListener = null;
        this.dialogInterface = dialog;
    }

    PositiveButtonListener(CommentDialogShowListener listener, DialogInterface dialogInterface) {
        this.showListener = listener;
        this.dialogInterface = dialogInterface;
        this.listener = null;
        this.dialog = dialogInterface;
    }

    @Override
    public void onClick(View v) {

        Log.d("Dialog Show Listner : ", "Positive Button");
        // The comment-dialog path returns early, because listener is null whenever showListener is
        // set.
        if (showListener != null) {
            onCommentClick();
            return;
        }

        // Only an exactly empty string is rejected: " " passes as input, and "" shows the hint as
        // the error.
        if (!listener.input.getText().toString().equals("")) {


            if (listener.callback != null) {

                listener.callback.onSubmit(listener.input, dialog);
            }
        } else {
            listener.input.setError(listener.hint);
        }
    }

    /**
     * The same rule as the input-dialog path, reading the EditText, callback and hint from
     * CommentDialogShowListener.
     */
    private void onCommentClick() {
        if (!this.showListener.editText.getText().toString().equals("")) {
            if (this.showListener.callback != null) {
                this.showListener.callback.onSubmit(this.showListener.editText, dialogInterface);
            }
        } else {
            this.showListener.editText.setError(this.showListener.hint);
        }
    }
}
