package com.common.other.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;

import java.util.ArrayDeque;
import java.util.Deque;

import api.ApiUrls;

/**
 * Where the room's big gifts play, one after another: a gift with an effect (a super gift, or one
 * with an animation) shows large in the middle and then flies to the room's star (the online
 * count) and is gone. Gifts of another room than the one playing are not kept.
 */
public class BigGiftPanel extends FrameLayout {

    /** How long a big gift shows before it flies off, and how long the flight takes (ms). */
    static final long SHOW_MS = 2000L;
    static final long FLY_MS = 600L;

    private final Deque<ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg> queue = new ArrayDeque<>();
    private String roomId;
    private View starView;
    private ImageView playing;

    public BigGiftPanel(Context context) {
        super(context);
    }

    public BigGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the gifts fly to when they end. */
    public void setStarPositionView(View starView) {
        this.starView = starView;
    }

    /** Whether the gift has an effect that plays here. */
    static boolean isBigGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg) {
        return msg.getSupergift() == 1 || !TextUtils.isEmpty(msg.getSvgaurl()) || !TextUtils.isEmpty(msg.getEffect());
    }

    /** Queues a gift of room roomId; it plays once those before it have. */
    public void showLiveBigGiftAnim(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg, String roomId) {
        if (msg == null || !isBigGift(msg)) return;
        if (this.roomId != null && !this.roomId.equals(roomId)) {
            clear();
        }
        this.roomId = roomId;
        queue.addLast(msg);
        if (playing == null) {
            playNext();
        }
    }

    /** How many gifts wait to play. */
    public int getPendingCount() {
        return queue.size();
    }

    private void playNext() {
        ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg msg = queue.pollFirst();
        if (msg == null) {
            playing = null;
            return;
        }
        ImageView view = new ImageView(getContext());
        int size = Math.min(getResources().getDisplayMetrics().widthPixels / 2, 600);
        addView(view, new LayoutParams(size, size, Gravity.CENTER));
        playing = view;
        view.setTag(msg);
        Glide.with(view).load(ApiUrls.getGiftIconUrl(String.valueOf(msg.getGiftId()))).into(view);
        view.setScaleX(0.3f);
        view.setScaleY(0.3f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300L).start();
        postDelayed(() -> flyOff(view), SHOW_MS);
    }

    private void flyOff(ImageView view) {
        if (view != playing) return;
        float dx = 0f;
        float dy = -getHeight() / 2f;
        if (starView != null && starView.isAttachedToWindow()) {
            int[] star = new int[2];
            int[] gift = new int[2];
            starView.getLocationInWindow(star);
            view.getLocationInWindow(gift);
            dx = star[0] + starView.getWidth() / 2f - (gift[0] + view.getWidth() / 2f);
            dy = star[1] + starView.getHeight() / 2f - (gift[1] + view.getHeight() / 2f);
        }
        view.animate().translationX(dx).translationY(dy).scaleX(0.1f).scaleY(0.1f).alpha(0f).setDuration(FLY_MS)
                .withEndAction(() -> {
                    removeView(view);
                    if (view == playing) {
                        playNext();
                    }
                }).start();
    }

    /** Drops the waiting gifts and the one playing (the room is left or changed). */
    public void clear() {
        queue.clear();
        if (playing != null) {
            playing.animate().cancel();
            removeView(playing);
            playing = null;
        }
    }

    /** The room's screen is gone. */
    public void onDestroy() {
        clear();
        starView = null;
    }
}
