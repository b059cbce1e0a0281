/*
 * Shows plant photos, each a Result loaded into an ImageView with Glide, with a status icon and a
 * tap that reports the row position to a PlantClickListener. The image URL is either a thumbnail
 * path under baseUrl or one built by StorageKeys.buildUrl for entries that carry an S3 attachment.
 * A status of 1 keeps the photo in full color, and every other status desaturates it. Holders are
 * recyclable, so each bind resets the caption visibility and the color filter, overwriting
 * anything left from a reused row. A progress bar in each row is hidden once Glide finishes,
 * whether the load succeeded or failed.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.FloraSnap.Result;
import com.sollavik.teacherapp.storage.StorageKeys;

import java.util.List;

public class FloraPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Prefix for thumbnail URLs, used only when a result has no S3 attachment. It is public and
     * read on every bind.
     */
    public String baseUrl;
    private Context context;
    private List<Result> results;
    private PlantClickListener listener;

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public FloraPhotoAdapter(Context context, List<Result> results,String baseUrl, PlantClickListener listener) {
        this.results = results;
        this.context = context;
        this.listener = listener;
        this.baseUrl = baseUrl;
    }

    public interface PlantClickListener {
        void onPlantClick(int position);
    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rawHolder, int position) {

        Result item = results.get(position);
        Log.d("CategoryAdapter", "CategoryViewHolder: " + position);

        final FloraPhotoHolder holder = ((FloraPhotoHolder) rawHolder);

        holder.caption.setVisibility(View.GONE);

        // With no S3 attachment and an image named p.jpg, the URL is baseUrl followed by
        // thumbs/p.jpg. With an attachment, the flora_snap folder name, the item's S3 folder and
        // the attachment name go to StorageKeys.buildUrl.
        String url = TextUtils.isEmpty(item.getS3_attachment())?baseUrl+"thumbs/"+item.getImage() : StorageKeys.buildUrl("flora_snap", item.getS3_folder(), item.getS3_attachment());
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        // Both callbacks only hide the progress bar and return false. Returning false lets Glide
        // go on with its default handling, which puts the drawable into the view or applies the
        // failure state.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than the
        // original download.
        requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.image);

        // pic_status must not be null, because a switch on a null String throws. A value other
        // than 0, 1 or 2 leaves statusIcon showing whatever it had before.
        switch (item.getPic_status()){
            case "0":
                holder.statusIcon.setImageResource(R.drawable.ic_flora_pending);
                break;
            case "1":
                holder.statusIcon.setImageResource(R.drawable.ic_flora_approved);
                break;
            case "2":
                holder.statusIcon.setImageResource(R.drawable.ic_flora_rejected);
                break;

        }
        // Photos that are not approved are shown in grayscale
        if(!item.getPic_status().equalsIgnoreCase("1")) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 removes all color, which renders the photo in grayscale.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.image.setColorFilter(filter);
        } else {
            // Clearing is needed because views are reused: without it, a row last bound to a gray
            // photo would stay gray.
            holder.image.clearColorFilter();
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                listener.onPlantClick(position);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {

            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flora_item, parent, false);
                return new FloraPhotoHolder(v1);
            default:
                return null;
        }
    }

    public static class FloraPhotoHolder extends RecyclerView.ViewHolder {
        TextView caption;
        ImageView image, statusIcon;
        ProgressBar progressBar;
        RelativeLayout mainLayout;
        public FloraPhotoHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.mProgrss);
            caption = itemView.findViewById(R.id.tv_caption);
            image = itemView.findViewById(R.id.img_image);
            statusIcon = itemView.findViewById(R.id.imgStatus);
            mainLayout = itemView.findViewById(R.id.rel_main);
        }
    }

}
