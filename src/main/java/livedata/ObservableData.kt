package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** A value observers receive as it changes; setData may be called from any thread. */
class ObservableData<T> : MutableLiveData<T>() {
    fun setData(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
