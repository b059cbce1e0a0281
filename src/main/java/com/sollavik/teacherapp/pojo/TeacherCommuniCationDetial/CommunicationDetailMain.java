package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * Envelope for communication details; results is the same-package Results type, not the elective
 * one.
 */
public class CommunicationDetailMain {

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
