/*
 * Outer communication-detail response. Message, status and statuskey wrap a Results object, which
 * is the Results class from this package and not the elective-subjects class of the same name.
 */
package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunicationDetailMain {

@SerializedName("message")
@Expose
private String message;

@SerializedName("results")
@Expose
private Results results;

/**
 * Null when status is absent, so unboxing it without a check throws a NullPointerException.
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
