/*
 * Reports events for three dialogs to EventReporter: a sign-in dialog, a nobility-keep dialog and
 * an upcoming-nobility notice. Each dialog has a show event, a close event and click events. Every
 * call except the sign-in close is tagged with a type string that falls back to "0" when null. The
 * sign-in close event is the only one sent with no parameter map.
 */
package analytics

import report.EventReporter

class VipDialogTracker {
    companion object {
        /**
         * 签到弹窗-弹窗展现
         * @param vipType 会员类型
         */
        fun showSignInDialog(vipType: String?){
            // A null vipType is sent as "0" rather than the empty string MessageTracker and
            // RegisterTracker use for missing values.
            EventReporter.onEvent("签到弹窗","弹窗展现",mapOf("vipType" to (vipType ?: "0")))
        }

        /**
         * 签到弹窗-点击普通领取
         * @param vipType 会员类型
         */
        fun clickSignInNormalClaim(vipType: String?){
            EventReporter.onEvent("签到弹窗","点击普通领取",mapOf("vipType" to (vipType ?: "0")))
        }

        /**
         * 签到弹窗-点击一键领取
         * @param vipType 会员类型
         */
        fun clickSignInOneClickClaim(vipType: String?){
            EventReporter.onEvent("签到弹窗","点击一键领取",mapOf("vipType" to (vipType ?: "0")))
        }

        /**
         * 签到弹窗-点击去开通
         * @param vipType 会员类型
         */
        fun clickSignInOpenVip(vipType: String?){
            EventReporter.onEvent("签到弹窗","点击去开通",mapOf("vipType" to (vipType ?: "0")))
        }

        /**
         * 签到弹窗-关闭弹窗
         */
        fun closeSignInDialog(){
            EventReporter.onEvent("签到弹窗","关闭弹窗")
        }



        /**
         * 贵族保级弹窗-弹窗展现
         * @param Type 类型，没有则为0
         */
        fun showNobilityDialog(Type: String?){
            // The key is the capitalized Type, matching the parameter name, while sign-in events
            // use vipType; a null Type becomes "0".
            EventReporter.onEvent("贵族保级弹窗","弹窗展现",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 贵族保级弹窗-点击去充值
         * @param Type 类型，没有则为0
         */
        fun clickNobilityRecharge(Type: String?){
            EventReporter.onEvent("贵族保级弹窗","点击去充值",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 贵族保级弹窗-点击了解特权
         * @param Type 类型，没有则为0
         */
        fun clickNobilityUnlock(Type: String?){
            EventReporter.onEvent("贵族保级弹窗","点击了解特权",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 贵族保级弹窗-关闭弹窗
         * @param Type 类型，没有则为0
         */
        fun closeNobilityDialog(Type: String?){
            // Close is tagged with Type here, unlike closeSignInDialog.
            EventReporter.onEvent("贵族保级弹窗","关闭弹窗",mapOf("Type" to (Type ?: "0")))
        }






        /**
         * 即将成为贵族通知-弹窗展现
         * @param Type 类型，没有则为0
         */
        fun showUpcomingDialog(Type: String?){
            // Uses the same Type key and "0" fallback as the nobility-keep dialog, but under its
            // own category, so the two dialogs' events stay apart.
            EventReporter.onEvent("即将成为贵族通知","弹窗展现",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 即将成为贵族通知-点击去充值
         * @param Type 类型，没有则为0
         */
        fun clickUpcomingRecharge(Type: String?){
            EventReporter.onEvent("即将成为贵族通知","点击去充值",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 即将成为贵族通知-点击了解特权
         * @param Type 类型，没有则为0
         */
        fun clickUpcomingUnlock(Type: String?){
            EventReporter.onEvent("即将成为贵族通知","点击了解特权",mapOf("Type" to (Type ?: "0")))
        }

        /**
         * 即将成为贵族通知-关闭弹窗
         * @param Type 类型，没有则为0
         */
        fun closeUpcomingDialog(Type: String?){
            // For example, closeUpcomingDialog(null) sends Type "0" and closeUpcomingDialog("2")
            // sends Type "2".
            EventReporter.onEvent("即将成为贵族通知","关闭弹窗",mapOf("Type" to (Type ?: "0")))
        }
    }
}
