/*
 * Reply with a message, a Boolean status and a token string, mapped by key names alone without
 * Expose marks.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;
    @SerializedName("token")
    private String token;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
