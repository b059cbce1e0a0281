// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library): an ImageView showing a
// photo; a double tap toggles between fitting the view and a 2.5x zoom around the tapped point.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zooms by scaling the whole view about the tapped point, so only a double tap zooms; the real
 * PhotoView also pinch-zooms and pans.
 */
public class PhotoView extends AppCompatImageView {
    private static final float ZOOMED_SCALE = 2.5f;
    private GestureDetector gestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomIn = getScaleX() == 1f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(zoomIn ? ZOOMED_SCALE : 1f);
                setScaleY(zoomIn ? ZOOMED_SCALE : 1f);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
