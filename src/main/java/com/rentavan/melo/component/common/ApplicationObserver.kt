/*
 * Tracks foreground and background transitions from lifecycle callbacks, passes them to registered
 * AppLifecycleObserver listeners, and reports how long the app stays in the foreground. onResume
 * stamps a start time and launches a main-thread loop that reports the open span every interval
 * and restarts the clock. onStop reports the rest of the span, clears the start time and cancels
 * the loop. A foregroundStartTime of 0 means no span is open, and every report is skipped then.
 */
package com.rentavan.melo.component.common

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import stats.StatReporter

class ApplicationObserver private constructor() : LifecycleObserver {

    private var inBackground = false
    private val lifecycleObservers = arrayListOf<AppLifecycleObserver>()
    /**
     * The periodic reporting coroutine; it is replaced on each startStayTask call.
     */
    private var stayTaskJob: Job? = null

    //前台停留时长定时上报的间隔
    private var TIME_STAY = 5 * 60 * 1000L
    /**
     * elapsedRealtime at the start of the current span; onStop resets it to 0.
     */
    private var foregroundStartTime: Long = 0
    private var lastRecordTime: Long = 0

    /**
     * 上报前台停留时长，并重新开始计时
     */
    private fun reportForegroundDuration() {
        if (foregroundStartTime > 0) {
            lastRecordTime = SystemClock.elapsedRealtime()
            val activityName = ActivityTracker.currentActivity()?.javaClass?.simpleName ?: ""
            StatReporter.reportDuration("app_froground_durtion", foregroundStartTime, lastRecordTime, activityName, "")
            // Restarting the clock means each report covers only one interval. For example, resume
            // at 1000 and a tick at 301000 reports 1000 to 301000, and the next span starts at
            // 301000.
            foregroundStartTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 用户注册或者反注册后台监听
     * @param appLifecycleObserver
     * @param register true 注册 false 反注册
     */
    fun updateLifecycleObserver(appLifecycleObserver: AppLifecycleObserver, register: Boolean) {
        if (register) {
            // A duplicate registration is ignored, so each listener is notified once per event.
            if (lifecycleObservers.contains(appLifecycleObserver)) {
                return
            }
            lifecycleObservers.add(appLifecycleObserver)
        } else {
            lifecycleObservers.remove(appLifecycleObserver)
        }
    }

    fun startStayTask() {
        // The old job is cancelled first so that repeated resumes never leave two loops reporting.
        stayTaskJob?.cancel()
        stayTaskJob = MainScope().launch(Dispatchers.Main) {
            while (isActive) {
                // The delay comes before the first report, so a stay shorter than TIME_STAY is
                // reported only by onStop.
                delay(TIME_STAY)
                reportForegroundDuration()
            }
        }

    }

    fun cancelStayTask() {
        stayTaskJob?.cancel()
    }

    val isInBackground: Boolean
        get() = this.inBackground

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_DESTROY")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        foregroundStartTime = SystemClock.elapsedRealtime()

        inBackground = false
        val iterator = lifecycleObservers.iterator()

        while (iterator.hasNext()) {

            // Listeners are called in registration order. A listener must not register or
            // unregister during this loop, because the ArrayList iterator would throw
            // ConcurrentModificationException.
            iterator.next().onForeground()
        }

        startStayTask()
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_START")

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

        // The end time is taken before the callbacks run, so their duration is not counted in the
        // span.
        lastRecordTime = SystemClock.elapsedRealtime()

        inBackground = true
        val iterator = lifecycleObservers.iterator()
        while (iterator.hasNext()) {
            iterator.next().onBackground()
        }
        if (foregroundStartTime > 0) {
            val activityName = ActivityTracker.currentActivity()?.javaClass?.simpleName ?: ""
            StatReporter.reportDuration("app_froground_durtion", foregroundStartTime, lastRecordTime, activityName, "")
            // Zero marks the span as closed, so a pending tick reports nothing more.
            foregroundStartTime = 0
        }

        cancelStayTask()
        Log.d("ApplicationObserver", "Lifecycle.Event.ON_STOP")
    }

    companion object {
        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access is expected from a single
         * thread.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.NONE) { ApplicationObserver() }

        val instance: ApplicationObserver by instanceLazy
    }
}
