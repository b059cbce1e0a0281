/*
 * Reserves headerHeight pixels above each row that the callback marks as a section start, then
 * paints a titled header into that gap after the rows are drawn. getItemOffsets creates the gaps.
 * onDrawOver builds one TextView on first use, fits it to the list's inner width on every pass and
 * reuses it for every header, changing only its text and position. With sticky set, the first
 * visible row always gets a header clamped to the top edge, and a section start directly below it
 * pushes that header up.
 */
package com.sollavik.teacherapp.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Floating section headers for a RecyclerView: space of headerHeight is reserved above every row
 * the callback marks as a section start, and the section title is drawn there. With sticky set,
 * the title of the section at the top of the list stays pinned to the top edge until the next
 * section's header pushes it away.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        /**
         * Queried with adapter positions from both getItemOffsets and onDrawOver; a drawn header
         * lands in a reserved gap only when both calls answer alike.
         */
        boolean isSectionHeader(int position);

        /**
         * Called for every visible row with a valid position, not only headers; in sticky mode the
         * first row's title is compared with equals, so it must not be null there.
         */
        String getSectionTitle(int position);
    }

    private final int headerHeight;
    private final boolean sticky;
    private final SectionCallback callback;

    /**
     * Never attached to a window, so it is measured and laid out by hand before each draw; without
     * that it would have no size and draw nothing.
     */
    private TextView headerView;

    public SectionDecoration(int headerHeight, boolean sticky, SectionCallback callback) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callback = callback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Views without a current adapter position, such as rows animating out, get no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callback.isSectionHeader(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getChildCount() == 0) {
            return;
        }
        if (headerView == null) {
            headerView = createHeaderView(parent);
        }
        layoutHeader(headerView, parent);

        String previousTitle = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String title = callback.getSectionTitle(position);
            // With sticky set, index 0 always qualifies: previousTitle is still null there, so
            // equals is false and its negation true.
            boolean firstVisible = i == 0 && sticky;
            if (callback.isSectionHeader(position) || (firstVisible && !title.equals(previousTitle))) {
                headerView.setText(title);
                // The gap from getItemOffsets lies directly above child.getTop(), so the header's
                // top edge is headerHeight above it.
                int top = child.getTop() - headerHeight;
                if (sticky && i == 0) {
                    // Clamping at 0 keeps the section's title pinned while its rows scroll beneath
                    // it.
                    top = Math.max(0, top);
                    // The next section's header pushes the pinned one up instead of overlapping.
                    View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
                    if (next != null) {
                        int nextPosition = parent.getChildAdapterPosition(next);
                        if (nextPosition != RecyclerView.NO_POSITION && callback.isSectionHeader(nextPosition)) {
                            // The pinned header must end where the next gap starts, at
                            // next.getTop() - headerHeight, so its top sits one more headerHeight
                            // higher; with headerHeight 48 and next.getTop() 60 the top becomes
                            // -36 and 12 pixels stay visible.
                            top = Math.min(top, next.getTop() - 2 * headerHeight);
                        }
                    }
                }
                c.save();
                // Shifting by the left padding lines the header up with the content area that
                // layoutHeader sized it to.
                c.translate(parent.getPaddingLeft(), top);
                headerView.draw(c);
                c.restore();
                previousTitle = title;
            }
        }
    }

    private TextView createHeaderView(RecyclerView parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        view.setGravity(Gravity.CENTER_VERTICAL);
        // A third of the height on each side, for example 16 pixels for a 48-pixel header.
        int padding = headerHeight / 3;
        view.setPadding(padding, 0, padding, 0);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        return view;
    }

    private void layoutHeader(View header, RecyclerView parent) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The clamp keeps the spec size from going negative when the horizontal padding exceeds
        // the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
        header.measure(widthSpec, heightSpec);
        // Laid out at the origin; its place on screen comes only from the canvas translation in
        // onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
