package com.sollavik.teacherapp.pojo.StudentDetail;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * Envelope wrapping student data; status is a boxed Boolean and is null when absent, so avoid
 * unboxing it directly.
 */
public class StudentDetail {

@c_2("message")
@a
private String message;

@c_2("results")
@a
private StudentData results;

@c_2("status")
@a
private Boolean status;

@c_2("statuskey")
@a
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
