/*
 * Lists departments in an adapter-view, showing each one's name in a recycled row.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.department.Department;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<Department> items;

    public CategoryAdapter(Context c, List<Department> arrayL) {
        this.context = c;
        this.items = arrayL;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given, and stores its holder in the view tag so
     * recycled rows skip the lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassNameRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the adapter view applies its own layout params.
            convertView = inflater.inflate(R.layout.category_list_layout, null);
            holder = new ClassNameRowHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ClassNameRowHolder) convertView.getTag();
        // Only the department name is shown in each row.
        holder.className.setText(items.get(position).getName());
        return convertView;
    }

}
