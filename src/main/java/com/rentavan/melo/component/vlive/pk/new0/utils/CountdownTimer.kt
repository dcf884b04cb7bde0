/*
 * Counts down once a second on the main thread, reporting each remaining second, then signalling
 * completion.
 */
package com.rentavan.melo.component.vlive.pk.new0.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CountdownTimer(private val initialTimeInSeconds: Int) {

    private var job: Job? = null

    fun start(onTick: (Int) -> Unit, onFinish: () -> Unit) {
        // A second start restarts from the full time instead of running two countdowns.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            var time = initialTimeInSeconds
            // With 3, it ticks 3, 2, 1 and then finishes; zero or less finishes at once.
            while (isActive && time > 0) {
                onTick(time)
                delay(1000)
                time--
            }
            if (time <= 0) {
                onFinish()
            }
        }
    }

    fun cancel() {
        job?.cancel()
    }
}
