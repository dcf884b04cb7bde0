// Stand-in for the Tencent LiteAV player SDK (native player, not served): only what this app calls, which is what
// TxVodPlayerWrapper drives and the events its listener hears.
package com.tencent.rtmp;

/**
 * A video-on-demand player. No media is decoded: it keeps its state (the address playing, playing or
 * paused, the position sought) and tells its listener, on the main thread, that play began (2004) when
 * it starts.
 */
public class TXVodPlayer {
    /** Play began. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    private com.tencent.rtmp.ui.TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean loop;
    private float position;

    public TXVodPlayer(android.content.Context context) {
    }

    public void setPlayerView(com.tencent.rtmp.ui.TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Starts playing url from its start; 0 when it starts, -1 for an empty address. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        playing = true;
        position = 0;
        main.post(() -> {
            if (listener != null && playing) {
                listener.onPlayEvent(this, PLAY_EVT_PLAY_BEGIN, new android.os.Bundle());
            }
        });
        return 0;
    }

    public void pause() {
        playing = false;
    }

    /** Goes on playing what was started (nothing when nothing was). */
    public void resume() {
        playing = url != null;
    }

    public void seek(float seconds) {
        position = Math.max(0, seconds);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
    }
}
