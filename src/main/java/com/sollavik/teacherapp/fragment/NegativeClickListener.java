/*
 * Click handler that passes its stored dialog to the onCancel method of the callback held by the
 * given DialogShowListener; it does nothing when that callback is null and does not dismiss the
 * dialog itself.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final DialogShowListener showListener;
    final DialogInterface dialog;

    NegativeClickListener(DialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d("Dialog Show Listner : ", "Nagative Button");
        if (showListener.callback != null)
            showListener.callback.onCancel(dialog);
    }
}
