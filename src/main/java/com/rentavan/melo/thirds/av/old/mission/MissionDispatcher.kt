/*
 * Runs the invite flow for one-to-one call missions as a single process-wide object. A pushed
 * mission triggers a fetch of its details, and those details open a gender-specific dialog over an
 * allowed activity. The user's choice is then posted back, and an accepted invite is checked
 * before the call screen opens. The object keeps three dialog references, currentDialog plus one
 * per gender, which the dismiss listeners, clearDialogRef, dismissDialogs and the timeout path
 * keep in step. Failures after an accept are reported back through handleCallType with ERROR.
 */
package com.rentavan.melo.thirds.av.old.mission

import android.app.Activity
import android.content.DialogInterface
import app.dialog.BaseDialog
import app.ui.dialog.TwoButtonDialog
import femalemission.FemaleMissionDialog
import femalemission.MissionDialog
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.AgoraAVChatActivity
import com.rentavan.melo.component.avchat.dialog.view.MissionRefuseType
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.common.livedetection.ui.activity.FaceDetectionResultActivity as AppfaceAuthActivity
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity
import com.rentavan.melo.component.dialog.manager.DialogManager2
import com.rentavan.melo.component.find.activity.SearchUserActivity
import com.rentavan.melo.component.game.ui.GameProcessWebActivity
import com.rentavan.melo.component.msg.cupid.CupidActivity
import com.rentavan.melo.component.msg.newmsg.activity.WantToKnowActivity
import com.zenroro.club.sv.my.activity.EditUserActivity
import com.rentavan.melo.component.newpay.AppPayDialogActivity as AppPayNewActivity
import com.rentavan.melo.component.newpay.AvChatRechargeContext
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity
import com.rentavan.melo.component.web.activity.H5WebViewActivity as CacheRoundWebViewDialogActivity
import com.rentavan.melo.component.web.activity.H5WebViewActivity
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.ImCheckResponse
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.data.bean.http.VideoCallToParams
import com.rentavan.melo.data.bean.http.match.MatchAskResponse
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatHelper
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.common.other.activity.start.StartActivity
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import app.call.CallTimings
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import report.ErrorReporter
import launcher.LiveRoomLauncher
import matchend.guide.MissionDialog as BaseMaleMissionDialog
import matchend.guide.MaleMissionDialog
import matchend.guide.MatchConnectDialog
import matchend.guide.MatchEndDialog
import game.GameProviderHolder
import avcall.AvChatCallRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.CommonUtils
import loading.DialogFactory
import util.AppLog
import balance.BalanceManager

/**
 * 视频分发管理器
 * 只负责：
 * 1. 收到218消息后，发起mission_get请求。
 * 2. 收到mission_get请求后，显示弹窗。
 * 3. 接受后，发起mission_apply请求。
 * 4. mission_apply成功返回，发起通话检测请求。
 * 5. 收到检测结果，进入通话页面
 */
class MissionDispatcher private constructor() {

    companion object {

        /**
         * The lazy delegate builds the dispatcher on the first read of instance. Kotlin's default
         * synchronized lazy mode means concurrent first reads still share one object, and the
         * private constructor leaves this as the only way in.
         */
        private val lazyInstance = lazy { createDispatcher() }

        private fun createDispatcher():MissionDispatcher {
            return MissionDispatcher()
        }

        val instance: MissionDispatcher by lazyInstance
    }

    /** 当前展示的弹窗 */
    private var currentDialog: BaseDialog? = null

    /** 当前展示的女生约聊弹窗 */
    private var femaleDialog: MissionDialog? = null

    /** 当前展示的男生约聊弹窗 */
    private var maleDialog: BaseMaleMissionDialog? = null


