/*
 * A spinner that works with HintArrayAdapter and hides the hint row from item-selection listeners.
 * setAdapter records whether the adapter has a hint. The wrapped listener then drops selections of
 * position 0 and passes real items with their position shifted down by one.
 */
package com.sollavik.teacherapp.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class HintSpinner extends AppCompatSpinner {

    private boolean hasHint = false;

    public HintSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public HintSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Only this overload updates hasHint; an adapter set through the inherited SpinnerAdapter
     * method leaves the earlier value in place.
     */
    public void setAdapter(HintArrayAdapter adapter) {
        super.setAdapter(adapter);
        hasHint = adapter.hasHintText();
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null) {
                    if(!hasHint) {
                        listener.onItemSelected(parent, view, position, id);
                    } else {
                        // the hint occupies position 0, so real items are shifted by one
                        if(position > 0) {
                            // Example: choosing row 2 reports position 1, while the id is passed
                            // through unchanged.
                            listener.onItemSelected(parent, view, position-1, id);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });
    }
}
