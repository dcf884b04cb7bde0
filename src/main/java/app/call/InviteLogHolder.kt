/*
 * Logs events for an invite page and a retry page through ConfigSource.logEvent, each under its
 * own event group. Invite events send fromSource and call_status, while retry events send only
 * call_status. Both private helpers catch and drop any Throwable from logging, so a failing log
 * never reaches the caller.
 */
package app.call

import tracking.ConfigSource

class InviteLogHolder {
    companion object InviteLogger {
        private fun logInviteEvent(eventId: String, fromSource: Int, callStatus: Int) {
            try {
                ConfigSource.logEvent(
                    "邀约功能",
                    eventId,
                    mapOf(
                        "fromSource" to fromSource.toString(),
                        "call_status" to callStatus.toString()
                    )
                )
            } catch (e: Throwable) {}
        }

        /**
         * The close taps on the two pages share an event id, so the group alone tells them apart.
         */
        private fun logRetryEvent(eventId: String, callStatus: Int) {
            try {
                ConfigSource.logEvent(
                    "邀约-重播页面",
                    eventId,
                    mapOf(
                        "call_status" to callStatus.toString()
                    )
                )
            } catch (e: Throwable) {}
        }

        fun onCallTapped(fromSource: Int, callStatus: Int) {
            logInviteEvent("点击去通话", fromSource, callStatus)
        }

        fun onCloseTapped(fromSource: Int, callStatus: Int) {
            logInviteEvent("点击关闭", fromSource, callStatus)
        }

        fun onRetryCloseTapped(callStatus: Int) {
            logRetryEvent("点击关闭", callStatus)
        }

        fun onQuickMatchTapped(callStatus: Int) {
            logRetryEvent("点击去速配按钮", callStatus)
        }

        fun onViewProfileTapped(callStatus: Int) {
            logRetryEvent("点击查看资料按钮", callStatus)
        }

        fun onInviteShown(fromSource: Int, callStatus: Int) {
            logInviteEvent("邀约页面展现", fromSource, callStatus)
        }

        fun onRetryShown(callStatus: Int) {
            logRetryEvent("重播页面展现", callStatus)
        }
    }
}
