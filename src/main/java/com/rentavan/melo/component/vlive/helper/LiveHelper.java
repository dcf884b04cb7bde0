package com.rentavan.melo.component.vlive.helper;

import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The live room screens that hear the room's channel messages (LiveHelperCallback), in the order
 * of their getObserSeqId; the room screen leaves with removeCallback when it finishes.
 */
public class LiveHelper {

    private static final LiveHelper INSTANCE = new LiveHelper();

    private final List<LiveHelperCallback> callbacks = new ArrayList<>();

    public static LiveHelper getInstance() {
        return INSTANCE;
    }

    /** Adds callback (once), keeping the callbacks ordered by their sequence id. */
    public synchronized void addCallback(LiveHelperCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        callbacks.sort(Comparator.comparingInt(LiveHelperCallback::getObserSeqId));
    }

    public synchronized void removeCallback(LiveHelperCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells every callback the message; true when one of them handled it. */
    public boolean dispatch(MsgBody<Object> body, LiveRoomMsgDispatcher.LiveRoomMsgType type) {
        List<LiveHelperCallback> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(callbacks);
        }
        boolean handled = false;
        for (LiveHelperCallback callback : snapshot) {
            handled |= callback.onHandleMsg(body, type);
        }
        return handled;
    }

    /** A PK of the room starts: every callback hears onPKStart. */
    public void dispatchPkStart(com.rentavan.melo.data.bean.http.RoomPKStartResponse.RoomPKStartData data) {
        List<LiveHelperCallback> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(callbacks);
        }
        for (LiveHelperCallback callback : snapshot) {
            callback.onPKStart(data);
        }
    }
}
