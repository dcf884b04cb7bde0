package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.content.Context;
import android.content.Intent;

import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.data.bean.http.ImCheckResponse;

import android.app.Activity;

import com.rentavan.melo.component.common.ActivityStack;

import appcontext.AppContext;
import calling.AvChatCallingDialog;

/** Starts a call the server has allowed (its askforrealtime answer). */
public class AvChatHelper {

    /**
     * Places the call the server allowed from a chat as AvChatCallDispatcher does: the calling
     * dialog on the current screen rings and joins the call's channel; the call screen opens once
     * it answers.
     */
    public static void startCall(String account, int chatType, int fromChat, ImCheckResponse.CheckData data, String scene) {
        Activity current = ActivityStack.getCurrentActivityRef();
        if (current == null) return;
        AvChatCallingDialog callingDialog = new AvChatCallingDialog(current, account, AgoraAVChatType.typeOfValue(chatType), data);
        callingDialog.showCalling();
        AvChatManager.getInstance().setCallState(AgoraAVChatState.INCOMING_VIDEO_CALLING);
        AvChatManager.getInstance().setCallDialog(callingDialog);
    }

    /**
     * Starts the call with uid of chatType in the session the check gave (data); callMode 1 is
     * a speed-match (mission) call. The call screen opens on the current activity.
     */
    public static void startAvChat(String uid, int chatType, int callMode, ImCheckResponse.CheckData data, String chatFrom) {
        AvChatManager.getInstance().startCall(uid, chatType, data.getRt_id(), callMode == 1, data.getPrice());
        Activity current = ActivityStack.getCurrentActivityRef();
        Context context = current != null ? current : AppContext.getContext();
        Intent intent = new Intent(context, AgoraAVChatActivity.class)
                .putExtra("to_uid", uid)
                .putExtra("nickname", data.getNickname())
                .putExtra("chat_type", chatType)
                .putExtra("chat_from", chatFrom);
        if (current == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
