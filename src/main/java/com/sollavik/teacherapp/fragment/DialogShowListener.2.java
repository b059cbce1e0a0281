package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollavik.teacherapp.callback.InputDialogCallback;

/**
 * Replaces the dialog's button handlers once it is shown, so input can be checked before anything
 * closes.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final EditText inputText;
    final InputDialogCallback callback;
    final String hint;

    DialogShowListener(AlertDialog alertDialog,
                       EditText txtInput, InputDialogCallback callback, String hint) {
        this.dialog = alertDialog;
        this.inputText = txtInput;
        this.callback = callback;
        this.hint = hint;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Log.d("Dialog Show Listner : ", "");
        // Own button handlers keep the dialog open until the input is accepted
        Button btnPositive = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPositive.setOnClickListener(new PositiveClickListener(this, dialog));
        btnNegative.setOnClickListener(new NegativeClickListener(this, dialog));
    }
}
