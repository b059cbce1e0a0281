/*
 * Shows a list of media entries as editable rows, each with an image, a caption field and a remove
 * button, and reports row actions back through CategoryActionListener. onCreateViewHolder inflates
 * row_add_image, and onBindViewHolder loads the row's image with Glide, wires the remove click and
 * the caption watcher, then fills the caption from the bound MediaMetaBean. Caption edits are
 * written straight into the shared items list and also passed to the listener, so the caller's
 * list and the listener see the same text. In read-only mode only the caption field is hidden; the
 * image and remove button still show.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.media.MediaMetaBean;

import java.util.List;

public class CategoryAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference, so caption edits below change its entries in place and
     * getItemCount reads its current size.
     */
    private List<MediaMetaBean> items;
    private Context context;
    private CategoryActionListener listener;
    /**
     * When true, onBindViewHolder hides the caption field on every row.
     */
    private boolean readOnly;

    public CategoryAdapter4(Context context, List<MediaMetaBean> items, boolean readOnly, CategoryActionListener actionListener) {
        this.items = items;
        this.context = context;
        this.listener = actionListener;
        this.readOnly = readOnly;
    }


    /**
     * Passes only the row position and the action name "remove" to the listener; the view is not
     * used, and this method does not change items itself.
     */
    private void onRemoveClicked(int position, View currentView) {
        listener.onAction(position, "remove");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MediaMetaBean entry = items.get(position);
        Log.d("CategoryAdapter", "CategoryViewHolder: " + position);

        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        // A non-empty photo URL takes precedence over the video thumbnail; disk caching is turned
        // off in both branches, so images are not kept on disk between loads.
        if (!TextUtils.isEmpty(entry.getPhotoUrl())) {
            Glide.with(context)
                    .load(entry.getPhotoUrl())
                    .apply(new RequestOptions()
                            .centerCrop()

                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(categoryViewHolder.profileImage);
        } else {
            // no photo: show the YouTube video thumbnail instead
            Glide.with(context)
                    .load("http://img.youtube.com/vi/" + entry.getYoutubeId() + "/0.jpg")
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(categoryViewHolder.profileImage);

        }

        // The click uses the position captured at this bind, so the listener gets the index this
        // row had when it was last bound.
        categoryViewHolder.removeButton.setOnClickListener(view -> onRemoveClicked(position, view));

        // The watcher is added before the caption text is set below, so that setText call also
        // runs onTextChanged, which writes the stored caption back and calls onCaptionChanged once
        // per bind.
        categoryViewHolder.caption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The bean in items is updated first, so the list already holds the new caption
                // when the listener is told.
                items.get(position).setPhotoCaption(s.toString());
                listener.onCaptionChanged(position, s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // TextUtils.isEmpty covers both null and an empty string, and either one is shown as an
        // empty field.
        if (!TextUtils.isEmpty(entry.getPhotoCaption()))
            categoryViewHolder.caption.setText(entry.getPhotoCaption());
        else
            categoryViewHolder.caption.setText("");

        if (readOnly) {
            categoryViewHolder.caption.setVisibility(View.GONE);
        } else {
            categoryViewHolder.caption.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_image, parent, false);
        return new CategoryViewHolder(view);
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        EditText caption;
        ImageView profileImage;
        ImageView removeButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Holders are kept out of RecyclerView's reuse pool, so a row's watcher and listeners
            // stay with the one row they were bound for.
            setIsRecyclable(false);
            caption = (EditText) itemView.findViewById(R.id.et_caption);
            profileImage = (ImageView) itemView.findViewById(R.id.img_profile);
            removeButton = (ImageView) itemView.findViewById(R.id.img_remove);

        }
    }

    /**
     * The only action name this adapter ever passes to onAction is "remove".
     */
    public interface CategoryActionListener {
        void onAction(int position, String action);
        void onCaptionChanged(int position, String caption);
    }

}
