package com.common.other.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cover over which an unread bubble is dragged away; listeners hear which bubble was dropped. */
public class DropCover {

    public interface Listener {
        void onDropChanged(Object id, boolean dropped);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
