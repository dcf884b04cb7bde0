package observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.ContactListener;

/** Keeps the listeners of contact profile changes and tells them which contacts changed. */
public class ObserverManager {

    private static final ObserverManager INSTANCE = new ObserverManager();

    private final List<ContactListener> contactListeners = new CopyOnWriteArrayList<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    /** Adds the listener when register is true, removes it when false. */
    public void observe(ContactListener listener, boolean register) {
        if (register) {
            if (!contactListeners.contains(listener)) {
                contactListeners.add(listener);
            }
        } else {
            contactListeners.remove(listener);
        }
    }
}
