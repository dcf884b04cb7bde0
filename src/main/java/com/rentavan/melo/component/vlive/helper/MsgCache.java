package com.rentavan.melo.component.vlive.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user said in live rooms: how many messages the server took in each room and when the
 * last one was. A room's count is dropped when the room is cleared.
 */
public class MsgCache {

    private static final MsgCache INSTANCE = new MsgCache();

    private final Map<String, Integer> sentByRoom = new HashMap<>();
    private long lastSentAt;

    public static MsgCache getInstance() {
        return INSTANCE;
    }

    /** The server took a message the user said in the room the user is in. */
    public synchronized void markSent() {
        String roomId = com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getRoomId();
        if (roomId != null) {
            Integer count = sentByRoom.get(roomId);
            sentByRoom.put(roomId, count == null ? 1 : count + 1);
        }
        lastSentAt = System.currentTimeMillis();
    }

    /** Forgets what was said in the room roomId. */
    public synchronized void clearRoom(String roomId) {
        sentByRoom.remove(roomId);
    }

    public synchronized int getSentCount(String roomId) {
        Integer count = sentByRoom.get(roomId);
        return count == null ? 0 : count;
    }

    public synchronized long getLastSentAt() {
        return lastSentAt;
    }
}
