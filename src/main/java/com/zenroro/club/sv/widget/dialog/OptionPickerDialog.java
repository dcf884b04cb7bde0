package com.zenroro.club.sv.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import java.util.List;

/** Picks one of a list of options; the pick goes to the listener as its first index. */
public class OptionPickerDialog {

    /** The picked option: index1 in the list (index2 and index3 are for linked lists, unused here: 0). */
    public interface OnOptionSelectListener {
        void onOptionSelect(int index1, int index2, int index3, View v);
    }

    public void show(Activity activity, List<String> options, int selected, final OnOptionSelectListener listener) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options.toArray(new String[0]), selected, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onOptionSelect(which, 0, 0, null);
                    }
                })
                .show();
    }
}
