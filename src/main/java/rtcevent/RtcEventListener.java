package rtcevent;

import io.agora.rtc2.Constants;

/** Told of the RTC engine's events; a listener overrides those it cares for. */
public interface RtcEventListener {
    default void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState,
                                            int newState, int elapsedSinceLastState) {
    }
}
