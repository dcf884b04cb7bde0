package events

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's in-process events: a subscriber registers for an event type, a posted event of that
 * type reaches it on the main thread. A lifecycle owner is unregistered when it is destroyed.
 */
class EventHub private constructor() {

    private class Subscription(val subscriber: Any, val type: Class<*>, val callback: (Any) -> Unit)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val main = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> register(subscriber: Any, type: Class<T>, callback: (T) -> Unit) {
        subscriptions.add(Subscription(subscriber, type, callback as (Any) -> Unit))
        if (subscriber is LifecycleOwner) {
            main.post {
                subscriber.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) unregister(subscriber)
                })
            }
        }
    }

    fun unregister(subscriber: Any) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    fun post(event: Any) {
        val deliver = {
            for (s in subscriptions) {
                if (s.type.isInstance(event)) s.callback(event)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else main.post(deliver)
    }

    companion object {
        private val instance = EventHub()

        @JvmStatic
        fun getDefault(): EventHub = instance
    }
}
