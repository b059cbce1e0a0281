/*
 * Looks up the row's tvClassName text view once, when the holder is built from an inflated row.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollavik.teacherapp.R;

/**
 * All Classes List Row Holder
 */

class CategoryViewHolder {
    public TextView className;

    public CategoryViewHolder(View itemView) {
        className = itemView.findViewById(R.id.tvClassName);
    }
}
