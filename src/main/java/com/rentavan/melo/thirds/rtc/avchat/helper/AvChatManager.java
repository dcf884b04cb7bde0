package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.app.Activity;

import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;

import java.lang.ref.WeakReference;

import util.AppLog;

/**
 * The one-to-one call in progress: with whom, of which type (3 audio, 4 video), its session id,
 * whether it came from a quick match, and what a minute costs. hangup ends it.
 */
public class AvChatManager {

    private static final AvChatManager INSTANCE = new AvChatManager();

    private String peerUid;
    private int callType;
    private String sessionId;
    private boolean matchCall;
    private long callPrice;
    private boolean inCall;

    public static AvChatManager getInstance() {
        return INSTANCE;
    }

    /** Records the call that starts now. */
    public synchronized void startCall(String peerUid, int callType, String sessionId, boolean matchCall, long callPrice) {
        this.peerUid = peerUid;
        this.callType = callType;
        this.sessionId = sessionId;
        this.matchCall = matchCall;
        this.callPrice = callPrice;
        this.inCall = true;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public int getCallType() {
        return callType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isMatchCall() {
        return matchCall;
    }

    public long getCallPrice() {
        return callPrice;
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * Ends the call: leaves the RTC channel, closes the call screens and forgets the call. With
     * notifyPeer the other side learns it from the channel leave; type says why (may be null).
     */
    public synchronized void hangup(boolean notifyPeer, AvHangupType type) {
        AppLog.info("AvChatManager", "hangup notify=" + notifyPeer + " type=" + (type == null ? "none" : type.getHangupType()));
        if (inCall) {
            RtcCallController.getInstance().leaveChannel();
        }
        for (WeakReference<Activity> ref : ActivityStack.getStack()) {
            Activity activity = ref == null ? null : ref.get();
            if (activity instanceof AgoraAVChatActivity && ActivityStack.isActivityAlive(activity)) {
                activity.finish();
            }
        }
        peerUid = null;
        callType = 0;
        sessionId = null;
        matchCall = false;
        callPrice = 0;
        inCall = false;
    }

    private String connectedSession;
    private String chatFrom;
    private String uuid;
    private long duration;
    private AgoraAVChatState callState;
    private calling.AvChatCallingDialog callDialog;
    private AvChatListener listener;
    private AgoraAVChatControl control;
    private final SheHuangDetector sheHuangDetector = new SheHuangDetector();

    /** The call's talk has begun (the channel answered): charging and the talk time start. */
    public synchronized void onCallConnected(String chatFrom) {
        if (!inCall) {
            return;
        }
        this.connectedSession = sessionId;
        this.chatFrom = chatFrom;
        this.uuid = java.util.UUID.randomUUID().toString();
        this.duration = 0;
        setCallState(AgoraAVChatState.CHATTING);
    }

    /** True while the current call is connected (until hangup). */
    public boolean isChatting() {
        String current = sessionId;
        return inCall && current != null && current.equals(connectedSession);
    }

    public boolean isCallConnected() {
        return isChatting();
    }

    /** The talk time so far (ms): told to the screen and to the call's billing. */
    public void updateDuration(long elapsed) {
        duration = elapsed;
        AvChatListener l = listener;
        if (l != null) {
            l.onDurationUpdate(elapsed);
        }
        AgoraAVChatControl c = control;
        if (c != null) {
            c.onHeartbeat(elapsed);
        }
    }

    public long getDuration() {
        return duration;
    }

    public int getChatType() {
        return callType;
    }

    /** A one-to-one call's room is its RTC session. */
    public String getRoomId() {
        return sessionId;
    }

    public String getRtId() {
        return sessionId;
    }

    /** This connection of the call (a new one each time it connects). */
    public String getUuid() {
        return uuid;
    }

    public String getChatFrom() {
        return chatFrom;
    }

    /** True when id names the call in progress. */
    public boolean isCurrentSession(String id) {
        return inCall && id != null && id.equals(sessionId);
    }

    /** The chat page type (AppConstants.P2PChatPageType) that recharges report. */
    public void switchPageType(int pageType) {
        balance.BalanceManager.getInstance().setPageType(pageType);
    }

    /** The caller's coins after a charge: kept as the wallet's balance. */
    public void updateCoin(int coin) {
        com.rentavan.melo.component.common.AppConfigManager.getInstance().setCoin(coin);
        AvChatListener l = listener;
        if (l != null) {
            l.onDurationUpdate(duration);
        }
    }

    /**
     * Takes a frame of the call for the picture check. The RTC engine here renders no frames, so
     * the callback (or the call's billing control) hears null.
     */
    public void takeSnapshot(SnapshotCallback callback) {
        if (callback != null) {
            callback.onSnapshot(null);
        } else if (control != null) {
            control.onSnapshotTaken(null);
        }
    }

    public SheHuangDetector getSheHuangDetector() {
        return sheHuangDetector;
    }

    public AgoraAVChatState getCallState() {
        return callState;
    }

    public void setCallState(AgoraAVChatState state) {
        this.callState = state;
        AvChatListener l = listener;
        if (l != null && state != null) {
            l.onStateChanged(state);
        }
    }

    /** The ringing dialog of the call being placed (null when none). */
    public void setCallDialog(calling.AvChatCallingDialog dialog) {
        this.callDialog = dialog;
    }

    public calling.AvChatCallingDialog getCallDialog() {
        return callDialog;
    }

    /** The call screen listening to the call's events (null to stop). */
    public void setListener(AvChatListener listener) {
        this.listener = listener;
    }

    /** The per-minute billing of the call in progress (null when none). */
    public void setControl(AgoraAVChatControl control) {
        this.control = control;
    }

    /** Asks for a new frame to check a while after the last check came back. */
    public class SheHuangDetector {
        public void startCheck() {
            final String session = sessionId;
            thread.ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isChatting() && session != null && session.equals(sessionId)) {
                        takeSnapshot(null);
                        SnapshotCallback l = snapshotListener;
                        if (l != null) {
                            l.onSnapshot(null);
                        }
                    }
                }
            }, 30000);
        }
    }

    private SnapshotCallback snapshotListener;
    private boolean followed;
    private boolean translateEnabled;
    private int profitSeconds;
    private String callVideo;

    /** Who hears the frames the call's snapshot check takes (null to stop). */
    public void setSnapshotListener(SnapshotCallback listener) {
        this.snapshotListener = listener;
    }

    /**
     * Whether the other side's chat messages of the call are shown translated; false unless the
     * call's start turns it on (the call start here carries no such choice).
     */
    public boolean isTranslateEnabled() {
        return translateEnabled;
    }

    /** Whether the caller follows the other user of the call (from the user tips). */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Seconds a receiving host talks before the call starts earning for her; 0 when the call's
     * start carried none (the call start here carries none).
     */
    public int getProfitSeconds() {
        return profitSeconds;
    }

    /** The other user's ringing video, played while the call rings (null when they have none). */
    public String getCall_video() {
        return callVideo;
    }

    /**
     * True when rt_id names the call in progress: its RTC session, or for a match call the rt_id
     * the match was given (MatchManager).
     */
    public boolean isCurrentRtId(String rtId) {
        if (!inCall || rtId == null || rtId.isEmpty()) {
            return false;
        }
        return rtId.equals(getRtId())
                || (matchCall && rtId.equals(com.rentavan.melo.thirds.av.old.match.MatchManager.getInstance().getMatchRtId()));
    }

    /** The chat page type (AppConstants.P2PChatPageType) that recharges report. */
    public void setChatPageType(int pageType) {
        switchPageType(pageType);
    }

    /** True when a call with the user tuid is in progress. */
    public boolean isTuidInSession(String tuid) {
        return inCall && tuid != null && tuid.equals(peerUid);
    }

    public boolean isInAvChat() {
        return inCall;
    }

    /**
     * A call's record reached the chat, so a call has ended: with no call in progress, what the last
     * call left (its connection, talk time, state and calling dialog) is forgotten; a call in
     * progress keeps all of it.
     */
    public synchronized void clearState() {
        if (inCall) {
            return;
        }
        connectedSession = null;
        chatFrom = null;
        uuid = null;
        duration = 0;
        callState = null;
        callDialog = null;
    }
}
