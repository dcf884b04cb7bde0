/*
 * Shows a full-width bottom popup with a horizontal row of beauty items, copied from the delegate,
 * and a 0..100 slider bound to whichever item is selected. Selecting an item moves the slider to
 * that item's stored strength times 100. Each apply writes the new strength into the item and
 * hands it to the controller. When the Agora engine exists, apply also posts the strength to the
 * engine on the manager's thread. The constructor selects item 0 before the popup is ever shown.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.agora.AgoraEngine;
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;

import java.util.ArrayList;
import java.util.List;

import beauty.BeautyController;
import beauty.BeautyDelegate;

/**
 * The host's beauty panel in the live room: the beauty adjustments (whiten, smooth, ...) in a row
 * and a slider for the strength of the one selected. Dragging previews the strength on the video;
 * letting go of the slider keeps it (the controller records saved changes only).
 */
public class BeautyPanel extends PopupWindow {

    private final BeautyController controller;
    /**
     * A new list holding the delegate's item objects, so setValue in apply changes those shared
     * items, while the list itself is this panel's own.
     */
    private final List<BeautyParamItem> items;
    private final BeautyFaceAdapter adapter;
    private final SeekBar seekBar;
    private final TextView valueText;
    /**
     * Index that apply writes to; only select changes it, and select rejects out-of-range
     * positions, so it stays 0 when items is empty.
     */
    private int selected;

    public BeautyPanel(Context context, BeautyDelegate delegate, BeautyController controller) {
        // The final true makes the popup focusable; the layout is inflated with no parent so the
        // popup can own it as its content view.
        super(LayoutInflater.from(context).inflate(R.layout.popup_beauty_panel, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.controller = controller;
        items = new ArrayList<>(delegate.getBeautyItems());
        adapter = new BeautyFaceAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> select(position));
        RecyclerView list = getContentView().findViewById(R.id.beauty_panel_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        valueText = getContentView().findViewById(R.id.beauty_panel_value);
        seekBar = getContentView().findViewById(R.id.beauty_panel_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress in select also fires this callback with fromUser false; the check
                // stops a mere selection from pushing its value back to the controller and the
                // engine.
                if (fromUser) {
                    apply(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                apply(bar.getProgress(), true);
            }
        });
        // Runs after the listener is attached; with an empty list select returns at once and the
        // slider keeps its layout default.
        select(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Selects an adjustment: the slider shows its strength. */
    private void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        adapter.setSelectedPosition(position);
        // Strength is stored as 0..1, for example 0.456 × 100 = 45.6, which rounds to 46 on the
        // slider and the label.
        int progress = Math.round(items.get(position).getValue() * 100);
        seekBar.setProgress(progress);
        valueText.setText(String.valueOf(progress));
    }

    /** The selected adjustment at progress (0..100): shown on the video, and kept when save. */
    private void apply(int progress, boolean save) {
        if (items.isEmpty()) {
            return;
        }
        BeautyParamItem item = items.get(selected);
        // Inverse of select's scale: progress 37 becomes 0.37f.
        float strength = progress / 100f;
        item.setValue(strength);
        valueText.setText(String.valueOf(progress));
        controller.updateBeautyItem(strength, item.getBeauty_type(), save);
        AgoraEngine engine = AgoraManager.getInstance().getEngine();
        if (engine != null) {
            // strength is a local captured now, so a later drag cannot change the value this
            // posted call sends.
            AgoraManager.getInstance().runOnThread(() -> engine.setBeautyStrength(item.getBeauty_type(), strength));
        }
    }
}
