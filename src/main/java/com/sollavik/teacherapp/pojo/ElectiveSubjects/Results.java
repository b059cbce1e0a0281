/*
 * Payload nested under results in ElectiveSubjectsMain. It holds a list of ClassSubjects and three
 * string fields that keep the server's text unchanged.
 */
package com.sollavik.teacherapp.pojo.ElectiveSubjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results {

/**
 * Stays null, not an empty list, when class_subjects is missing from the JSON, so callers must
 * check for null before iterating.
 */
@SerializedName("class_subjects")
@Expose
private List<ClassSubjects> class_subjects = null;

@SerializedName("exclude_subjects")
@Expose
private String exclude_subjects;

/**
 * Kept as one raw string; nothing in this class splits it into separate ids.
 */
@SerializedName("selected_subjects_ids")
@Expose
private String selected_subjects_ids;

@SerializedName("subjects")
@Expose
private String subjects;

public List<ClassSubjects> getClass_subjects() {
        return class_subjects;
        }

public String getExclude_subjects() {
        return exclude_subjects;
        }

public String getSelected_subjects_ids() {
        return selected_subjects_ids;
        }

public String getSubjects() {
        return subjects;
        }

public void setClass_subjects(List<ClassSubjects> class_subjects) {
        this.class_subjects = class_subjects;
        }

public void setExclude_subjects(String exclude_subjects) {
        this.exclude_subjects = exclude_subjects;
        }

public void setSelected_subjects_ids(String selected_subjects_ids) {
        this.selected_subjects_ids = selected_subjects_ids;
        }

public void setSubjects(String subjects) {
        this.subjects = subjects;
        }

        }
