/*
 * Shows a two-button dialog over the given activity: Post starts DynamicPublicActivity and closes
 * the dialog, and Cancel just closes it.
 */
package com.rentavan.melo.component.dynamic.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.dynamic.activity.DynamicPublicActivity;

/** Offers the user to post a new moment from their own profile; Post opens the moment publisher. */
public class PublishDynamicDialog extends Dialog {

    private final Activity activity;

    public PublishDynamicDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_dynamic);
        findViewById(R.id.dialog_publish_dynamic_post).setOnClickListener(v -> {
            // The publisher is started from the stored activity. The dialog then dismisses itself
            // so it is not still showing when the user comes back to that screen.
            activity.startActivity(new Intent(activity, DynamicPublicActivity.class));
            dismiss();
        });
        findViewById(R.id.dialog_publish_dynamic_cancel).setOnClickListener(v -> dismiss());
    }
}
