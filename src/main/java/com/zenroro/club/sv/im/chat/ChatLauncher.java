package com.zenroro.club.sv.im.chat;

/** Opens chats and calls with other users; ready once the IM UI kit is set up. */
public class ChatLauncher {

    private static volatile boolean ready;

    public static void init() {
        ready = true;
    }

    /** Opens the chat with uid (extension, may be null, goes to the chat screen). */
    public static void start(android.content.Context context, String uid, java.io.Serializable extension, String nickname) {
        com.rentavan.melo.component.msg.session.ChatSessionHelper.startChat(context, uid, extension, nickname);
    }

    /** Opens the chat with uid, which offers a call of type at once. */
    public static void start(android.content.Context context, String uid, java.io.Serializable extension, String nickname,
                             com.zenroro.club.sv.avchat.call.model.CallType type) {
        com.rentavan.melo.component.msg.session.ChatSessionHelper.startChat(context, uid, extension, nickname, type.getChatType());
    }

    /** Starts a call of type with uid from a moment. */
    public static void launch(android.app.Activity activity, String uid, java.io.Serializable extension, String nickname,
                              com.zenroro.club.sv.avchat.call.model.CallType type) {
        com.rentavan.melo.component.msg.session.ChatSessionHelper.startVideoCall(activity, uid, extension, nickname, type.getChatType(),
                com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource.UNKNOWN);
    }
}
