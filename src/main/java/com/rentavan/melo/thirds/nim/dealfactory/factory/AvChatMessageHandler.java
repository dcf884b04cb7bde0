/*
 * Handles incoming IM messages about one-to-one audio and video calls: call-related system tips
 * from session "911", and avchat audio or video messages. For a tip, the tip type picks one
 * branch. That branch forwards data to the match or mission managers, hangs up the current call
 * through AvChatManager, or shows a recharge page, dialog or rating window. Branches that need a
 * screen take the current activity from ActivityStack and, when it is the call screen, use the
 * activity beneath it instead. An avchat message clears AvChatManager state and hangs up if its
 * rt_id matches the current call.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConstants;
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum;
import com.rentavan.melo.component.msg.session.extension.AVChatCustomAttachment;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.newpay.AvChatRechargeContext;
import com.rentavan.melo.component.vip.VipPromotionDialog;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.av.old.match.MatchManager;
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity;
import com.rentavan.melo.thirds.av.old.mission.Mission2MatchData;
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.density.DateUtil;

import app.dialog.RatingDialog;

import launcher.LiveRoomLauncher;

import org.jetbrains.annotations.NotNull;

import util.AppLog;
import util.CommonUtils;
import logging.LogHelper;

import app.ui.dialog.TwoButtonDialog;

import dealer.MessageDealer;

import analytics.ActionTracker;

import log.Logger;

import balance.BalanceManager;

/**
 * Takes two kinds of message: system tips from session "911" with one of the listed tip types, and
 * avchat audio or video messages. canDeal and onDealMessage test the same conditions, so
 * onDealMessage acts only on messages accepted here.
 */
public class AvChatMessageHandler implements MessageDealer {

