/*
 * Gson model of a document list reply: the status, status key and message, plus the Document
 * records under "results".
 */
package com.sollavik.teacherapp.pojo.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Boxed Boolean, so getStatus returns null rather than false when the reply has no status key;
     * unboxing that null throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("results")
    @Expose
    private List<Document> results = null;

    public String getMessage() {
        return message;
    }

    public List<Document> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

}
