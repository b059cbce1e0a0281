/*
 * Simple holder, not a RecyclerView.ViewHolder, keeping the tvClassName TextView found in the
 * given row view.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollavik.teacherapp.R;

class ClassNameViewHolder {
    public TextView className;

    public ClassNameViewHolder(View itemView) {
        className = (TextView) itemView.findViewById(R.id.tvClassName);

    }
}
