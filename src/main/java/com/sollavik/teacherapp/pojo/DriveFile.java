/*
 * Serializable pair of a drive file id and a file name, built through its constructor, with
 * driveFileId and fileName as its JSON keys.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can go wherever Java serialization is required.
 */
public class DriveFile implements Serializable {
    @SerializedName("driveFileId")
    private String driveFileId;
    @SerializedName("fileName")
    private String fileName;

    public DriveFile(String driveFileId, String fileName) {
        this.driveFileId = driveFileId;
        this.fileName = fileName;
    }


    public String getDriveFileId() {
        return driveFileId;
    }

    public String getFileName() {
        return fileName;
    }
}
