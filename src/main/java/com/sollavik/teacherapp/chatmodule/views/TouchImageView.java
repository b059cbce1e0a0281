/*
 * Shows an image fitted and centred in the view, then lets touch gestures zoom and pan it through
 * one Matrix applied with the MATRIX scale type. A ScaleGestureDetector feeds pinches and a
 * GestureDetector feeds double-taps into zoomBy, while onTouchEvent drags the image itself. Every
 * zoom or drag passes through keepInBounds before being applied. currentScale counts zoom relative
 * to the fitted size, so 1 means fitted, and both a new drawable and a size change reset it and
 * refit.
 */
package com.sollavik.teacherapp.chatmodule.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch to zoom (1x-4x), drag the
 * zoomed image within its bounds, and double-tap to switch between fitted and 2x.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Zoom limits are relative to the fitted size, not to the image's own pixels.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private float currentScale = 1f;
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double-tap at any zoom above fitted goes straight back to fitted; at fitted it
                // zooms 2x around the tap point.
                if (currentScale > MIN_SCALE)
                    resetZoom();
                else
                    zoomBy(2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void resetZoom() {
        currentScale = 1f;
        fitImage();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the product and rescales the step so the matrix lands exactly on the limit: at 3x
        // a factor of 2 gives target 4 and an applied step of 4/3, and at 1x a factor of 0.5 gives
        // step 1, so nothing changes.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
        factor = target / currentScale;
        currentScale = target;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the size is zero, so this returns early and onSizeChanged fits
        // the image later.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0)
            return;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole image visible: a 2000x2000 image in a 1000x500 area
        // gets 0.25, is drawn 500x500 and is shifted 250 across to centre it.
        fitScale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - width * fitScale) / 2f + getPaddingLeft(), (viewHeight - height * fitScale) / 2f + getPaddingTop());
        setImageMatrix(imageMatrix);
    }

    // Keeps the image edge-to-edge where it is larger than the view and centred where it is smaller
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scaledWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float scaledHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float dx = correction(transX, scaledWidth, getWidth());
        float dy = correction(transY, scaledHeight, getHeight());
        imageMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns how far to move one axis. Content no larger than the view is centred; otherwise a
     * gap at either edge is closed. With a view of 1000, content 800 at 50 gives 50, moving it to
     * 100; content 2000 at 30 gives -30; content 2000 at -1200 ends at 800, so it gets 200.
     */
    private static float correction(float translation, float contentSize, float viewSize) {
        if (contentSize <= viewSize)
            return (viewSize - contentSize) / 2f - translation;
        if (translation > 0)
            return -translation;
        if (translation + contentSize < viewSize)
            return viewSize - (translation + contentSize);
        return 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image and a new size (below) both make the old matrix meaningless, so zoom resets
        // to fitted.
        currentScale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        currentScale = 1f;
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag logic, and returning true keeps the rest
        // of each gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored mid-pinch and at fitted zoom, but lastTouch is updated
                // either way, so a later drag starts from the current finger position.
                if (!scaleDetector.isInProgress() && currentScale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    keepInBounds();
                    setImageMatrix(imageMatrix);
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag continues from the finger that remains
                // (index 1 if 0 lifted, otherwise 0), so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
                // Every final lift reports a click, whether or not the finger moved.
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
