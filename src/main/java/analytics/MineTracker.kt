/*
 * Sends three tap events under one category to EventReporter; the two function-area taps pass the
 * caller's type string unchanged under the key type.
 */
package analytics

import report.EventReporter

class MineTracker {

    companion object{

        /**
         *我的-点击中间功能块
         */
        fun clickMiddleFunction(type: String) {
            EventReporter.onEvent("我的","点击中间功能块",mapOf("type" to type))
        }


        /**
         *我的-点击底部功能列表
         */
        fun clickBottomFunctionList(type: String) {
            EventReporter.onEvent("我的","点击底部功能列表",mapOf("type" to type))
        }

        /**
         *我的-点击_谁喜欢我
         */
        fun clickWhoLikesMe() {
            EventReporter.onEvent("我的","点击_谁喜欢我")
        }
    }
}
