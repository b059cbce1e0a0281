package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Passes the tap to onCancel and does not dismiss the dialog itself. With no callback the dialog
 * cannot be closed this way.
 */
class NegativeButtonListener implements View.OnClickListener {
    final DialogInterface dialogInterface;
    final CommentDialogShowListener showListener;

    NegativeButtonListener(CommentDialogShowListener listener, DialogInterface dialogInterface) {
        this.showListener = listener;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        Log.d("Dialog Show Listner : ", "Nagative Button");
        if (this.showListener.callback != null) {
            this.showListener.callback.onCancel(dialogInterface);
        }
    }
}
