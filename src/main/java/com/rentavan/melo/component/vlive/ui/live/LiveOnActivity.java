package com.rentavan.melo.component.vlive.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.activity.LiveBaseActivity;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomPresenter;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.data.bean.http.chatroom.ChatroomSendMsg;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomBaseInfoResponse;
import com.rentavan.melo.thirds.rtc.RtcType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.CallStateListener;

import java.util.ArrayList;
import java.util.List;

import room.view.ResultCallback;
import util.AppLog;
import util.CommonUtils;

/**
 * The live room screen, opened from the live list through the home screen's routing ("live_room"
 * with the room's id). With camera and microphone allowed it asks the room's live token
 * (LiveRoomApi), joins the room's RTC channel as audience and enters the room's chat room. What
 * others say there fills the message list; the room's layer (LiveRoomFragment) takes what the user
 * says and likes; Close goes back.
 */
public class LiveOnActivity extends LiveBaseActivity implements giftmsg.GiftMsgListener {

    public static final String EXTRA_ROOM_ID = "roomid";
    public static final String EXTRA_ENTER_FROM = "enter_from";
    private static final String TAG = "LiveOnActivity";

    private String roomId;
    private String chatRoomId;
    private TextView statusText;
    /** The room's lines, shown by the room's own message list adapter. */
    private final List<com.rentavan.melo.data.bean.live.RoomMsgBean> messages = new ArrayList<>();
    private com.rentavan.melo.component.vlive.adapter.RoomMsgAdapterNew msgAdapter;
    private RecyclerView msgList;
    /** The room's presenter: enters and leaves the room's chat room and hears the room's events. */
    private LiveRoomPresenter presenter;
    /** The room's screens (the pager with the room's layer), shown over the room's own views. */
    private app.liveroom.LiveFragment roomFragment;

    /** Held here: RtcCallController keeps its listener only weakly. */
    private final CallStateListener callStateListener = new CallStateListener() {
        @Override
        public void onCallTypeChanged(AgoraManager.CallType callType) {
        }

        @Override
        public void onCallReady() {
        }

        @Override
        public void onCallError(int errCode) {
            AppLog.w(TAG, "rtc join failed: " + errCode);
            statusText.setText(R.string.live_room_rtc_failed);
        }

        @Override
        public void onCallConnected() {
            statusText.setText(R.string.live_room_connected);
        }

        @Override
        public void onCallDetached() {
        }
    };

