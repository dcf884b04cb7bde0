/*
 * A popup panel for the video recorder's beauty settings, with three rows of text items built from
 * string arrays. A type item chooses which of the five adjustments the one slider controls and
 * restores that type's last strength. Shape and filter items call the listener straight away. The
 * slider reports each value as the user drags, then reports the final value once more with
 * showedProgress true.
 */
package com.zenroro.club.sv.beauty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.beautycontrolview.entity.Filter;
import com.rentavan.melo.R;

/**
 * The video recorder's beauty panel: five adjustments (1 smooth, 2 whiten, 3 rosy, 4 thin face,
 * 5 big eyes) sharing one slider, the face shapes (1-4) and the colour filters. Dragging reports the
 * strength as it changes; letting go reports it once more, marked to be kept.
 */
public class BeautyPanel extends PopupWindow {

    public interface OnBeautyChangeListener {
        void onBeautyValueChanged(int typePos, int beautyProgress, boolean showedProgress);

        void onFaceShapeChanged(int shapeIndex);

        void onFilterChanged(Filter filterData);
    }

    /**
     * Holds one strength per adjustment type, indexed typePos - 1, each starting at 50. It lets
     * the slider go back to a type's own value when the user returns to that type.
     */
    private final int[] progress = {50, 50, 50, 50, 50};
    private final SeekBar seekBar;
    private OnBeautyChangeListener listener;
    /**
     * Types are numbered from 1, and 1 is the type shown at first, which is why the slider starts
     * from progress[0].
     */
    private int typePos = 1;

    public BeautyPanel(Context context) {
        // The fourth argument makes the popup focusable; it spans the full width and is as tall as
        // its content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_video_beauty_panel, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        seekBar = getContentView().findViewById(R.id.video_beauty_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only touches are reported. The setProgress call made when the type changes also
                // fires this callback, and reporting it would send the restored value as a new
                // change.
                if (fromUser) {
                    report(value, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Letting go sends the final value with keep set to true. The same value was
                // already reported false while dragging.
                report(bar.getProgress(), true);
            }
        });
        String[] types = context.getResources().getStringArray(R.array.video_beauty_types);
        for (int i = 0; i < types.length; i++) {
            // Numbers start from 1. The types array must hold at most five names, because
            // progress[pos - 1] would go past the end for a sixth.
            final int pos = i + 1;
            addItem(context, R.id.video_beauty_types, types[i]).setOnClickListener(v -> {
                typePos = pos;
                seekBar.setProgress(progress[pos - 1]);
            });
        }
        String[] shapes = context.getResources().getStringArray(R.array.video_beauty_shapes);
        for (int i = 0; i < shapes.length; i++) {
            final int index = i + 1;
            addItem(context, R.id.video_beauty_shapes, shapes[i]).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFaceShapeChanged(index);
                }
            });
        }
        String[] filterNames = context.getResources().getStringArray(R.array.video_beauty_filter_names);
        // The label at each index belongs to the filter name at the same index, so filterLabels
        // must be at least as long as filterNames.
        String[] filterLabels = context.getResources().getStringArray(R.array.video_beauty_filters);
        for (int i = 0; i < filterNames.length; i++) {
            final String name = filterNames[i];
            addItem(context, R.id.video_beauty_filters, filterLabels[i]).setOnClickListener(v -> {
                if (listener != null) {
                    // The Filter is built from the name alone, with its three numeric arguments
                    // set to 0.
                    listener.onFilterChanged(new Filter(name, 0, 0, 0));
                }
            });
        }
        // Puts the slider on type 1's strength. No listener exists yet, so nothing is reported.
        seekBar.setProgress(progress[0]);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setOnBeautyChangeListener(OnBeautyChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The value is stored before the listener hears of it, so it is kept even when no listener is
     * set.
     */
    private void report(int value, boolean keep) {
        progress[typePos - 1] = value;
        if (listener != null) {
            listener.onBeautyValueChanged(typePos, value, keep);
        }
    }

    private TextView addItem(Context context, int rowId, String label) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextColor(Color.WHITE);
        // These padding values are in pixels, not dp.
        item.setPadding(16, 12, 16, 12);
        ((LinearLayout) getContentView().findViewById(rowId)).addView(item);
        return item;
    }
}
