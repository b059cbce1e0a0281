/*
 * Builds the per-display defaults first (memory and disk caching, EXIF orientation, RGB_565
 * bitmaps), then attaches them as the default options of the loader configuration.
 */
package com.sollavik.teacherapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Builds the Universal Image Loader configuration that Campus360App passes to
 * AppUtils.imageLoader.init: memory and disk caching by default, newest requests first.
 */
public class ImageLoaderHelper {

    public static ImageLoaderConfiguration getImageLoaderConfig(Context context) {
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving bitmap
        // memory but dropping alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Loader threads run two steps below normal priority. The disk cache is capped at 50 MiB
        // with MD5-hashed file names, and each image is held in memory at only one size.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
    }
}
