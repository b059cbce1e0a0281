/*
 * An id and name pair read from the "id" and "name" keys of a house entry.
 */
package com.sollavik.teacherapp.pojo.house;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class House {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
