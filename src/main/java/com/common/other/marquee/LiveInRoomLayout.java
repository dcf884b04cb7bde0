package com.common.other.marquee;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.DriverRoom;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;

import java.util.LinkedList;

import util.ImageHelper;

/**
 * The entry line of users coming into the room with an entry effect: one at a time, each slides
 * in from the side with its effect's picture and the user's name, stays SHOW_MILLIS, then the next
 * waiting one comes.
 */
public class LiveInRoomLayout extends FrameLayout {

    static final long SHOW_MILLIS = 3000L;
    static final long SLIDE_MILLIS = 300L;

    private final LinkedList<DriverRoom> queue = new LinkedList<>();
    private final ImageView effectView;
    private final TextView nameView;
    private DriverRoom showing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showing = null;
            showNext();
        }
    };

    public LiveInRoomLayout(Context context) {
        this(context, null);
    }

    public LiveInRoomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_live_in_room, this, true);
        effectView = findViewById(R.id.in_room_effect);
        nameView = findViewById(R.id.in_room_name);
        setVisibility(View.INVISIBLE);
    }

    /** Queues the entry of the user that entry belongs to, and shows it at once when idle. */
    public void addUser(DriverRoom entry) {
        if (entry == null) {
            return;
        }
        queue.add(entry);
        if (showing == null) {
            showNext();
        }
    }

    /** Drops the waiting entries and hides the one shown. */
    public void clearInRoom() {
        queue.clear();
        removeCallbacks(next);
        showing = null;
        nameView.setText("");
        setVisibility(View.INVISIBLE);
    }

    private void showNext() {
        DriverRoom entry = queue.pollFirst();
        if (entry == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        showing = entry;
        nameView.setText(getResources().getString(R.string.live_in_room_entered, nameOf(entry.getUid())));
        if (TextUtils.isEmpty(entry.getWebp())) {
            effectView.setVisibility(View.GONE);
        } else {
            effectView.setVisibility(View.VISIBLE);
            ImageHelper.loadUrl(effectView, entry.getWebp());
        }
        setVisibility(View.VISIBLE);
        float from = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator.ofFloat(this, "translationX", from, 0f).setDuration(SLIDE_MILLIS).start();
        postDelayed(next, SHOW_MILLIS);
    }

    /** The user's name as the room knows it, else the uid. */
    private static String nameOf(String uid) {
        BaseRoomUserInfo info = uid == null ? null : LiveRoomManager.getInstance().findUserInfo(uid);
        if (info instanceof RoomUserInfo && !TextUtils.isEmpty(((RoomUserInfo) info).getNickname())) {
            return ((RoomUserInfo) info).getNickname();
        }
        return uid == null ? "" : uid;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showing != null) {
            removeCallbacks(next);
            postDelayed(next, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
