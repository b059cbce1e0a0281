/*
 * Handles negative-button clicks for the text-input dialogs, rewired either by DialogShowListener
 * or by CommentDialogShowListener. Each constructor fills one source listener and sets the other
 * to null, and the click passes the dialog to that source's callback.onCancel. Closing is left to
 * the callback, so with a null callback the click does nothing and the dialog stays open.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final  DialogShowListener listener;
    final  DialogInterface dialog;
    final DialogInterface dialogInterface;
    final CommentDialogShowListener showListener;

    NegativeButtonListener(DialogShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
        this.showListener = null;
        this.dialogInterface = dialog;
    }

    NegativeButtonListener(CommentDialogShowListener listener, DialogInterface dialogInterface) {
        this.showListener = listener;
        this.dialogInterface = dialogInterface;
        this.listener = null;
        this.dialog = dialogInterface;
    }

    @Override
    public void onClick(View v) {

        Log.d("Dialog Show Listner : ", "Nagative Button");
        // The comment-dialog case is checked first, and the return matters, because listener is
        // null on that path.
        if (showListener != null) {
            if (this.showListener.callback != null) {
                this.showListener.callback.onCancel(dialogInterface);
            }
            return;
        }

        if (listener.callback != null) {

            listener.callback.onCancel(dialog);
        }
    }
}
