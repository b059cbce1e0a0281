/*
 * Supplies spinner rows for a list of BusInfo and uses one layout for both the closed spinner and
 * its dropdown. Rows are reused through the convertView and tag holder pattern. An entry whose bus
 * id is null or empty shows the fixed text Select Bus instead of its title.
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
import com.sollavik.teacherapp.pojo.transport.BusInfo;

import java.util.List;

public class BusSpinnerAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    /**
     * The same list is passed to ArrayAdapter, so spinner positions index it directly.
     */
    List<BusInfo> buses=null;

    public BusSpinnerAdapter(Activity activity, int resource, int id, List<BusInfo> arr) {
        super(activity, resource, id,arr);
        this.buses=arr;
    }
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
    {
        return getCustomView(position, cnvtView, prnt);
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt)
    {
        return getCustomView(pos, cnvtView, prnt);
    }
    /**
     * Called by both getView and getDropDownView. A null convertView means a new row: it is
     * inflated, its text1 view is found and the holder is stored as the tag. A reused row gets its
     * holder back from that tag.
     */
    private View getCustomView(int position, View convertView,
                              ViewGroup parent)
    {
        BusInfo busInfo = buses.get(position);
        View mySpinner = convertView;
        BusSpinnerHolder holder;
        if (mySpinner == null)
        {
            holder = new BusSpinnerHolder();
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mySpinner = inflater.inflate(R.layout.row_simple_spinner,
                    null, false);
            holder.label = (TextView) mySpinner
                    .findViewById(android.R.id.text1);
            mySpinner.setTag(holder);
        }
        else {
            holder = (BusSpinnerHolder) mySpinner.getTag();
        }

        // A bus with a non-empty id shows its title; a null or empty id shows the placeholder
        // text.
        if(busInfo.getBusId()!=null && !busInfo.getBusId().equalsIgnoreCase("")) {
            holder.label.setText(busInfo.getBusTitle());
        }else{
            holder.label.setText("Select Bus");
        }
        return mySpinner;
    }
    private class BusSpinnerHolder {
        TextView label;
    }
}
