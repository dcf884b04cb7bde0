// Stand-in for the Agora RTC SDK 4.x (RTC service with native libraries, can't run here): only what this app calls.
// No media flows: the engine keeps its state (joined/left, muted, roles, canvases) and reports local changes.
package io.agora.rtc2;

/** Engine callbacks; the app overrides those it needs. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** oldState, newState: 0 idle, 1 not publishing, 2 publishing, 3 published. No video is published here. */
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState,
                                           int newState, int elapseSinceLastState) {
    }

    /** state: Constants.CONNECTION_STATE_*; reason: Constants.CONNECTION_CHANGED_*. */
    public void onConnectionStateChanged(int state, int reason) {
    }
}
