/*
 * Draws a run of numbered period headers, each with a colored separator. The header list only
 * decides how many rows exist: onBindViewHolder labels row i as "Period i+1", and bindHeader
 * colors its separator from the app-wide color array. Stable ids and view types both equal the
 * position, so each position keeps a view of its own.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;

import java.util.ArrayList;

public class PeriodHeaderAdapter extends RecyclerView.Adapter<PeriodHeaderAdapter.HeaderViewHolder> {
    // This is data source
    private ArrayList<String> headers = new ArrayList<>();

    public PeriodHeaderAdapter(Context context, ArrayList<String> headers) {
        this.headers = headers;
         // RecyclerView accepts a change to stable ids only while no observer is registered, and
         // in the constructor the adapter cannot yet be attached.
         setHasStableIds(true);
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_lecture_list, viewGroup, false);
        return new HeaderViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder headerViewHolder, int i) {
        // The color index is offset by 10; with an array of 8 colors, row 0 uses index 10 % 8 = 2.
        bindHeader("Period "+(i+1), headerViewHolder.headerView, i + 10);

    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every position its own view pool, so a
        // holder is never rebound to a different period.
        return position;
    }

    private void bindHeader(String header, View headerView, int headerPos) {
        TextView headerText = headerView.findViewById(R.id.tvHeader);
        headerText.setText(header);

        View separatorView = headerView.findViewById(R.id.view);
        // The modulo wraps the index, so any number of periods maps into the color array.
        separatorView.setBackgroundResource(Campus360App.getInstance().colorResIds[headerPos %
                Campus360App.getInstance().colorResIds.length]);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View headerView;

        public HeaderViewHolder(View v) {
            super(v);
            headerView= v.findViewById(R.id.tt_header9);
        }
    }
}
