/*
 * Feeds a classic list or spinner widget (BaseAdapter) with one text row per ClassSection, showing
 * the class and section titles joined by " - ". getView inflates category_list_layout only when no
 * row is offered for reuse and stores a ClassNameRowHolder in the row's tag. A reused row gets its
 * holder back from the tag, so only the text changes between positions.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.ClassSection;

import java.util.List;

public class CategoryListAdapter3 extends BaseAdapter {

    private Activity activity;
    private List<ClassSection> items;

    public CategoryListAdapter3(Activity activity, List<ClassSection> items) {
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
        // The position doubles as the id, so an id names the same section only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ClassNameRowHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.category_list_layout, null);
            holder = new ClassNameRowHolder(convertView);
            convertView.setTag(holder);

        } else
            holder = (ClassNameRowHolder) convertView.getTag();
        // Class "5" with section "A" reads "5 - A".
        holder.className.setText(items.get(position).getClassTitle()+" - "+items.get(position).getSectionTitle());
        return convertView;

    }

}
