/*
 * Draws date headers over a RecyclerView. getItemOffsets leaves a gap above each item that the
 * callback marks as a header position. onDrawOver then paints one shared, lazily inflated header
 * view into those gaps. In sticky mode, the header of the topmost visible group stays pinned at
 * the top edge, and the callback decides both where groups start and what each header says.
 */
package com.sollavik.teacherapp.media;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;

public class DateHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels reserved above header items; the header itself is drawn using its own measured
     * height, not this value.
     */
    private final int headerOffset;
    private final boolean sticky;
    private final HeaderCallback callback;
    /**
     * One view serves every header: it is inflated and measured on the first onDrawOver, and
     * afterwards only its text changes.
     */
    private View headerView;
    private TextView headerText;

    public DateHeaderDecoration(int headerHeight, boolean isSticky, final HeaderCallback headerCallback) {

        headerOffset = headerHeight;
        sticky = isSticky;
        callback = headerCallback;
    }

    /**
     * Places the header's bottom edge at the child's top. Sticky mode clamps the offset at 0, so a
     * child at top -30 with a 40 px header draws at 0 instead of -70.
     */
    private void drawHeader(Canvas c, View child, View view) {

        c.save();
        if (sticky) {
            c.translate(0, Math.max(0, child.getTop() - view.getHeight()));
        } else {
            c.translate(0, child.getTop() - view.getHeight());
        }

        view.draw(c);
        c.restore();
    }

    /**
     * Measures the detached header at the list's full width less horizontal padding with unbounded
     * height, then lays it out at the origin so that draw() has a size.
     */
    private void measureHeader(View view, ViewGroup group) {

        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(group.getWidth(), View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(group.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(childWidthSpec,
                group.getPaddingLeft() + group.getPaddingRight(), view.getLayoutParams().width);

        int childHeight = ViewGroup.getChildMeasureSpec(childHeightSpec,
                group.getPaddingTop() + group.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidth, childHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private View createHeaderView(RecyclerView parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_chat_date_header, parent, false);

        return view;
    }

    public interface HeaderCallback {

        boolean isHeaderPosition(int position);

        String getHeaderText(int position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (callback.isHeaderPosition(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        super.onDrawOver(c, parent, state);

        // The header's size is taken from the parent only once, at this first draw.
        if (headerView == null) {

            headerView = createHeaderView(parent);

            headerText = headerView.findViewById(R.id.txtMessage);

            measureHeader(headerView, parent);
        }

        // Starting empty makes the first visible child always draw a header, and in sticky mode
        // that header is the pinned one.
        String previousHeader = "";

        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(child);
            String title = callback.getHeaderText(position);

            // The shared header view is updated with each child's title before it may be drawn.
            headerText.setText(title);

            // A child sharing the previous title gets a header only if the callback marks it as
            // the start of a group.
            if (previousHeader.equals(title)) {
                if (callback.isHeaderPosition(position)) {
                    previousHeader = title;

                    drawHeader(c, child, headerView);
                }

                continue;
            }

            previousHeader = title;

            drawHeader(c, child, headerView);
        }
    }
}
