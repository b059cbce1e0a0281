/*
 * Shows gallery photos grouped by label. Each outer row holds a label and a three-column grid of
 * photos backed by its own FloraPhotoAdapter. A tap in a grid reaches the listener as the outer
 * row position together with the photo index from the grid.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraItemResult;

import java.util.List;

public class DatewiseGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FloraItemResult> items;
    public String folder;
    private Context context;
    private OnItemClickListener listener;


    public DatewiseGalleryAdapter(Context context, List<FloraItemResult> items, String folder,
                                  OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.folder = folder;
        // With stable ids on, each row's id is its position, as getItemId returns.
        setHasStableIds(true);
    }

    /**
     * Passes the row position and the photo index unchanged to the listener.
     */
    private void notifyItemClick(int position, int index) {
        listener.onItemClick(position, index);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FloraItemResult ds = items.get(position);
        Log.d("CategoryAdapter", "CategoryViewHolder: " + position);
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        dateViewHolder.dateText.setText(ds.getLabel());

        // A new grid layout manager and inner adapter are built on every bind, so the grid always
        // reflects the current item's photos.
        dateViewHolder.albumList.setLayoutManager(new GridLayoutManager(context, 3));
        dateViewHolder.albumList.setHasFixedSize(true);
        // The lambda captures this bind's position, so a tap reports the row it was bound for.
        dateViewHolder.albumList.setAdapter(new FloraPhotoAdapter(context, ds.getResult(), folder, index -> notifyItemClick(position, index)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case 0:
                View view_category = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_gallery_datewise, parent, false);
                return new DateViewHolder(view_category);
            default:

                // Never reached from this adapter, because getItemViewType returns 0 for every
                // position.
                return null;

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public static class DateViewHolder extends RecyclerView.ViewHolder {
        RecyclerView albumList;
        TextView dateText;

        public DateViewHolder(View v) {
            super(v);
            // Holders are marked not recyclable, so each row keeps its own nested grid instead of
            // being reused for another label.
            setIsRecyclable(false);
            albumList = v.findViewById(R.id.list_album);
            dateText = v.findViewById(R.id.tv_date);

        }

    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
