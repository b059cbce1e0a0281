/*
 * Top-level teacher profile reply: the Details record, the bus assignment as a BusInfo, the
 * my_class section, the class_teacher and lecture_sections lists of ClassSection, dynamic pages,
 * branch and department, two middle-time integers and status fields. Gson fills it from JSON, and
 * most fields also have setters so the app can patch a parsed copy. Status comes in three forms
 * from three keys: a Boolean status, an int status_key and a String statuskey.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherDetails {
    /**
     * Boxed, so it stays null when the key is missing, unlike the int fields below, which read 0.
     */
    @Expose
    @SerializedName("bus_sec")
    private Integer busSec;
    @Expose
    @SerializedName("details")
    private Details details;
    /**
     * Replaced as a whole by setBus_current; its pickup or drop trip may still be null inside.
     */
    @Expose
    @SerializedName("bus_current")
    private BusInfo bus_current;

    public void setBus_current(BusInfo bus_current) {
        this.bus_current = bus_current;
    }

    @Expose
    @SerializedName("my_class")
    private ClassSection my_class;
    @Expose
    @SerializedName("class_teacher")
    private List<ClassSection> classTeacher;
    @Expose
    @SerializedName("lecture_sections")
    private List<ClassSection> lecture_sections;
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private Boolean status;
    /**
     * Null when the reply has no dynamic_pages key; there is no setter, so only Gson fills it.
     */
    @Expose
    @SerializedName("dynamic_pages")
    private List<DynamicPage> dynamic_pages = null;
    /**
     * Separate from Details.branch_id; the two come from different levels of the reply and are not
     * kept in step.
     */
    @Expose
    @SerializedName("branch_id")
    private String branch_id;
    @Expose
    @SerializedName("dep_name")
    private String dep_name;
    /**
     * Primitive int, so a missing key or a JSON null leaves 0 for both middle times.
     */
    @Expose
    @SerializedName("evening_middle_time")
    private int evening_middle_time;
    @Expose
    @SerializedName("morning_middle_time")
    private int morning_middle_time;
    /**
     * Read from status_key as a number, while statuskey below comes from its own key as text; a
     * non-numeric status_key value makes Gson fail the parse.
     */
    @Expose
    @SerializedName("status_key")
    private int status_key;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;

    public Integer getBusSec() {
        return busSec;
    }

    public void setBusSec(Integer busSec) {
        this.busSec = busSec;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public BusInfo getBus_current() {
        return bus_current;
    }

    public List<ClassSection> getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(List<ClassSection> classTeacher) {
        this.classTeacher = classTeacher;
    }

    public List<ClassSection> getLecture_sections() {
        return lecture_sections;
    }

    public void setLecture_sections(List<ClassSection> lecture_sections) {
        this.lecture_sections = lecture_sections;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ClassSection getMy_class() {
        return my_class;
    }

    public void setMy_class(ClassSection my_class) {
        this.my_class = my_class;
    }

    /**
     * Returns the held list itself, so changes made by a caller show up in this object.
     */
    public List<DynamicPage> getDynamic_pages() {
        return dynamic_pages;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public int getEvening_middle_time() {
        return evening_middle_time;
    }

    public void setEvening_middle_time(int evening_middle_time) {
        this.evening_middle_time = evening_middle_time;
    }

    public int getMorning_middle_time() {
        return morning_middle_time;
    }

    public void setMorning_middle_time(int morning_middle_time) {
        this.morning_middle_time = morning_middle_time;
    }

    public int getStatus_key() {
        return status_key;
    }

    public void setStatus_key(int status_key) {
        this.status_key = status_key;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public void setStatuskey(String statuskey) {
        this.statuskey = statuskey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
