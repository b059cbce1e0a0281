/*
 * Models the top level of the teacher profile JSON reply: a status flag and statuskey, heading and
 * message texts, two URL strings, and one Result holding the teacher's details and certificate
 * list.
 */
package com.sollavik.teacherapp.pojo.TeacherProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherProfile {

    @SerializedName("certificates_url")
    private String certificatesUrl;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("profile_url")
    private String profileUrl;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Boxed Boolean, so it is null when absent; unboxing it without a null check throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    public String getCertificatesUrl() {
        return certificatesUrl;
    }

    public void setCertificatesUrl(String certificatesUrl) {
        this.certificatesUrl = certificatesUrl;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    /**
     * Returns the stored Result reference, which is null when the result key is missing, so
     * callers must check it before reading teacher fields.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public void setStatuskey(String statuskey) {
        this.statuskey = statuskey;
    }

}
