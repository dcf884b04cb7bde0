package com.rentavan.melo.thirds.rtc.avchat.helper;

import com.rentavan.melo.data.bean.http.ImCheckResponse;

import android.app.Activity;

import com.rentavan.melo.component.common.ActivityStack;

import calling.AvChatCallingDialog;

/** Starts a call the server has allowed (its askforrealtime answer). */
public class AvChatHelper {

    /**
     * Places the call the server allowed from a chat as AvChatCallDispatcher does: the calling
     * dialog on the current screen rings and joins the call's channel; the call screen opens once
     * it answers.
     */
    public static void startCall(String account, int chatType, int fromChat, ImCheckResponse.CheckData data, String scene) {
        ring(account, chatType, data, false);
    }

    /**
     * Starts the call with uid of chatType in the session the check gave (data) as startCall
     * does; callMode 1 is a quick-match or speed-match (mission) call.
     */
    public static void startAvChat(String uid, int chatType, int callMode, ImCheckResponse.CheckData data, String chatFrom) {
        ring(uid, chatType, data, callMode == 1);
    }

    private static void ring(String account, int chatType, ImCheckResponse.CheckData data, boolean matchCall) {
        Activity current = ActivityStack.getCurrentActivityRef();
        if (current == null) return;
        AvChatCallingDialog callingDialog = new AvChatCallingDialog(current, account, AgoraAVChatType.typeOfValue(chatType), data);
        callingDialog.showCalling(matchCall);
        AvChatManager.getInstance().setCallState(AgoraAVChatState.INCOMING_VIDEO_CALLING);
        AvChatManager.getInstance().setCallDialog(callingDialog);
    }
}
