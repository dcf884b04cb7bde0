/*
 * Applies one broadcaster-list update on the presenter's main-thread handler. During a PK, a list
 * that no longer holds exactly two broadcasters ends the PK. Otherwise the update refreshes the
 * seats and the user's own mic. When the update carries a PK RTC channel other than the
 * presenter's current one, the task starts a channel relay to it and mutes two remote uids. The
 * RtcEventHandler it creates writes the channel state back into presenter.channelName.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.text.TextUtils;

import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.livebean.LiveRoomBroadcasterUpdateMsg;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.common.other.seatview.LiveVideoSeatView;

import io.agora.rtc2.RtcConnection;

import util.JsonUtils;

import util.AppLog;

/**
 * Keeps the presenter and the message together so the RtcEventHandler built in run can reach both
 * after the relay starts.
 */
final class BroadcasterUpdateTask implements Runnable {
    final LiveRoomPresenter presenter;
    final LiveRoomBroadcasterUpdateMsg msg;

    BroadcasterUpdateTask(LiveRoomPresenter presenter, LiveRoomBroadcasterUpdateMsg msg) {
        this.presenter = presenter;
        this.msg = msg;
    }

    @Override
    public void run() {
        // During a PK the room must show exactly two broadcasters. With 3 (or 1) the PK is ended
        // and nothing else from this message is applied. Outside a PK any count goes on to the
        // else branch.
        if (LiveRoomManager.getInstance().isPkActive() && msg.getBroadcast_users().size() != 2) {
            AppLog.info("测试新版pk","onReceiveLianMaiListUpdate()"+"-getBroadcast_users().size()：" + msg.getBroadcast_users().size());
            presenter.endPk();
        } else {
            // After destroy the activity is null, and the whole update is dropped.
            if (presenter.activity != null) {
                presenter.activity.updateBroadCaster(msg.getBroadcast_users());
                presenter.applySelfMicState(msg.getBroadcast_users());
                // Relays only to a channel that differs from presenter.channelName, so repeated
                // updates for the channel already joined do nothing. endPk, or a disconnected or
                // failed state, clears channelName so the same channel can be relayed to again.
                if (msg.getPk_rtc() != null && !TextUtils.isEmpty(msg.getPk_rtc().getChannel_name()) && !presenter.channelName.equals(msg.getPk_rtc().getChannel_name())){
                    AppLog.info("测试新版pk","onReceiveLianMaiListUpdate()"+"-重连多频道");
                    RtcConnection rtcConnection = new RtcConnection();
                    rtcConnection.channelId = String.valueOf(msg.getPk_rtc().getChannel_name());
                    rtcConnection.localUid = LiveRoomManager.getInstance().getLocalUid();
                    // The event handler is bound to this task so its callbacks can set
                    // presenter.channelName from this message's channel.
                    AgoraManager.getInstance().startChannelRelay(rtcConnection, msg.getPk_rtc().getToken(), true, true, 2, new RtcEventHandler(this));
                    //将对方的音视频暂时关闭
                    AgoraManager.getInstance().muteRemoteAudioAsync(msg.getPk_rtc().getRobot_one_uid(),true);
                    AgoraManager.getInstance().setRemoteVideoMuted(msg.getPk_rtc().getRobot_one_uid(),true);
                    // robot_two_uid's audio and video are muted on the new relay connection;
                    // robot_one_uid's were muted by the calls above, which take no connection.
                    AgoraManager.getInstance().muteRemoteAudioStream(msg.getPk_rtc().getRobot_two_uid(),true,rtcConnection);
                    AgoraManager.getInstance().muteRemoteVideoStream(msg.getPk_rtc().getRobot_two_uid(),true,rtcConnection);
                    AppLog.info("测试新版pk","Pk_rtc:"+ JsonUtils.toJson(msg.getPk_rtc()));
                    AppLog.info("测试新版pk","Pk_rtc-67消息-localUid:"+LiveRoomManager.getInstance().getLocalUid());
                    if (LiveRoomManager.getInstance().isPkActive()) {
                        try {
                            // Seat views are looked up by the uid as a string; the remote PK
                            // host's seat is asked to refresh its video. A failed cast or lookup
                            // is logged and ignored.
                            LiveVideoSeatView videoSeatView  = (LiveVideoSeatView) presenter.activity.getPlayerLayout().getLiveSeatView(msg.getPk_rtc().remote_uid + "");
                            if (videoSeatView != null){
                                videoSeatView.refreshVideoView();
                            }
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }
        }
    }
}
