/*
 * Pairs a label with its list of Result entries. The result field is declared after the accessors,
 * which does not matter, since Gson matches fields by their @SerializedName keys and not by their
 * order.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FloraItemResult {
    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @SerializedName("result")
    private List<Result> result = null;


}
