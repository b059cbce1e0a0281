/*
 * Holds one profession entry, an id and its name, filled by Gson and read through getters.
 */
package com.sollavik.teacherapp.pojo.professions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profession {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("profession")
    @Expose
    private String profession;

    public String getId() {
        return id;
    }

    public String getProfession() {
        return profession;
    }
}
