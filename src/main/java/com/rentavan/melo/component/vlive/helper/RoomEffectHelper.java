package com.rentavan.melo.component.vlive.helper;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The room's effects waiting their turn to play (one plays at a time); leaving a room clears them
 * so that none of them plays in the next room.
 */
public final class RoomEffectHelper {

    private static final RoomEffectHelper INSTANCE = new RoomEffectHelper();

    private final Deque<Runnable> pending = new ArrayDeque<>();

    private RoomEffectHelper() {
    }

    public static RoomEffectHelper getInstance() {
        return INSTANCE;
    }

    /** Drops every effect waiting to play. */
    public synchronized void clear() {
        pending.clear();
    }
}
