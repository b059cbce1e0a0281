/*
 * Full-screen pager over the photos passed in the "img_list" extra, opening at the "selected"
 * index, with buttons to download or share the current photo. A photo's URL is baseUrl plus
 * getImage() when getS3_attachment() is empty, and otherwise the value StorageKeys.buildUrl
 * returns for "flora_snap", its folder and its attachment. Download hands the URL and a file name
 * to ChatUtils.downloadFile. Share loads the photo as a bitmap with Glide, writes it as a JPEG
 * into a new MediaStore image row and opens a share chooser with that row's URI.
 */
package com.sollavik.teacherapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sollavik.teacherapp.adapter.ImageZoomAdapter;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.pojo.FloraSnap.Result;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.utils.FileDownloadTask;
import com.sollavik.teacherapp.utils.HackyViewPager;

import java.io.OutputStream;
import java.util.ArrayList;

public class FloraPhotoActivity extends BaseActivity implements FileDownloadTask.DownloadCallback {

    ProgressDialog progressDialog;
    HackyViewPager pager;
    ArrayList<Result> images;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView backButton;
    FileDownloadTask task;
    /**
     * Prefix joined with getImage() for photos that have no getS3_attachment() value.
     */
    String baseUrl = "";
    /**
     * Starting page, 0 when the intent has no "selected" extra.
     */
    int selectedIndex = 0;

    @Override
    public void onDownloadComplete(String fileName) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flora_photo);
        pager = findViewById(R.id.mPager);
        backButton = findViewById(R.id.img_back);

        shareButton = findViewById(R.id.img_share);
        downloadButton = findViewById(R.id.img_download);
        // The extra is cast to ArrayList<Result> without a check, and it is null when absent.
        images = (ArrayList<Result>) getIntent().getSerializableExtra("img_list");
        baseUrl = getIntent().getStringExtra("img_url");
        selectedIndex = getIntent().getIntExtra("selected",0);
        Log.d("Image List size : ","" + (images == null ? 0 : images.size()));
        // When the list is absent, the pager gets no adapter and download and share get no
        // listeners; only the back button is wired.
        if (images != null) {
            ImageZoomAdapter viewPagerAdapter = new ImageZoomAdapter(this, images, baseUrl);
            pager.setAdapter(viewPagerAdapter);
            // Set after the adapter so the index refers to loaded pages.
            pager.setCurrentItem(selectedIndex);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pager's current page indexes the images list, so both must keep the same
                    // order.
                    Result attachment = images.get(pager.getCurrentItem());
                    // With no getS3_attachment() value the baseUrl path is used. If getImage() is
                    // also empty, the tap does nothing and shows no message.
                    if (TextUtils.isEmpty(attachment.getS3_attachment())) {
                        if(!TextUtils.isEmpty(attachment.getImage())) {
                            String url = baseUrl + attachment.getImage();
                            ChatUtils.downloadFile(FloraPhotoActivity.this, url ,attachment.getImage());
                        }

                    } else {
                        String url = StorageKeys.buildUrl("flora_snap",attachment.getS3_folder(),attachment.getS3_attachment());
                        ChatUtils.downloadFile(FloraPhotoActivity.this, url,attachment.getS3_attachment());

                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading state is cleared in onLoadFailed or onResourceReady, whichever
                    // Glide calls.
                    showLoading(true);
                    Result attachment = images.get(pager.getCurrentItem());
                    // Uses the same URL rule as download, choosing by whether getS3_attachment()
                    // is empty.
                    String url = TextUtils.isEmpty(attachment.getS3_attachment())? baseUrl + attachment.getImage():
                            StorageKeys.buildUrl("flora_snap",attachment.getS3_folder(),attachment.getS3_attachment());
                    RequestBuilder<Bitmap> bitmap =
                            Glide.with(FloraPhotoActivity.this)
                                    .asBitmap();
                    bitmap.load(url);

                    bitmap.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showLoading(false);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            showLoading(false);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            // Each share inserts a new MediaStore image row titled "title". Its
                            // URI is what the chooser passes on.
                            Uri uri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            OutputStream outstream;
                            try {
                                outstream = getContentResolver()
                                        .openOutputStream(uri);
                                // The JPEG is written at quality 100 into the new row's output
                                // stream.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                // The exception is only printed, so the chooser still opens with
                                // the URI even if writing failed.
                                System.err.println(e.toString());
                            }

                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(share, "Share Image"));
                        }
                    });
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloraPhotoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling a running task keeps its callback from reaching this activity after destroy.
        if (task != null) {
            task.cancel(true);
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 102 is matched; any other code falls through with no action.
            case 102:
                if (grantResults.length == 1) {
                    boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                return;
        }
    }
}
