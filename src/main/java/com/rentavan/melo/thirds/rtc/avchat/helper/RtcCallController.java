/*
 * Singleton facade that forwards call controls to AgoraManager when the RtcType is Agora and does
 * nothing for other types. It tracks the current CallType and reports type changes, join results,
 * channel exit and detach to one CallStateListener. That listener is held through a weak
 * reference, so every report first checks that it is still set and alive.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import com.rentavan.melo.data.bean.http.chatroom.RtcConfig;
import com.rentavan.melo.thirds.rtc.RtcType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager.CallMediaType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager.CallType;

import java.lang.ref.WeakReference;

import logging.LogHelper;

import rtcevent.RtcEventListener;

public class RtcCallController {

    final String tag = getClass().getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    static volatile RtcCallController instance;
    WeakReference<CallStateListener> listenerRef;

    /**
     * current call type
     */
    CallType callType = CallType.NONE;

    /**
     * Default engine; configure and setRtcType change it, and setClientRole routes by it, while
     * most other methods take the type as a parameter.
     */
    RtcType rtcType = RtcType.Agora;

    public static RtcCallController getInstance() {
        if (instance == null) {
            synchronized (RtcCallController.class) {
                if (instance == null) {
                    instance = new RtcCallController();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; the controller does not keep it alive, so the caller must
     * hold a strong reference.
     */
    public void setListener(CallStateListener l) {
        listenerRef = new WeakReference<>(l);
    }

    public void addEngineCallback(RtcType type, RtcEventListener h) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().addRtcHandler(h);
                break;
            default:
                break;

        }
    }

    /**
     * Acts only when the argument matches the current type; for example, finishing PARTY while
     * NONE is stored just returns. The stored type is kept, and resetCallType is what sets NONE.
     */
    public void finishCall(CallType callType) {
        if (this.callType != callType) {
            return;
        }
        setCallType(callType);
        AgoraManager.getInstance().leaveCall(callType);
    }

    public void setMicMuted(RtcType type, boolean muted) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().setAudioEnabled(muted);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the type even when it is not Agora, which turns later setClientRole calls into
     * no-ops.
     */
    public void configure(RtcType type, CallMediaType mediaType, RtcConfig data) {
        rtcType = type;
        switch (rtcType) {
            case Agora:
                AgoraManager.getInstance().configureMediaType(mediaType, data);
                break;
            default:
                break;
        }
    }

    public boolean isPartyCall() {
        return callType == CallType.PARTY;
    }

    public void startCall(RtcType type, CallType callType, CallMediaType mediaType, RtcConfig data) {
        if (data == null) {
            return;
        }
        // The type is stored before joining, so it stays set even if the join fails.
        setCallType(callType);

        // Stays -1 for non-Agora types, so the listener then gets onCallError(-1); a join status
        // of 0 means connected.
        int status = -1;

        switch (type) {
            case Agora:
                status = AgoraManager.getInstance().joinCall(callType, mediaType, data);
                break;
            default:
                break;
        }

        if (listenerRef != null) {
            CallStateListener l = listenerRef.get();
            if (l != null) {
                l.onCallTypeChanged(callType);
                if (status == 0) l.onCallConnected();
                else {
                    l.onCallError(status);
                }
            }
        }
    }

    /**
     * Always returns 0, whatever happens in leaveChannel.
     */
    public int leaveChannel() {
        AgoraManager.getInstance().leaveChannel();
        if (listenerRef != null) {
            CallStateListener l = listenerRef.get();
            if (l != null) {
                // Reports ready, not detached, so the listener stays registered.
                l.onCallReady();
            }
        }
        return 0;
    }

    /**
     * Changes the stored type and notifies the listener without touching the engine.
     */
    public void notifyCallType(CallType callType) {
        setCallType(callType);
        if (listenerRef != null) {
            CallStateListener l = listenerRef.get();
            if (l != null) {
                l.onCallTypeChanged(callType);
            }
        }
    }

    public void detachListener() {
        if (listenerRef != null) {
            CallStateListener l = listenerRef.get();
            if (l != null) {
                // The reference is cleared only when the listener was still alive; a collected one
                // leaves the empty reference in place.
                l.onCallDetached();
                this.listenerRef = null;
            }
        }
    }

    public void removeEngineCallback(RtcEventListener handler) {
        AgoraManager.getInstance().removeRtcHandler(handler);
    }

    /**
     * The argument is ignored; the type always becomes NONE.
     */
    public void resetCallType(CallType callType) {
        setCallType(CallType.NONE);
    }

    public void sendLocalAudioStream(RtcType type, boolean enabled) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().setAudioMuted(enabled);
                break;
            default:
                break;
        }
    }

    public void onAudioRouteChanged(boolean isSpeaker) {

    }

    public void sendLocalVideoStream(RtcType type, boolean enabled) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().setBroadcast(enabled);
                break;
            default:
                break;
        }
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
        LogHelper.info(tag, "setCallType:" + this.callType);
    }

    /**
     * Uses the stored rtcType instead of a parameter.
     */
    public void setClientRole(int clientRole) {
        if (rtcType != null) {
            switch (rtcType) {
                case Agora:
                    AgoraManager.getInstance().setClientRole(clientRole);
                    break;
                default:
                    break;
            }
        }
    }

    public void setLocalVideoEnabled(RtcType type, boolean enabled) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().setLocalVideoEnabled(enabled);
                break;
            default:
                break;
        }
    }

    public void setPublishEnabled(RtcType type, boolean enabled) {
        switch (type) {
            case Agora:
                AgoraManager.getInstance().setPublishEnabled(enabled);
                break;
            default:
                break;
        }
    }

    public void setRtcType(RtcType rtcType) {
        this.rtcType = rtcType;
    }

    /**
     * Goes to AgoraManager whatever rtcType is stored.
     */
    public void switchCamera() {
        AgoraManager.getInstance().switchCamera();
    }
}
