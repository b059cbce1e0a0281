/*
 * One subject in a subject-teacher response. It holds the subject's id, title and practical flag,
 * plus two nested Teacher objects read from primary_teacher and secondary_teacher.
 */
package com.sollavik.teacherapp.pojo.GetSubjectTeacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subject {

/**
 * Kept as the raw string the server sends; nothing here turns it into a boolean.
 */
@SerializedName("has_practical")
@Expose
private String hasPractical;

@SerializedName("primary_teacher")
@Expose
private Teacher primaryTeacher;

/**
 * Null when secondary_teacher is absent or JSON null, so callers must check it before reading from
 * it.
 */
@SerializedName("secondary_teacher")
@Expose
private Teacher secondaryTeacher;

@SerializedName("subject_id")
@Expose
private String subjectId;

@SerializedName("subject_title")
@Expose
private String subjectTitle;


public String getHasPractical() {
return hasPractical;
}

public Teacher getPrimaryTeacher() {
return primaryTeacher;
}

public Teacher getSecondaryTeacher() {
return secondaryTeacher;
}

public String getSubjectId() {
return subjectId;
}

public String getSubjectTitle() {
return subjectTitle;
}

public void setHasPractical(String hasPractical) {
this.hasPractical = hasPractical;
}

public void setPrimaryTeacher(Teacher primaryTeacher) {
this.primaryTeacher = primaryTeacher;
}

public void setSecondaryTeacher(Teacher secondaryTeacher) {
this.secondaryTeacher = secondaryTeacher;
}

public void setSubjectId(String subjectId) {
this.subjectId = subjectId;
}

public void setSubjectTitle(String subjectTitle) {
this.subjectTitle = subjectTitle;
}

}
