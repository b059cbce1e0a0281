/*
 * A BaseAdapter that reports zero items, so a list or spinner bound to it shows nothing and has no
 * position to ask for an item or view.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class EmptyAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
