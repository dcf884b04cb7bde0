// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.Net
import com.drake.net.NetConfig
import com.drake.net.request.BaseRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch as launchCoroutine

/**
 * A coroutine scope that runs blocks on [dispatcher], hands their errors to the [catch] block
 * (else [handleError]), runs the [finally] block at the end, and is cancelled when
 * [lifecycleOwner] reaches [lifeEvent]. Cancelling it also cancels the requests it started.
 */
open class AndroidScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope, Closeable {

    private var onCatch: (AndroidScope.(Throwable) -> Unit)? = null
    private var onFinally: (AndroidScope.(Throwable?) -> Unit)? = null

    /** Group of the requests started in this scope (they read it from the coroutine context). */
    val scopeGroup = CoroutineExceptionHandler { _, e -> dispatchError(e) }

    override val coroutineContext: CoroutineContext = dispatcher + scopeGroup + SupervisorJob()

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == lifeEvent) {
                    source.lifecycle.removeObserver(this)
                    cancel()
                }
            }
        })
    }

    /** Runs [block] in this scope. */
    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launchCoroutine {
            scopeStarted()
            var error: Throwable? = null
            try {
                block()
            } catch (e: Throwable) {
                error = e
                if (e !is CancellationException) dispatchError(e)
            } finally {
                scopeEnded(error)
                onFinally?.invoke(this@AndroidScope, error)
            }
        }
        return this
    }

    /** Called when a block of this scope fails; replaces [handleError]. */
    open fun catch(block: AndroidScope.(Throwable) -> Unit = {}): AndroidScope {
        onCatch = block
        return this
    }

    /** Called when a block ends, normally (null) or with its error or cancellation. */
    open fun finally(block: AndroidScope.(Throwable?) -> Unit = {}): AndroidScope {
        onFinally = block
        return this
    }

    /** Errors of blocks without a catch block: logged. */
    open fun handleError(e: Throwable) {
        Net.debug(e)
    }

    /** Cancels the scope and the requests in flight that it started. */
    open fun cancel(cause: CancellationException? = null) {
        coroutineContext.cancel(cause)
        for (ref in NetConfig.runningCalls) {
            val call = ref.get() ?: continue
            val group = call.request().tag(BaseRequest.RequestGroup::class.java)
            if (group?.value === scopeGroup) call.cancel()
        }
    }

    override fun close() {
        cancel()
    }

    /** Runs before each block, on the scope's dispatcher. */
    protected open fun scopeStarted() {}

    /** Runs after each block, before the finally block. */
    protected open fun scopeEnded(e: Throwable?) {}

    private fun dispatchError(e: Throwable) {
        val c = onCatch
        if (c != null) c(this, e) else handleError(e)
    }
}