    /**
     * 收到了218推送消息，提供参数bizid，mission_id，
     * @param missionData 收到的信息数据
     */
    fun onMissionReceived(missionData: Mission2MatchData) {
        // Starts the timing chain for this mission; later steps stamp dialogShowTs,
        // acceptSuccessTs and callSuccessTs on the same shared object.
        CallTimings.instance.missionTs = System.currentTimeMillis()

        AppLog.info("VideoMissionDispatch", "收到218消息，开始处理约聊分发-missionId(${missionData.missionId})--bizid (${missionData.bizid})")
        // Each guard simply returns, so a dropped push is never queued or retried. A push is
        // dropped when the user is logged out, already in a call, or already seeing a mission
        // dialog.
        if (!UserLoginInfo.getInstance().isLogin) {
            AppLog.info("VideoMissionDispatch", "没有登陆，不处理此次约聊分发missionId(${missionData.missionId})--bizid (${missionData.bizid})")
            return
        }
        if (AvChatManager.getInstance().isInCall()) {
            // 在单人约聊情况下，暂不处理此条信息
            return
        }
        // Only femaleDialog and maleDialog are checked, so a second push that arrives while either
        // is visible is ignored rather than replacing it.
        if (hasShowingDialog()) {
            AppLog.info("VideoMissionDispatch", "当前正在展示约聊弹窗，不处理此次约聊分发missionId(${missionData.missionId})--bizid (${missionData.bizid})")
            return
        }
        fetchMissionInfo(missionData)
    }

    /** 获取约聊信息 */
    private fun fetchMissionInfo(missionData: Mission2MatchData) {
        // The request carries the mission id and an inroom flag of "1" or "0" taken from
        // isInLiveRoom.
        val paramsMap = CommonUtils.newParamsMap()
        paramsMap["id"] = missionData.missionId
        paramsMap["inroom"] = if (isInLiveRoom()) {
            "1"
        } else {
            "0"
        }
        val url = ApiUrls.getAPIUrl("/social/supei/get")
        val requestParam = RequestParams(paramsMap)
        HttpClient.request(url,
            requestParam,
            object : JSONHttpResponseHandler<MissionGetResponse>(MissionGetResponse::class.java) {
                // A failed fetch is only logged; no dialog opens and nothing retries.
                override fun onFailure(throwable: Throwable) {
                    super.onFailure(throwable)
                    AppLog.info("VideoMissionDispatch", "获取约聊信息失败" + throwable.message)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    // Result 1 is the only success value. The show timestamp is taken before the
                    // dialog opens, and a success with null data shows nothing.
                    if (response.result == 1) {
                        CallTimings.instance.dialogShowTs = System.currentTimeMillis()
                        val data = (response as MissionGetResponse).data
                        if (data != null) {
                            // A fresh MainScope launch moves the dialog work onto the main thread
                            // for view access; the scope is neither kept nor cancelled.
                            MainScope().launch {
                                showMissionDialog(data)
                            }
                        }
                    } else {
                        AppLog.info("VideoMissionDispatch", "获取约聊信息失败" + response.msg)
                    }
                }
            })
    }

    /** 显示对应性别的约聊弹窗 */
    private fun showMissionDialog(data: MissionGetResponse.MissionUserInfo) {
        // The activity is read again at show time, since the user may have navigated away while
        // the fetch was running.
        var currentActivity = ActivityStack.getCurrentActivityRef()
        // 只有在某个需要显示弹窗的Activity上时才显示弹窗，否则根本不响应
        if (!canShowDialog(currentActivity)) {
            currentActivity = null
        }

        if (currentActivity == null) {
            AppLog.info("VideoMissionDispatch", "当前activity无效，不显示约聊弹窗 - missionId(${data.id})")
            return
        }

        // Sex value 2 selects the female dialog; every other value goes to the male path.
        if (UserLoginInfo.getInstance().sex == 2) {
            showFemaleDialog(currentActivity, data)
        } else {
            showMaleDialog(currentActivity, data)
        }
        AppLog.info("VideoMissionDispatch", "已触发弹窗显示逻辑 - missionId(${data.id})")
    }

