/*
 * Rebuilds a vertical column of letters from a list. Each letter becomes a TextView with an equal
 * share of the height, and a tap on it passes that letter to the listener.
 */
package com.zenroro.club.sv.base.ui.view.areacode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The column of index letters beside the area list; tapping a letter names it to the listener. */
public class AreaIndexView extends LinearLayout {

    public interface OnIndexSelectedListener {
        void onIndexSelected(String index);
    }

    private OnIndexSelectedListener listener;

    public AreaIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndexList(List<String> indexList) {
        // Clears the old letters, so a repeated call replaces the column instead of adding to it.
        removeAllViews();
        for (final String index : indexList) {
            TextView letter = new TextView(getContext());
            letter.setText(index);
            letter.setGravity(Gravity.CENTER);
            // The listener is read at tap time, so it can be set before or after setIndexList;
            // until one is set, taps do nothing.
            letter.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIndexSelected(index);
                }
            });
            // A height of 0 with weight 1 splits the column evenly; for example, 26 letters in
            // 520px get 20px each.
            addView(letter, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        }
    }

    public void setOnSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }
}
