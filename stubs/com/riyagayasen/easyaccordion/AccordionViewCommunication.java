// Stand-in for com.riyagayasen.easyaccordion.AccordionViewCommunication (EasyAccordion library, the
// variant for communication threads): an expandable section with a heading row (heading text and an
// attachment mark), a one-line sub-heading shown while collapsed, and a body holding the child views
// declared inside it in the layout. Tapping the heading expands or collapses the body.
package com.riyagayasen.easyaccordion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AccordionViewCommunication extends LinearLayout {
    private final TextView heading;
    private final ImageView attachmentMark;
    private final TextView subHeading;
    private final LinearLayout body;
    private final int ownChildren;
    private boolean expanded;

    public AccordionViewCommunication(Context context) {
        this(context, null);
    }

    public AccordionViewCommunication(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout headingRow = new LinearLayout(context);
        headingRow.setOrientation(HORIZONTAL);
        heading = new TextView(context);
        headingRow.addView(heading, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        attachmentMark = new ImageView(context);
        attachmentMark.setImageResource(android.R.drawable.ic_menu_gallery);
        attachmentMark.setVisibility(GONE);
        headingRow.addView(attachmentMark, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headingRow.setOnClickListener(v -> setExpanded(!expanded));
        addView(headingRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        subHeading = new TextView(context);
        subHeading.setSingleLine(true);
        subHeading.setEllipsize(TextUtils.TruncateAt.END);
        addView(subHeading, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ownChildren = getChildCount();
        setExpanded(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views declared inside the accordion in XML were added after its own rows: move them into the body.
        List<View> declared = new ArrayList<>();
        for (int i = ownChildren; i < getChildCount(); i++) declared.add(getChildAt(i));
        for (View child : declared) {
            removeView(child);
            body.addView(child);
        }
    }

    public void setHeadingString(String headingString) {
        heading.setText(headingString);
    }

    public void setSubHeadingString(String subHeadingString) {
        subHeading.setText(subHeadingString);
    }

    public void setshowAttachment(boolean showAttachment) {
        attachmentMark.setVisibility(showAttachment ? VISIBLE : GONE);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        body.setVisibility(expanded ? VISIBLE : GONE);
        subHeading.setVisibility(expanded ? GONE : VISIBLE);
    }
}
