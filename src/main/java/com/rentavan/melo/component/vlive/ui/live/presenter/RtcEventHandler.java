/*
 * Feeds RTC connection callbacks for a PK relay back into presenter.channelName, which
 * BroadcasterUpdateTask compares against before relaying again.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;

import util.AppLog;

final class RtcEventHandler extends  IRtcEngineEventHandler{
    final BroadcasterUpdateTask  task;
    RtcEventHandler(BroadcasterUpdateTask task){
        this.task = task;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        AppLog.info("测试新版pk","onReceiveLianMaiListUpdate()"+"-onConnectionStateChanged："+state);
        // Disconnected or failed clears the name, so the next broadcaster update relays again. Any
        // other state records this task's channel.
        if (state == Constants.CONNECTION_STATE_DISCONNECTED||state == Constants.CONNECTION_STATE_FAILED){
            task.presenter.channelName = "";
        }else{
            task.presenter.channelName = task.msg.getPk_rtc().getChannel_name();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // The engine's reported channel name overwrites the one taken from the message.
        task.presenter.channelName = channel;
        AppLog.info("测试新版pk","onReceiveLianMaiListUpdate()"+"-onJoinChannelSuccess：Channel："+channel);
    }
}
