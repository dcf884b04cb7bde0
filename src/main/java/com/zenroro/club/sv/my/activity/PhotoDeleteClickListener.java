/*
 * Acts on the choice from a grid photo's dialog: replace reopens the album for that position in
 * edit mode, and delete removes the slot from the activity's parallel lists and the grid and marks
 * the change unsaved.
 */
package com.zenroro.club.sv.my.activity;

import android.view.View;

import com.rentavan.melo.R;
import com.zenroro.club.sv.my.view.AvatarPickDialog;

class PhotoDeleteClickListener implements View.OnClickListener {
    final PhotoClickListener clickListener;
    final AvatarPickDialog dialog;

    PhotoDeleteClickListener(PhotoClickListener clickListener, AvatarPickDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.pick_image) {
            clickListener.photoAdapter.activity.pickPhoto(clickListener.position, true);
        } else if (v.getId() == R.id.pick_delete) {
            final EditUserActivity activity = clickListener.photoAdapter.activity;
            // Both lists lose the same index, so they stay aligned. The range refresh rebinds
            // later items so their captured positions shift down; deleting slot 1 of 4 makes the
            // old slot 2 become 1.
            activity.photoKeys.remove(clickListener.position);
            activity.photos.remove(clickListener.position);

            activity.photoAdapter.notifyItemRemoved(clickListener.position);
            activity.photoAdapter.notifyItemRangeChanged(clickListener.position, clickListener.photoAdapter.getItemCount() - clickListener.position);
            activity.hasChanges = true;
        }
    }
}
