package com.rentavan.melo.component.vlive.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentavan.melo.R;

/**
 * A window over the room that shows a message the room sent for the user (a custom message):
 * opened at a place on the room's screen with the message's text; a tap outside closes it.
 */
public class RoomMenuWindow extends PopupWindow {

    private final TextView textView;

    public RoomMenuWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_room_menu_window, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textView = getContentView().findViewById(R.id.room_menu_window_text);
        getContentView().findViewById(R.id.room_menu_window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Shows data in the window, placed in parent's window by gravity and the offsets x, y. */
    public void showAt(View parent, int gravity, int x, int y, String data) {
        textView.setText(data == null ? "" : data);
        showAtLocation(parent, gravity, x, y);
    }

    /** The text shown now. */
    public CharSequence getText() {
        return textView.getText();
    }

    /** Closes the window and forgets its text (the room is going). */
    public void clear() {
        textView.setText("");
        if (isShowing()) {
            dismiss();
        }
    }
}
