/*
 * Reports the steps of a retention dialog (shown, dial, avatar, close, connect result) through
 * ConfigSource.logEvent, adding fromSource and actionAnalysis read from the shared
 * CallDialogState. The show and dial reports leave that state in place. Avatar and close taps
 * clear it after logging. The connect reports read type and dialogType from the state rather than
 * from parameters, and they fire only while type is above zero. So the state must be filled before
 * the call, and an avatar or close tap silences any later connect report until the state is filled
 * again.
 */
package app.call

import tracking.ConfigSource

class DialogReporterHolder {
    companion object DialogReporter {
        /**
         * A null type or dialogType is interpolated as the text "null". callDuration turns the
         * millisecond clock into whole seconds before subtracting callStartTs, which is therefore
         * read as seconds: a clock of 5_000_999 ms gives 5000, and with callStartTs 4940 the
         * result is "60". After a reset, callStartTs is 0, so the value is the whole clock in
         * seconds.
         */
        fun reportDialPressed(type: Int?, dialogType: Int?) {
            ConfigSource.logEvent(
                "视频劵的挽留弹窗",
                "点击拨打按钮",
                mapOf(
                    "type" to "$type",
                    "dialogType" to "$dialogType",
                    "fromSource" to CallDialogState.instance.fromSource.toString(),
                    "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}",
                    "callDuration" to "${System.currentTimeMillis() / 1000 - CallDialogState.instance.callStartTs}"
                )
            )
        }

        fun reportAvatarTapped(type: Int?, dialogType: Int?, tuid: String) {
            ConfigSource.logEvent(
                "视频劵的挽留弹窗",
                "点击放大的主播头像",
                mapOf(
                    "type" to "$type",
                    "dialogType" to "$dialogType",
                    "tuid" to "$tuid",
                    "fromSource" to CallDialogState.instance.fromSource.toString(),
                    "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}",
                    "callDuration" to "${System.currentTimeMillis() / 1000 - CallDialogState.instance.callStartTs}"
                )
            )
            // 重置数据
            CallDialogState.instance.reset()
        }

        fun reportCloseTapped(type: Int?, dialogType: Int?) {
            ConfigSource.logEvent(
                "视频劵的挽留弹窗",
                "点击关闭按钮",
                mapOf(
                    "type" to "$type",
                    "dialogType" to "$dialogType",
                    "fromSource" to CallDialogState.instance.fromSource.toString(),
                    "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}",
                    "callDuration" to "${System.currentTimeMillis() / 1000 - CallDialogState.instance.callStartTs}"
                )
            )
            // 重置数据
            CallDialogState.instance.reset()
        }

        /**
         * The type > 0 guard makes this do nothing unless the state was filled and not yet reset.
         * Because it resets after logging, a second connect report for the same attempt logs
         * nothing.
         */
        fun reportConnectFailed() {
            if (CallDialogState.instance.type > 0) {
                ConfigSource.logEvent(
                    "视频劵的挽留弹窗",
                    "接通失败",
                    mapOf(
                        "type" to "${CallDialogState.instance.type}",
                        "dialogType" to "${CallDialogState.instance.dialogType}",
                        "fromSource" to CallDialogState.instance.fromSource.toString(),
                        "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}"
                    )
                )
                // 重置数据
                CallDialogState.instance.reset()
            }
        }

        /**
         * Shares the guard and reset with reportConnectFailed, so for one filled state only the
         * first of the two connect reports is logged.
         */
        fun reportConnectSuccess() {
            if (CallDialogState.instance.type > 0) {
                ConfigSource.logEvent(
                    "视频劵的挽留弹窗",
                    "接通成功",
                    mapOf(
                        "type" to "${CallDialogState.instance.type}",
                        "dialogType" to "${CallDialogState.instance.dialogType}",
                        "fromSource" to CallDialogState.instance.fromSource.toString(),
                        "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}"
                    )
                )
                // 重置数据
                CallDialogState.instance.reset()
            }
        }

        /**
         * Unlike the tap reports, this carries no callDuration and keeps the state, so later taps
         * and connect results still see it.
         */
        fun reportDialogShown(type: Int?, dialogType: Int?) {
            ConfigSource.logEvent(
                "视频劵的挽留弹窗",
                "挽留弹窗的展示",
                mapOf(
                    "type" to "$type",
                    "dialogType" to "$dialogType",
                    "fromSource" to CallDialogState.instance.fromSource.toString(),
                    "actionAnalysis" to "${CallDialogState.instance.actionAnalysis}"
                )
            )
        }
    }
}
