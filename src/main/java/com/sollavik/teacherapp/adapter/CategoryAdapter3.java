/*
 * Feeds a ListView with ClassInfo rows and shows each entry's class title in a
 * category_list_layout row. The adapter reads the list it was given by reference, so its count and
 * items follow that list. getView inflates a row only when the list view offers no view to
 * recycle, and keeps the row's holder in the view's tag for reuse.
 */
package com.sollavik.teacherapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.ClassInfo;

import java.util.List;

/**
 * All Classes List Adapter
 */

public class CategoryAdapter3 extends BaseAdapter {

    private Activity activity;
    private List<ClassInfo> items;

    public CategoryAdapter3(Activity activity, List<ClassInfo> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the row index, so an item's id changes if the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassNameViewHolder2 holder = null;
        if (convertView == null) {

            // The row is inflated with a null parent, which the InflateParams suppression covers,
            // so the root layout parameters are not resolved against any parent.
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.category_list_layout, null);

            holder = new ClassNameViewHolder2(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ClassNameViewHolder2) convertView.getTag();
        }

        holder.className.setText(items.get(position).getClassTitle());

        return convertView;
    }
}
