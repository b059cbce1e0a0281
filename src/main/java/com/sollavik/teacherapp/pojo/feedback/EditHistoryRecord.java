package com.sollavik.teacherapp.pojo.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One edit of a lesson plan: who changed it, in which role and when ("yyyy-MM-dd HH:mm:ss", or
 * "0000-00-00 00:00:00" when unknown), plus the link of the saved snapshot.
 */
public class EditHistoryRecord {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("updated_by")
    @Expose
    private String updatedBy;

    @SerializedName("role")
    @Expose
    private String role;

    /**
     * Check for "0000-00-00 00:00:00" before formatting; a lenient SimpleDateFormat parses it into
     * a meaningless date rather than failing.
     */
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getRole() {
        return role;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
