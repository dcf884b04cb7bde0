package com.rentavan.melo.component.msg.reminder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The unread reminder: keeps the count and tells its listeners when it changes. */
public class ReminderManager {

    public interface Listener {
        void onReminderChanged(ReminderItem item);
    }

    private static final ReminderManager INSTANCE = new ReminderManager();

    private final ReminderItem item = new ReminderItem();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Sets the unread count; listeners hear of it only when it changed. */
    public void setCount(int count) {
        if (item.getUnread() == count) {
            return;
        }
        item.setUnread(count);
        for (Listener listener : listeners) {
            listener.onReminderChanged(item);
        }
    }
}
