package com.rentavan.melo.component.vlive.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentavan.melo.R;

/**
 * The room's message input, a window over the room's bottom: opened empty, or addressed to a user
 * ("@nickname "); a tap outside closes it.
 */
public class RoomMenuWindow extends PopupWindow {

    private final EditText textView;

    public RoomMenuWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_room_menu_window, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textView = getContentView().findViewById(R.id.room_menu_window_text);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Opens the input in parent's window by gravity and the offsets x, y; data, when given, is the nickname addressed. */
    public void showAt(View parent, int gravity, int x, int y, String data) {
        textView.setText(data == null ? "" : "@" + data + " ");
        textView.setSelection(textView.length());
        showAtLocation(parent, gravity, x, y);
    }

    /** The text typed now. */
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
