/*
 * An EditText that adds an asterisk to its XML hint when it is inflated, marking the field as
 * required.
 */
package com.sollavik.teacherapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MendatoryEditText extends EditText {

    public MendatoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        appendRequiredMark();
    }

    public void appendRequiredMark(){
       // Only the text of the parsed HTML is appended, without its styling; a null hint becomes
       // the word null through string concatenation.
       setHint(getHint() + Html.fromHtml("<style color=\"#ff0000\"> * </style>").toString());
    }
}
