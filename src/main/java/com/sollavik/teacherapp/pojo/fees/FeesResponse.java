/*
 * Top level of a fee reply: status fields, a list of PaidFee records under "paid_fees", and a
 * single DueFees object under "due_fees".
 */
package com.sollavik.teacherapp.pojo.fees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeesResponse {

    /**
     * A Boolean wrapper, so it is null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("paid_fees")
    @Expose
    private List<PaidFee> paidFees;

    /**
     * A nested object, not a list. It is null when the key is absent, so getDueFees() needs a null
     * check before getTotalDue() is called on it.
     */
    @SerializedName("due_fees")
    @Expose
    private DueFees dueFees;

    public DueFees getDueFees() {
        return dueFees;
    }

    public String getMessage() {
        return message;
    }

    public List<PaidFee> getPaidFees() {
        return paidFees;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
