/*
 * Binds each SectionEntry of a caller-held list to a row titled "class - section" with a fixed
 * camera icon. A tap passes the entry itself, not its position, so the listener needs no lookup.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.classsection.SectionEntry;

import java.util.List;

/**
 * Gallery albums, one per class-section; a tap opens the album through the listener.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.AlbumViewHolder> {

    private final Context context;
    /**
     * Kept by reference and never copied. There is no refresh method, so after changing the list
     * the caller notifies through the standard RecyclerView calls.
     */
    private final List<SectionEntry> albums;
    private final OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(SectionEntry album);
    }

    public CategoryAdapter2(Context context, List<SectionEntry> albums, OnCategoryClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.row_gallery_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        final SectionEntry album = albums.get(position);
        // String concatenation prints "null" for a missing class or section title.
        holder.titleView.setText(album.getClassTitle() + " - " + album.getSectionTitle());
        holder.iconView.setImageResource(R.drawable.camera_white);
        // The listener is set again on every bind, so a reused row always reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(album));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_album_icon);
            titleView = itemView.findViewById(R.id.tv_album_title);
        }
    }
}
