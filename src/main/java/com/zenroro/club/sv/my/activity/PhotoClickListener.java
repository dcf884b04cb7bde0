/*
 * Click handler for a filled grid photo: it opens an AvatarPickDialog in photo mode and hands the
 * chosen action, with this slot's captured position, to PhotoDeleteClickListener.
 */
package com.zenroro.club.sv.my.activity;

import android.view.View;

import com.zenroro.club.sv.my.view.AvatarPickDialog;

class PhotoClickListener implements View.OnClickListener {
    final EditUserActivity.PhotoAdapter photoAdapter;
    final int position;

    PhotoClickListener(EditUserActivity.PhotoAdapter photoAdapter, int position) {
        this.photoAdapter = photoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final AvatarPickDialog dialog = new AvatarPickDialog(photoAdapter.activity);
        dialog.setup(false, new PhotoDeleteClickListener(this, dialog));
        dialog.show();
    }
}
