/*
 * Plays chat gifts one at a time, two seconds each, as a line of text naming the gift and its
 * count. Gifts wait in a first-in, first-out queue; showGiftAnim takes the head, shows the panel
 * and schedules playNext, which clears the playing flag and calls showGiftAnim again, so the queue
 * drains itself and the panel hides once it is empty. addGiftToQueue only queues, so its gifts
 * wait until showGiftAnim or showImBigGiftAnim runs.
 */
package com.common.other.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.GiftInfo;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;

import java.util.ArrayDeque;
import java.util.Queue;

/** The chat's full-screen gift animation: queued gifts play one after another. */
public class ImBigGiftPanel extends FrameLayout {
    private static final long PLAY_MILLIS = 2000;
    private final Queue<GiftInfo> queue = new ArrayDeque<>();
    private final TextView current;
    private boolean playing;
    /**
     * Kept as one field so onDestroy can cancel the same pending step it was posted as.
     */
    private final Runnable playNext = () -> {
        playing = false;
        showGiftAnim();
    };

    public ImBigGiftPanel(Context context) {
        this(context, null);
    }

    public ImBigGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = new TextView(context);
        addView(current);
        setVisibility(View.GONE);
    }

    public void addGiftToQueue(GiftInfo gift) {
        queue.add(gift);
    }

    public void addGiftToQueue(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg) {
        queue.add(toInfo(msg));
    }

    public void showImBigGiftAnim(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg) {
        addGiftToQueue(msg);
        showGiftAnim();
    }

    /** Plays the queue through. */
    public void showGiftAnim() {
        // A call while a gift shows only leaves the new gift queued; three gifts queued at once
        // show at 0, 2000 and 4000 ms, and the panel hides at 6000 ms.
        if (playing) {
            return;
        }
        GiftInfo next = queue.poll();
        if (next == null) {
            setVisibility(View.GONE);
            return;
        }
        playing = true;
        current.setText(getContext().getString(R.string.big_gift_playing, next.getGiftId(), next.getGiftNum()));
        setVisibility(View.VISIBLE);
        postDelayed(playNext, PLAY_MILLIS);
    }

    public void onDestroy() {
        queue.clear();
        removeCallbacks(playNext);
        playing = false;
        setVisibility(View.GONE);
    }

    private static GiftInfo toInfo(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg) {
        GiftInfo info = new GiftInfo();
        info.setGiftId(msg.getGiftId());
        info.setGiftNum(msg.getGiftNum());
        info.setFromAppface(msg.getAppface());
        info.setToAppface(msg.getToAppface());
        info.setEffect(msg.getEffect());
        info.setShan(msg.getShan());
        info.setIs_mp4(msg.getIs_mp4());
        return info;
    }
}
