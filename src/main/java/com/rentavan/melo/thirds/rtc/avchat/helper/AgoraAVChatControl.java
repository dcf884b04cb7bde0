/*
 * Runs the recurring work of one active call. start binds an AvChatManager session, starts a
 * one-second timer that grows the call duration while the manager reports chatting, and rebuilds
 * the snapshot uploader. onHeartbeat sends the Kf request on the first beat after start and again
 * whenever its time value has advanced 60000 since the last send. It also starts a SheHuang
 * snapshot check on the first beat and every 30000 after; the snapshot reaches the uploader
 * through onSnapshotTaken and its URL goes to the SheHuang endpoint. Either endpoint's response
 * can hang up the call, and release cancels the timer and clears the session and all timing state.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.rentavan.melo.component.common.AppConstants;
import com.rentavan.melo.component.newpay.AvChatRechargeContext;
import com.rentavan.melo.data.bean.http.RechargeSuccessResponse;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.logan.LoganEngine;

import com.zenroro.club.sv.common.net.HttpClient;

import params.ApiParams;

import api.ApiUrls;

import app.call.CallTimings;

import util.AppLog;
import util.CommonUtils;
import common.MatchLog;

import balance.BalanceManager;

import util.GsonHolder;

import util.JsonUtils;

import launcher.LiveRoomLauncher;

import logging.LogHelper;

import snapshot.SnapshotUploader;
import snapshot.UploadListener;

import thread.ThreadUtils;

import java.util.Map;

public class AgoraAVChatControl {

    private AvChatManager chatSession;
    private CountDownTimer timer;
    private SnapshotUploader snapshotUploader;

    /**
     * Heartbeat time of the last periodic Kf send. The first send after start leaves it untouched,
     * so while it is 0 the next send comes once time reaches 60000.
     */
    private long lastKfSendTime = 0;
    /**
     * Copied from start's argument; when false, onHeartbeat schedules no SheHuang checks at all.
     */
    private boolean sheHuangCheckEnabled;
    /**
     * Single-shot flags consumed by the first onHeartbeat after start: one triggers the delayed
     * first SheHuang check, the other the immediate first Kf send.
     */
    private boolean firstSheHuangCheck = true;
    private boolean firstKfPending = true;
    /**
     * Heartbeat time of the last periodic SheHuang check, set even when that check was skipped.
     * While it is under 90000 it also marks the early phase in which callSheHuangApi sends first=1
     * and onSheHuangCheckBack calls the detector's startCheck again.
     */
    private long lastSheHuangCheckTime = 0;
    /**
     * Milliseconds of chatting counted by the timer, 1000 per tick; only release resets it, so a
     * second start continues the count.
     */
    private long elapsedTime = 0;

    /**
     * Clears all state so a later start begins fresh. Both first-flags become false here, so
     * start must set them back to true before heartbeats resume.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lastKfSendTime = 0;
        elapsedTime = 0;
        lastSheHuangCheckTime = 0;
        chatSession =  null;
        firstSheHuangCheck = false;
        firstKfPending = false;
        if (snapshotUploader != null) {
            snapshotUploader.cancel();
        }
        snapshotUploader = null;
    }

    /**
     * Must run before heartbeats do anything useful, because the Kf and SheHuang paths in
     * onHeartbeat need the session set here. Calling it again replaces the session and uploader
     * and re-arms both first-run flags.
     */
    public void start(AvChatManager chatSession, boolean sheHuangState) {

        if (timer == null) {
            // A Long.MAX_VALUE duration means the timer never finishes on its own; it ticks every
            // 1000 ms until release cancels it. It is created only once, so a second start keeps
            // the running timer and its elapsedTime.
            timer = new CountDownTimer(Long.MAX_VALUE, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Counts only ticks during which the singleton manager reports chatting, so
                    // time before the call connects adds nothing; exceptions from updateDuration
                    // are caught so later ticks still run.
                    if (AvChatManager.getInstance().isChatting()) {
                        try {
                            elapsedTime = elapsedTime + 1000;
                            AvChatManager.getInstance().updateDuration(elapsedTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }
        this.chatSession = chatSession;
        firstSheHuangCheck = true;
        firstKfPending = true;
        sheHuangCheckEnabled = sheHuangState;
        // Upload outcomes feed the check chain: a URL goes to callSheHuangApi, and an error is
        // handled like a failed check through onSheHuangCheckBack.
        snapshotUploader = new SnapshotUploader(new UploadListener() {

            @Override
            public void onUrl(String url) {
                LogHelper.info("测试1v1重构", "开始调用检测接口");
                callSheHuangApi(url);
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                onSheHuangCheckBack();
            }
        });
    }

    /**
     * The time value is compared against millisecond thresholds. Kf work runs on a background
     * thread and rechecks the session there, because release may clear it before the runnable
     * runs.
     */
    void onHeartbeat(long time) {
        final long koufeiTime = time - lastKfSendTime;
        if (firstKfPending) {
            firstKfPending = false;
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    AppLog.getInstance().debug("AgoraAVChatControl", "sendMessageKF-->koufeiTime:" + koufeiTime + ",time:" + time + ",kfTime:" + lastKfSendTime);
                    if (chatSession != null && chatSession.isChatting()) {
                        sendKfMessage();
                    }
                }
            });
        } else if (koufeiTime >= 60 * 1000) {
            // Example: lastKfSendTime 60000 and time 120000 give a gap of 60000, so a send is
            // queued and 120000 is recorded; at 179000 the gap is 59000 and nothing is sent.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    AppLog.getInstance().debug("AgoraAVChatControl", "sendMessageKF-->koufeiTime:" + koufeiTime + ",time:" + time + ",kfTime:" + lastKfSendTime);
                    if (chatSession != null && chatSession.isChatting()) {
                        sendKfMessage();
                    }
                }
            });
            // Recorded on this thread when the send is queued, not when the server replies, so a
            // failed request gets no retry before the next 60000 gap.
            lastKfSendTime = time;
        }

        if (sheHuangCheckEnabled) {
            if (firstSheHuangCheck) {
                // 第一次启动
                firstSheHuangCheck = false;
                // 延迟500毫秒后开始执行检测流程
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.info("测试1v1重构", "sheHuangCheck()-启动");
                        startSheHuangCheck();
                    }
                }, 500);

            } else {
                // Example: last check at 30000 and time 59000 give 29000, so nothing happens; at
                // 60000 the gap reaches 30000. The delayed first check never sets
                // lastSheHuangCheckTime, so from 0 the second check comes once time reaches 30000.
                if (time - lastSheHuangCheckTime >= 30000L) {
                    if (chatSession != null && chatSession.isChatting()) {
                        startSheHuangCheck();
                    }
                    // Updated even when the session is not chatting, so a skipped check waits a
                    // full 30000 instead of retrying on the next beat.
                    lastSheHuangCheckTime = time;
                }
            }
        }
    }

    // 检查截图
    private void startSheHuangCheck() {
        // Passes no callback. Only a null session stops the request; unlike the periodic path,
        // there is no chatting check here.
        AppLog.getInstance().debug("AgoraAVChatControl", "sheHuangCheck-->time:" + lastSheHuangCheckTime);
        if (chatSession != null) {
            chatSession.takeSnapshot(null);
        }
    }

    private void sendKfMessage() {
        // Reads the field once so a release on another thread cannot null the session between the
        // reads below.
        AvChatManager current = this.chatSession;
        if (current == null) {
            return;
        }
        boolean isChat = current.isChatting();
        // Sent as 1 when the session is no longer chatting and 0 otherwise.
        int nochatting = isChat ? 0 : 1;
        Map<String, String> params = CommonUtils.createParams();

        String videoType = ApiParams.CHAT_TYPE_VIDEO;
        if (current.getChatType() == AgoraAVChatType.AUDIO.getValue()) {
            videoType = ApiParams.CHAT_TYPE_AUDIO;
        }
        params.put(ApiParams.KEY_CHAT_TYPE, videoType);
        params.put(ApiParams.KEY_ROOM_ID, current.getRoomId());
        params.put("nochatting", nochatting + "");
        params.put("uuid", current.getUuid());
        params.put("rt_id", current.getRtId());
        // chat_from is left out entirely when it is empty or null.
        if (!TextUtils.isEmpty(current.getChatFrom())) {
            params.put("chat_from", current.getChatFrom());
        }
        String url = ApiUrls.SEND_KF_URL;
        String logStr = "VideoCall---sendMessageKF---/---" + url + "---/params---" + GsonHolder.getGson().toJson(params);
        LoganEngine.getInstance().insertLog("agora_video_tag", logStr);
        // Captured at send time; onSuccess compares its session id with the current session so a
        // reply that arrives after hangup or during a newer call is dropped.
        AvChatRechargeContext rechargeContext = AvChatRechargeContext.current();
        HttpClient.post(ApiUrls.resolve(url), new RequestParams(params), new JSONHttpResponseHandler(RechargeSuccessResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // once call has been hungup or rejected, ignore koufei message
                AvChatManager session = chatSession;
                if (session == null || !session.isCurrentSession(rechargeContext.getSessionId())) {
                    return;
                }
                LogHelper.info("ZhugeLog", "API_IM_REALTIME_SPEND返回success:");

                if (chatSession != null) {

                    // -5 hangs up with the coin-less reason, sets the balance state to 11 and
                    // opens recharge with the captured context, then returns before any coin
                    // update.
                    if (response.getResult() == -5) {
                        MatchLog.log("agoMatch", "hangup-->koufei -5");
                        AvChatManager mgr = chatSession;
                        mgr.switchPageType(AppConstants.P2PChatPageType.NORMAL.getValue());
                        mgr.hangup(true, AvHangupType.HANGUP_SPENT_COIN_LESS);
                        BalanceManager.store.get().setState(11);
                        LogHelper.info("ZhugeLog", "API_IM_REALTIME_SPEND返回-5:" + BalanceManager.store.get().getSummary());
                        LiveRoomLauncher.openRecharge(rechargeContext);

                        return;
                    } else if (response.getResult() == -10007) {
                        // Unlike -5, this branch and the next one fall through to the coin update
                        // below after hanging up.
                        MatchLog.log("agoMatch", "hangup-->koufei -10007:" + response.getMsg());
                        chatSession.hangup(true, AvHangupType.HANGUP_SPENT_COIN_1007);
                        CommonUtils.toast(response.getMsg());
                    } else if (response.getResult() != 1) {
                        MatchLog.log("agoMatch", "hangup-->koufei != -1:" + response.getMsg());
                        chatSession.hangup(true, AvHangupType.HANGUP_SPENT_ERROR);
                        CommonUtils.toast(response.getMsg());
                    }

                    // The cast holds because the handler was built with
                    // RechargeSuccessResponse.class.
                    RechargeSuccessResponse r = (RechargeSuccessResponse) response;
                    if (r.getData() != null) {
                        int myCoin = r.getData().get_mycoin();
                        // Only non-negative counts reach the session, so a -1 from the server
                        // leaves the session's coin count unchanged.
                        if (myCoin > -1) {
                            chatSession.updateCoin(myCoin);
                        }
                        String logStr2 = "VideoCall---sendMessageKF---/---";
                        if (r.getResult() == 1 && r.getData() != null) {
                            logStr2 +=  "url" + url + "---/---data" +JsonUtils.INSTANCE.toJson(r.getData());
                        } else {
                            logStr2 += "url" + url + "---/---result" + r.getResult() + "---/---msg" + r.getMsg();
                        }
                        LoganEngine.getInstance().insertLog("agora_video_tag", logStr2);
                    }

                }
            }

            // A failed request is ignored; the next Kf send happens only when the heartbeat gap
            // reaches 60000 again.
            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    private void callSheHuangApi(String shehuangUrl) {

        if (chatSession == null) {
            return;
        }
        Map<String, String> params = CommonUtils.createParams();
        params.put("rt_id", chatSession.getRtId());
        params.put("file_key", shehuangUrl);
        // first=1 is sent while the last recorded periodic check time is under 90000, for example
        // with checks recorded at 0, 30000 and 60000, but not from 90000 on.
        if (lastSheHuangCheckTime < 90000L) {
            params.put("first", "1");
        }
        HttpClient.post(ApiUrls.resolve(ApiUrls.SHE_HUANG_CHECK_URL), new RequestParams(params), new JSONHttpResponseHandler(RechargeSuccessResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    onSheHuangCheckBack();
                } else if (response.getResult() == 4) {
                    // Result 4 hangs up and ends the chain without onSheHuangCheckBack; every
                    // other result, 1 included, lets the detector start again in the early phase.
                    MatchLog.log("agoMatch", "hangup-->shehuang 4");
                    chatSession.hangup(true, AvHangupType.HANGUP_SHE_HUANG);
                    String logStr = "checkSheHuangAPI---/" + ApiUrls.SHE_HUANG_CHECK_URL + "shehuang 4";
                    LoganEngine.getInstance().insertLog("agora_video_tag", logStr);
                } else {
                    onSheHuangCheckBack();
                }
                // Recorded for every successful HTTP reply, including the one that hangs up.
                CallTimings.Holder.getInstance().setDetectCallbackTs(System.currentTimeMillis());
                LogHelper.info("测试1v1重构", "检测接口返回数据");
            }

            @Override
            public void onFailure(Throwable error) {
                // A request failure counts like a non-4 result.
                onSheHuangCheckBack();
            }
        });
    }

    /**
     * Shared follow-up for every check that did not end in hangup: an upload error, a null bitmap,
     * a non-4 result or a request failure.
     */
    private void onSheHuangCheckBack() {
        AppLog.getInstance().debug("onSheHuangCheckBack:" + lastSheHuangCheckTime);
        // The detector's startCheck is called only before lastSheHuangCheckTime reaches 90000;
        // after that only the 30000 heartbeat checks remain.
        if (lastSheHuangCheckTime < 90000L) {
            if (chatSession != null && chatSession.getSheHuangDetector() != null) {
                chatSession.getSheHuangDetector().startCheck();
            }
        }
    }

    /**
     * Receives the captured frame; a null bitmap skips the upload and goes straight to
     * onSheHuangCheckBack.
     */
    void onSnapshotTaken(Bitmap bm) {
        AppLog.getInstance().debug("AgoraAVChatControl", "takeSnapshotResult-->bitmap:" + bm);
        LogHelper.info("测试1v1重构", "开始上传图片");

        if (bm == null) {
            onSheHuangCheckBack();
        } else {
            // After release the uploader is null, and the frame is dropped with no follow-up.
            if (snapshotUploader != null) {
                snapshotUploader.upload(bm);
            }
        }
    }
}
