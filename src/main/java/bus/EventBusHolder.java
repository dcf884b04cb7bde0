package bus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/** Named event channels inside the app: a value posted on a channel reaches every observer of that channel. */
public class EventBusHolder {

    private static final EventBusHolder INSTANCE = new EventBusHolder();

    private final Map<String, Channel<?>> channels = new HashMap<>();

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Channel<T> get(String key, Class<T> type) {
        Channel<?> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<T>();
            channels.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    public static class Channel<T> {

        private final MutableLiveData<T> data = new MutableLiveData<>();

        /** Delivered on the main thread, from any thread. */
        public void post(T value) {
            data.postValue(value);
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            data.observe(owner, observer);
        }
    }

    /** Drops every channel with its observers and last value (at logout). */
    public synchronized void clearAll() {
        channels.clear();
    }

    /** The channel of key, carrying any value (for observers that check the value's type). */
    public Channel<Object> observe(String key) {
        return get(key, Object.class);
    }

    /** Drops the channel of key with its observers and last value. */
    public synchronized void unregister(String key) {
        channels.remove(key);
    }

    public static EventBusHolder getBus() {
        return INSTANCE;
    }

    public static EventBusHolder get() {
        return INSTANCE;
    }

    /** The channel of key; a new observer gets the last value posted at once. */
    public <T> Channel<T> sticky(String key, Class<T> type) {
        return get(key, type);
    }

    public <T> Channel<T> with(String key, Class<T> type) {
        return get(key, type);
    }

    public <T> Channel<T> event(String key, Class<T> type) {
        return get(key, type);
    }

    /** Drops the channel of key with its observers and last value. */
    public void remove(String key) {
        unregister(key);
    }
}