    /** 女生约聊弹窗显示逻辑 */
    private fun showFemaleDialog(activity: Activity, data: MissionGetResponse.MissionUserInfo) {
        // Only one mission dialog is kept: the previous one is dismissed before the new one is
        // stored in both currentDialog and femaleDialog.
        currentDialog?.dismiss()
        val dialog = FemaleMissionDialog(activity, data)
        femaleDialog = dialog
        currentDialog = dialog
        // On dismiss, references are cleared by identity, so a newer dialog stored in between is
        // not wiped. The shared dialog queue is then told to continue.
        dialog.setOnDismissListener {
            clearDialogRef(it)

            DialogManager2.getInstance().showNextDialog()
        }
        dialog.show()
        AppLog.info("VideoMissionDispatch", "显示女生约聊弹窗 - missionId(${data.id})")
    }

    /** 判断哪些界面可以显示弹窗*/
    private fun canShowDialog(activity: Activity?): Boolean {
        // A null, finishing or destroyed activity cannot host a window, so it is rejected before
        // any type checks run.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return false
        }
        // 不显示在编辑用户信息界面，防止用户无法填写信息
        // 不显示在人脸识别界面
        // 不显示在开屏界面
        // 不显示在约聊匹配界面
        // 不显示在约聊对话界面 AgoraAVChatActivity
        // 不显示搜索
        if (activity is EditUserActivity ||
            activity is AppfaceAuthResultActivity ||
            activity is AppfaceAuthActivity ||
            activity is StartActivity ||
            activity is MissionMatchActivity ||
            activity is AgoraAVChatActivity ||
            activity is SearchUserActivity ||
            activity is GameProcessWebActivity
        ) {
            return false
        }

