/*
 * Pages through photos in a ViewPager, each page holding a zoomable PhotoView, a caption view and
 * a spinner. A page's image URL comes from its storage folder and attachment when it has an
 * attachment, otherwise from the base URL plus the image path. Glide loads the bitmap
 * asynchronously into the page, and the spinner is hidden on success or failure.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.FloraSnap.Result;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ImageZoomAdapter extends PagerAdapter {
    ArrayList<? extends Result> items;
    LayoutInflater inflater;
    String title;
    Context context;
    String baseUrl = "";

    public ImageZoomAdapter(Context context, ArrayList<? extends Result> items, String baseUrl) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.title = title;
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so the layout's root must be a
        // RelativeLayout for this cast and the one in isViewFromObject to work.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Show total pages.
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.flora_img_zoom_item, container, false);
        PhotoView mImageView = itemView.findViewById(R.id.mImageView);
        final ProgressBar loading = itemView.findViewById(R.id.mProgress);

        TextView tv_cap = itemView.findViewById(R.id.tv_caption);
        String item;
        // An empty or null attachment means the photo is addressed by the base URL plus its image
        // path.
        if (TextUtils.isEmpty(items.get(position).getS3_attachment())) {
            item = baseUrl + items.get(position).getImage();
        } else {
            // A non-empty attachment switches to a URL built from the "flora_snap" key, the item's
            // folder and the attachment.
            item = StorageKeys.buildUrl("flora_snap", items.get(position).getS3_folder(), items.get(position).getS3_attachment());
        }
        // The image is loaded as a plain bitmap into a custom target, so this code decides when to
        // set the image and hide the spinner.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(item);
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mImageView.setImageBitmap(resource);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        // The page must be added to the container before it is returned, because destroyItem later
        // removes the same view.
        container.addView(itemView);
        return itemView;
    }
}
