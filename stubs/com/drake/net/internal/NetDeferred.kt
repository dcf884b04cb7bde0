// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred

/**
 * The Deferred of a request. The request runs detached from the caller's Job, so when the
 * coroutine awaiting it is cancelled, the request is cancelled too.
 */
class NetDeferred<M>(private val deferred: Deferred<M>) : Deferred<M> by deferred {
    override suspend fun await(): M {
        try {
            return deferred.await()
        } catch (e: CancellationException) {
            if (!deferred.isCompleted) deferred.cancel(e)
            throw e
        }
    }
}
