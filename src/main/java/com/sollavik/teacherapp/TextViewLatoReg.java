/*
 * A TextView that applies the Lato-Reg.ttf asset typeface when it is inflated from XML, skipping
 * this step in the layout editor preview.
 */
package com.sollavik.teacherapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLatoReg extends TextView {
    public TextViewLatoReg(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLatoTypeface();
    }

    public void applyLatoTypeface() {
        if (!isInEditMode()) {
            Typeface superType = Typeface.createFromAsset(getContext().getAssets(), "Lato-Reg.ttf");
            setTypeface(superType);
        }
    }
}
