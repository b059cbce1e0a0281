/*
 * Holds one date's group of gallery entries: the date String and the GalleryItem list read from
 * "data", which is null when that key is missing.
 */
package com.sollavik.teacherapp.pojo.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryDateGroup {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("data")
    @Expose
    private List<GalleryItem> data;

    public List<GalleryItem> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }
}
