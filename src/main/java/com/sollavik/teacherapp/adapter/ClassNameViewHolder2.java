/*
 * Keeps the class-name TextView found once in a row view, so it is not looked up again on each
 * bind.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollavik.teacherapp.R;

class ClassNameViewHolder2 {
    public TextView className;

    public ClassNameViewHolder2(View v) {
        className = (TextView) v.findViewById(R.id.tvClassName);
    }
}
