package com.rousetime.android_startup.executor

import java.util.concurrent.Executor

/**
 * Provider to get specify Executor.
 */
interface ExecutorProvider {

  /**
   * create instance of Executor.
   */
  fun createExecutor(): Executor
}
