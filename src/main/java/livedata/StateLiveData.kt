package livedata

/** The state of something loaded: observers get the last state when they start observing. */
class StateLiveData<T> : EventLiveData<T>()
