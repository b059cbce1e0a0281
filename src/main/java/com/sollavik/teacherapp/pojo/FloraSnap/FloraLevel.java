/*
 * One level entry from FloraSnapLevels.results, read from JSON keys. It also works with Java
 * serialization because it implements Serializable and holds only an int and Strings.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping fields changes that value, and copies serialized before the change will no longer
 * deserialize.
 */
public class FloraLevel implements Serializable {

    /**
     * A primitive int, so a missing counter_position reads as 0 rather than null.
     */
    @SerializedName("counter_position")
    private int counter_position;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("sub_titles")
    private String sub_titles;

    @SerializedName("titles")
    private String titles;

    @SerializedName("update_date")
    private String update_date;

    public int getCounter_position() {
        return counter_position;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getSub_titles() {
        return sub_titles;
    }

    public String getTitles() {
        return titles;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setCounter_position(int counter_position) {
        this.counter_position = counter_position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSub_titles(String sub_titles) {
        this.sub_titles = sub_titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }


}
