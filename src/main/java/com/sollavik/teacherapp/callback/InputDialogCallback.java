/*
 * Receives an input dialog's submit, with its EditText and dialog, or its cancel.
 */
package com.sollavik.teacherapp.callback;

import android.content.DialogInterface;
import android.widget.EditText;

public interface InputDialogCallback {
  void onSubmit(EditText input, DialogInterface dialogInterface);
  void onCancel(DialogInterface dialogInterface);
}
