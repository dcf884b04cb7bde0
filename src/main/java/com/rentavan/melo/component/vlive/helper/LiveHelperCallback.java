/*
 * Lets LiveHelper and other room code reach the live room screen. LiveHelper keeps registered
 * implementations sorted by getObserSeqId. Its dispatch calls onHandleMsg on every one, without
 * stopping after one returns true, and ORs the answers into its own result, while dispatchPkStart
 * calls onPKStart on each. No method has a default body, so each implementation must define all of
 * them, even those it does not use.
 */
package com.rentavan.melo.component.vlive.helper;

import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.RoomHistoryTextMsg;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.pk.LiveUserPkBean;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKInfo;
import com.rentavan.melo.data.bean.pk.RoomPKResult;
import com.rentavan.melo.widget.view.GradientTextView;
import com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback;

import java.util.List;

import richtext.SpanInfo;
import span.ClickSpan;

/**
 * The live room screen as LiveHelper and the room's message hub see it: the room's events (joined,
 * info changed, messages, gifts, PK, broadcasts of the room's channel) and the taps on the spans
 * of the room's message list. Registered with ObserverHub.register, removed with
 * LiveHelper.removeCallback.
 */
public interface LiveHelperCallback {

    /** The order among callbacks: a smaller id hears a broadcast message first. */
    int getObserSeqId();

    /** A message of the room's channel, its payload already the bean of msgType; true when handled. */
    boolean onHandleMsg(MsgBody msgBody, LiveRoomMsgDispatcher.LiveRoomMsgType msgType);

    void onRoomJoined();

    void onRoomInfoChanged();

    /**
     * Receives the user, room and extended room info together in one call, so an implementation
     * can refresh them as a set.
     */
    void onRoomInfoUpdate(BaseRoomUserInfo baseRoomUserInfo, BaseRoomInfo baseRoomInfo, LiveRoomExtendInfo liveRoomExtendInfo);

    /**
     * Overload that takes the RoomMsgType beside the bean; the one-argument onRoomMsg below gets
     * only the bean.
     */
    void onRoomMsg(RoomMsgType type, RoomMsgBean bean);

    void onRoomMsg(RoomMsgBean roomMsgBean);

    void onHistoryMsgs(List<RoomHistoryTextMsg> list);

    void onSystemTips(SystemTipsAttachment systemTip);

    void showCustomMessage(String data);

    void showAnnouncement(String content);

    void showAudioVolume();

    void hideChatInput();

    void refreshGameEntry();

    /**
     * Returns a view instead of handling an event; callers read the screen's current top view
     * through it.
     */
    View getTopView();

    View getTopMasterView();

    /**
     * The outcome goes back through callback rather than a return value, so the implementation may
     * answer after this call returns.
     */
    void onSnapshot(String path, SnapshotCallback callback);

    void onGiftRealtimeMsg(GiftRealtimeMsg realtimeMsg);

    void onGiftAggregateMsg(GiftAggregateMsg msg);

    void onGiftWin(GiftWinAggregateMsg msg);

    void onGiftWinMsg(GiftWinAggregateMsg giftWinAggregateMsg);

    void onGiftBaoList(List<GiftBao> list);

    /**
     * Matched by onGiftPanelUnblocked; both take no arguments, so the implementation keeps the
     * blocked state itself.
     */
    void onGiftPanelBlocked();

    void onGiftPanelUnblocked();

    void resetCriticalHit();

    void onSuperWin(MarqueeMessage.SuperMarqueeContent superWinContent);

    void onElbeDexMsg(ElbeDexMsg lbm);

    /**
     * Called by LiveHelper.dispatchPkStart on each callback in sequence-id order. That loop runs
     * over a copy of the list taken under LiveHelper's lock, so a removeCallback made inside this
     * call leaves the current round untouched.
     */
    void onPKStart(RoomPKStartResponse.RoomPKStartData roomPKStartData);

    void onPKFirstIntro(RoomPKBao roomPKBao);

    void onPKIntroMatch(RoomPKInfo roomPKInfo);

    void onPkCountDown(RoomPKBao bao);

    void onPkBaoIdle();

    void onPkResult(RoomPKResult result);

    void onPkStop();

    void onAskEndPk();

    /**
     * Receives both lists in one call, so an implementation can redraw them together.
     */
    void onUserConListChanged(List<LiveUserPkBean> usersA, List<LiveUserPkBean> usersB);

    void onSpanClick(TextView view, SpanInfo span);

    void onSpanTextClick(TextView textView, ClickSpan span);

    void onSpanTagClick(TextView textView);

    void onUserSpanClick(TextView textView, String nickNameWithUid, String urlWithUid);

    void onMsgSpanClick(TextView textView, RoomMsgBean roomMsgBean);

    void onUidTagClick(TextView targetName);

    void onTagClick(TextView tv);

    void onUserClick(boolean fromMessage, String uid);

    void onDefaultAction();

    void showTipText(TextView view, String msg);

    void updateCallText(GradientTextView targetName, String cost);
}
