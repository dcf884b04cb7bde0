package app.viewmodel

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to [o].
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Raised for each new value and cleared by the first wrapper that delivers it, so a stored
     * value replayed after rotation is dropped.
     */
    private val pending = AtomicBoolean(false)

    /**
     * Adds the specified observer to the list of observers. The observer will receive events from
     * the owner when the its state is at least STARTED, unless its state changes to DESTROYED state,
     * in which case it will be automatically removed from the list of the registered observers.
     *
     *
     * The event will be delivered only once, as long as [o] is not called again.
     *
     * @param owner    The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet lets exactly one wrapper consume each value; other observers and
                // later replays see false and skip.
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Raised before handing the value on, so any delivery the base call triggers finds the
        // flag already set.
        pending.set(true)
        super.setValue(value)
    }

    companion object

    /** Sets the value from any thread: at once on the main thread, posted otherwise. */
    fun update(value: T) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
