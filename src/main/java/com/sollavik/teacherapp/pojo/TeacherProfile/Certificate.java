/*
 * Holds one certificate entry from the teacher profile JSON, each field read from the key in its
 * @SerializedName and exposed through plain getters and setters.
 */
package com.sollavik.teacherapp.pojo.TeacherProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate {

    @SerializedName("certi_name")
    private String certiName;
    @SerializedName("certificates_att")
    private String certificatesAtt;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("visa")
    @Expose
    private String visa;

    public String getCertiName() {
        return certiName;
    }

    public void setCertiName(String certiName) {
        this.certiName = certiName;
    }

    public String getCertificatesAtt() {
        return certificatesAtt;
    }

    public void setCertificatesAtt(String certificatesAtt) {
        this.certificatesAtt = certificatesAtt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }
}
