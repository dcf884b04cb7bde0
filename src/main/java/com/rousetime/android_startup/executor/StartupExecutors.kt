/*
 * Supplies shared executors for startup work: a main-thread executor that posts to the main
 * Looper, a cached thread pool, and a fixed-size pool sized from the CPU count. One process-wide
 * instance is created lazily through the companion.
 */
package com.rousetime.android_startup.executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class StartupExecutors {

  // Tasks the pool rejects are run on a thread of their own
  private val rejectedExecutionHandler: RejectedExecutionHandler =
    RejectedExecutionHandler { runnable, _ -> Thread(runnable).start() }
  private val threadPool: ThreadPoolExecutor

  val mainThreadExecutor: Executor = MainThreadExecutor()
  val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool(Executors.defaultThreadFactory())


  init {
    threadPool = ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        5L,
        TimeUnit.SECONDS,
        LinkedBlockingDeque(), Executors.defaultThreadFactory(),
        rejectedExecutionHandler
    )
    // Idle threads, core ones included, end after the 5-second keep-alive, so the pool can shrink
    // to none.
    threadPool.allowCoreThreadTimeOut(true)
  }

  companion object {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    val instance: StartupExecutors by lazy { StartupExecutors() }
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * With 8 CPUs: min(7, 5) = 5, then max(2, 5) = 5. With 2 CPUs: min(1, 5) = 1, raised to 2.
     */
    private val corePoolSize =
      max(2, min(cpuCount - 1, 5))
    /**
     * Max equals core and the queue is unbounded, so extra tasks queue instead of adding threads.
     */
    private val maxPoolSize = corePoolSize
  }

  internal class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())
    override fun execute(command: Runnable) {
      // Posting always defers the command, even when the caller is already on the main thread.
      handler.post(command)
    }
  }
}
