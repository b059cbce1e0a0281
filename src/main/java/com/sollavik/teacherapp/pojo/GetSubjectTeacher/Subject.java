package com.sollavik.teacherapp.pojo.GetSubjectTeacher;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * Subject with its primary and secondary teacher; has_practical is a string flag, not a Boolean,
 * so compare its text value.
 */
public class Subject {

@c_2("has_practical")
@a
private String hasPractical;

@c_2("primary_teacher")
@a
private Teacher primaryTeacher;

/**
 * Null when no secondary teacher is sent, so check before dereferencing.
 */
@c_2("secondary_teacher")
@a
private Teacher secondaryTeacher;

@c_2("subject_id")
@a
private String subjectId;

@c_2("subject_title")
@a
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
