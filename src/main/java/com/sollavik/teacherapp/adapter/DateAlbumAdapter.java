/*
 * Binds one row per date group and gives each row a nested three-column grid with its own new
 * MediaAdapter on every bind. MediaAdapter reports an index and an action string, which
 * onMediaAction turns into either a remove with the item's ids or an item click with row and
 * index. Rows are marked non-recyclable and use their position as stable id, so each nested grid
 * stays with its own row.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.gallery.GalleryDateGroup;
import com.sollavik.teacherapp.pojo.gallery.GalleryItem;

import java.util.List;

/**
 * Shows one row per gallery date, each holding a 3-column grid of photos and videos. A tap inside
 * a grid is reported as the row position plus the index inside that row; a remove tap is reported
 * with the item's gallery id and its own id.
 */
public class DateAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GalleryDateGroup> items;
    /**
     * Passed to every MediaAdapter at bind time, so a change only affects rows bound afterwards.
     */
    public String imgUrl;
    private Context context;
    private OnAlbumActionListener listener;


    public DateAlbumAdapter(Context context, List<GalleryDateGroup> items, String imgUrl,
                            OnAlbumActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.imgUrl = imgUrl;
        // Works together with getItemId, which returns the position. Ids therefore stay stable
        // only while groups are not inserted or reordered.
        setHasStableIds(true);
    }

    /**
     * A case-insensitive "remove" looks the item up in that row's list and reports its gallery id
     * and own id. Any other action becomes a click, so "view" at index 2 of row 1 gives
     * onItemClick(1, 2).
     */
    private void onMediaAction(List<GalleryItem> groupItems, int position, int index, String action) {
        if (action.equalsIgnoreCase("remove")) {
            GalleryItem item = groupItems.get(index);
            listener.onRemoveClick(item.getGalleryId(), item.getId());
        } else {
            listener.onItemClick(position, index);
        }
    }

    public interface OnAlbumActionListener {
        /**
         * position is the date row, and position2 is the index inside that row's grid.
         */
        void onItemClick(int position, int position2);

        void onRemoveClick(String g_id, String item_id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryDateGroup group = items.get(position);
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        dateViewHolder.dateText.setText(group.getDate());

        // A fresh layout manager and adapter are created on every bind of the row.
        dateViewHolder.albumList.setLayoutManager(new GridLayoutManager(context, 3));
        dateViewHolder.albumList.setHasFixedSize(true);
        final List<GalleryItem> groupItems = group.getData();
        // The lambda captures this row's item list and the position at bind time, which together
        // locate the tapped media.
        dateViewHolder.albumList.setAdapter(new MediaAdapter(context, groupItems, imgUrl,
                (index, action) -> onMediaAction(groupItems, position, index, action)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_gallery_datewise, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }


    public static class DateViewHolder extends RecyclerView.ViewHolder {
        RecyclerView albumList;
        TextView dateText;

        public DateViewHolder(View v) {
            super(v);
            // Rows are never recycled, so each nested grid keeps its own adapter.
            setIsRecyclable(false);
            albumList = v.findViewById(R.id.list_album);
            dateText = v.findViewById(R.id.tv_date);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which pairs with setHasStableIds in the constructor.
        return position;
    }
}
