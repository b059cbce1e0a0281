/*
 * Models a server reply listing students: a status flag and key, a message, three image URLs and
 * the rows under "results", each of which Gson parses into a Result. Gson matches the keys named
 * in @SerializedName, so Java names such as full_url for "img_url" can differ from the wire keys.
 */
package com.sollavik.teacherapp.pojo.AttendanceStudent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainStudent {

    /**
     * This is a boxed Boolean and is null when the key is absent, unlike the primitive flag in
     * StatusResponse2. Unboxing it without a null check can throw.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("img_url")
    private String full_url;
    @Expose
    @SerializedName("img_medium_url")
    private String medium_url;
    @Expose
    @SerializedName("img_thumb_url")
    private String thumb_url;
    /**
     * Null unless the reply has "results". The list is returned and replaced by reference, so
     * edits made through getResult() change this object's own list.
     */
    @Expose
    @SerializedName("results")
    private List<Result> result = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public void setStatuskey(String statuskey) {
        this.statuskey = statuskey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getMedium_url() {
        return medium_url;
    }

    public void setMedium_url(String medium_url) {
        this.medium_url = medium_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

}
