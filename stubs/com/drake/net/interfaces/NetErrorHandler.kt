// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.interfaces

import com.drake.net.Net

/** Receives the errors of net scopes (scopeNet, scopeNetLife, scopeDialog) that have no catch block. */
interface NetErrorHandler {

    fun onError(e: Throwable)

    /** Used until the app sets its own handler: logs the error. */
    object DEFAULT : NetErrorHandler {
        override fun onError(e: Throwable) {
            Net.debug(e)
        }
    }
}
