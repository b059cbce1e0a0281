/*
 * Holds one id and name pair from a lookup reply, both kept as strings as they appear in the JSON.
 */
package com.sollavik.teacherapp.pojo.lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LookupItem {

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
