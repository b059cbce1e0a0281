/*
 * Draws section headers over a RecyclerView using one inflated header view. getItemOffsets
 * reserves headerOffset pixels above each row the callbacks mark as a section start. onDrawOver
 * inflates and measures the header once, then for each visible row rebinds its text and stamps it
 * above the row when the title changes or a section starts. clampToTop stops a header from being
 * drawn above the list's top edge.
 */
package com.sollavik.teacherapp.mailbox.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallbacks {
        boolean isSectionStart(int position);

        String getSectionTitle(int position);
    }

    private final SectionCallbacks callbacks;
    private final int headerOffset;
    private final boolean clampToTop;

    private View headerView;
    private TextView headerText;

    public SectionHeaderDecoration(int headerHeight, boolean clampToTop, SectionCallbacks callbacks) {
        this.headerOffset = headerHeight;
        this.clampToTop = clampToTop;
        this.callbacks = callbacks;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // pos can be RecyclerView.NO_POSITION (-1) for a view being removed; it is passed to the
        // callbacks unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (callbacks.isSectionStart(pos)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The header is inflated and laid out only on the first draw, so its width is fixed to the
        // list's width at that moment.
        if (headerView == null) {
            headerView = inflateHeader(parent);
            headerText = headerView.findViewById(R.id.txtMessage);
            layoutHeader(headerView, parent);
        }
        String previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            String newHeader = callbacks.getSectionTitle(pos);
            headerText.setText(newHeader);
            // previousHeader starts empty, so the first visible row gets a header whenever its
            // title is non-empty. The same header view is redrawn with new text for each match.
            if (!previousHeader.equals(newHeader) || callbacks.isSectionStart(pos)) {
                drawHeader(c, child, headerView);
                previousHeader = newHeader;
            }
        }
    }

    /**
     * Translates the canvas so the header's bottom meets the child's top. For example, a child top
     * of 20 and a header height of 48 give an offset of -28 unclamped and 0 clamped.
     */
    private void drawHeader(Canvas c, View child, View header) {
        c.save();
        // When clamped, the header never scrolls above the top edge of the list
        if (clampToTop) {
            c.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            c.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private void layoutHeader(View header, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidthSpec, childHeightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * Inflating with the parent but without attaching gives the header layout params, which
     * layoutHeader reads.
     */
    private View inflateHeader(RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.mailbox_section_header, parent, false);
    }
}
