/*
 * Wraps a note-list reply: message, status flag, status key and the NoteItem results, plus an
 * attachment file path and a heading.
 */
package com.sollavik.teacherapp.pojo.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteListResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("results")
    @Expose
    private List<NoteItem> results;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * attachmentFilePath and heading have no getters; they reach callers only through toString.
     */
    @SerializedName("attachment_file_path")
    @Expose
    private String attachmentFilePath;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public List<NoteItem> getResults() {
        return results;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    /**
     * statusKey is left out of this text; results print through each NoteItem's toString, which
     * nests attachment text as well.
     */
    @Override
    public String toString() {
        return
                "ClassPojo [message = " + message + ", results = " + results + ", status = " + status + ", attachment_file_path = " + attachmentFilePath + ", heading = " + heading + "]";
    }
}
