/*
 * Starts an outgoing video call from the current activity. It first asks for camera and audio
 * permission, then sends a check request with the target uid and an optional source. The reply
 * comes back through a callback to handleCheckResponse, which picks one outcome by result code: a
 * calling dialog registered with AvChatManager, a recharge screen, a confirm dialog, a noble kick
 * dialog, or a toast. The single instance lives in a nested holder object and is reached through
 * the companion's instance.
 */
package com.rentavan.melo.component.avchat.helper

import android.app.Activity
import android.view.View
import calling.AvChatCallingDialog
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.newpay.AvChatRechargeContext
import com.rentavan.melo.component.noble.KickoutNobleDialog
import com.rentavan.melo.data.bean.http.ImCheckResponse
import com.rentavan.melo.data.bean.http.VideoCallToParams
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.mt.http.bean.HttpBaseResponse
import com.mt.logan.LoganEngine
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import launcher.LiveRoomLauncher
import loading.DialogFactory
import app.ui.dialog.TwoButtonDialog
import report.ErrorReporter
import api.ApiUrls
import util.CommonUtils
import avcall.AvChatCallRequest
import balance.BalanceManager

class AvChatCallDispatcher private constructor() {

    /**
     * The nested object is initialised by the JVM on first access, so the one instance is created
     * lazily and only once.
     */
    private object AvChatCallInstanceHolder {
        val instance = AvChatCallDispatcher()
    }

	/**
	 * JvmOverloads gives Java callers an extra overload that leaves out chatSource, which then
	 * defaults to null.
	 */
	@kotlin.jvm.JvmOverloads
    fun callVideo(
        chatType: AgoraAVChatType?,
        toUid: String?,
        chatSource: AvChatSource? = null
    ) {
        // A null chat type or uid ends the call silently, before any permission prompt.
        if (chatType == null || toUid == null) {
            return
        }
        val activity: Activity? = ActivityStack.getCurrentActivityRef()
        // With no current activity nothing happens and no error is shown.
        if (activity != null) {
            PermissionUtils().requestPermission(
                activity,
                PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO,
                object : PermissionResult {
                    // A denied permission ends the flow here with no feedback.
                    override fun onDenied(deniedPermissions: MutableList<String?>?) {
                    }

                    override fun onGranted(grantedPermissions: MutableList<String?>?) {
                        startVideoCall(activity, AgoraAVChatType.VIDEO, toUid, chatSource)
                    }


                })
        }
    }

    private fun startVideoCall(
        activity: Activity,
        chatType: AgoraAVChatType,
        toUid: String,
        chatSource: AvChatSource?
    ) {
        val callRequest = AvChatCallRequest()
        // The callback is set before the request is sent, so the reply reaches handleCheckResponse
        // with this same activity, uid and chat type.
        callRequest.setOnResult { response: HttpBaseResponse? ->
            handleCheckResponse(
                activity,
                toUid,
                chatType,
                response
            )
        }
        // The loading dialog is handed to the request at the end of this method.
        val dialog = DialogFactory.createLoadingDialog(
            activity,
            CommonUtils.getString(R.string.loading1), false
        )
        // If the login check fails, the method returns before logging or sending, and the request
        // and dialog built above are dropped.
        if (!LiveRoomLauncher.checkLoginState(1)) {
            return
        }

        LoganEngine.getInstance()
            .insertLog("agora_video_tag", "callVideoByLive--->,LiveSessionHelper--->startAudioVideo,tuid=$toUid")
        val callReq = VideoCallToParams(toUid)
        // chat_source stays null when no source was given.
        callReq.chat_source = chatSource?.value
        callRequest.request(dialog, callReq)
    }

    private fun handleCheckResponse(
        activity: Activity,
        toUid: String,
        chatType: AgoraAVChatType,
        response: HttpBaseResponse?
    ) {
        // A null response shows the network-failure toast and files an error report; any exception
        // from reporting is swallowed so the method still returns normally.
        if (response == null) {
            CommonUtils.showToastRes(R.string.fail_to_net)
            try {
                ErrorReporter.report(ApiUrls.getAPIUrl(ApiUrls.errorReportPath), "response == null")
            } catch (e: Exception) {
                // reporting failures are ignored
            }
            return
        }

        // The cast requires the request to produce an ImCheckResponse; any other type throws
        // ClassCastException here.
        response as ImCheckResponse

        // Success needs result 1 and non-null data; result 1 with null data skips every branch
        // below and ends at the toast of response.msg.
        if (response.result == 1 && response.data != null) {
            if (response.data != null) {
                val callingDialog = AvChatCallingDialog(activity, toUid, chatType, response.data)
                callingDialog.showCalling()
                // The call state and the dialog are stored on AvChatManager after showing, so
                // other code can reach the ongoing call through the manager.
                AvChatManager.getInstance().setCallState(AgoraAVChatState.INCOMING_VIDEO_CALLING)
                AvChatManager.getInstance().setCallDialog(callingDialog)
                LoganEngine.getInstance().insertLog("agora_video_tag", "callVideoByLive--->,VideoCallToCheckOnSuccess--->AVChatCallingDialog-->show")
            }
            return
        }

        // This branch refreshes the balance first and then opens the recharge screen tagged
        // "ps_av_chat_pay_guide".
        if (response.result == -5) {
            BalanceManager.getInstance().updateBalance(10)
            val payIntent = AvChatRechargeContext.createPayIntent(toUid, chatType.value, response, "ps_av_chat_pay_guide")
            LiveRoomLauncher.launch(payIntent)
            return
        }

        // The right button leads to recharge and the left button only dismisses.
        if (response.result == -10008) {
            val twoButtonDialog = TwoButtonDialog(activity)
            twoButtonDialog.setMessage(response.msg)
            twoButtonDialog.setRightButton(CommonUtils.getString(R.string.pay)) {
                onPayClicked(twoButtonDialog, toUid, chatType, response)
            }
            twoButtonDialog.setLeftButton(CommonUtils.getString(R.string.cancel), View.OnClickListener {
                onCancelClicked(twoButtonDialog)
            })
            twoButtonDialog.show()
            return
        }

        // Unlike the branch above, this dialog has a single acknowledge button that only
        // dismisses.
        if (response.result == -10013) {
            val twoButtonDialog = TwoButtonDialog(activity)
            twoButtonDialog.setMessage(response.msg)
            twoButtonDialog.setRightButton(CommonUtils.getString(R.string.iknow)) {
                onKnowClicked(twoButtonDialog)
            }
            twoButtonDialog.show()
            return
        }

        // Result 23 ends silently, with no toast.
        if (response.result == 23) {
            return
        }

        if (response.result == -5009) {
            KickoutNobleDialog(activity).show()
            return
        }

        // Any other result code shows the server's message as a toast.
        CommonUtils.showToast(response.msg)
    }

    /**
     * Unlike the direct recharge branch, this path passes an empty tag and does not refresh the
     * balance.
     */
    private fun onPayClicked(dialog: TwoButtonDialog, toUid: String, chatType: AgoraAVChatType, response: HttpBaseResponse) {
        dialog.dismiss()
        val payIntent = AvChatRechargeContext.createPayIntent(toUid, chatType.value, response, "")
        LiveRoomLauncher.launch(payIntent)
    }

    private fun onCancelClicked(dialog: TwoButtonDialog) {
        dialog.dismiss()
    }

    private fun onKnowClicked(dialog: TwoButtonDialog) {
        dialog.dismiss()
    }

    companion object {
        /**
         * Reading this property loads the holder object and so creates the instance.
         */
        val instance: AvChatCallDispatcher = AvChatCallInstanceHolder.instance
    }

}
