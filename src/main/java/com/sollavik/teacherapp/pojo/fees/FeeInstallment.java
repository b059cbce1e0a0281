/*
 * Holds one installment line of a paid fee, with the installment label and the fee amount both
 * kept as Strings as the reply sends them.
 */
package com.sollavik.teacherapp.pojo.fees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeInstallment {

    @SerializedName("installment")
    @Expose
    private String installment;

    @SerializedName("fee")
    @Expose
    private String fee;

    public String getFee() {
        return fee;
    }

    public String getInstallment() {
        return installment;
    }
}
