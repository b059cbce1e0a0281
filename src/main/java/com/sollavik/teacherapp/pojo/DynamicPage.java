/*
 * Serializable model of one configurable page with a title, a link and an is_enable flag;
 * TeacherDetails lists these under dynamic_pages.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicPage implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * Primitive, so an absent key reads as disabled.
     */
    @Expose
    @SerializedName("is_enable")
    private boolean enabled;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
