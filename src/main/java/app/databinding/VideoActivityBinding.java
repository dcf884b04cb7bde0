/*
 * Wraps the video_activity layout, whose root is a RelativeLayout, and exposes its player, control
 * and price views as typed fields. inflate builds the tree and passes it to bind, which looks up
 * every required view in one loop and then casts each result into the constructor. The order of
 * the ids array and the constructor's argument order must stay in step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentavan.melo.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import view.util.ViewFinder;

/** Holds the views of video_activity: the player's video, its controls and the video-chat button. */
public final class VideoActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TXCloudVideoView videoView;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout bottomProgress;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final LinearLayout vpVideoChatBtn;
    @NonNull
    public final LinearLayout priceContainer;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView freeBadge;

    private VideoActivityBinding(@NonNull RelativeLayout root, @NonNull TXCloudVideoView videoView,
            @NonNull TextView closeButton, @NonNull ImageView playIcon, @NonNull LinearLayout bottomProgress,
            @NonNull SeekBar seekBar, @NonNull TextView timeText, @NonNull LinearLayout vpVideoChatBtn,
            @NonNull LinearLayout priceContainer, @NonNull TextView priceText, @NonNull TextView freeBadge) {
        this.root = root;
        this.videoView = videoView;
        this.closeButton = closeButton;
        this.playIcon = playIcon;
        this.bottomProgress = bottomProgress;
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.vpVideoChatBtn = vpVideoChatBtn;
        this.priceContainer = priceContainer;
        this.priceText = priceText;
        this.freeBadge = freeBadge;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to supply layout params; because of the manual addView below,
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.video_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoActivityBinding bind(@NonNull View rootView) {
        // Order matters: index i here is cast to constructor argument i+1, so player_panel at
        // index 3 becomes bottomProgress. Inserting an id means shifting every later cast.
        int[] ids = {R.id.video_view, R.id.close_button, R.id.play_icon, R.id.player_panel, R.id.seek_bar, R.id.time_text,
                R.id.vp_video_chat_btn, R.id.price_container, R.id.price_text, R.id.free_badge};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findDescendantById(rootView, ids[i]);
            // The first missing id stops the loop. For example, if seek_bar (index 4) is absent,
            // the views found at indices 0 to 3 are dropped and the exception names seek_bar.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Types are checked only here: a view whose class differs from its cast, or a root that is
        // not a RelativeLayout, throws ClassCastException.
        return new VideoActivityBinding((RelativeLayout) rootView, (TXCloudVideoView) views[0], (TextView) views[1],
                (ImageView) views[2], (LinearLayout) views[3], (SeekBar) views[4], (TextView) views[5],
                (LinearLayout) views[6], (LinearLayout) views[7], (TextView) views[8], (TextView) views[9]);
    }
}
