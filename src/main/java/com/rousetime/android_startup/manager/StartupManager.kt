/*
 * Stores each startup component's result keyed by its class in a concurrent map, so results can be
 * written and read from any thread; one shared instance comes from the companion.
 */
package com.rousetime.android_startup.manager

import com.rousetime.android_startup.Startup
import java.util.concurrent.ConcurrentHashMap
import startup.StartupConfig
import startup.StartupResult

/**
 * 启动器管理类，并记录所有的启动器结果.
 */
class StartupManager {

  private val results = ConcurrentHashMap<Class<out Startup<*>>, StartupResult<*>>()
  var config: StartupConfig? = null

  fun hasResult(zClass: Class<out Startup<*>>) =
    results.containsKey(zClass)

  @Suppress("UNCHECKED_CAST")
  fun <T> getResult(zClass: Class<out Startup<*>>) = results[zClass]?.result as? T

  fun putResult(zClass: Class<out Startup<*>>, result: StartupResult<*>) {
    // A second result for the same class replaces the first.
    results[zClass] = result
  }

  companion object {

    val instance
      get() = lazyInstance.value

    private val lazyInstance = lazy { StartupManager() }
  }
}
