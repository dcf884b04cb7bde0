// Stand-in for the record button widget packed with the app's SVGAPlayer build (not served):
// only what this app calls. No animation: a click switches between idle (0) and recording (1).
package com.opensource.svgaplayer.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round button: a click starts recording, the next one stops it; the listener hears each change. */
public class RecordButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordStateChangedListener listener;
    private boolean recording;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        recording = !recording;
        invalidate();
        if (listener != null) {
            listener.onRecordStateChanged(recording ? 1 : 0);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(recording ? Color.RED : Color.WHITE);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, recording ? r * 0.6f : r, paint);
    }
}
