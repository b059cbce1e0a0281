package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * The submit handler does not dismiss the dialog; onSubmit must do that. Empty input shows the
 * hint as an error instead.
 */
class PositiveButtonListener implements View.OnClickListener {
    final  DialogShowListener listener;
    final  DialogInterface dialog;

    PositiveButtonListener(DialogShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Log.d("Dialog Show Listner : ", "Positive Button");

        // Only exactly empty text is rejected; spaces pass.
        if (!listener.input.getText().toString().equals("")) {


            if (listener.callback != null) {

                listener.callback.onSubmit(listener.input, dialog);
            }
        } else {
            listener.input.setError(listener.hint);
        }
    }
}
