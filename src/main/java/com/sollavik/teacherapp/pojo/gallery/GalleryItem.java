/*
 * Holds one gallery entry as Gson reads it: its ids, image, caption, video URL and role id, all as
 * Strings. It is Serializable, so a single item can be written with Java serialization.
 */
package com.sollavik.teacherapp.pojo.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("gallery_id")
    @Expose
    private String galleryId;

    /**
     * Holds only what the reply sends under "image". GalleryResponse carries a separate "img_url",
     * and nothing here combines the two.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("caption")
    @Expose
    private String caption;

    @SerializedName("video_url")
    @Expose
    private String videoUrl;

    @SerializedName("role_id")
    @Expose
    private String roleId;

    public String getCaption() {
        return caption;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
