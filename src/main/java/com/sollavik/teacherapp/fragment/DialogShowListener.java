/*
 * Swaps in custom click handlers on an AlertDialog's two buttons once it is on screen, so that
 * each button click goes to an InputDialogCallback instead of closing the dialog. It holds the
 * dialog, its EditText, the callback and the hint text that the two button listeners read back
 * through this object.
 */
package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollavik.teacherapp.callback.InputDialogCallback;

class DialogShowListener implements DialogInterface.OnShowListener {
                final  AlertDialog alertDialog;
                final  EditText input;
                final  InputDialogCallback callback;
                /**
                 * PositiveButtonListener shows this text as the field's error when the input is
                 * empty.
                 */
                final  String hint;
    final AlertDialog dialog;
    final EditText inputText;

        DialogShowListener(AlertDialog alertDialog, EditText input, InputDialogCallback callback, String hint) {
                this.alertDialog = alertDialog;
                this.input = input;
                this.callback = callback;
                this.hint = hint;
        this.dialog = alertDialog;
        this.inputText = input;
        }

        @Override
        public void onShow(final DialogInterface dialog) {

                Log.d("Dialog Show Listner : ", "");
                // Replace the default button handlers so the dialog stays open until the input is valid
                Button positive = alertDialog.getButton(-1);
                // The dialog argument is the dialog being shown, and the callbacks get it so they
                // can dismiss it themselves.
                positive.setOnClickListener(new PositiveButtonListener(this,dialog));

                Button negative = alertDialog.getButton(-2);
                negative.setOnClickListener(new NegativeButtonListener(this,dialog));
        }


}
