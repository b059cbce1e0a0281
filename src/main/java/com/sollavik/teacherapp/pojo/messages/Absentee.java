package com.sollavik.teacherapp.pojo.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student marked absent in one attendance; image_path is relative to the download prefix.
 */
public class Absentee {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("roll_number")
    @Expose
    private String rollNumber;

    /**
     * Relative, so it must be joined to the download prefix before it can be loaded as an image.
     */
    @SerializedName("image_path")
    @Expose
    private String imagePath;

    public String getName() {
        return name;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public String getImagePath() {
        return imagePath;
    }
}
