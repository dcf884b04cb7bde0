/*
 * Reports recharge events and first-recharge dialog events to EventReporter; coinType and payType
 * are sent as the fixed strings coin and google.
 */
package analytics

import report.EventReporter

class RechargeTracker {

    companion object{

        /**
         * 支付金币-访问充值入口(coin)
         */
        fun visitRechargeEntry(fromSource: Int?, type : Int) {
            EventReporter.onEvent("充值","访问充值入口",mapOf("fromSource" to "$fromSource", "coinType" to "coin"))
        }

        /**
         *首充福利弹窗-点击“立即领取”
         */
        fun clickGetNow() {
            EventReporter.onEvent("首充福利弹窗","点击立即领取")
        }

        /**
         *首充福利弹窗-关闭弹窗
         */
        fun closeDialog() {
            EventReporter.onEvent("首充福利弹窗","关闭弹窗")
        }

        /**
         *首充福利弹窗-弹窗展现
         */
        fun showDialog() {
            EventReporter.onEvent("首充福利弹窗","弹窗展现")
        }


        /**
         * 支付金币-选择支付方式
         */
        fun selectPayMethod(fromSource: Int? =0, type : Int=0) {
            // With the defaults, selectPayMethod() sends fromSource as "0"; an explicit null sends
            // the text "null".
            EventReporter.onEvent("充值","选择支付方式",mapOf("fromSource" to "$fromSource",  "payType" to "google"))
        }

        /**
         *支付金币-“金币充值”付费详情页_充值成功
         */
        fun rechargeSuccess(fromSource: Int?, productId : String?,orderNo : String?,amount : String?) {
            // productId is interpolated, so a null arrives as the text "null" rather than an empty
            // string.
            EventReporter.onEvent("充值","“金币充值”付费详情页_充值成功",mapOf("fromSource" to "$fromSource",  "coinType" to "coin",  "payType" to "google", "productId" to "$productId"))
        }
    }
}
