/*
 * Fills a classic list widget with the full names of HodEntry records, one text row each. getView
 * inflates category_list_layout for a new row and keeps a ClassNameRowHolder in the row's tag.
 * Recycled rows reuse that holder, so only the name text is rewritten for each position.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.department.HodEntry;

import java.util.List;

public class NamedListAdapter extends BaseAdapter {

    private Context context;
    private List<HodEntry> items;

    public NamedListAdapter(Context context, List<HodEntry> items) {
        this.context = context;
        this.items = items;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names the same entry only until the list changes
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ClassNameRowHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.category_list_layout, null);
            holder = new ClassNameRowHolder(convertView);
            convertView.setTag(holder);

        } else
            holder = (ClassNameRowHolder) convertView.getTag();
        holder.className.setText(items.get(position).getFullName());
        return convertView;

    }

}
