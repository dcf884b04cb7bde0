/*
 * Builds a sentence naming the current room id from LiveRoomManager and hands it to the system
 * share chooser or the clipboard. The text is built again at each tap, so send and copy use the
 * room id as it is at that moment. With no room id both taps show a toast and leave the dialog
 * open. A finished send or copy closes it.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;

import util.CommonUtils;

/**
 * Shares the room the user is in: the text names the room's id, and the user sends it through
 * another app (the system's share sheet) or copies it. Outside a room there is nothing to share.
 */
public class LiveShareDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside a room the label is left empty.
        String text = shareText();
        ((TextView) view.findViewById(R.id.live_share_text)).setText(text == null ? "" : text);
        view.findViewById(R.id.live_share_send).setOnClickListener(v -> send());
        view.findViewById(R.id.live_share_copy).setOnClickListener(v -> copy());
        view.findViewById(R.id.live_share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; then no window is sized.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** What is shared: the room's id in a sentence; null outside a room. */
    @Nullable
    String shareText() {
        String roomId = LiveRoomManager.getInstance().getRoomId();
        // A null and an empty room id both mean there is nothing to share.
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        return getString(R.string.live_share_text, roomId);
    }

    private void send() {
        String text = shareText();
        if (text == null) {
            CommonUtils.showToast(R.string.live_share_no_room);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the system list the apps that take plain text each time, rather than
        // going straight to a default app.
        startActivity(Intent.createChooser(intent, getString(R.string.live_share_title)));
        dismissAllowingStateLoss();
    }

    private void copy() {
        String text = shareText();
        if (text == null) {
            CommonUtils.showToast(R.string.live_share_no_room);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The text pasted is the share sentence; "room" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("room", text));
        CommonUtils.showToast(R.string.live_share_copied);
        // Closing allows state loss, so it still works if the activity's state was saved while the
        // share sheet or the toast was up.
        dismissAllowingStateLoss();
    }
}
