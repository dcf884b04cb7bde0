// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.business.session.audio;

import android.media.AudioManager;

/** Plays voice messages; holds whether they go to the earpiece or the speaker. */
public final class MessageAudioControl {
    private static final MessageAudioControl INSTANCE = new MessageAudioControl();

    private int streamType = AudioManager.STREAM_MUSIC;

    private MessageAudioControl() {
    }

    public static MessageAudioControl getInstance() {
        return INSTANCE;
    }

    /** Earpiece (voice-call stream) when enabled, else the speaker (music stream). */
    public void setEarPhoneModeEnable(boolean enable) {
        streamType = enable ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }
}