    /** Messages of the room said by others, through the chat room (its events are the room hub's). */
    private final Observer<List<ChatRoomMessage>> chatRoomObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> list) {
            for (ChatRoomMessage message : list) {
                if (chatRoomId != null && chatRoomId.equals(message.getSessionId())
                        && message.getMsgType() != com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom) {
                    addMessage(new ChatroomSendMsg(message.getFromAccount(), message.getFromNick(), message.getContent()));
                }
            }
        }
    };

    /** Opens the room roomId; enterFrom names the entry that led there. */
    public static void start(Context context, String roomId, String enterFrom) {
        Intent intent = new Intent(context, LiveOnActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_ENTER_FROM, enterFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_on);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        statusText = findViewById(R.id.live_on_status);
        msgList = findViewById(R.id.live_on_msg_list);
        msgList.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new com.rentavan.melo.component.vlive.adapter.RoomMsgAdapterNew(this, messages, this);
        msgList.setAdapter(msgAdapter);
        playerLayout = new com.common.other.seatview.LivePlayerLayout(this);
        ((ViewGroup) findViewById(R.id.live_on_seats)).addView(playerLayout);
        // A party room's seats lie in the room's layer (its seat measure layout, over the layer's touch view) once the
        // layer is there: the layer passes touches to the activity's own views only in a PK (the presenter's isInsideBounds).
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ViewGroup seats = findViewById(LiveRoomManager.getInstance().isPartyRoom() ? R.id.layout_seat_measure : R.id.live_on_seats);
            if (seats != null && playerLayout.getParent() != seats) {
                ((ViewGroup) playerLayout.getParent()).removeView(playerLayout);
                seats.addView(playerLayout);
            }
        });
        pkLayout = new com.common.other.vlive.RoomPKLayout(this);
        // The PK bar shows while the room is in a PK, in the place the room's layer gives it (bindPkLayout).
        pkLayout.setVisibility(View.GONE);
        findViewById(R.id.live_on_close).setOnClickListener(v -> finishActivity());
        registerCallBack(callStateListener);
        presenter = new LiveRoomPresenter(this);
        playerLayout.setMenuView(presenter);
        roomFragment = new app.liveroom.LiveFragment();
        roomFragment.setLiveListener(presenter);
        getSupportFragmentManager().beginTransaction().replace(R.id.live_on_room, roomFragment).commitNow();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomObserver, true);
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        statusText.setText(R.string.live_room_entering);
        checkPermissions();
    }

    /** With camera and microphone allowed: the room's live token, then its channel and chat room. */
    @Override
    protected void initRoom() {
        new LiveRoomApi().requestLiveToken(roomId, getIntent().getStringExtra(EXTRA_ENTER_FROM), null,
                new ResultCallback<LiveRoomBaseInfoResponse>() {
                    @Override
                    public void onSuccess(LiveRoomBaseInfoResponse res) {
                        if (isFinishing()) {
                            return;
                        }
                        if (res.getResult() != 1 || res.getData() == null) {
                            onFailed(res.getMsg());
                            return;
                        }
                        enterRoom(res.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showToast(msg);
                        }
                        finish();
                    }
                });
    }

    private void enterRoom(LiveRoomBaseInfoResponse.Data data) {
        LiveRoomManager.getInstance().setRoomName(data.getRoomname());
        chatRoomId = data.getChatroomid();
        roomType = data.getLive_type();
        // The base info comes only for a room that is live: the room's buttons act on islive == 1.
        LiveRoomManager.RoomInfo info = new LiveRoomManager.RoomInfo();
        info.setIslive(1);
        // The user's own room (its id is the user's uid, started from the live tab): the user is its host.
        boolean master = data.getRoomid() != null && data.getRoomid().equals(LiveRoomManager.getInstance().getSelfUid());
        LiveRoomManager.getInstance().enterRoom(data.getRoomid(), info, master);
        // The host (the room's id is the host's uid) owns the room and holds its first seat: gifts go to the host.
        com.rentavan.melo.data.bean.RoomUserInfo host = new com.rentavan.melo.data.bean.RoomUserInfo();
        host.setUid(data.getRoomid());
        host.setNickname(data.getNickname());
        host.setAppface(data.getAppface());
        LiveRoomManager.getInstance().setOwnerInfo(host);
        LiveRoomManager.getInstance().addUser(host);
        onlineNum = data.getOnline_num();
        LiveRoomManager.getInstance().setBroadcastUsers(new java.util.HashMap<>(java.util.Collections.singletonMap(0, host)));
        LiveRoomManager.getInstance().setChannel(LiveStyle.of(data.getLive_type()), RtcType.Agora, data.getRtc());
        // The stream control pushes as the room's style says (no video in an audio room).
        getLiveRoomStreamControl().setLiveStyle(LiveStyle.of(data.getLive_type()));
        // The room's guest seats as the room gives them: their sitters join the host on the seats.
        LiveRoomManager.getInstance().setSeatStates(data.getBroadcast_users());
        playerLayout.updateSeats(LiveRoomManager.getInstance().getBroadcastUsers());
        // A viewer joins as audience (the stream control's role 2): it publishes neither audio nor video;
        // the host joins as the broadcaster (role 1) with video.
        AgoraManager.CallMediaType mediaType = master ? AgoraManager.CallMediaType.VIDEO : AgoraManager.CallMediaType.NONE;
        if (master) {
            setClientRole(1);
        }
        // A live host's mic is on (the room's switchMic keeps a lone host's on); a viewer enters with the mic off.
        LiveRoomManager.getInstance().setMicOpen(master);
        initRtcEngine(RtcType.Agora, mediaType, data.getRtc());
        getLiveRoomStreamControl().joinChannel(RtcType.Agora, mediaType);
        // The room's presenter enters its chat room (through the room's message hub).
        LiveRoomManager.getInstance().setChatRoomId(chatRoomId);
        presenter.enterRoom();
        // The room's gift boxes reach the room's layer once both the answer and the layer are there.
        giftBaos = data.getGift_bao_list();
        elbeDex = data.getBox_msg();
        if (layer != null) {
            layerAlreadyInit(layer);
        }
    }

    private void addMessage(ChatroomSendMsg msg) {
        messages.add(roomLine(msg));
        msgAdapter.notifyItemInserted(messages.size() - 1);
        msgList.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomObserver, false);
        // The presenter leaves the room's chat room and stops hearing the room.
        roomFragment.finish();
        presenter.stopChatRoom();
        presenter.destroy();
        if (roomId != null && roomId.equals(LiveRoomManager.getInstance().getRoomid())) {
            LiveRoomApi.leaveRoom(roomId);
            LiveRoomManager.leaveRoom();
            LiveRoomManager.getInstance().clearRoomState();
        }
        super.onDestroy();
    }

    /** A line of the room's list for what a user said, as the room's message list shows it. */
    private static com.rentavan.melo.data.bean.live.RoomMsgBean roomLine(ChatroomSendMsg msg) {
        com.rentavan.melo.data.bean.live.RoomMsgBean line = new com.rentavan.melo.data.bean.live.RoomMsgBean();
        line.setType(com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType.Normal);
        line.setUid(msg.getUid());
        line.setNickname(msg.getNickname());
        line.setAppface(msg.getAppface());
        line.setMsg(msg.getMsg());
        line.setLevel(msg.getLevel());
        line.setSex(msg.getSex());
        line.setMystery(msg.getMystery());
        line.setNoble_type_id(msg.getNoble_type_id());
        line.setNickname_colors(msg.getNickname_colors());
        line.setVip_type(msg.getVip_type());
        if (!TextUtils.isEmpty(msg.getMsg_color())) {
            line.setMsg_color(msg.getMsg_color());
        }
        return line;
    }

    /** A speaker's name was tapped: the speaker's profile opens. */
    @Override
    public void onNicknameClick(View view, String uid) {
        if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            launcher.LiveRoomLauncher.openUserHome(this, Integer.parseInt(uid), null, 0);
        }
    }

    /** A line was held down: the user answers its speaker (the room's input opens addressed to them). */
    @Override
    public void onMsgLongClick(TextView view, String uid, String nickname) {
        if (!TextUtils.isEmpty(nickname) && layer instanceof com.rentavan.melo.component.vlive.helper.LiveHelperCallback) {
            ((com.rentavan.melo.component.vlive.helper.LiveHelperCallback) layer).showCustomMessage(nickname);
        }
    }

    /** Lines with an action of their own (games, gift boxes, PK) are not shown in this room. */
    @Override
    public void onSpecialMsgClick(TextView view) {
    }

    @Override
    public void onGameWinMsgClick(TextView view, com.rentavan.melo.data.bean.live.RoomMsgBean bean) {
    }

    @Override
    public void onHtmlMsgClick(TextView view) {
    }

    /** The room's kind as its live token told (LiveStyle's type; 1 a video party room). */
    private int roomType;
    /** The room still counts likes in real time (the presenter asks them while it does). */
    private boolean hasRealLike = true;
    /** The room's layer, once the room's view exists. */
    private room.view.RoomView layer;
    /** The room's gift boxes, as the room's entry answer gave them (null until then). */
    private java.util.List<com.rentavan.melo.data.bean.GiftBao> giftBaos;
    /** How many users were in the room as the user entered it. */
    private int onlineNum;
    /** The room's box message, as the room's entry answer gave it (null until then). */
    private com.rentavan.melo.data.bean.live.ElbeDexMsg elbeDex;
    /** The room's seats. */
    private com.common.other.seatview.LivePlayerLayout playerLayout;
    /** Where the room's PK shows. */
    private com.common.other.vlive.RoomPKLayout pkLayout;

    public int getRoom_type() {
        return roomType;
    }

    public boolean isHasRealLike() {
        return hasRealLike;
    }

    public void setHasRealLike(boolean hasRealLike) {
        this.hasRealLike = hasRealLike;
    }

    /** The room's chat room was entered. */
    private boolean entered;

    /** The room's chat room is entered: the room is live for the user. */
    public void onLoginSuccess(EnterChatRoomResultData result) {
        entered = true;
        statusText.setText(R.string.live_room_connected);
    }

    /** The room cannot go on (its chat room failed, it is gone): says why and closes. */
    public void showLiveResult(String result) {
        CommonUtils.showToast(TextUtils.isEmpty(result) ? getString(R.string.live_room_closed) : result);
        finishActivity();
    }

    /** The room's host ended the live: the user is told and the room closes. */
    public void onMasterLiveEnd(com.rentavan.melo.data.bean.http.EndLiveTipsResponse.EndLiveTips tips) {
        showLiveResult(getString(R.string.live_room_ended));
    }

    /** Goes to another room (a tip of this one led there). */
    public void inToRoom(com.rentavan.melo.data.bean.HallMasterData data) {
        if (data == null || TextUtils.isEmpty(data.getRoomid()) || data.getRoomid().equals(roomId)) {
            return;
        }
        start(this, data.getRoomid(), "room_tip");
        finishActivity();
    }

    /** Leaves the room for the home screen's tab; the host leaving ends the live. */
    public void exitRoom(int tab) {
        if (LiveRoomManager.getInstance().isRoomOwner()) {
            LiveRoomApi.endLive(null);
        }
        finishActivity();
    }

    /** The room's seats changed: the users given (by seat) take them. */
    public void updateBroadCaster(java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> users) {
        LiveRoomManager.getInstance().setBroadcastUsers(users);
        playerLayout.updateSeats(users);
        // A user who got a seat goes on the mic (the broadcaster, pushing); one who left hers goes back to the audience.
        boolean onMic = LiveRoomManager.getInstance().isBroadcasting(LiveRoomManager.getInstance().getSelfUid());
        // She goes on the mic with the audio and video she chose (the stream control's LiveCtr); the room holds her mic so.
        if (onMic && getMyRtcRole() != 1) {
            boolean audio = getLiveCtr().getAudio() > 0;
            getLiveRoomStreamControl().startPush(getLiveCtr().getVideo() > 0, audio, 0);
            // The engine takes the pushed state whole (a state the engine's cache holds already isn't sent again).
            AgoraManager.getInstance().refreshMuteState();
            LiveRoomManager.getInstance().setMicOpen(audio);
        } else if (!onMic && getMyRtcRole() == 1) {
            getLiveRoomStreamControl().stopPush();
        }
        // The layer's seat menu and touch lock follow the user's seat.
        if (layer instanceof app.liveroom.LiveRoomFragment) {
            ((app.liveroom.LiveRoomFragment) layer).onSeatsLoaded();
            layer.setMicEnabled(LiveRoomManager.getInstance().isMicOn());
        }
    }

    /**
     * The user was put out of the room, or refused at its entry: says why and closes; the screen under
     * the room shows the kick-out (once in the room) or the refused entry.
     */
    public void showKickInfo(String tip) {
        CommonUtils.showToast(tip);
        finishActivity();
        if (entered) {
            com.rentavan.melo.component.dialog.manager.DialogShowManager.INSTANCE.showPrimary(this);
        } else {
            com.rentavan.melo.component.dialog.manager.DialogShowManager.INSTANCE.showSecondary(this);
        }
    }

    /** Whether a touch at x, y (on the screen) falls on a seat of the room. */
    public boolean onClickAt(float x, float y) {
        int[] at = new int[2];
        for (int i = 0; i < playerLayout.getChildCount(); i++) {
            View seat = playerLayout.getChildAt(i);
            seat.getLocationOnScreen(at);
            if (x >= at[0] && x < at[0] + seat.getWidth() && y >= at[1] && y < at[1] + seat.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /** Slides the room's message list away (hide) or back. */
    public void slideHide(boolean hide) {
        msgList.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** The host changed the live's settings: the room says so. */
    public void onReceiveUserSetChange(com.rentavan.melo.data.bean.live.LiveSetResponse.LiveSetBean setBean) {
        statusText.setText(R.string.live_room_settings_changed);
    }

    /** The room has one host alone (a single video live). */
    public boolean isSingleHost() {
        return LiveRoomManager.getInstance().isSingleLive();
    }

    /** The room's layer exists: the room's messages and tips show there. */
    public void layerAlreadyInit(room.view.RoomView layer) {
        this.layer = layer;
        layer.setMicEnabled(LiveRoomManager.getInstance().isMicOn());
        if (giftBaos != null) {
            ObserverHub.getInstance().dispatchGiftBao(giftBaos);
        }
        if (elbeDex != null) {
            ObserverHub.getInstance().dispatchElbeDex(elbeDex);
        }
        // Once the room is entered: the layer's top bar shows the room and its host, its online count the users
        // in it, and its seat menu and touch lock follow the user's seat.
        if (chatRoomId != null) {
            com.common.other.vlive.LiveTopLayout bar = findViewById(R.id.room_top_bar);
            if (bar != null) {
                bar.setTopRoomName(LiveRoomManager.getInstance().getRoomName());
                bar.updateTopMasterSeatInfo(LiveRoomManager.getInstance().getOwnerInfo());
            }
            if (layer instanceof app.liveroom.LiveRoomFragment) {
                ((app.liveroom.LiveRoomFragment) layer).setOnlineNum(onlineNum);
                ((app.liveroom.LiveRoomFragment) layer).onSeatsLoaded();
            }
        }
    }

    /** Gives the room's layer the area the room's PK shows in. */
    public void setRoomPkLayout() {
        if (layer != null) {
            layer.bindPkLayout(pkLayout);
        }
    }

    /** Shows (false) or hides (true) the cover over the room while it loads. */
    public void hideBlurRoomBg(boolean hide) {
        findViewById(R.id.live_on_cover).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public View getLiveSeatView(String uid) {
        return playerLayout.getLiveSeatView(uid);
    }

    /** The room's presenter as the room's menu: the gift panel's send goes through it. */
    public room.view.RoomMenuView getMenuView() {
        return presenter;
    }

    public com.common.other.seatview.LivePlayerLayout getPlayerLayout() {
        return playerLayout;
    }

    /** A marquee of a gift sent: its lines run along the room's top. */
    public void showMarqueeSendGift(com.rentavan.melo.data.bean.live.MarqueeMessage marquee) {
        showMarquee(marquee);
    }

    /** A system marquee: its lines queue on the room's layer (its MarqueeSystemLayout). */
    public void showSystemMarquee(com.rentavan.melo.data.bean.live.MarqueeMessage marquee) {
        if (layer != null) {
            layer.showMarqueeQueued(marquee);
        }
    }

    private void showMarquee(com.rentavan.melo.data.bean.live.MarqueeMessage marquee) {
        StringBuilder text = new StringBuilder();
        for (com.rentavan.melo.data.bean.live.MarqueeMessage.MarqueeContent content : marquee.getMarquees()) {
            if (!TextUtils.isEmpty(content.getMsg())) {
                if (text.length() > 0) {
                    text.append("   ");
                }
                text.append(content.getMsg());
            }
        }
        TextView marqueeText = findViewById(R.id.live_on_marquee);
        marqueeText.setText(text);
        marqueeText.setSelected(true);
        marqueeText.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** A notice of the room. */
    public void showNotice(String content) {
        TextView notice = findViewById(R.id.live_on_notice);
        notice.setText(content);
        notice.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /** The live shown here ended: the screen is closing or its room no longer broadcasts. */
    public boolean isLiveEnd() {
        return isFinishing() || isDestroyed() || !LiveRoomManager.getInstance().isLive();
    }
}
