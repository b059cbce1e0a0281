/*
 * The statistics object inside FloraSnap. It maps the keys planted_by_branch, planted_by_class,
 * planted_by_school and planted_by_you onto camelCase Java fields.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.SerializedName;

public class Statistics {

    /**
     * Every value is a String, so any arithmetic needs parsing first, and each one is null when
     * its key is missing.
     */
    @SerializedName("planted_by_branch")
    private String plantedByBranch;

    @SerializedName("planted_by_class")
    private String plantedByClass;

    @SerializedName("planted_by_school")
    private String plantedBySchool;

    @SerializedName("planted_by_you")
    private String plantedByYou;

    public String getPlantedByBranch() {
        return plantedByBranch;
    }

    public String getPlantedByClass() {
        return plantedByClass;
    }

    public String getPlantedBySchool() {
        return plantedBySchool;
    }

    public String getPlantedByYou() {
        return plantedByYou;
    }

    public void setPlantedByBranch(String plantedByBranch) {
        this.plantedByBranch = plantedByBranch;
    }

    public void setPlantedByClass(String plantedByClass) {
        this.plantedByClass = plantedByClass;
    }

    public void setPlantedBySchool(String plantedBySchool) {
        this.plantedBySchool = plantedBySchool;
    }

    public void setPlantedByYou(String plantedByYou) {
        this.plantedByYou = plantedByYou;
    }
}
