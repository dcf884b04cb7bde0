package com.rentavan.melo.component.vlive.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.EndLiveTipsResponse;
import com.rentavan.melo.data.bean.http.RoomOnlineListResponse;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
import com.rentavan.melo.data.bean.live.InteractStickerMsg;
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

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.AppLog;

/**
 * The live room's message hub. It enters the room's chat room, turns what arrives there into room
 * events and tells every registered RoomEventListener (each known by its name(): the room
 * presenter, the floating window, ...). Only one chat room is followed at a time.
 */
public class ObserverHub {

    private static final String TAG = "ObserverHub";
    private static final ObserverHub INSTANCE = new ObserverHub();

    /** The registered listeners by name, in registration order. */
    private final Map<String, RoomEventListener> listeners = new LinkedHashMap<>();
    /** The chat room followed now, null when none. */
    private String chatRoomId;
    private boolean observing;

    /** The room's messages as the chat room brings them (the user's own come back from the server). */
    private final Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                if (chatRoomId == null || !chatRoomId.equals(message.getSessionId())) {
                    continue;
                }
                if (message.getMsgType() == com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom) {
                    dispatchRoomEvent(message.getContent());
                    continue;
                }
                RoomMsgBean bean = new RoomMsgBean();
                bean.setType(RoomMsgType.Normal);
                bean.setUid(message.getFromAccount());
                bean.setNickname(message.getFromNick());
                bean.setMsg(message.getContent());
                for (RoomEventListener listener : snapshot()) {
                    listener.showRoomMsgBean(bean);
                }
            }
        }
    };

    /** The user was put out of the chat room followed: every listener hears onKickOut. */
    private final Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            for (RoomEventListener listener : snapshot()) {
                listener.onKickOut(event);
            }
        }
    };

    public static ObserverHub getInstance() {
        return INSTANCE;
    }

    /** Adds (register true) or removes a listener; a listener of the same name is replaced. */
    public synchronized void register(RoomEventListener listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (register) {
            listeners.put(listener.name(), listener);
        } else if (listeners.get(listener.name()) == listener) {
            listeners.remove(listener.name());
        }
    }

    private synchronized List<RoomEventListener> snapshot() {
        return new ArrayList<>(listeners.values());
    }

    /**
     * Enters the chat room chatRoomId and follows its messages; the listeners hear onChatRoomEntered,
     * or onLoginError with the IM's code. callback, when given, hears the outcome too.
     */
    public void enterChatRoom(final String chatRoomId, @Nullable final RequestCallback<EnterChatRoomResultData> callback) {
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            return;
        }
        if (this.chatRoomId != null && !this.chatRoomId.equals(chatRoomId)) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(this.chatRoomId);
        }
        this.chatRoomId = chatRoomId;
        // Registered on every entry: the IM forgets its observers when it starts afresh.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        observing = true;
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(chatRoomId))
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        if (chatRoomId.equals(ObserverHub.this.chatRoomId)) {
                            for (RoomEventListener listener : snapshot()) {
                                listener.onChatRoomEntered(result);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        AppLog.w(TAG, "chat room " + chatRoomId + " not entered: " + code);
                        for (RoomEventListener listener : snapshot()) {
                            listener.onLoginError(code);
                        }
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        for (RoomEventListener listener : snapshot()) {
                            listener.onConnectFailed(exception);
                        }
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    /**
     * Connects the room's message channel at the addresses the server gave. Here the room's
     * messages travel through its chat room, so this enters chatRoomId again.
     */
    public void connectSocket(String chatRoomId, List<String> addr) {
        AppLog.debug(TAG, "room channel " + chatRoomId + " at " + addr);
        enterChatRoom(chatRoomId, null);
    }

    /** The room's gift boxes as the room's entry answer gives them: every listener hears onGiftBao. */
    public void dispatchGiftBao(List<GiftBao> gifts) {
        for (RoomEventListener listener : snapshot()) {
            listener.onGiftBao(gifts);
        }
    }

    /** The room's box message as the room's entry answer gives it: every listener hears onElbeDex. */
    public void dispatchElbeDex(ElbeDexMsg msg) {
        for (RoomEventListener listener : snapshot()) {
            listener.onElbeDex(msg);
        }
    }

    /**
     * A room event the server relays through the chat room as {"type": ..., "data": ...}: a gift sent (gift_realtime;
     * gift_sent: the other room's gift in a PK, with the scores), the PK's events (pk_start_data, pk_start, pk_bao,
     * pk_info, pk_result, pk_end), a system tip to the room's user (system_tips) and a user's seat application to the
     * host (apply), a user entering or leaving the room (member_in, member_exit: the user's card; one who left is no
     * longer among the room's online users) and the room's users then (top_update), each told to every listener; the
     * seats now (local_seat_update_msg, a request accepted), heard as the room's channel message.
     */
    void dispatchRoomEvent(String content) {
        com.google.gson.JsonObject event;
        try {
            event = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            AppLog.w(TAG, "room event not read: " + content);
            return;
        }
        String type = event.has("type") ? event.get("type").getAsString() : "";
        com.google.gson.JsonElement data = event.get("data");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        if ("local_seat_update_msg".equals(type)) {
            handleBroadcastMsg(new com.rentavan.melo.data.bean.http.chatroom.MsgBody<>(type, gson.fromJson(data, Object.class)));
            return;
        }
        if ("pk_start_data".equals(type)) {
            // The room's PK bar starts with it (the room screen hears it as a channel message).
            LiveHelper.getInstance().dispatchPkStart(gson.fromJson(data, RoomPKStartResponse.RoomPKStartData.class));
        }
        if ("member_exit".equals(type)) {
            com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().removeUser(gson.fromJson(data, RoomUserInfo.class).getUid());
        }
        for (RoomEventListener listener : snapshot()) {
            switch (type) {
                case "member_in":
                case "member_exit":
                    listener.onMemberChange("member_in".equals(type) ? NotificationType.ChatRoomMemberIn : NotificationType.ChatRoomMemberExit,
                            gson.fromJson(data, ChatRoomUserInfoResponse.ChatBaseRoomInfo.class), "member_in".equals(type));
                    break;
                case "top_update":
                    listener.onTopUpdate(gson.fromJson(data, LiveRoomTopUpdateMsg.class));
                    break;
                case "gift_realtime":
                    listener.onGiftRealtime(gson.fromJson(data, GiftRealtimeMsg.class));
                    break;
                case "gift_sent":
                    ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg sent = gson.fromJson(data, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg.class);
                    listener.onGiftSent(sent.getUid(), sent);
                    break;
                case "pk_start_data":
                    listener.onPkStartData(gson.fromJson(data, RoomPKStartResponse.RoomPKStartData.class));
                    break;
                case "pk_start":
                    listener.onPkStart(gson.fromJson(data, RoomPKBao.class));
                    break;
                case "pk_bao":
                    listener.onPkBao(gson.fromJson(data, RoomPKBao.class));
                    break;
                case "pk_info":
                    listener.onPkInfo(gson.fromJson(data, RoomPKInfo.class));
                    break;
                case "pk_result":
                    listener.onPkResult(gson.fromJson(data, RoomPKResult.class));
                    break;
                case "pk_end":
                    listener.onPkEnd(gson.fromJson(data, RoomPKBao.class));
                    break;
                case "system_tips":
                    listener.onSystemTips(gson.fromJson(data, com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment.class));
                    break;
                case "apply":
                    listener.onApply(gson.fromJson(data, ApplyMsg.class));
                    break;
                default:
                    AppLog.w(TAG, "room event of unknown type " + type);
            }
        }
    }

    /** Leaves the chat room followed and stops following messages. */
    public void stopAll() {
        if (chatRoomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
            chatRoomId = null;
        }
        if (observing) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, false);
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
            observing = false;
        }
    }

    /** The events of a live room, as the hub hears them. */
    public interface RoomEventListener {

        /** The name the listener is registered under (one listener per name). */
        String name();

        void onChatRoomEntered(EnterChatRoomResultData result);

        void onLoginError(int error);

        void onConnectFailed(Throwable error);

        void onChatRoomStatus(ChatRoomStatusChangeData data);

        void onKickOut(ChatRoomKickOutEvent event);

        void onSendFailed(int error, String msgText);

        void onNoop(String code);

        void onInviteMsg(@Nullable InviteMsg message);

        void onApply(@Nullable ApplyMsg message);

        void onSysRoomMessage(CustomSysRoomMessage bean);

        void showRoomMessage(RoomMsgType type, String content, String extend);

        void showSystemMsg(String tips);

        void showRoomSystem(RoomMsgType type, String des);

        void showRoomMsgBean(RoomMsgBean msg);

        void onRoomMsgBean(RoomMsgBean msg);

        void postRoomMsg(RoomMsgBean bean);

        void showEnterMsg(String uid, String signature, String appface, int type, String name, int sex, int level,
                          RoomHonor honor, int mystery, int nobleTypeId, String nicknameColors, String nobleAuthIcon, int vipType);

        void showShareMsg(String uid, String nickname);

        void onRoomLike(String uid, String nickname, int count, int sex, int isblock, RoomHonor honor, int nobleType,
                        int vipType, int mystery, int level, String nicknameColors);

        void onRoomMsg(BaseRoomMsg message);

        void onChatMsg(@Nullable BaseRoomMsg message);

        void onMemberIn(MemberInData member);

        void onMemberChange(NotificationType type, ChatRoomUserInfoResponse.ChatBaseRoomInfo userInfo, boolean isOnline);

        void onRoomListUpdate(List<String> userIds);

        void onTopUpdate(LiveRoomTopUpdateMsg msg);

        void onTopUpdateMsgPlaceholder();

        void onLianMaiUpdate(LiveRoomBroadcasterUpdateMsg msg);

        void onBroadcasterUpdate(Map<Integer, RoomUserInfo> userInfoList);

        void onLiveSetChange(LiveSetResponse.LiveSetBean setBean);

        void onLiveEnd(String uid);

        void onEndLiveTips(EndLiveTipsResponse.EndLiveTips data);

        void showMarquee(MarqueeMessage marquee);

        void onGiftSent(String userId, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg giftMsg);

        void onGiftRealtime(GiftRealtimeMsg msg);

        void onGiftBatch(GiftAggregateMsg msg);

        void showGiftAggregate(GiftAggregateMsg msg);

        void showGiftWinAggregate(GiftWinAggregateMsg msg);

        void onGiftWinBatch(GiftWinAggregateMsg msg);

        void onGiftBao(List<GiftBao> gifts);

        void onWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao wheel);

        void onElbeDex(ElbeDexMsg msg);

        void onInteractSticker(InteractStickerMsg msg);

        void onOnlineInfo(RoomOnlineListResponse.RoomOnlineInfo info);

        void onPkStartData(RoomPKStartResponse.RoomPKStartData data);

        void onPkStart(RoomPKBao bao);

        void onPkBao(RoomPKBao bao);

        void onPkVote(RoomPKBao bao);

        void onPkEnd(RoomPKBao bao);

        void onPkInfo(RoomPKInfo info);

        void onPkUsers(List<LiveUserPkBean> usersA, List<LiveUserPkBean> usersB);

        void onPkResult(RoomPKResult result);

        /** A system tip the server sends the room's user (tips type 44: a host's PK invitation). */
        void onSystemTips(com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment tips);
    }

    /** Lets callback hear the room's channel messages (through LiveHelper, in its sequence order). */
    public void register(LiveHelperCallback callback) {
        LiveHelper.getInstance().addCallback(callback);
    }

    /**
     * A message the server broadcast to the room, handed back in an answer (e.g. of a seat taken):
     * the room's callbacks hear it on the main thread as if the channel had brought it.
     */
    public void handleBroadcastMsg(com.rentavan.melo.data.bean.http.chatroom.MsgBody<?> body) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher.dispatch(body);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                    com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher.dispatch(body));
        }
    }
}
