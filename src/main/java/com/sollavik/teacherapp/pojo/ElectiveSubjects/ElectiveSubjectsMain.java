package com.sollavik.teacherapp.pojo.ElectiveSubjects;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * Envelope for the elective-subjects response; status is a boxed Boolean, so it stays null when
 * the key is absent and unboxing it directly would throw.
 */
public class ElectiveSubjectsMain {

@c_2("message")
@a
private String message;

@c_2("results")
@a
private Results results;

@c_2("status")
@a
private Boolean status;

@c_2("statuskey")
@a
private String statuskey;


public String getMessage() {
return message;
}

public Results getResults() {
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

public void setResults(Results results) {
this.results = results;
}

public void setStatus(Boolean status) {
this.status = status;
}

public void setStatuskey(String statuskey) {
this.statuskey = statuskey;
}

}
