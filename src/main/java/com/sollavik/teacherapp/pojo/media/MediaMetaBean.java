/*
 * Serializable holder for a photo URL and caption plus a YouTube URL and id, with JSON keys given
 * by @SerializedName. Every field starts as an empty string, the public constructor sets three of
 * them, and only the caption can be changed afterwards.
 */
package com.sollavik.teacherapp.pojo.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaMetaBean implements Serializable {

    @SerializedName("photoUrl")
    private String photoUrl = "";

    @SerializedName("photo_caption")
    private String photoCaption = "";

    @SerializedName("youtubeUrl")
    private String youtubeUrl = "";

    @SerializedName("youtubeId")
    private String youtubeId = "";

    /**
     * Package-private, but Gson can still call it reflectively, which keeps the empty-string
     * defaults for absent keys.
     */
    MediaMetaBean() {

    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoCaption() {
        return photoCaption;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setPhotoCaption(String photoCaption) {
        this.photoCaption = photoCaption;
    }

    /**
     * Prints only the photo URL and caption; the YouTube fields are left out.
     */
    @Override
    public String toString() {
        return "MediaMetaBean{" +
                "photoUrl='" + photoUrl + '\'' +
                ",photo_caption='" + photoCaption + '\'' +
                '}';
    }

    /**
     * Leaves photoCaption as the empty string until setPhotoCaption is called.
     */
    public MediaMetaBean(String photoUrl, String youtubeUrl, String youtubeId) {
        this.photoUrl = photoUrl;
        this.youtubeUrl = youtubeUrl;
        this.youtubeId = youtubeId;
    }
}
