package com.rentavan.melo.component.vlive.ui.live.floatview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

/**
 * The small window a live room shrinks to when the user leaves its screen without leaving the
 * room: it names the room; a tap opens the room again (the floating window's click).
 */
public class LiveFloatView extends FrameLayout {

    public LiveFloatView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.live_float_bg);
        TextView label = new TextView(context);
        label.setId(R.id.live_float_label);
        label.setText(R.string.live_float_label);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