    /**
     * Returns true only for session "911" custom system tips whose tip type is listed, or for any
     * avchat audio or video message; every other message gives false.
     */
    @Override
    public boolean canDeal(@NotNull IMMessage message) {
        // The cast below relies on custom_system_tips messages carrying a SystemTipsAttachment;
        // any other attachment type there would throw ClassCastException out of canDeal.
        if(message.getSessionId().equals("911") && ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_system_tips){
            SystemTipsAttachment systemTipsAttachment = (SystemTipsAttachment) message.getAttachment();
            // Keep this list in step with the tip-type branches in onDealMessage. A type listed
            // here with no matching branch there is accepted but does nothing.
            return systemTipsAttachment.getTipsType() == 234
                    || systemTipsAttachment.getTipsType() == 203
                    || systemTipsAttachment.getTipsType() == 1228
                    || systemTipsAttachment.getTipsType() == 205
                    || systemTipsAttachment.getTipsType() == 231
                    || systemTipsAttachment.getTipsType() == 218
                    || systemTipsAttachment.getTipsType() == 219
                    || systemTipsAttachment.getTipsType() == 210
                    || systemTipsAttachment.getTipsType() == 222
                    || systemTipsAttachment.getTipsType() == 239
                    ;
        } else if(ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.avchat_audio || ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.avchat_video) {
            // Audio and video call messages are accepted whatever their session or attachment
            // contents.
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the same two cases as canDeal, and each tip runs at most one branch. Most
     * branches catch exceptions themselves, so a bad tip is logged rather than thrown to the
     * caller.
     */
    @Override
    public void onDealMessage(@NotNull IMMessage message) {
        if(message.getSessionId().equals("911") && ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_system_tips){
            SystemTipsAttachment systemTipsAttachment = (SystemTipsAttachment) message.getAttachment();
            // Tip 234 hands a non-empty rt_id to the MatchManager singleton; an empty or null
            // rt_id is only logged.
            if(systemTipsAttachment.getTipsType() == 234) {
                try {
                    LogHelper.info("agoMatch", "234:" + systemTipsAttachment);
                    if(!TextUtils.isEmpty(systemTipsAttachment.getRt_id())){
                        MatchManager.Companion.getInstance().onRtIdReceived(systemTipsAttachment.getRt_id());
                    }
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                }
            } else if(systemTipsAttachment.getTipsType() == 203) {
                LogHelper.info("agoMatch", "203-->time:" + DateUtil.formatDuration(message.getTime()) + ",content:" + systemTipsAttachment);
                // Tip 203 acts only when its rt_id names the call AvChatManager holds now; tips
                // for other or finished calls are logged and otherwise ignored.
                if(AvChatManager.getInstance().isCurrentRtId(systemTipsAttachment.getRt_id())) {
                    LogHelper.info("agoMatch", "hangup--> 203 isSameSession");
                    // The recharge context is captured before the hang-up below and is later
                    // passed to openRecharge on the type 1 path.
                    AvChatRechargeContext ctx = AvChatRechargeContext.current();
                    // Type 1 resets the page type to NORMAL before hanging up. For non-female
                    // users it also goes straight to the recharge page instead of the dialog.
                    if(systemTipsAttachment.getType() == 1) {
                        AvChatManager.getInstance().setChatPageType(AppConstants.P2PChatPageType.NORMAL.getValue());
                    }
                    AvChatManager.getInstance().hangup(true, AvHangupType.HANGUP_IM_203);
                    // Sex value 2 gets only a toast with the tip message; any other value takes
                    // the recharge path.
                    if(UserLoginInfo.getInstance().getSex() == 2) {
                        //女生弹出提示
                        CommonUtils.showToast(systemTipsAttachment.getMsg());
                    } else {
                        //男生弹出充值提示
                        Activity activity = ActivityStack.getCurrentActivityRef();
                        // When the top activity is the call screen or the mission match screen,
                        // the activity beneath it is used, so the prompt lands on the screen below
                        // those.
                        if(activity instanceof AgoraAVChatActivity || activity instanceof MissionMatchActivity ) {
                            activity = ActivityStack.findPreviousActivity(activity);
                        }
                        // If that gives no usable activity, it falls back to
                        // ActivityUtils.getTopActivity(). A null there ends handling with nothing
                        // shown, even on the type 1 path, which itself needs no activity.
                        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            activity = ActivityUtils.getTopActivity();
                            if(activity == null) {
                                return;
                            }
                        }
                        if(systemTipsAttachment.getType() == 1) {
                            // Page type 11 is set on BalanceManager before opening recharge; tip
                            // 205 does the same.
                            BalanceManager.Companion.getInstance().setPageType(11);
                            LiveRoomLauncher.openRecharge(ctx);
                            return;
                        }
                        try {
                            // The activity is checked again right before building the dialog. A
                            // BadTokenException from show() on a window that is gone is caught and
                            // logged below, so the handler keeps running.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setMessage(systemTipsAttachment.getMsg());
                                dialog.setPositiveButton(CommonUtils.getString(R.string.pay), v -> {
                                    dialog.dismiss();
                                });
                                dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> {
                                    dialog.dismiss();
                                });
                                dialog.show();
                            }
                        } catch (WindowManager.BadTokenException e) {
                            AppLog.e("Dialog", "BadTokenException: activity失效，弹窗失败", e);
                        } catch (Exception e) {
                            AppLog.e("Dialog", "弹窗异常", e);
                        }
                    }
                }
            } else if(systemTipsAttachment.getTipsType() == 1228) {
                //弹出评价窗口
                try {
                    //如果当前正在显示降价，直接返回。
                    if (VipPromotionDialog.isShowing) return;
                    // Only the call screen is stepped over here, matched by comparing class names.
                    // There is no top-activity fallback: a null or closing activity ends handling
                    // with no dialog and no tracking.
                    Activity activity = ActivityStack.getCurrentActivityRef();
                    if (activity != null && activity.getClass().toString().equals(AgoraAVChatActivity.class.toString())) {
                        activity = ActivityStack.findPreviousActivity(activity);
                    }
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // The tuid is cast to int for the dialog, so a value outside int range would
                    // not survive the cast.
                    RatingDialog dialog = new RatingDialog(activity, systemTipsAttachment.getRating_type(), systemTipsAttachment.getRating_coupon_num(), systemTipsAttachment.getDataType(),
                            (int) systemTipsAttachment.getTuid(), systemTipsAttachment.getRt_id(), systemTipsAttachment.getComment_type());
                    dialog.show();
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                    // Returning here means the tracking below runs only after the rating dialog
                    // was shown.
                    return;
                }
                try {
                    // Sends tracking code 1 when the balance page type equals BoyMatch, otherwise
                    // code 2, each with the rating type; any tracking failure is silently
                    // swallowed.
                    if(BalanceManager.Companion.getInstance().getPageType() == AppConstants.P2PChatPageType.BoyMatch.getValue()) {
                        ActionTracker.Companion.getInstance().track(1, systemTipsAttachment.getRating_type());
                    } else {
                        ActionTracker.Companion.getInstance().track(2, systemTipsAttachment.getRating_type());
                    }
                } catch (Exception e) {}
            } else if(systemTipsAttachment.getTipsType() == 205) {
                // Tip 205 is ignored while a VIP promotion dialog is showing, or when its tuid,
                // turned into a string, is not part of the current session.
                LogHelper.info("agoMatch", "205-->time:" + DateUtil.formatDuration(message.getTime()) + ",content:" + systemTipsAttachment);
                if (VipPromotionDialog.isShowing) return;
                if(AvChatManager.getInstance().isTuidInSession(systemTipsAttachment.getTuid()+"")){
                    AvChatRechargeContext ctx = AvChatRechargeContext.current();
                    // The page type is reset to NORMAL even if a call is still running; only the
                    // recharge page is withheld in that case.
                    AvChatManager.getInstance().setChatPageType(AppConstants.P2PChatPageType.NORMAL.getValue());
                    if (AvChatManager.getInstance().isInAvChat()) {
                        return;
                    }
                    Activity activity = ActivityStack.getCurrentActivityRef();
                    if(activity instanceof AgoraAVChatActivity){
                        activity = ActivityStack.findPreviousActivity(activity);
                    }
                    // Liveness of the activity only gates the step; openRecharge itself receives
                    // the context captured above, not the activity.
                    if(!ActivityUtils.isActivityAlive(activity)){
                        return;
                    }

                    BalanceManager.Companion.getInstance().setPageType(11);
                    LiveRoomLauncher.openRecharge(ctx);
                }
            } else if(systemTipsAttachment.getTipsType() == 231) {
                try {
                    Activity activity = ActivityStack.getCurrentActivityRef();
                    if (activity != null && activity.getClass().toString().equals(AgoraAVChatActivity.class.toString())) {
                        activity = ActivityStack.findPreviousActivity(activity);
                    }
                    if(!ActivityUtils.isActivityAlive(activity)) {
                        return;
                    }
                    TwoButtonDialog dialog = new TwoButtonDialog(activity);
                    dialog.setMessage(systemTipsAttachment.getMsg());
                    dialog.setNegativeButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                }
            } else if(systemTipsAttachment.getTipsType() == 218) {
                try {
                    // Tip 218 builds mission data from the tip: the numeric id as a string, and
                    // bizid with an empty string when bizid is null or empty. It passes that data
                    // to MissionDispatcher.
                    Mission2MatchData missionData = new Mission2MatchData();
                    missionData.setMissionId(systemTipsAttachment.getId() + "");
                    missionData.setBizid(!TextUtils.isEmpty(systemTipsAttachment.getBizid())?systemTipsAttachment.getBizid():"");
                    MissionDispatcher.Companion.getInstance().onMissionReceived(missionData);
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                }
            } else if(systemTipsAttachment.getTipsType() == 219) {
                try {
                    LogHelper.info("agoMatch", "219-->time:" + DateUtil.formatDuration(message.getTime()) + ",content:" + systemTipsAttachment);
                    // Tip 219 asks MissionDispatcher to dismiss dialogs tied to the mission with
                    // this id.
                    MissionDispatcher.Companion.getInstance().dismissDialogsForMission(systemTipsAttachment.getId());
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                }
            } else if(systemTipsAttachment.getTipsType() == 239) {
                try {
                    Activity activity = ActivityStack.getCurrentActivityRef();
                    // Tip 239 passes tuid_stt_status to setAvTranState only when the call screen
                    // is on top; otherwise the tip is dropped.
                    if (activity instanceof AgoraAVChatActivity) {
                        ((AgoraAVChatActivity) activity).setAvTranState(systemTipsAttachment.getTuid_stt_status());
                    }
                } catch (Exception e) {
                    AppLog.getInstance().logException(e);
                }
            }
        } else if(ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.avchat_audio || ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.avchat_video) {
            // State is cleared for every avchat message, before and regardless of the rt_id
            // comparison below.
            AvChatManager.getInstance().clearState();
            AVChatCustomAttachment avChatMessage = (AVChatCustomAttachment) message.getAttachment();
            LogHelper.info("agoMatch", "avchat msg-->time:" + DateUtil.formatDuration(message.getTime()) + ",content:" + avChatMessage);
            if(AvChatManager.getInstance().isCurrentRtId(avChatMessage.getRt_id())) {
                LogHelper.info("agoMatch", "hangup-->manager receive avchat msg-->time:" + DateUtil.formatDuration(message.getTime()) + ",content:" + avChatMessage);
                // Unlike tip 203, hangup here is called with false and HANGUP_IM_222.
                AvChatManager.getInstance().hangup(false, AvHangupType.HANGUP_IM_222);
            }
        }

    }
}
