/*
 * Adapts the room event listener to a floating live view, and only three events do anything here.
 * A broadcaster update refreshes the shared seat list in LiveRoomManager and redraws the view's
 * seats from it. A member-in event updates the member card. An end-live tip makes the manager
 * leave the room using the view's context. Every other callback is accepted and ignored, and
 * name() returns a fixed string.
 */
package com.rentavan.melo.component.vlive.ui.live.floatview;

import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.EndLiveTipsResponse;
import com.rentavan.melo.data.bean.http.RoomOnlineListResponse;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.LiveSetResponse;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.livebean.ApplyMsg;
import com.rentavan.melo.data.bean.livebean.BaseRoomMsg;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;
import com.rentavan.melo.data.bean.livebean.InviteMsg;
import com.rentavan.melo.data.bean.livebean.LiveRoomBroadcasterUpdateMsg;
import com.rentavan.melo.data.bean.livebean.LiveRoomTopUpdateMsg;
import com.rentavan.melo.data.bean.livebean.MemberInData;
import com.rentavan.melo.data.bean.pk.LiveUserPkBean;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKInfo;
import com.rentavan.melo.data.bean.pk.RoomPKResult;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LiveFloatViewCallback implements ObserverHub.RoomEventListener {

    /**
     * The view whose seats are redrawn and whose context is used to leave the room; it is set once
     * by the constructor and is package-visible.
     */
    LiveFloatView floatView;

    public LiveFloatViewCallback(LiveFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onLianMaiUpdate(LiveRoomBroadcasterUpdateMsg msg) {
        // The broadcaster list is stored first and the seat list is then read back from the
        // manager, so the view shows seats as the manager derives them rather than the raw
        // message; swapping the two lines would redraw the seats from before this update.
        LiveRoomManager.getInstance().updateBroadcastUsers(msg.getBroadcast_users());
        floatView.updateUserSeatInfo(LiveRoomManager.getInstance().getSeatList());
    }

    @Override
    public String name() {
        // Constant identifier for this listener; every instance returns the same string.
        return "party_smail";
    }

    /**
     * This and the other empty handlers only satisfy the interface; invites, PK, gifts, chat,
     * kick-out and status events are dropped without effect on the float view.
     */
    @Override
    public void onInviteMsg(@Nullable InviteMsg msg) {

    }

    @Override
    public void onSysRoomMessage(CustomSysRoomMessage msg) {

    }

    @Override
    public void onChatRoomEntered(EnterChatRoomResultData enterChatRoomResultData) {
    }

    @Override
    public void showRoomMessage(RoomMsgType roomMsgType, String uid, String s) {

    }

    @Override
    public void onGiftSent(String uid, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg giftMsg) {
    }

    @Override
    public void onRoomListUpdate(List<String> users) {
    }

    @Override
    public void onLiveEnd(String title) {
    }

    @Override
    public void onPkResult(RoomPKResult result) {

    }

    @Override
    public void showSystemMsg(String msg) {

    }

    @Override
    public void onMemberChange(NotificationType type, ChatRoomUserInfoResponse.ChatBaseRoomInfo uid, boolean isOnline) {

    }

    @Override
    public void onRoomMsg(BaseRoomMsg msg) {

    }

    @Override
    public void onMemberIn(MemberInData data) {
        // Only the card carried by the arriving member is forwarded to the manager; the float view
        // itself is not redrawn here.
        LiveRoomManager.getInstance().
                updateMemberCard(data.get_card());
    }

    @Override
    public void onConnectFailed(Throwable e) {

    }

    @Override
    public void onPkBao(RoomPKBao roomPKBao) {

    }

    @Override
    public void showMarquee(MarqueeMessage message) {

    }

    @Override
    public void onChatMsg(@Nullable BaseRoomMsg msg) {

    }

    @Override
    public void showRoomMsgBean(RoomMsgBean roomMsgBean) {
    }

    @Override
    public void onEndLiveTips(EndLiveTipsResponse.EndLiveTips tips) {
        // Any end-live tip makes the manager leave the room, whatever the tip contains; the tips
        // argument is never read.
        LiveRoomManager.getInstance().leaveRoom(floatView.getContext());
    }

    @Override
    public void onLoginError(int code) {
    }

    @Override
    public void showRoomMsg(RoomMsgBean roomMsgBean) {
    }

    @Override
    public void onSendFailed(int errorCode, String msg) {
    }

    @Override
    public void onPkUsers(List<LiveUserPkBean> usersA, List<LiveUserPkBean> usersB) {
    }

    @Override
    public void onGiftWinAggregate(GiftWinAggregateMsg giftWinAggregateMsg) {
    }

    @Override
    public void onChatRoomStatus(ChatRoomStatusChangeData status) {
    }

    @Override
    public void onKickOut(ChatRoomKickOutEvent event) {
    }

    @Override
    public void onGiftBatch(GiftAggregateMsg batchGiftAggregateMsg) {
    }

    @Override
    public void onApply(@Nullable ApplyMsg msg) {
    }

    @Override
    public void onGiftWinBatch(GiftWinAggregateMsg giftWinAggregateMsg) {
    }

    @Override
    public void onGiftBao(List<GiftBao> roomGiftBao) {
    }

    @Override
    public void onPkStart(RoomPKBao roomPKBao) {
    }

    @Override
    public void onRoomMsgBean(RoomMsgBean roomMsgBean) {
    }

    @Override
    public void onPkEnd(RoomPKBao roomPKBao) {
    }

    @Override
    public void onPkUpdate(RoomPKBao roomPKBao) {
    }

    @Override
    public void onWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao surf) {
    }

    /**
     * The extra numeric arguments and the honor object are received and discarded like the rest of
     * this event.
     */
    @Override
    public void onRoomLike(String count, String liker, int type, int i4, int i5, RoomHonor honor, int i6, int i7, int i8, int i9, String text) {
    }

    @Override
    public void showRoomSystem(RoomMsgType roomMsgType, String s) {

    }

    @Override
    public void onPkInfo(RoomPKInfo roomPKInfo) {

    }

    @Override
    public void onOnlineInfo(RoomOnlineListResponse.RoomOnlineInfo info) {

    }

    @Override
    public void onTopUpdate(LiveRoomTopUpdateMsg msg) {

    }

    @Override
    public void showShare(String openId, String content) {

    }

    @Override
    public void onPkStartData(RoomPKStartResponse.RoomPKStartData data) {

    }

    @Override
    public void onLiveSetChange(LiveSetResponse.LiveSetBean info) {

    }
}
