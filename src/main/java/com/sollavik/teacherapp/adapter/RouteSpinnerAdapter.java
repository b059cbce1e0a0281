/*
 * Feeds a spinner with LookupItem routes, drawing both the closed spinner and its dropdown rows
 * through the same bindView. bindView reuses a passed-in row through a holder kept in its tag and
 * otherwise inflates row_simple_spinner. Items with a null or empty id show the text "Select
 * Route" instead of their name.
 */
package com.sollavik.teacherapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.lookup.LookupItem;

import java.util.List;

public class RouteSpinnerAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    /**
     * The same list handed to ArrayAdapter, so bindView reads the items the base class counts.
     */
    List<LookupItem> routes;

    public RouteSpinnerAdapter(Activity activityContext, int resuuzrce, int textViewResourceId, List<LookupItem> sources) {
        super(activityContext, resuuzrce, textViewResourceId, sources);
        this.routes = sources;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return bindView(view, position);
    }

    private View bindView(View view, int position) {

        LookupItem r = routes.get(position);

        RouteViewHolder holder = null;
        // A new row is inflated without a parent and its holder is stored as the view's tag; a
        // reused row gets its holder back from that tag.
        if (view == null) {
            holder = new RouteViewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_simple_spinner, null, false);
            holder.label = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (RouteViewHolder) view.getTag();
        }


        // an entry without an id is the placeholder row
        if (r.getId()!=null && !r.getId().equalsIgnoreCase(""))
            holder.label.setText(r.getName());
        else
            holder.label.setText("Select Route");


        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return bindView(view, position);
    }

    private class RouteViewHolder {
        TextView label;
    }
}
