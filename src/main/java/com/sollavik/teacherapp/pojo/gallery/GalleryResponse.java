/*
 * Top level of a gallery reply: a status key, a status flag, an image URL, and the results grouped
 * by date as GalleryDateGroup entries.
 */
package com.sollavik.teacherapp.pojo.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryResponse {

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    /**
     * A primitive boolean, so a missing key reads as false rather than null. results, by contrast,
     * is null when its key is absent.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("img_url")
    @Expose
    private String imgUrl;

    @SerializedName("results")
    @Expose
    private List<GalleryDateGroup> results;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<GalleryDateGroup> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
