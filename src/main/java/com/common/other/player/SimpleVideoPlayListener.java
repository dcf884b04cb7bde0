package com.common.other.player;

/** What a SimpleVideoPlayView tells about its playback. */
public interface SimpleVideoPlayListener {
    void onPlayStarted();

    void onPlayPaused();

    void onPlayResumed();

    void onPlayCompleted();
}
