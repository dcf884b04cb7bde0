/*
 * Turns the timestamps in the shared CallTimings into one performance event, for either the boy
 * side or the girl side of a call setup, then clears them. Each event carries each recorded step's
 * timestamp, the gap from the previous step, and the rt_id from AvChatManager. A call that fails
 * the first validity check returns and keeps the timestamps for a later call. Any call that passes
 * it ends with a reset, whether or not an event was sent.
 */
package app.call

import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import tracking.ConfigSource

class PerfReporterHolder {
    companion object PerfReporter {
        fun report() {
            val timings = CallTimings.instance

            // Boy validity needs the six steps up to joining the channel but not firstFrameTs. A
            // boy run that is missing the first frame therefore passes this check, yet it sends no
            // event unless the girl branch matches.
            val isBoyValid = timings.missionTs > 0 && timings.dialogShowTs > 0 &&
                            timings.acceptClickTs > 0 && timings.acceptSuccessTs > 0 &&
                            timings.callSuccessTs > 0 && timings.joinChannelTs > 0

            // Girl validity ignores isGirlMode and the optional dialog stamps. isGirlMode is
            // tested only in the girl branch, so complete girl stamps with isGirlMode false end in
            // a reset without an event.
            val isGirlValid = timings.avMsgTs > 0 && timings.girlAcceptCheckTs > 0 &&
                             timings.girlAcceptRequestTs > 0 && timings.girlAcceptSuccessTs > 0

            if (!isBoyValid && !isGirlValid) {
                return
            }

            // 上报男人数据流程
            if (timings.missionTs > 0 && timings.dialogShowTs > 0 && timings.acceptClickTs > 0 &&
                timings.acceptSuccessTs > 0 && timings.callSuccessTs > 0 && timings.joinChannelTs > 0 &&
                timings.firstFrameTs > 0) {

                // The boy branch is tried first, so it wins when both sides are complete. Each
                // duration is a stamp minus the step before it: dialogShowTs 1200 and missionTs
                // 1000 give boy_show_mission_dialog_duration 200.
                ConfigSource.logEvent(
                    "音视频性能分析",
                    "速配时长上报男",
                    mutableMapOf(
                        "rt_id" to "${AvChatManager.getInstance().getRtId()}",
                        "boy_get_mission_ts" to "${timings.missionTs}",
                        "boy_show_mission_dialog_ts" to "${timings.dialogShowTs}",
                        "boy_show_mission_dialog_duration" to "${timings.dialogShowTs - timings.missionTs}",
                        "boy_click_accept_ts" to "${timings.acceptClickTs}",
                        "boy_click_accept_duration" to "${timings.acceptClickTs - timings.dialogShowTs}",
                        "boy_accept_success_ts" to "${timings.acceptSuccessTs}",
                        "boy_accept_success_duration" to "${timings.acceptSuccessTs - timings.acceptClickTs}",
                        "boy_call_success_ts" to "${timings.callSuccessTs}",
                        "boy_call_success_duration" to "${timings.callSuccessTs - timings.acceptSuccessTs}",
                        "boy_join_channel_success_ts" to "${timings.joinChannelTs}",
                        "boy_join_channel_success_duration" to "${timings.joinChannelTs - timings.callSuccessTs}",
                        "boy_receive_girl_first_frame_ts" to "${timings.firstFrameTs}",
                        "boy_receive_girl_first_frame_duration" to "${timings.firstFrameTs - timings.joinChannelTs}"
                    ).also { map ->
                        // 鉴黄相关数据
                        if (timings.overlayShowTs > 0) {
                            // The overlay fields are added only when overlayShowTs was set. The
                            // other overlay stamps are sent as they stand, zero included, and
                            // their durations are computed from them either way.
                            map["boy_show_overlay_ts"] = "${timings.overlayShowTs}"
                            map["boy_porn_detect_screenshot_ts"] = "${timings.screenshotTs}"
                            map["boy_porn_detect_screenshot_duration"] = "${timings.screenshotTs - timings.pornDetectStartTs}"
                            map["boy_porn_report_success_ts"] = "${timings.reportSuccessTs}"
                            map["boy_porn_report_duration"] = "${timings.reportSuccessTs - timings.screenshotTs}"
                            map["boy_porn_detect_callback_ts"] = "${timings.detectCallbackTs}"
                            // Only the callback duration depends on detectCallbackTs being set;
                            // its timestamp is sent in both cases.
                            if (timings.detectCallbackTs > 0) {
                                map["boy_porn_detect_callback_duration"] = "${timings.detectCallbackTs - timings.reportSuccessTs}"
                            }
                            map["boy_hide_overlay_ts"] = "${timings.overlayHideTs}"
                            map["boy_hide_overlay_duration"] = "${timings.overlayHideTs - timings.overlayShowTs}"
                            // When an overlay was shown, the total runs from the accept click to
                            // the overlay being hidden.
                            map["boy_total_duration"] = "${timings.overlayHideTs - timings.acceptClickTs}"
                        } else {
                            // Without an overlay the total ends at the first frame: acceptClickTs
                            // 2000 and firstFrameTs 3500 give 1500.
                            map["boy_total_duration"] = "${timings.firstFrameTs - timings.acceptClickTs}"
                        }
                    }
                )
                // Clearing right after logging means a repeated report call finds nothing valid
                // and cannot resend this run.
                CallTimings.instance.reset()
            }
            // 上报女人数据流程
            else if (timings.isGirlMode && timings.avMsgTs > 0 && timings.girlAcceptCheckTs > 0 &&
                     timings.girlAcceptRequestTs > 0 && timings.girlAcceptSuccessTs > 0) {

                ConfigSource.logEvent(
                    "音视频性能分析",
                    "速配时长上报女",
                    mutableMapOf(
                        "rt_id" to "${AvChatManager.getInstance().getRtId()}",
                        "girl_receive_av_msg" to "${timings.avMsgTs}",
                        "girl_accept_check_success_ts" to "${timings.girlAcceptCheckTs}",
                        "girl_accept_check_success_duration" to "${timings.girlAcceptCheckTs - timings.avMsgTs}"
                    ).also { map ->
                        // 根据是否有弹窗选择不同的起点时间
                        if (timings.girlShowDialogTs > 0) {
                            // 有弹窗的情况
                            map["girl_show_mission_dialog_ts"] = "${timings.girlShowDialogTs}"
                            // The dialog fields depend only on girlShowDialogTs; girlClickAcceptTs
                            // is not checked and is sent as it stands.
                            map["girl_show_mission_dialog_duration"] = "${timings.girlShowDialogTs - timings.girlAcceptCheckTs}"
                            map["girl_click_accept_ts"] = "${timings.girlClickAcceptTs}"
                            map["girl_click_accept_duration"] = "${timings.girlClickAcceptTs - timings.girlShowDialogTs}"
                        }
                        map["girl_accept_request_ts"] = "${timings.girlAcceptRequestTs}"
                        // With a dialog, the request is timed from the accept click; without one,
                        // it is timed from the accept check. For example, girlAcceptCheckTs 500
                        // with no dialog and girlAcceptRequestTs 650 give 150.
                        val startTimeForRequest = if (timings.girlShowDialogTs > 0) timings.girlClickAcceptTs else timings.girlAcceptCheckTs
                        map["girl_accept_request_duration"] = "${timings.girlAcceptRequestTs - startTimeForRequest}"
                        map["girl_accept_success_ts"] = "${timings.girlAcceptSuccessTs}"
                        map["girl_accept_success_duration"] = "${timings.girlAcceptSuccessTs - timings.girlAcceptRequestTs}"
                    }
                )
                CallTimings.instance.reset()
            } else {
                // Reached when a validity check passed but neither branch's stricter condition
                // held, such as a missing first frame on the boy side; the stamps are dropped
                // without an event.
                CallTimings.instance.reset()
            }
        }
    }
}
