package com.zenroro.club.sv.profile.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.rentavan.melo.R;

/** Picks the marital status from the list the app offers; the chosen index and text go to the listener. */
public class EmotionPicker {

    public interface OnEmotionPickedListener {
        void onPicked(int index, String value);
    }

    private final Activity activity;
    private final OnEmotionPickedListener listener;

    public EmotionPicker(Activity activity, OnEmotionPickedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Opens the list with selected checked (none when it is out of range). */
    public void show(int selected) {
        final String[] values = activity.getResources().getStringArray(R.array.editme_marriage);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.editme_emotion)
                .setSingleChoiceItems(values, selected >= 0 && selected < values.length ? selected : -1, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onPicked(which, values[which]);
                })
                .show();
    }
}
