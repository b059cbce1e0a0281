/*
 * Feeds a ListView with SubjectEntry rows. It reuses the category_list_layout row and fills its
 * text view with subject, class and section. Rows are inflated only when no recycled view is
 * offered, and the holder kept in the view's tag saves repeated view lookups on reuse.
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
import com.sollavik.teacherapp.pojo.subject2.SubjectEntry;

import java.util.List;

/**
 * All Classes List Adapter
 */

public class ClassAdapter extends BaseAdapter {

    private Activity activity;
    private List<SubjectEntry> items;

    public ClassAdapter(Activity activity, List<SubjectEntry> items) {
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassNameRowHolder holder = null;
        if (convertView == null) {

            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.category_list_layout, null);


            holder = new ClassNameRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was put in its tag when it was first
            // inflated.
            holder = (ClassNameRowHolder) convertView.getTag();
        }

        // Builds 'Subject (Class-Section)', so subject Maths, class 5 and section A read 'Maths
        // (5-A)'.
        holder.className.setText(items.get(position).getSubjectTitle() + " (" + items.get(position).getClassTitle() + "-" + items.get(position).getSectionTitle() + ")");

        return convertView;
    }
}
