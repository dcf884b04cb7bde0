package com.common.other.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** A muted background video that loops (a profile's animated honour backgrounds). */
public class SimpleLocalVideoPlayView extends FrameLayout {

    private final VideoView videoView;

    public SimpleLocalVideoPlayView(Context context) {
        this(context, null);
    }

    public SimpleLocalVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            player.setVolume(0f, 0f);
        });
    }

    /** Plays the video at path (a file or an address), looping. */
    public void startPlay(String path) {
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }
}
