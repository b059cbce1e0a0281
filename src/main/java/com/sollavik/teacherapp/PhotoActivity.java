/*
 * Shows gallery images full screen in a swipeable pager of zoomable pages, opened at a chosen
 * position. The list, an image URL and the start index all come from intent extras.
 */
package com.sollavik.teacherapp;

import android.os.Bundle;

import com.sollavik.teacherapp.adapter.ZoomImagePagerAdapter;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.gallery.GalleryItem;
import com.sollavik.teacherapp.utils.HackyViewPager;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {

    HackyViewPager viewPager;

    String imageUrl = "";
    int selectedIndex = 0;

    ArrayList<? extends GalleryItem> images;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        viewPager = findViewById(R.id.mPager);
        // Unchecked cast of the serialized list; if img_list is missing, images stays null and the
        // pager never gets an adapter.
        images = (ArrayList) getIntent().getSerializableExtra("img_list");
        imageUrl = getIntent().getStringExtra("img_url");
        // Defaults to the first page when no index is passed.
        selectedIndex = getIntent().getIntExtra("selected", 0);
        if (images != null) {
            ZoomImagePagerAdapter mAdapter = new ZoomImagePagerAdapter(this, images, imageUrl);
            viewPager.setAdapter(mAdapter);
            viewPager.setCurrentItem(selectedIndex);
        }
    }
}
