package analytics

import report.EventReporter

class NobilityTracker {

    companion object{

        /**
         * 贵族-点击查看防踢特权
         */
        fun clickViewStealthRight() {
            EventReporter.onEvent("贵族","点击查看防踢特权")
        }
        /**
         * 贵族-点击查看防拉黑特权
         */
        fun clickViewBlacklistRight() {
            EventReporter.onEvent("贵族","点击查看防拉黑特权")
        }

        /**
         * 贵族-点击隐身按钮
         */
        fun clickStealthButton(isSuccess: Int?) {
            // isSuccess is sent under the key fromSource. A null value is sent as the text "null".
            EventReporter.onEvent("贵族","点击隐身按钮",mapOf("fromSource" to "$isSuccess"))
        }
    
        /** The tracker, for Java callers that hold an instance. */
        @JvmField
        val instance = NobilityTracker()
    }

    /** The invisible-in-room privilege entry tapped (from: 2 the live room's invisible bar). */
    fun report(from: Int) {
        EventReporter.onEvent("贵族", "点击隐身特权入口", mapOf("fromSource" to "$from"))
    }
}
