/*
 * Runs a Runnable on the main thread, optionally after a delay, and returns a Job the caller can
 * cancel. post is postDelayed with no delay. With a LifecycleOwner, the task is launched in that
 * owner's lifecycleScope, so it is cancelled when the lifecycle is destroyed. Without one, each
 * call starts in a new MainScope that nothing else cancels.
 */
package com.rentavan.melo.common.handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DelayedTaskRunner private constructor() {

    companion object {
        /**
         * A single shared instance is created on first access, and the private constructor
         * prevents any other instance.
         */
        val instance by lazy {
            DelayedTaskRunner()
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmOverloads
    fun post(block: Runnable, lifecycleOwner: LifecycleOwner? = null): Job? {
        return postDelayed(block, lifecycleOwner, 0)
    }

    @JvmOverloads
    fun postDelayed(
        block: Runnable,
        lifecycleOwner: LifecycleOwner? = null,
        delayTime: Long = 0L
    ): Job? {
        if (lifecycleOwner != null) {
            // An owner that is already destroyed gets nothing scheduled, and the caller receives
            // null instead of a Job.
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return null
            }
            return lifecycleOwner.lifecycleScope.launch {
                if (delayTime > 0) {
                    delay(delayTime)
                }
                if (!isActive) {
                    return@launch
                }
                block.run()
            }
        } else {
            return MainScope().launch {
                if (delayTime > 0) {
                    delay(delayTime)
                }
                if (!isActive) {
                    return@launch
                }
                block.run()
            }
        }
    }

}
