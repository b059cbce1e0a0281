/*
 * A mail recipient with an id and a name from JSON, plus a tag. Gson fills the tag only if the
 * JSON has a tag key; withTag sets it on this same object and returns it, so calls can be chained.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recipient implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    private String tag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Changes and returns this instance rather than a copy, so every holder of the object sees the
     * new tag.
     */
    public Recipient withTag(String tag) {
        this.tag = tag;
        return this;
    }
}
