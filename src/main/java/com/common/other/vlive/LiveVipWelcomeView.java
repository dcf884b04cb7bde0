package com.common.other.vlive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.rentavan.melo.component.vlive.ui.live.view.WelcomeDataInfo;

import java.util.LinkedList;

/**
 * Plays the cars of the users coming into the room, one after another: each entrance shows its
 * animation at the size it names for PLAY_MILLIS, then the next waiting one plays.
 */
public class LiveVipWelcomeView extends FrameLayout {

    static final long PLAY_MILLIS = 4000L;

    private final LinkedList<WelcomeDataInfo> queue = new LinkedList<>();
    private final ImageView animView;
    private WelcomeDataInfo playing;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            playing = null;
            playNext();
        }
    };

    public LiveVipWelcomeView(Context context) {
        this(context, null);
    }

    public LiveVipWelcomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animView = new ImageView(context);
        addView(animView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    /** Queues an entrance and plays it at once when none is playing. */
    public void showWelcomeAnim(WelcomeDataInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        queue.add(info);
        if (playing == null) {
            playNext();
        }
    }

    /** The entrance playing now, or null. */
    @Nullable
    public WelcomeDataInfo getPlaying() {
        return playing;
    }

    private void playNext() {
        WelcomeDataInfo next = queue.pollFirst();
        if (next == null) {
            clearImage();
            setVisibility(View.GONE);
            return;
        }
        playing = next;
        LayoutParams lp = (LayoutParams) animView.getLayoutParams();
        lp.width = next.getWidth() > 0 ? next.getWidth() : LayoutParams.WRAP_CONTENT;
        lp.height = next.getHeight() > 0 ? next.getHeight() : LayoutParams.WRAP_CONTENT;
        animView.setLayoutParams(lp);
        animView.setContentDescription(next.getId());
        // An MP4 entrance shows its frames through Glide's video decoder; an SVGA one its image.
        Glide.with(animView).load(next.getUrl()).into(animView);
        setVisibility(View.VISIBLE);
        postDelayed(finish, PLAY_MILLIS);
    }

    private void clearImage() {
        animView.setImageDrawable(null);
    }

    /** Stops the entrance playing and hides the view; the waiting ones stay queued. */
    public void releaseView() {
        removeCallbacks(finish);
        if (playing != null) {
            queue.addFirst(playing);
            playing = null;
        }
        clearImage();
        setVisibility(View.GONE);
    }

    /** The room is going: drops every entrance. */
    public void onDestroy() {
        removeCallbacks(finish);
        queue.clear();
        playing = null;
        clearImage();
        setVisibility(View.GONE);
    }
}
