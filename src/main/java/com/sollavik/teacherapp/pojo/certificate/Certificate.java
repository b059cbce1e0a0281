/*
 * One certificate entry from JSON: its id, name and path under the keys "id", "certi_name" and
 * "certi_path", all stored as plain strings with no checks.
 */
package com.sollavik.teacherapp.pojo.certificate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("certi_name")
    @Expose
    private String certiName;
    @SerializedName("certi_path")
    @Expose
    private String certiPath;

    public String getCertiName() {
        return certiName;
    }

    public String getCertiPath() {
        return certiPath;
    }

    public String getId() {
        return id;
    }
}
