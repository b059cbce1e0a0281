package com.sollavik.teacherapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Calls onSubmit only when the text is not empty. Otherwise it shows the hint as the field's error
 * and leaves the dialog open.
 */
class PositiveButtonListener implements View.OnClickListener {
    final DialogInterface dialogInterface;
    final CommentDialogShowListener showListener;

    PositiveButtonListener(CommentDialogShowListener listener, DialogInterface dialogInterface) {
        this.showListener = listener;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        Log.d("Dialog Show Listner : ", "Positive Button");
        // Compared exactly to "", so a field holding only spaces counts as filled in.
        if (!this.showListener.editText.getText().toString().equals("")) {
            if (this.showListener.callback != null) {
                this.showListener.callback.onSubmit(this.showListener.editText, dialogInterface);
            }
        } else {
            this.showListener.editText.setError(this.showListener.hint);
        }
    }
}
