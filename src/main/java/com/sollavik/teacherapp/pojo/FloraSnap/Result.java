/*
 * One flora entry inside FloraItemResult.result. It has getters only, so its values come from
 * deserialization, and it implements Serializable with String fields only.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID, Java derives one from the class shape, so changing the fields changes
 * that identifier.
 */
public class Result implements Serializable {

    @SerializedName("academic_year")
    private String academicYear;
    @SerializedName("added_at")
    private String addedAt;
    @SerializedName("added_date")
    private String addedDate;
    @SerializedName("id")
    private String id;

    public String getAcademicYear() {
        return academicYear;
    }

    public String getAddedAt() {
        return addedAt;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPic_status() {
        return pic_status;
    }

    public String getS3_attachment() {
        return s3_attachment;
    }

    public String getS3_folder() {
        return s3_folder;
    }

    @SerializedName("image")
    private String image;
    /**
     * The JSON key status lands in a field named pic_status and is read through getPic_status.
     */
    @SerializedName("status")
    private String pic_status;
    @SerializedName("s3_attachment")
    private String s3_attachment;
    @SerializedName("s3_folder")
    private String s3_folder;



}
