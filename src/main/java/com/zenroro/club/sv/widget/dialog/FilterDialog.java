/*
 * Shows a two-item single-choice dialog: the default sort and the sort by active time. The
 * constructor builds it once with the current sort checked, and show() can redisplay that same
 * dialog.
 */
package com.zenroro.club.sv.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.rentavan.melo.R;

/** The secret friend list's sort: the default order or by latest activity. */
public class FilterDialog {
    public interface OnFilterChangeListener {
        void onFilterChanged(boolean defaultSort);
    }

    private final AlertDialog dialog;

    public FilterDialog(Context context, boolean defaultSort, OnFilterChangeListener listener) {
        String[] sorts = {context.getString(R.string.secret_sort_default), context.getString(R.string.secret_sort_activetime)};
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(sorts, defaultSort ? 0 : 1, (d, which) -> {
                    d.dismiss();
                    // Index 0 is the default sort: tapping the second item reports false. The
                    // dialog is dismissed before the listener runs.
                    listener.onFilterChanged(which == 0);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
