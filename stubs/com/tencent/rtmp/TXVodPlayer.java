// Stand-in for the Tencent LiteAV player SDK (native player, not served): the listener this app implements, and the
// player calls its TxVodPlayerWrapper forwards (set view, start, pause, resume, seek, is playing, stop). No media is
// decoded: the player keeps its state and reports local changes.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Plays a video file or URL. Here it keeps its source, position and playing state; nothing is decoded. */
public class TXVodPlayer {
    /** TXLiveConstants.PLAY_EVT_PLAY_BEGIN. */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private int seekPosition;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Starts playing the source from its beginning; the listener hears play begin. Returns 0, or -1 for no source. */
    public int startVodPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        seekPosition = 0;
        playing = true;
        final ITXVodPlayListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            });
        }
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    /** Moves to the given second. */
    public void seek(int seconds) {
        seekPosition = Math.max(0, seconds);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops and drops the source; returns 0. */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        seekPosition = 0;
        return 0;
    }
}
