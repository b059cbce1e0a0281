/*
 * Shows a list of ClassInfo in a BaseAdapter, one row per item, with the class title as the row
 * text. getView inflates a category row only when no recycled view is passed, keeping a
 * ClassNameViewHolder2 in the view tag. Every call sets the title from the item at that position,
 * so a reused row always shows its current item's title.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.ClassInfo;

import java.util.List;

public class CategoryListAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<ClassInfo> items;

    public CategoryListAdapter2(Activity activity, List<ClassInfo> items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClassNameViewHolder2 holder = null;
        // A new row fetches the activity's layout inflater service on each inflation.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.category_list_layout, null);
            holder = new ClassNameViewHolder2(view);
            view.setTag(holder);
        } else {
            holder = (ClassNameViewHolder2) view.getTag();
        }

        holder.className.setText(items.get(position).getClassTitle());
        return view;
    }

}
