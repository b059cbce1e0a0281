package com.sollavik.teacherapp.pojo.model;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

import java.util.List;

/**
 * Envelope for list endpoints; result may be null when the server omits it, and status is a boxed
 * Boolean that can also be null.
 */
public class ApiListResponse {

    @a
    @c_2("status")
    private Boolean status;
    @a
    @c_2("statuskey")
    private String statusKey;
    @a
    @c_2("message")
    private String message;

    @a
    @c_2("result")
    private List<ClassNote> result;

    public String getMessage() {
        return message;
    }

    public List<ClassNote> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