        // The checks below are driven by the server's match_dialog_ignore list, where each key
        // switches on one rule and a null list disables all of them. For example, a list holding
        // only "im" blocks the dialog on P2PMessageActivity but still allows it over
        // CupidActivity.
        try {
            // 服务端根据黑名单配置进行限制。如果在聊天界面，直接不响应
            var blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            if (blackList != null && blackList.contains("im") && activity is P2PMessageActivity) {
                return false
            }

            blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            if (blackList != null && blackList.contains("cupid_list") && activity is CupidActivity) {
                return false
            }

            blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            if (blackList != null && blackList.contains("want_know_list") && activity is WantToKnowActivity) {
                return false
            }

            blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            if (blackList != null && blackList.contains("pay")) {
                // Unlike the earlier rules, the pay rule blocks whenever the payment activity is
                // anywhere in the stack, not only on top. The lookup key is the class's toString.
                if (ActivityStack.findActivityByClass(AppPayNewActivity::class.toString()) != null) {
                    return false
                }
            }

            // 游戏首页H5在堆栈中时不显示弹窗
            blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            // For game_h5, a quick lookup for either web activity in the stack gates a full walk
            // of the stack that reads each web page's entry url.
            if (blackList != null && blackList.contains("game_h5")) {
                var isGameH5 =
                    (ActivityStack.findActivityByClass(CacheRoundWebViewDialogActivity::class.toString()) != null) ||
                            (ActivityStack.findActivityByClass(H5WebViewActivity::class.toString()) != null)
                if (isGameH5) {
                    var iterator = ActivityStack.getStack().iterator()

                    while (iterator.hasNext()) {// 在堆栈中查找游戏首页H5
                        // Stack entries are weak references, and any that have been collected are
                        // skipped.
                        val stackedActivity = iterator.next().get() ?: continue
                        if (stackedActivity is H5WebViewActivity || stackedActivity is CacheRoundWebViewDialogActivity) {
                            val enterUrl = when (stackedActivity) {
                                is H5WebViewActivity -> {
                                    stackedActivity.enterUrl
                                }
                                is CacheRoundWebViewDialogActivity -> {
                                    stackedActivity.enterUrl
                                }
                                else -> {
                                    ""
                                }
                            }
                            // Only entry urls starting with /game/home or /game/center/home block
                            // the dialog. For example, /game/home?tab=1 blocks, while /game/list
                            // does not.
                            if (enterUrl.startsWith("/game/home") || enterUrl.startsWith("/game/center/home")) {
                                return false
                            }
                        }
                    }
                }
            }
            blackList = AppConfigManager.getInstance().initSyncBean.match_dialog_ignore
            // game_dialog blocks only when the top activity is the live room or a private chat and
            // the game provider reports its dialog as showing.
            if (blackList != null && blackList.contains("game_dialog")) {
                if (activity is LiveOnActivity) {
                    if (GameProviderHolder.instance.provider.isGameDialogShowing()) {
                        return false
                    }
                } else if (activity is P2PMessageActivity) {
                    if (GameProviderHolder.instance.provider.isGameDialogShowing()) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            // 配置读取异常时按可显示处理
        }

        // Reaching this line means the dialog may show, and that includes the case where reading
        // the config threw.
        return true
    }

    /** 是否在直播间内 */
    private fun isInLiveRoom(): Boolean {
        // The live room screen on top counts as in-room on its own; otherwise the live room
        // manager decides.
        val currentActivity = ActivityStack.getCurrentActivityRef()
        if (currentActivity is LiveOnActivity) {
            return true
        }
        return LiveRoomManager.getInstance().isInRoom()
    }

    /** 是否有显示中的弹窗 */
    private fun hasShowingDialog(): Boolean {
        if (femaleDialog?.isShowing == true) {
            return true
        }
        if (maleDialog?.isShowing == true) {
            return true
        }
        return false
    }

    /** 清楚弹窗引用 */
    private fun clearDialogRef(dialog: DialogInterface?) {
        // Identity comparison clears only the references that point to this exact dialog, so a
        // newer dialog already stored survives.
        if (currentDialog === dialog) {
            currentDialog = null
        }
        if (femaleDialog === dialog) {
            femaleDialog = null
        }
        if (maleDialog === dialog) {
            maleDialog = null
        }
    }

    /** 男生约聊弹窗显示逻辑 */
    private fun showMaleDialog(activity: Activity, data: MissionGetResponse.MissionUserInfo) {
        // A page_type of 2 selects MatchConnectDialog and any other value selects
        // MaleMissionDialog; both are held as maleDialog.
        currentDialog?.dismiss()
        if (data.page_type == 2) {
            maleDialog = MatchConnectDialog(activity, data)
        } else {
            maleDialog = MaleMissionDialog(activity, data)
        }
        currentDialog = maleDialog
        // Same cleanup as the female path: clear by identity, then let DialogManager2 show its
        // next dialog.
        maleDialog?.setOnDismissListener {
            clearDialogRef(it)

            DialogManager2.getInstance().showNextDialog()
        }
        maleDialog?.show()
        AppLog.info("VideoMissionDispatch", "显示男生约聊弹窗 - missionId(${data.id})")
    }

    /**
     * 处理约聊弹窗的操作结果
     * @param callType 操作类型
     */
    fun handleCallType(callType: MissionRefuseType, data: MissionGetResponse.MissionUserInfo) {
        // 防重复点击
        if(!LiveRoomLauncher.canClick(5)) {
            // A tap rejected by LiveRoomLauncher.canClick(5) returns before both the request and
            // the report.
            return
        }

        // REFUSE and JUMP both post to the refuse endpoint, with type 0 and 1 respectively, while
        // ACCEPT posts to apply. ERROR sends no request but is still reported below.
        when (callType) {

            MissionRefuseType.REFUSE -> {
                sendApplyRequest(false, data)
            }
            MissionRefuseType.ACCEPT -> {
                AppLog.info("测试1v1重构", "邀约-点击接听")
                sendApplyRequest(true, data)
            }
            MissionRefuseType.JUMP -> {
                // 1: 点击跳首页
                sendApplyRequest(false, data, 1)
            }
            MissionRefuseType.ERROR -> {

            }
        }
        // Every call type that gets past the click check is reported. An accept that later fails
        // can therefore be reported twice, once as ACCEPT and once as ERROR.
        reportRefuse(callType, data)
    }

    /** 约聊接听 */
    private fun sendApplyRequest(accept: Boolean, data: MissionGetResponse.MissionUserInfo, type:Int = 0) {
        val paramsMap = CommonUtils.newParamsMap()
        paramsMap["id"] = data.id.toString()
        val url: String
        // Accept goes to the apply path. Refuse and jump go to HTTP_MISSION_REFUSE and also send
        // type, so only the refuse request carries that field.
        if (accept) {
            url = ApiUrls.getAPIUrl("/social/supei/apply")
        } else {
            url = ApiUrls.getAPIUrl(ApiUrls.HTTP_MISSION_REFUSE)
            paramsMap["type"] = type.toString()
        }
        HttpClient.request(url,
            RequestParams(paramsMap),
            object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    super.onFailure(throwable)
                    // A failed accept becomes an ERROR report, with the exception message stored
                    // in errorMsg.
                    if (accept) {
                        data.errorMsg = "mission/apply接口失败，${throwable.message}"
                        handleCallType(MissionRefuseType.ERROR, data)
                    }

                    // 拒绝，或 不是点击跳首页，则直接关闭Dialog
                    // 点击跳首页、点击外部不处理，为了兼容用户逻辑（用户不想跳首页，但以服务端收到接口为准）
                    if (accept || type != 1) {
                        dismissDialogs()
                    }

                    // The network toast shows for accept and refuse alike.
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    // Only an accepted apply moves on to the call check. A successful refuse or
                    // jump still stamps acceptSuccessTs and leaves the dialog untouched here.
                    if (response.result == 1) {
                        CallTimings.instance.acceptSuccessTs = System.currentTimeMillis()
                        if (accept) {
                            requestVideoCall(AgoraAVChatType.VIDEO, data)
                        }
                    } else {
                        if (accept) {
                            data.errorMsg = "mission/apply接口失败，${response.msg}"
                            handleCallType(MissionRefuseType.ERROR, data)
                        }
                        // 拒绝，或 不是点击跳首页，则直接关闭Dialog
                        // 点击跳首页、点击外部不处理，为了兼容用户逻辑（用户不想跳首页，但以服务端收到接口为准）
                        if (accept || type != 1) {
                            dismissDialogs()
                        }
                        // On a non-success result, the server's message is shown as-is for every
                        // choice.
                        CommonUtils.showToastText(response.msg)
                    }
                    AppLog.info("测试1v1重构", "邀约-点击接听-接口返回")
                }
            })
    }

    /** 约聊拨打 */
    private fun requestVideoCall(
        avChatType: AgoraAVChatType,
        data: MissionGetResponse.MissionUserInfo
    ) {
        AppLog.info("测试1v1重构","开始调用检测接口")
        // The loading dialog needs a live host activity. Without one, the call check is skipped
        // and the mission dialog stays open.
        val currentActivity = ActivityStack.getCurrentActivityRef()
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            return
        }
        // The recharge context is built from the mission and set to this call type, so the balance
        // branches of onCallResponse can open recharge with this call's details.
        val rechargeContext = AvChatRechargeContext.mission(data)
            .copy(callType = avChatType.value)
        val request = AvChatCallRequest()
        // request.request drives the loading dialog and reports its response, null on failure,
        // through this callback into onCallResponse.
        request.setOnResult {
            onCallResponse(data, avChatType, rechargeContext, it)
        }
        val dialog = DialogFactory.createLoadingDialog(currentActivity,
            CommonUtils.getString(R.string.loading1),
            false)
        // The call target fields come straight from the mission data, and the source is fixed to
        // the mission dialog value.
        val toParams = VideoCallToParams(
            data.getUid(),
            data.getBizid(),
            data.getFrom_type(),
            AvChatSource.MISSION_DIALOG.value,
            data.getIncome_type()
        )
        request.request(dialog, toParams)
    }

    /** 处理视频调用的回执 */
    private fun onCallResponse(
        info: MissionGetResponse.MissionUserInfo,
        type: AgoraAVChatType,
        context: AvChatRechargeContext,
        response: HttpBaseResponse?
    ) {
        // A null response counts as a network failure: it shows a toast, reports ERROR and files
        // an error report naming the realtime check url. A throw from the reporter is swallowed,
        // and the mission dialog is not dismissed on this path.
        if (response == null) {
            CommonUtils.showToast(R.string.fail_to_net)
            info.errorMsg = "askforrealtime接口失败，"
            handleCallType(MissionRefuseType.ERROR, info)

            try {
                ErrorReporter.report(ApiUrls.getAPIUrl(ApiUrls.ASK_FOR_REALTIME),
                    "response == null")

            } catch (ignore: Throwable) {
            }
            return
        }
        // Result 1 opens the call screen only when data is present. With null data nothing more
        // happens and the dialog stays open. The cast relies on the request having parsed an
        // ImCheckResponse.
        if (response.result == 1) {
            AppLog.info("测试1v1重构","开始调用检测接口-接口返回")
            CallTimings.instance.callSuccessTs = System.currentTimeMillis()
            val httpResponse = response as ImCheckResponse
            if (httpResponse.data != null) {
                dismissDialogs()
                // The arguments are the peer uid as a string, the chat type value, a fixed 1, the
                // check data and its chat_from.
                AvChatHelper.startAvChat(info.uid.toString(),
                    type.value,
                    1,
                    httpResponse.data,
                    httpResponse.data.chat_from)
                AppLog.info("测试1v1重构","打开音视频页面")
            }
            return
        }

        // Every non-success code first dismisses the mission dialogs. Code -5 notifies the balance
        // manager and opens recharge straight away, while -10008 asks first through a two-button
        // dialog. Code 23 only dismisses, with no toast or report; any other code toasts the
        // server message. All codes except 23 also report ERROR.
        if (response.result == -5) {
            BalanceManager.getInstance().onInsufficientBalance(12)
            dismissDialogs()
            LiveRoomLauncher.openRecharge(context.withResponse(response))
            info.errorMsg = "askforrealtime接口失败，${response.result} / 余额不足"
            handleCallType(MissionRefuseType.ERROR, info)
        } else if (response.result == -10008) {
            dismissDialogs()
            // The pay dialog is hosted by whatever activity is on top now, read again here rather
            // than reusing the one checked before the request.
            val payDialog = TwoButtonDialog(ActivityStack.getCurrentActivityRef())
            payDialog.setCanceledOnTouchOutside(true)
            payDialog.setContent(response.msg)
            payDialog.setConfirmButton(CommonUtils.getString(R.string.pay)) { v ->
                payDialog.dismiss()
                LiveRoomLauncher.openRecharge(context.withResponse(response))
            }
            payDialog.setCancelButton(CommonUtils.getString(R.string.cancel)) { v -> payDialog.dismiss() }
            payDialog.show()

            info.errorMsg = "askforrealtime接口失败，${response.result} / 余额不足三分钟"
            handleCallType(MissionRefuseType.ERROR, info)
        } else if (response.result == 23) {
            // 直接关闭约聊弹窗
            dismissDialogs()
        } else {
            dismissDialogs()
            CommonUtils.showToastText(response.msg)
            info.errorMsg = "askforrealtime接口失败，${response.msg}"
            handleCallType(MissionRefuseType.ERROR, info)
        }
    }



    /**
     * 根据Mission id隐藏弹窗
     */
    fun dismissDialogsForMission(missionId: Int) {
        // A dialog is dismissed only if it belongs to the given mission. After that, a reference
        // is kept only while its dialog is still showing: another mission's dialog survives, and a
        // closed one is forgotten. currentDialog is not touched here.
        if (femaleDialog?.isShowing == true) {
            femaleDialog?.dismissIfMission(missionId)
        }
        if (femaleDialog?.isShowing != true) {
            femaleDialog = null
        }
        if (maleDialog?.isShowing == true) {
            maleDialog?.dismissIfMission(missionId)
        }
        if (maleDialog?.isShowing != true) {
            maleDialog = null
        }
    }


    fun resetDialogs(missionId: Int) {
        // Drops both gender references without dismissing anything; currentDialog is left as it
        // is.
        femaleDialog = null
        maleDialog = null
    }

    /** 关闭所有弹窗 */
    fun dismissDialogs() {
        // The female dialog closes through close() and the male one through dismiss(). Both
        // references are nulled even if nothing was showing, and currentDialog is left for the
        // dismiss listeners to clear.
        if (femaleDialog?.isShowing == true) {
            femaleDialog?.close()
        }
        femaleDialog = null
        if (maleDialog?.isShowing == true) {
            maleDialog?.dismiss()
        }
        maleDialog = null
    }

    fun isDialogShowing(): Boolean {
        // Same test as hasShowingDialog, but public and checking the male dialog first.
        if (maleDialog != null && maleDialog?.isShowing == true) {
            return true
        } else if (femaleDialog != null && femaleDialog?.isShowing == true) {
            return true
        }
        return false
    }

    /**
     * 上报约聊邀约的拒绝情况
     * @param callType 拨打类型
     */
    fun reportRefuse(callType: MissionRefuseType, data: MissionGetResponse.MissionUserInfo) {
        // call_type comes from the enum's getType, uid is the logged-in user and tuid is the
        // mission's peer.
        val paramsMap = CommonUtils.newParamsMap()
        paramsMap["call_type"] = callType.getType()
        paramsMap["uid"] = UserLoginInfo.getInstance().uid.toString()
        paramsMap["tuid"] = data.uid


        val url = ApiUrls.getAPIUrl("/social/match/refuse_match")
        val requestParam = RequestParams(paramsMap)
        // The report is fire-and-forget: the success handler is empty and nothing overrides
        // failure, so its outcome never changes the flow.
        HttpClient.request(url,
            requestParam,
            object : JSONHttpResponseHandler<MatchAskResponse>(MatchAskResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                }
            })
    }

    fun showMaleEndDialog(data: MissionGetResponse.MissionUserInfo) {
        var currentActivity = ActivityStack.getCurrentActivityRef()
        // 只有在某个需要显示弹窗的Activity上时才显示弹窗，否则关闭当前弹窗
        if (!canShowDialog(currentActivity)) {
            currentActivity = null
        }
        if (currentActivity == null) {
            currentDialog?.dismiss()
            return
        }
        // The listener is removed before dismissing, so closing the old dialog neither asks
        // DialogManager2 for the next dialog nor runs its own cleanup. The references are then
        // cleared by hand just after.
        currentDialog?.setOnDismissListener(null)
        currentDialog?.dismiss()
        clearDialogRef(currentDialog)
        // The end dialog always goes into maleDialog and currentDialog, whatever kind of dialog
        // was open before.
        maleDialog = MatchEndDialog(currentActivity, data)
        currentDialog = maleDialog
        maleDialog?.setOnDismissListener {
            clearDialogRef(it)
            DialogManager2.getInstance().showNextDialog()
        }
        maleDialog?.show()
        AppLog.info("VideoMissionDispatch", "显示男生邀约结束弹窗 - missionId(${data.id})")
    }

    /**
     * A boy's invite ran out of time: a girl's just closes, a boy's turns into the "invite ended"
     * banner (MatchEndDialog), which offers to match again.
     */
    fun onTimeout(data: MissionGetResponse.MissionUserInfo) {
        // Uses the same sex check as showMissionDialog: value 2 just dismisses, and any other
        // value swaps in the end dialog.
        if (UserLoginInfo.getInstance().sex == 2) {
            dismissDialogs()
        } else {
            showMaleEndDialog(data)
        }
    }
}
