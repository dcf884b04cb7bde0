package com.common.other.marquee;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.live.MarqueeMessage;

import java.util.LinkedList;

import util.ImageHelper;

/**
 * The room's gift marquee: each line of a marquee message waits in a queue and is shown in turn,
 * for SHOW_MILLIS each; the layout hides once the queue is empty. A tap on a line asks the jump
 * callback to open the room the message came from.
 */
public class MarqueeHonorLayout extends FrameLayout {

    /** How long one line stays on screen. */
    static final long SHOW_MILLIS = 4000L;

    private final LinkedList<MarqueeMessage> queue = new LinkedList<>();
    private final TextView textView;
    private final ImageView faceView;
    private MarqueeMessage current;
    private JumpCallBack jumpCallBack;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            current = null;
            showNext();
        }
    };

    public MarqueeHonorLayout(Context context) {
        this(context, null);
    }

    public MarqueeHonorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_room_marquee, this, true);
        textView = findViewById(R.id.marquee_text);
        faceView = findViewById(R.id.marquee_face);
        textView.setSelected(true);
        setVisibility(View.INVISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current != null && jumpCallBack != null) {
                    jumpCallBack.onJump("live", current.getRoomid());
                }
            }
        });
    }

    public void setJumpCallBack(JumpCallBack jumpCallBack) {
        this.jumpCallBack = jumpCallBack;
    }

    /** The line on screen, or null while nothing shows. */
    @Nullable
    public MarqueeMessage getCurrent() {
        return current;
    }

    /** Queues each line of msg (as a message of its own, with msg's type and room) and shows the next one if idle. */
    public void addMarquee(MarqueeMessage msg) {
        if (msg == null || msg.getMarquees() == null) {
            return;
        }
        for (MarqueeMessage.MarqueeContent content : msg.getMarquees()) {
            MarqueeMessage one = new MarqueeMessage();
            one.setCtype(msg.getCtype());
            one.setRoomid(msg.getRoomid());
            one.setMarquees(java.util.Collections.singletonList(content));
            queue.add(one);
        }
        if (current == null) {
            showNext();
        }
    }

    /** Drops every waiting line and hides the one on screen. */
    public void clearMarquee() {
        queue.clear();
        removeCallbacks(nextRunnable);
        current = null;
        textView.setText("");
        setVisibility(View.INVISIBLE);
    }

    private void showNext() {
        MarqueeMessage next = queue.pollFirst();
        if (next == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        current = next;
        MarqueeMessage.MarqueeContent content = next.getMarquees().get(0);
        content.localizationMsg();
        CharSequence line = TextUtils.isEmpty(content.getMsg())
                ? content.getNickname() + " " + content.getGiftName()
                : Html.fromHtml(content.getMsg());
        textView.setText(line);
        if (TextUtils.isEmpty(content.getAppface())) {
            faceView.setVisibility(View.GONE);
        } else {
            faceView.setVisibility(View.VISIBLE);
            ImageHelper.loadCircle(faceView, content.getAppface());
        }
        setVisibility(View.VISIBLE);
        postDelayed(nextRunnable, SHOW_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (current != null) {
            removeCallbacks(nextRunnable);
            postDelayed(nextRunnable, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }
}
