/*
 * Decodes a tracking reply into status and no-record flags, a message, a last-updated string, a
 * stop flag and a "result" array of TrackingItem entries, each giving an id and a position.
 */
package com.sollavik.teacherapp.pojo.bustracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("no_record")
    @Expose
    private Boolean noRecord;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    /**
     * Stays TRUE when the reply has no "is_stop" key, because Gson builds the object through the
     * no-argument constructor and only sets keys present in the JSON; an explicit JSON null still
     * sets it to null.
     */
    @SerializedName("is_stop")
    @Expose
    private Boolean isStop = Boolean.TRUE;
    @SerializedName("result")
    @Expose
    private List<TrackingItem> result = null;


    public Boolean getIsStop() {
        return isStop;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNoRecord() {
        return noRecord;
    }

    public List<TrackingItem> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }
}
