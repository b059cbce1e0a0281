package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Closing is left to onCancel; with a null callback, Cancel does nothing and the non-cancelable
 * dialog stays open.
 */
class NegativeButtonListener implements View.OnClickListener {
    final  DialogShowListener listener;
    final  DialogInterface dialog;

    NegativeButtonListener(DialogShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Log.d("Dialog Show Listner : ", "Nagative Button");

        if (listener.callback != null) {

            listener.callback.onCancel(dialog);
        }
    }
}
