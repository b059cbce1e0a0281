package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.v.c_2;

import java.util.List;

/**
 * One labelled group of flora entries; the result field is declared below the accessors but still
 * maps to the "result" key.
 */
public class FloraItemResult {
    @c_2("label")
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

    /**
     * Null when the response omits "result"; callers need a null check before looping.
     */
    @c_2("result")
    private List<Result> result = null;


}
