/*
 * Adapts a list for a spinner and can put a hint row at position 0, ahead of the items. When a
 * hint is given, every position shifts by one: the count grows by one, position 0 returns a null
 * item and is disabled, and position n shows item n-1. HintSpinner reads hasHintText to undo that
 * shift for its listener.
 */
package com.sollavik.teacherapp.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollavik.teacherapp.R;

import java.util.List;

public class HintArrayAdapter<T> extends ArrayAdapter<T> {
    private HintArrayAdapter() {
        super(null, 0);
    }

    private Context context;

    private List<T> items;

    private String hintText;

    /**
     * Gives the row text for an item; subclasses can override it to show something other than
     * toString().
     */
    public String getItemText(T item) {
        return item.toString();
    }

    public boolean hasHintText() {
        return hintText != null;
    }

    public HintArrayAdapter(Context ctx, List<T> items, String hintText) {
        super(ctx, R.layout.simple_spinner_small_item, items);
        this.context = ctx;
        this.items = items;
        this.hintText = hintText;
    }

    @Override
    public int getCount() {
        // Example: a hint plus items [A, B] gives 3 rows; without a hint there are 2.
        return hintText != null ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public T getItem(int position) {
        if (hintText != null) {
            // Position 0 is the hint and yields null; with items [A, B], position 2 returns B.
            return position == 0 ? null : super.getItem(position - 1);
        }
        return super.getItem(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_spinner_dropdown_small_item, parent, false);
        }
        TextView tv = (TextView) convertView;


        if (hintText != null && position == 0) {
            tv.setText(hintText);
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        }
        else {
            // Reads from the list passed to the constructor, with the same one-row shift as
            // getItem.
            tv.setText(getItemText(items.get(hasHintText() ? position-1 : position)));
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_spinner_small_item, parent, false);
            TextView tv = (TextView) convertView;

            // The drawable is set only when a view is inflated, so recycled views keep the one
            // they already have.
            tv.setCompoundDrawables(null, null, androidx.core.content.ContextCompat.getDrawable(context, android.R.drawable.spinner_background), null);
        }

        TextView tv = (TextView) convertView;

        if (hintText != null  && position == 0) {
            tv.setText(hintText);
        }
        else {
            tv.setText(getItemText(items.get(hasHintText() ? position-1 : position)));
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The hint row cannot be picked from the dropdown; other rows follow the base adapter.
        return hintText != null ? position != 0 && super.isEnabled(position) : super.isEnabled(position);
    }
}
