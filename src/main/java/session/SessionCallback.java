package session;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;

import java.io.File;

/** What a chat's panels (input, message list) ask of the screen that hosts them. */
public interface SessionCallback {
    /** Sends message (file: its file, or null); false when it was refused before sending. */
    boolean sendMessage(IMMessage message, File file);

    void sendGiftMessage(String giftId, int giftCount, int giftNum, String receiveUid, boolean fromBag);

    void startAvChat(AgoraAVChatType type, String chatSource);

    void startAvChatDefault(AgoraAVChatType type);

    /** The list was pulled down: load older messages. */
    void onRefreshRequested();

    void onCoinChanged(long coin);

    EnergyQMDBean getSessionInfo();

    boolean isInputUnlocked();

    void collapseInput();

    void showEarIcon();

    void pickVideo();
}
