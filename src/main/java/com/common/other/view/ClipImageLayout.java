/*
 * Crops a picture. The bitmap is drawn through one Matrix that maps its pixels to view
 * coordinates, under a shade with a clear frame cut out of it. Loading or turning the picture
 * resets that matrix in fitToFrame, so the picture just covers the frame. Drags and pinches post
 * moves and scales onto the same matrix, and after each one keepFrameCovered pulls the picture
 * back over the frame. clip() inverts the matrix to map the frame back into bitmap pixels and
 * copies that region. layoutFrame recomputes the frame from the view size, padding and proportion,
 * falling back to the screen size before layout.
 */
package com.common.other.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A picture cropper: the picture is shown under a frame of a fixed proportion, centred with a
 * horizontal padding; the user moves it with a finger and zooms it with two, and it can be turned.
 * The picture always covers the frame. clip() gives the part of the picture inside the frame.
 */
public class ClipImageLayout extends View {

    /**
     * The picture as decoded; each turn starts again from it, so turns do not add up.
     */
    private Bitmap source;
    /**
     * The bitmap that is drawn and clipped: either source itself or a turned copy of it.
     */
    private Bitmap shown;
    /**
     * Maps shown's pixels to view coordinates; onDraw, clip and every gesture share it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private int paddingPx;
    private int proportionX = 1;
    private int proportionY = 1;
    /**
     * The last pointer position; a single-finger drag moves the picture by the change from it.
     */
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(150, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is centred on the pinch's focus point; keepFrameCovered then undoes
                // any zoom-out that would uncover the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** The gap (dp) between the frame and the left and right sides. */
    public void setHorizontalPadding(int dp) {
        // Converts dp to pixels, so 20 dp at density 3 gives 60 px; the frame is laid out again
        // with the new gap.
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        layoutFrame();
    }

    /** The frame's width to height, such as 1:1 or 3:4. */
    public void setProportion(int x, int y) {
        proportionX = x;
        proportionY = y;
        layoutFrame();
    }

    /** Shows the picture at path (scaled down to at most 2048 pixels a side). */
    public void setImageDrawable(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read, so the sample size can be chosen
        // before any pixels are decoded.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits in 2048: a 5000 px side tries 2
        // (2500, too big), then 4 (1250).
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        source = BitmapFactory.decodeFile(path, options);
        shown = source;
        fitToFrame();
    }

    /** Turns the picture to degrees (0, 90, 180, 270 ...) from how it was loaded, and fits it again. */
    public void setRotaingImageView(int degrees) {
        if (source == null) {
            return;
        }
        Matrix turn = new Matrix();
        turn.postRotate(degrees);
        // Rotates a full copy of source; for 90° or 270° the copy's width and height swap, which
        // fitToFrame then uses.
        shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turn, true);
        fitToFrame();
    }

    /** The part of the picture inside the frame, at the picture's own resolution; null without a picture. */
    public Bitmap clip() {
        if (shown == null) {
            return null;
        }
        // Recomputes the frame so it matches the current view size before mapping it back.
        layoutFrame();
        Matrix inverse = new Matrix();
        // Inversion fails only for a matrix that collapses the picture, such as scale 0; then no
        // crop can be found.
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // The mapped frame is rounded and clamped to the bitmap: 10.4 to 509.6 becomes columns 10
        // to 510, cut at the bitmap's width.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(shown.getWidth(), Math.round(area.right));
        int bottom = Math.min(shown.getHeight(), Math.round(area.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(shown, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    private int viewWidth() {
        // Before layout the width is 0, so the screen width stands in; onSizeChanged fits again
        // once the real size is known.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private void layoutFrame() {
        float width = viewWidth() - 2f * paddingPx;
        // Example: a view of 1080×1920, 60 px padding and 3:4 gives width 960 and height 1280,
        // placed at 60, 320. If the height would pass the view's height, the height is capped and
        // the width is cut to match.
        float height = width * proportionY / proportionX;
        if (height > viewHeight()) {
            height = viewHeight();
            width = height * proportionX / proportionY;
        }
        float left = (viewWidth() - width) / 2f;
        float top = (viewHeight() - height) / 2f;
        frame.set(left, top, left + width, top + height);
    }

    /** Scales the picture to just cover the frame, centred on it. */
    private void fitToFrame() {
        layoutFrame();
        matrix.reset();
        if (shown != null) {
            // The larger ratio makes both sides cover the frame: a 960×1280 frame over a 2000×1500
            // bitmap gives max(0.48, 0.853), so the bitmap becomes 1706×1280, centred, and spills
            // past the frame at the sides.
            float scale = Math.max(frame.width() / shown.getWidth(), frame.height() / shown.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - shown.getWidth() * scale / 2f, frame.centerY() - shown.getHeight() * scale / 2f);
        }
        invalidate();
    }

    /** Zooms back in and moves the picture so that it covers the frame again. */
    private void keepFrameCovered() {
        RectF pic = new RectF(0, 0, shown.getWidth(), shown.getHeight());
        matrix.mapRect(pic);
        if (pic.width() < frame.width() || pic.height() < frame.height()) {
            // If a pinch left the picture smaller than the frame, it is scaled back up around the
            // frame's centre until it covers the frame.
            float scale = Math.max(frame.width() / pic.width(), frame.height() / pic.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            pic.set(0, 0, shown.getWidth(), shown.getHeight());
            matrix.mapRect(pic);
        }
        // The picture is now at least as large as the frame, so on each axis at most one edge can
        // lie inside the frame; the move takes that edge back to the frame's edge.
        float dx = pic.left > frame.left ? frame.left - pic.left : pic.right < frame.right ? frame.right - pic.right : 0;
        float dy = pic.top > frame.top ? frame.top - pic.top : pic.bottom < frame.bottom ? frame.bottom - pic.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) {
            return false;
        }
        // Every event goes to the scale detector first; a drag moves the picture only with one
        // pointer and no pinch in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                // Updated on every move, during a pinch as well, so that a drag picks up from the
                // latest position instead of jumping by the whole pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown != null) {
            canvas.drawBitmap(shown, matrix, null);
        }
        Path outside = new Path();
        // Even-odd filling leaves the area where the two rectangles overlap unfilled, so the shade
        // darkens only outside the frame.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }
}
