/*
 * Click handler that passes the DialogShowListener's input field and the stored dialog to the
 * callback's onSubmit when the field has text, and otherwise puts an error on the field that reads
 * the stored hint.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final DialogShowListener showListener;
    final DialogInterface dialog;

    PositiveClickListener(DialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d("Dialog Show Listner : ", "Positive Button");
        // Only an exactly empty string counts as empty; whitespace is submitted.
        if (!showListener.inputText.getText().toString().equals("")) {
            if (showListener.callback != null)
                showListener.callback.onSubmit(showListener.inputText, dialog);
        } else {
            showListener.inputText.setError(showListener.hint);
        }

    }
}
