/*
 * Shows one image full screen in a zoomable TouchImageView. Glide loads it from the "path" extra
 * set by createIntent, using a chat placeholder while loading and on error.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.chatmodule.views.TouchImageView;

public class FullImageActivity extends AppCompatActivity {

    TouchImageView imageView;

    String imagePath;

    public static Intent createIntent(Context context, String path) {
        return new Intent(context, FullImageActivity.class)
                .putExtra("path", path)
                ;
    }

    /**
     * Takes a View so that it can act as a click handler; it just closes the screen.
     */
    public void onBackButtonClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.imageView);
        // A missing extra gives null here, and Glide then shows the error drawable.
        imagePath = getIntent().getStringExtra("path");

        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imagePath);

        // Both callbacks return false, so Glide still places the loaded image or the error
        // drawable into the view itself; returning true would skip that.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        // RESOURCE caching stores the decoded result on disk rather than the source data.
        requestBuilder
           .apply(new RequestOptions().placeholder(R.drawable.chat_placeholder).error(R.drawable.chat_placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(imageView);
    }
}
