/*
 * Plain holder, not a RecyclerView.ViewHolder, that looks up and keeps a row view's tvClassName
 * TextView.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollavik.teacherapp.R;

class ClassNameRowHolder {
    public TextView className;

    public ClassNameRowHolder(View itemView) {
        className = (TextView) itemView.findViewById(R.id.tvClassName);

    }
}
