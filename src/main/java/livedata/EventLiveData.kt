package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** A value that observers receive as it changes; update may be called from any thread. */
open class EventLiveData<T> : MutableLiveData<T>() {
    fun update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
