package common

import util.AppLog

/** The call and match trace: why a call ended, written to the debug log under tag. */
object MatchLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        AppLog.info(tag, message)
    }
}
