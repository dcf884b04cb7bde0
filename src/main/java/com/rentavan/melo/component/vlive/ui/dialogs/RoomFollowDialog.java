package com.rentavan.melo.component.vlive.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;

import app.dialog.BaseDialog;
import util.ImageHelper;

/**
 * Asks a viewer who stayed a while in a room to follow its host: the host's avatar and name, a
 * follow button that hands the tap to the room and closes, and a close button.
 */
public class RoomFollowDialog extends BaseDialog {

    public RoomFollowDialog(Context context, String avatar, String nickname, View.OnClickListener onFollow) {
        super(context, false, 0);
        setContentView(R.layout.dialog_room_follow);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        ImageView avatarView = findViewById(R.id.room_follow_avatar);
        ImageHelper.loadRoundedUrl(avatarView, avatar, 40);
        TextView nameView = findViewById(R.id.room_follow_name);
        nameView.setText(nickname == null ? "" : nickname);
        findViewById(R.id.room_follow_btn).setOnClickListener(v -> {
            if (onFollow != null) {
                onFollow.onClick(v);
            }
            dismiss();
        });
        findViewById(R.id.room_follow_close).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }
}
