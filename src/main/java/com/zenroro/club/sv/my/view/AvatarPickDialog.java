package com.zenroro.club.sv.my.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rentavan.melo.R;

/**
 * The choices for a photo: for the avatar, pick a new image or read the avatar rules; for a photo of
 * the wall, replace it (pick an image) or delete it. Every choice and cancel go to one listener.
 */
public class AvatarPickDialog extends Dialog {

    public AvatarPickDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_avatar_pick);
    }

    /** isAvatar shows the avatar choices, otherwise the replace and delete choices; listener gets the tapped view. */
    public void setup(boolean isAvatar, View.OnClickListener listener) {
        findViewById(R.id.pick_appface_h5).setVisibility(isAvatar ? View.VISIBLE : View.GONE);
        findViewById(R.id.pick_delete).setVisibility(isAvatar ? View.GONE : View.VISIBLE);
        findViewById(R.id.pick_image).setOnClickListener(listener);
        findViewById(R.id.pick_appface_h5).setOnClickListener(listener);
        findViewById(R.id.pick_delete).setOnClickListener(listener);
        findViewById(R.id.pick_cancel).setOnClickListener(listener);
    }
}
