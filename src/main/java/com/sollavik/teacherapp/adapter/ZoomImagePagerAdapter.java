/*
 * Pages through gallery items in a zoomable PhotoView, one page per item, each a photo or a video
 * thumbnail. instantiateItem inflates a page, fills its caption and picks the image URL. It then
 * starts a Glide load that hides the page's spinner when it ends, adds the page to the pager's
 * container and returns the page as its key. isViewFromObject and destroyItem depend on that key
 * being the inflated root view, cast to RelativeLayout. Video pages show a play icon and open the
 * video URL in another app when tapped.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.gallery.GalleryItem;
import com.sollavik.teacherapp.utils.AppUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ZoomImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The wildcard lets callers pass a list of any GalleryItem subtype; the adapter only reads
     * from it.
     */
    ArrayList<? extends GalleryItem> items;
    String label;

    public ZoomImagePagerAdapter(Context context, ArrayList<? extends GalleryItem> items, String label) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.label = this.label;
        this.items = items;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the inflated view itself, so an identity
        // comparison is enough to match it.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of the page layout is a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_img_zoom_item, container, false);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.mImageView);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.mProgress);
        TextView caption = (TextView) itemView.findViewById(R.id.tv_caption);
        ImageView imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
        Log.d("Image Caption : ", items.get(position).getCaption());

        // An empty caption hides the caption view; otherwise double quotes are removed and outer
        // spaces trimmed, so a caption wrapped in quote marks shows without them.
        if (!items.get(position).getCaption().equalsIgnoreCase("")) {
            caption.setText(items.get(position).getCaption().replaceAll("\"", "").trim());
            caption.setVisibility(View.VISIBLE);
        } else {
            caption.setVisibility(View.GONE);
        }

        String imageUrl = "";
        // check for image url
        if (!TextUtils.isEmpty(items.get(position).getImage())) {
            // A non-empty image name is appended to the download base URL in AppUtils, and the
            // play icon stays hidden.
            imageUrl = AppUtils.tgDownloadUrl + items.get(position).getImage();
            imgPlay.setVisibility(View.GONE);
        } else {
            // construct video thumbnail url
            imageUrl = "http://img.youtube.com/vi/" + AppUtils.extractYoutubeId(items.get(position).getVideoUrl())+ "/0.jpg";

            // Items without an image are treated as videos: the thumbnail URL is built from the
            // YouTube id taken from the video URL, and the play icon marks the page.
            imgPlay.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a video page hands the video URL, as stored, to whatever app handles
                    // ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getVideoUrl()));
                    context.startActivity(intent);
                }
            });
        }

        RequestBuilder<Drawable> requestBuilder = Glide
                .with(context).load(imageUrl);
        // Both callbacks only hide the spinner and return false, so Glide still applies its usual
        // result or error handling to the target.
        requestBuilder.listener((new
                        RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }));
        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so a page not still
        // held in memory fetches its image again.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.apply(requestOptions).into(imageView);
        // PagerAdapter leaves adding the page to the container to instantiateItem, so the page is
        // attached here before it is returned.
        container.addView(itemView);
        return itemView;
    }

}
