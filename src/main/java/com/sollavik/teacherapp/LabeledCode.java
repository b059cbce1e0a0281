/*
 * Holds a text label paired with an integer code, both exposed read-only through Lombok getters.
 */
package com.sollavik.teacherapp;

import lombok.Getter;

public class LabeledCode {

    public LabeledCode() {
    }

    @Getter
    private String text;

    @Getter
    private int code;

    public LabeledCode(String text, int code) {
        this.text = text;
        this.code = code;
    }
}
