/*
 * Holds one payment record: amount, receipt number, transaction id, date and academic year as
 * Strings, plus the FeeInstallment lines read from "meta".
 */
package com.sollavik.teacherapp.pojo.fees;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaidFee {

    /**
     * Read from a JSON array of FeeInstallment objects. Nothing here sums those amounts or checks
     * them against paid_amount.
     */
    @SerializedName("meta")
    private List<FeeInstallment> meta;

    @SerializedName("paid_amount")
    private String paidAmount;

    @SerializedName("recp_no")
    private String receiptNo;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("paid_date")
    private String paidDate;

    @SerializedName("academic_year")
    private String academicYear;

    public String getAcademicYear() {
        return academicYear;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public List<FeeInstallment> getMeta() {
        return meta;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
