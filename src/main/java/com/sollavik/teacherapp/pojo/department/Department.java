/*
 * Gson model for one department: its id, its name and a nested hod_list array that Gson turns into
 * HodEntry objects.
 */
package com.sollavik.teacherapp.pojo.department;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Department {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Null, not an empty list, when the JSON has no hod_list key.
     */
    @Expose
    @SerializedName("hod_list")
    private List<HodEntry> hodList;

    public List<HodEntry> getHodList() {
        return hodList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
