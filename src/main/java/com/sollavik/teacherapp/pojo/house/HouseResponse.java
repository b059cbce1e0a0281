/*
 * Wraps a house list reply. Unlike most replies here, the payload array sits under the key
 * "house", not "results".
 */
package com.sollavik.teacherapp.pojo.house;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseResponse {

    /**
     * Left null when the reply lacks a "house" key, so callers should check before iterating.
     */
    @SerializedName("house")
    @Expose
    private List<House> house;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public List<House> getHouse() {
        return house;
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

}
