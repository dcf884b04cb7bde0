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
}
