package roommsg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.component.vlive.adapter.RoomMsgAdapterNew;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.data.bean.live.RoomMsgBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import giftmsg.GiftMsgListener;

/**
 * The room's message list: messages enqueued from any thread reach the list in batches on the main
 * thread (so a burst of room messages is drawn once), the oldest dropped past the list's limit.
 * While the user reads older messages (scrolled up), new ones wait behind the tips layout, a tap
 * on which scrolls to the newest. A touch on the list closes the chat input.
 */
public class RoomMessageQueue {

    /** Messages the list keeps; PK mode (the PK layout over the room) keeps fewer. */
    static final int MAX_MESSAGES = 500;
    static final int MAX_MESSAGES_PK = 200;
    /** How long enqueued messages gather before they are drawn. */
    static final long FLUSH_DELAY_MS = 200L;

    private final WeakReference<Activity> activityRef;
    private final RecyclerView listView;
    private final LiveHelperCallback callback;
    private final RoomMsgAdapterNew adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<RoomMsgBean> pending = new LinkedList<>();
    private final Runnable flushTask = this::flush;
    private View tipsLayout;
    private boolean pkMode;
    private boolean released;

    public RoomMessageQueue(WeakReference<Activity> activityRef, RecyclerView listView, GiftMsgListener listener,
                            LiveHelperCallback callback) {
        this.activityRef = activityRef;
        this.listView = listView;
        this.callback = callback;
        Activity activity = activityRef == null ? null : activityRef.get();
        adapter = new RoomMsgAdapterNew(activity != null ? activity : listView.getContext(), new ArrayList<>(), listener);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                    setTipsVisible(false);
                }
            }
        });
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && this.callback != null) {
                this.callback.hideChatInput();
            }
            return false;
        });
    }

    /** The view that says new messages wait below; a tap on it scrolls to the newest. */
    public void setTipsLayout(View tipsLayout) {
        this.tipsLayout = tipsLayout;
        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.GONE);
            tipsLayout.setOnClickListener(v -> scrollToBottom());
        }
    }

    /** The messages the list shows, oldest first (changes show after refresh). */
    public List<RoomMsgBean> getData() {
        return adapter.getData();
    }

    /** Redraws the list and shows its newest message. */
    public void refresh() {
        trim();
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /** Adds a message with the next batch (from any thread). */
    public void enqueue(RoomMsgBean bean) {
        if (bean == null || released) {
            return;
        }
        boolean first;
        synchronized (pending) {
            first = pending.isEmpty();
            pending.add(bean);
        }
        if (first) {
            handler.postDelayed(flushTask, FLUSH_DELAY_MS);
        }
    }

    /** Adds a message at once (on the main thread), after any waiting batch. */
    public void addMessage(RoomMsgBean bean) {
        if (bean == null || released) {
            return;
        }
        synchronized (pending) {
            pending.add(bean);
        }
        flush();
    }

    /** In PK mode the list keeps fewer messages. */
    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        trim();
        adapter.notifyDataSetChanged();
    }

    /** Empties the list and drops the messages waiting. */
    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
        handler.removeCallbacks(flushTask);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        setTipsVisible(false);
    }

    public void clearMessages() {
        clear();
    }

    /** Back on screen: draws what waits and shows the newest. */
    public void resume() {
        released = false;
        flush();
        scrollToBottom();
    }

    /** Stops drawing: the messages waiting are dropped. */
    public void release() {
        released = true;
        handler.removeCallbacks(flushTask);
        synchronized (pending) {
            pending.clear();
        }
    }

    private void flush() {
        handler.removeCallbacks(flushTask);
        List<RoomMsgBean> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        boolean atBottom = isAtBottom();
        adapter.getData().addAll(batch);
        trim();
        adapter.notifyDataSetChanged();
        if (atBottom) {
            scrollToBottom();
        } else {
            setTipsVisible(true);
        }
    }

    private void trim() {
        List<RoomMsgBean> data = adapter.getData();
        int max = pkMode ? MAX_MESSAGES_PK : MAX_MESSAGES;
        if (data.size() > max) {
            data.subList(0, data.size() - max).clear();
        }
    }

    private boolean isAtBottom() {
        return !listView.canScrollVertically(1);
    }

    private void scrollToBottom() {
        setTipsVisible(false);
        int count = adapter.getItemCount();
        if (count > 0) {
            listView.scrollToPosition(count - 1);
        }
    }

    private void setTipsVisible(boolean visible) {
        if (tipsLayout != null) {
            tipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
