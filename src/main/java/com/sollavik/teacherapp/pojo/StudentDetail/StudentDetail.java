/*
 * Outer student-detail response. Message, status and statuskey wrap one StudentData object taken
 * from the results key.
 */
package com.sollavik.teacherapp.pojo.StudentDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentDetail {

@SerializedName("message")
@Expose
private String message;

@SerializedName("results")
@Expose
private StudentData results;

/**
 * Boxed Boolean that is null when status is missing, so use Boolean.TRUE.equals(getStatus())
 * rather than unboxing it.
 */
@SerializedName("status")
@Expose
private Boolean status;

@SerializedName("statuskey")
@Expose
private String statuskey;


public String getMessage() {
return message;
}

public StudentData getResults() {
return results;
}

public Boolean getStatus() {
return status;
}

public String getStatuskey() {
return statuskey;
}

public void setMessage(String message) {
this.message = message;
}

public void setResults(StudentData results) {
this.results = results;
}

public void setStatus(Boolean status) {
this.status = status;
}

public void setStatuskey(String statuskey) {
this.statuskey = statuskey;
}

}
