package callsession;

import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;

/** What the RTC code asks about the one-to-one call: whether one runs, is connected, and is a video call. */
public class CallSessionManager {

    private static final CallSessionManager INSTANCE = new CallSessionManager();

    public static CallSessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return AvChatManager.getInstance().isInCall();
    }

    /** A call runs once both sides are in its channel; the app records the call when it connects. */
    public boolean isCallConnected() {
        return AvChatManager.getInstance().isCallConnected();
    }

    /** Type 4 is a video call. */
    public boolean isVideoCall() {
        return isInCall() && AvChatManager.getInstance().getCallType() == 4;
    }

    /** A one-to-one session holds the RTC engine: room roles must not change meanwhile. */
    public boolean isP2pActive() {
        return isInCall();
    }
}
