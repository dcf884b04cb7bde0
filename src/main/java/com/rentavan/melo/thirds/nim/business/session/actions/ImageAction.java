/*
 * Lets the user pick one picture and sends it as an image message to the session that was set on
 * the action when it was tapped.
 */
package com.rentavan.melo.thirds.nim.business.session.actions;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.photo.picker.MediaData;
import com.photo.picker.MediaPicker;
import com.photo.picker.MediaType;
import com.rentavan.melo.R;

import java.io.File;
import java.util.List;

import mediapick.PickCallback;
import session.SessionContext;

/** The chat's picture action: the user picks a picture on the phone, which is sent as a picture message. */
public class ImageAction extends BaseAction {

    public ImageAction() {
        super(R.string.chat_picture);
    }

    @Override
    public void onClick() {
        // Read at tap time, so the pick callback keeps this session even if the action is later
        // given another container.
        final SessionContext container = getContainer();
        // The picker needs a FragmentActivity; with any other activity the tap does nothing.
        if (!(container.activity instanceof FragmentActivity)) {
            return;
        }
        MediaPicker.getInstance().pick((FragmentActivity) container.activity, MediaType.IMAGE, new PickCallback() {
            @Override
            public void onPicked(@NonNull List<MediaData> list) {
                // Only the first picked item is sent; an empty pick, or a path whose file no
                // longer exists, sends nothing.
                if (list.isEmpty()) {
                    return;
                }
                File file = new File(list.get(0).getFilePath());
                if (!file.exists()) {
                    return;
                }
                // The file's own name is passed as the picture's name, and proxy gets the file
                // along with the message.
                IMMessage message = MessageBuilder.createImageMessage(container.sessionId, container.sessionType, file, file.getName());
                container.proxy.sendMessage(message, file);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
