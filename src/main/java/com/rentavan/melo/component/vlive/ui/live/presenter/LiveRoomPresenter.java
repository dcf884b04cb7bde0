/*
 * Drives the live room screen: it registers with ObserverHub for room events and turns each event
 * into calls on the activity, on the RoomView layer, or on the helpers for PK (PkHelper), seats
 * (SeatHelper) and menus and user cards (RoomHelper). The layer stays null from construction until
 * attachRoomView, which then hands it to the helpers through bindLayer, so most UI calls check it
 * first. UI work is posted to a main-looper handler; destroy unregisters, clears pending posts and
 * nulls the activity and handler, after which postToHandler and postDelayed post nothing.
 * Chat-room entry starts in resetRetry, and onConnectFailed retries through connectChatRoom until
 * retryCount passes maxRetry.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.component.common.ActivityUtils.TopActivityHolder;
import com.rentavan.melo.component.game.utils.GamePositionType;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.RoomApi;
import com.rentavan.melo.component.vlive.pk.view.PKTimeType;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.helper.MsgCache;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.helper.SeatHelper;
import com.rentavan.melo.component.vlive.sticker.InteractStickerManager;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.component.vlive.ui.live.floatview.LiveFloatView;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.web.activity.H5WebViewActivity;
import com.rentavan.melo.data.bean.Gift;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.HallMasterData;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeData;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeResponse;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.gift.MarqueeMsg;
import com.rentavan.melo.data.bean.gift.RoomUser;
import com.rentavan.melo.data.bean.http.BackpackGetResponse;
import com.rentavan.melo.data.bean.http.EndLiveTipsResponse;
import com.rentavan.melo.data.bean.http.RoomOnlineListResponse;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendLikeResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendMsgResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatroomSendLikeMsgData;
import com.rentavan.melo.data.bean.http.chatroom.ChatroomSendMsg;
import com.rentavan.melo.data.bean.http.chatroom.ImInDependResponse;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.InteractStickerMsg;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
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
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController;
import com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback;
import com.common.other.seatview.LiveVideoSeatView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import game.room.GameRoomCache;
import game.PresenterContract;

import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper;

import launcher.LiveRoomLauncher;

import analytics.EventTracker;

import app.room.RoomUserState;
import app.ui.dialog.TwoButtonDialog;

import com.zenroro.club.sv.common.net.HttpClient;

import api.ApiUrls;

import params.ApiParams;
import core.StorageUtils;

import appcontext.AppContext;

import floatwindow.FloatWindowManager;

import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;

import balance.BalanceManager;

import util.CommonUtils;
import util.ImageHelper;
import log.Logger;

import util.AppLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * Implements the menu, room-event and presenter contracts in one object, so the same instance is
 * passed to ObserverHub, RoomHelper and SeatHelper as their listener.
 */
public class LiveRoomPresenter implements RoomMenuView, ObserverHub.RoomEventListener, PresenterContract {
    /**
     * Set to null by destroy, which is why most methods check it before use.
     */
    LiveOnActivity activity;
    RoomHelper roomHelper;
    SeatHelper seatHelper;
    /**
     * Null until attachRoomView. The helpers built in the constructor receive it only through
     * bindLayer.
     */
    RoomView layer;
    PkHelper pkHelper;

    private TwoButtonDialog dialog;
    /**
     * Click handler for the floating window that hideMenu shows: it reopens the room from whatever
     * activity is current. Returning null satisfies the Kotlin Function1 return type.
     */
    Function1 viewClickHandler = new Function1<View, Unit>() {
        @Override
        public Unit invoke(View view) {
            LiveRoomManager.getInstance().openRoomFromActivity(new WeakReference<>(ActivityStack.getCurrentActivityRef()));
            return null;
        }
    };
    /**
     * Counts chat-room connection attempts made by connectChatRoom; resetRetry sets it back to 0.
     */
    int retryCount = 0;
    /**
     * onConnectFailed gives up only when retryCount exceeds this. Traced from 0: failures at
     * counts 0, 1, 2 and 3 each reconnect (raising the count to 4), and the fifth failure shows
     * the chat-room error, so there are four reconnects.
     */
    final int maxRetry = 3;

    /**
     * Posts to the main looper, so runnables queued here run on the UI thread. destroy sets it to
     * null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pushes the room manager's cached broadcaster map to the activity again. onGiftRealtime
     * schedules it 200 ms after the last gift, so heartbeat values just written to user info reach
     * the seats in one refresh.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            onBroadcasterUpdate(LiveRoomManager.getInstance().getBroadcastUsers());
        }
    };

    private long lastUpdateTime = 0L;
    private long refreshInterval = 60 * 1000L;
    /**
     * Channel of the current PK relay as last reported by RtcEventHandler. Empty means none, so
     * BroadcasterUpdateTask relays as soon as a PK channel arrives; endPk empties it.
     */
    String channelName = "";

    /**
     * Registers for room events before building the helpers, so events can arrive while layer is
     * still null. roomHelper and seatHelper are built with that null layer and get the real one
     * later in bindLayer. The constructor finally enters the party game area for this activity.
     */
    public LiveRoomPresenter(LiveOnActivity activity) {
        this.activity = activity;
        registerListener(true);
        pkHelper = new PkHelper(activity, handler);
        roomHelper = new RoomHelper.Builder(activity).setListener(this).setView(layer).build();
        roomHelper.init();
        roomHelper.attachListener(this);
        seatHelper = new SeatHelper(activity, this, layer);
        seatHelper.start();
        initPartyGame();
    }

    /**
     * Builds a message id from the logged-in uid and the current time in milliseconds. Two calls
     * in the same millisecond give the same id.
     */
    private String generateMsgId() {
        return String.valueOf(UserLoginInfo.getInstance().getUid() + System.currentTimeMillis());
    }

    /**
     * Called on the UI thread from onSysRoomMessage, which checks layer first.
     */
    private void postSysMessage(CustomSysRoomMessage bean) {
        layer.showSysMessage(bean);
    }

    /**
     * Mutes or unmutes the local mic to match this user's entry in the broadcaster map. An entry
     * with audio > 0 and livestate 0 is muted (audio 1, livestate 0 → mute); audio 0 or a non-zero
     * livestate unmutes. Nothing happens for a null map, an inactive room, or a user who is not
     * among the broadcasters.
     */
    void applySelfMicState(Map<Integer, RoomUserInfo> broadcastUsers) {
        if (broadcastUsers != null) {
            if (!LiveRoomManager.getInstance().isRoomActive()) {
                return;
            }
            String self = String.valueOf(UserLoginInfo.getInstance().getUid());
            for (RoomUserInfo userInfo : broadcastUsers.values()) {
                // Uids are compared without case. The first matching entry decides, and the loop
                // ends there.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid()) && self.equalsIgnoreCase(userInfo.getUid())) {
                    boolean mute = userInfo.getAudio() > 0 && userInfo.getLivestate() == 0;
                    RtcCallController.getInstance().setMicMuted(LiveRoomManager.getInstance().getRtcType(), mute);
                    return;
                }
            }
        }
    }

    /**
     * Sends a like for roomId on the UI thread, only in room type 1 and while the activity still
     * has real likes enabled. The checks repeat inside the runnable because destroy may clear
     * activity before the runnable runs.
     */
    private void refreshRealLike(final String roomId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.getRoom_type() == 1) {
                        if (activity.isHasRealLike()) {
                            sendLike(roomId, LiveRoomManager.getInstance().getChatRoomId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows reason with code as a notice on the layer, then also sends reason as a chat message to
     * the current chat room.
     */
    private void reportRoomError(int code, String reason) {
        if (layer != null) {
            layer.showNotify(reason, code);
        }
        sendChatRoomMsg(LiveRoomManager.getInstance().getChatRoomId(), reason);
    }

    @Override
    public void onInviteMsg(@Nullable InviteMsg message) {
        seatHelper.onInviteMsg(message);
    }

    @Override
    public int getDisplayMode() {
        // Gives 0 once the activity is gone. Other methods here treat 1 as the mode that uses real
        // likes and reports invalid rooms.
        return activity != null ? activity.getRoom_type() : 0;
    }

    @Override
    public void onSysRoomMessage(CustomSysRoomMessage bean) {
        if (layer != null && activity != null) {
            // Only when both layer and activity exist; the message is shown on the UI thread.
            activity.runOnUiThread(() -> postSysMessage(bean));
        }
    }

    /**
     * Posted rather than called directly, so the activity is updated on the main thread. Does
     * nothing once destroy has cleared the handler.
     */
    protected void showLiveResult(String result) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.showLiveResult(result);
                }
            }
        });
    }

    @Override
    public void onChatRoomEntered(EnterChatRoomResultData result) {
        if (activity != null) {
            activity.onLoginSuccess(result);
        }
    }

    /**
     * Resets the PK state and drops every queued runnable, refreshTask included. Unlike destroy,
     * it keeps the handler usable for later posts.
     */
    public void cancelPending() {
        if (pkHelper != null) {
            pkHelper.reset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showRoomMessage(RoomMsgType type, String content, String extend) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    layer.showRoomTip(type, "", extend, "", content);
                }
            }
        });
    }

    /**
     * Clears channelName first so a later PK channel is relayed to again. It then reports the end
     * to the server: state 1 during the punish phase and 0 otherwise, the user's uid, the current
     * PK id and from 2. Both outcomes of the request are ignored, and pkHelper is reset right away
     * without waiting for the reply. Nothing is sent when pkHelper is null.
     */
    public void endPk() {
        channelName = "";
        if (pkHelper != null) {
            HashMap<String, String> params = CommonUtils.createParams();
            params.put("state", (LiveRoomManager.getInstance().getPkTimeType() == PKTimeType.punish ? 1 : 0) + "");
            params.put("tuid", String.valueOf(UserLoginInfo.getInstance().getUid()));
            params.put("pk_id", LiveRoomManager.getInstance().getPkId() + "");
            params.put("from", "2");
            RoomApi.request(params, new ResultCallback<HttpBaseResponse>() {
                @Override
                public void onSuccess(HttpBaseResponse data) {

                }

                @Override
                public void onFailed(String reason) {

                }
            });

            pkHelper.reset();
        }
    }

    @Override
    public void showPanel(RoomUserState state) {
        // The state is passed on for a null state, missing user info or uid, a locked user (islock
        // > 0) or the logged-in user. Any other user gets no panel from this call.
        if (state == null || state.getUserInfo() == null || TextUtils.isEmpty(state.getUserInfo().getUid())
                || state.getUserInfo().getIslock() > 0 || state.getUserInfo().getUid().equalsIgnoreCase(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            roomHelper.showUserState(state);
        }
    }

    public void enterRoom() {
        Logger.getInstance().info("enterRoom");

        // Makes sure a self record exists, filled from the login info, before the chat room is
        // entered.
        if (LiveRoomManager.getInstance().getSelfInfo() == null) {
            RoomUserInfo userInfo = new RoomUserInfo();
            userInfo.setUid(String.valueOf(UserLoginInfo.getInstance().getUid()));
            userInfo.setNickname(UserLoginInfo.getInstance().getNickname());
            userInfo.setAppface(UserLoginInfo.getInstance().getAppface());
            userInfo.setSex(UserLoginInfo.getInstance().getSex());
            LiveRoomManager.getInstance().setSelfInfo(userInfo);
        }

        // Zeroes the retry count and starts the chat-room entry.
        resetRetry();
    }

    @Override
    public void onGiftSent(String userId, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg giftMsg) {
        // Only gifts tagged with the current PK id change the PK scores; others are ignored.
        if (giftMsg.getPk_id() == LiveRoomManager.getInstance().getPkId()) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    pkHelper.updateScore(giftMsg.getRoom_score(), giftMsg.getRoom2_score());
                    // The gift effect shows only when the gift carries a time above 0.
                    if (giftMsg.getGiftTime() > 0) {
                        pkHelper.showGiftEffect(giftMsg);
                    }
                }
            });
        }
    }

    public void finishRoom() {
        if (activity != null) {
            activity.finishActivity();
        }
    }

    @Override
    public void onRoomListUpdate(List<String> userIds) {
        LiveRoomManager.getInstance().updateUserIds(userIds);
    }

    @Override
    public void onLiveEnd(String uid) {
        // The uid is not passed on. The activity gets null end tips here, while onEndLiveTips
        // passes the server's tips.
        if (activity != null) {
            activity.onMasterLiveEnd(null);
        }
    }

    /**
     * 连接IM
     */
    void connectChatRoom() {
        // Counted before the request, so each call uses up one of the retries that onConnectFailed
        // checks.
        retryCount++;
        HashMap<String, String> liveparams = CommonUtils.createParams();
        liveparams.put("roomid", LiveRoomManager.getInstance().getRoomId());
        RequestParams params = new RequestParams(liveparams);
        // Asks the server for socket addresses for the room. Only a result of 1 with at least one
        // address connects the socket for the current chat room. A network failure, another result
        // or an empty address list all show the same chat-room error.
        HttpClient.post(ApiUrls.getUrl("/live/room/getsocketurl"), params, new JSONHttpResponseHandler(ImInDependResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                showLiveResult("聊天室异常");
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null && response.getResult() == 1) {
                    ImInDependResponse imInDependResponse = (ImInDependResponse) response;
                    if (imInDependResponse.getData() != null && imInDependResponse.getData().getAddr() != null && imInDependResponse.getData().getAddr().size() > 0) {
                        ObserverHub.getInstance().connectSocket(LiveRoomManager.getInstance().getChatRoomId(), imInDependResponse.getData().getAddr());
                    } else {
                        showLiveResult("聊天室异常");
                    }
                } else {
                    showLiveResult("聊天室异常");
                }
            }
        });
    }

    @Override
    public void onPkResult(RoomPKResult resultResponse) {
        pkHelper.handlePkResult(resultResponse);
    }

    @Override
    public void showSystemMsg(String tips) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer == null) {
                    return;
                }
                layer.showSystemTips(RoomMsgType.System, "", CommonUtils.getString(R.string.room_system_title), tips);
            }
        });
    }

    /**
     * Uses tips as a room id: it is wrapped in HallMasterData, and the activity is asked to enter
     * that room.
     */
    @Override
    public void showTextTip(String tips) {
        HallMasterData data = new HallMasterData();
        data.setRoomid(tips);
        if (activity != null) {
            activity.inToRoom(data);
        }
    }

    @Override
    public void onMemberChange(NotificationType type, ChatRoomUserInfoResponse.ChatBaseRoomInfo userInfo, boolean isOnline) {
        // ChatRoomMemberIn calls setUserMuted, ChatRoomMemberExit calls setUserGuard, and
        // ChatRoomInfoUpdated clears the screen. Other notification types are ignored.
        switch (type) {
            case ChatRoomMemberIn:
                if (layer != null) {
                    layer.setUserMuted(userInfo, isOnline);
                }
                break;
            case ChatRoomMemberExit:
                if (layer != null) {
                    layer.setUserGuard(userInfo, isOnline);
                }
                break;
            case ChatRoomInfoUpdated:
                if (layer != null) {
                    layer.clearScreen();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCount(int count, String userId) {
        // Clears the message cache for userId, then passes count as the code and userId as the
        // text to reportRoomError. The layer shows the text, and the text is also sent to the chat
        // room.
        MsgCache.getInstance().clearRoom(userId);
        reportRoomError(count, userId);
    }

    @Override
    public void onRoomMsg(BaseRoomMsg message) {
        pkHelper.handleRoomMsg(message);
    }

    @Override
    public void onMemberIn(MemberInData member) {
        if (member != null) {
            // The member's card is stored in the room manager even when the rest of the entry is
            // skipped below.
            RoomUserInfo userInfo = member.get_card();
            if (userInfo != null) {
                LiveRoomManager.getInstance().putMember(userInfo);
                if (!TextUtils.isEmpty(userInfo.getUid())) {
                    // The user's own entry is shown only from a local message. The same entry
                    // arriving from the server is dropped after its card is stored.
                    if (userInfo.getUid().equals(String.valueOf(UserLoginInfo.getInstance().getUid())) && !member.isIs_local_msg()) {
                        return;
                    }
                    LiveRoomManager.getInstance().refreshRoomMembers();
                    // Type 10 makes showEnterMsg build an InRoom chat line from the member's card
                    // fields.
                    showEnterMsg(userInfo.getUid(), member.getEnterroom_msg(), userInfo.getAppface(), 10, userInfo.getNickname(), userInfo.getSex(), userInfo.getLevel(), userInfo.getHonor(), userInfo.getMystery(), userInfo.getNoble_type_id(), userInfo.getNickname_colors(), "", userInfo.getVip_type());
                    if (layer != null) {
                        layer.setUserMuted(userInfo, true);

                        postToHandler(new Runnable() {
                            @Override
                            public void run() {
                                layer.showMemberIn(member);
                            }
                        });

                        // Runs 200 ms after the member-in effect is posted. The driver-room data
                        // gets this uid and scene 2 before the layer shows it.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (member.getUser_honor() != null && member.getUser_honor().getDriver_room() != null) {
                                    member.getUser_honor().getDriver_room().setUid(userInfo.getUid());
                                    member.getUser_honor().getDriver_room().setScene(2);
                                    layer.showDriverRoom(member.getUser_honor().getDriver_room());
                                }
                            }
                        }, 200);
                    }
                }
            }
        }
    }

    public void resetRetry() {
        // Restarts the count before entering, so a fresh entry gets the full set of reconnects.
        retryCount = 0;
        ObserverHub.getInstance().enterChatRoom(LiveRoomManager.getInstance().getChatRoomId(), null);
    }

    @Override
    public void hideMenu() {
        // The float view is built on the top activity, so it can stay on screen after this room
        // finishes.
        LiveFloatView floatView = new LiveFloatView(TopActivityHolder.INSTANCE.getTopActivity());
        try {
            if (layer != null) {
                layer.showEmpty();
            }
            // An existing float window is dismissed first, so only one floating room view shows.
            if (LiveRoomManager.getInstance().getFloatView() != null) {
                FloatWindowManager.Companion.getInstance().dismiss(getActivity());
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            // Anchored to the bottom-end corner, 10 dp from the end edge and 160 dp above the
            // bottom.
            params.setMargins(0, params.topMargin, DimenUtils.dp(10.0F), DimenUtils.dp(160.0F));
            FloatWindowManager.Companion.getInstance().setLayoutParams(params).setClickListener(null, viewClickHandler)
                    .show(ActivityStack.getCurrentActivityRef(), floatView);
            // Kept in the room manager so the next hideMenu call finds it and dismisses it.
            LiveRoomManager.getInstance().setFloatView(floatView);
        } catch (Exception e) {
            Logger.getInstance().logException(e);
        }
        // Runs whether or not the float window could be shown, so the room screen closes either
        // way.
        finishRoom();
    }

    public void stopChatRoom() {
        ObserverHub.getInstance().stopAll();
    }

    @Override
    public void selectTab(int tab) {
        if (activity != null) {
            activity.exitRoom(tab);
        }
    }

    public void onPlaceholder() {
    }

    @Override
    public void onPkBao(RoomPKBao bao) {
        pkHelper.handlePkBao(bao);
    }

    /**
     * Passes the current layer to the PK, seat and room helpers. Call it only after layer is
     * assigned, as attachRoomView does.
     */
    public void bindLayer() {
        pkHelper.attachView(layer);
        seatHelper.attachView(layer);
        roomHelper.attachView(layer);
    }

    @Override
    public void onBroadcasterUpdate(Map<Integer, RoomUserInfo> userInfoList) {
        // Skips an activity that is destroyed or cleared. refreshTask calls this with the room
        // manager's cached broadcasters.
        if (!ImageHelper.isActivityDestroyed(activity) && activity != null) {
            activity.updateBroadCaster(userInfoList);
        }
    }

    @Override
    public void onMenuItemClicked(RoomMenuPopupWindow.MenuType type, int extra) {
        roomHelper.onMenuClick(type, extra);
    }

    @Override
    public void setFullscreenFlag(Boolean isFullscreen) {

    }

    /**
     * Unregisters first so no new events arrive, removes queued runnables while the handler still
     * exists, and only then nulls activity and handler. After this, postToHandler and postDelayed
     * return without posting.
     */
    public void destroy() {
        registerListener(false);
        InteractStickerManager.stop();

        handler.removeCallbacksAndMessages(null);
        activity = null;
        handler = null;
        seatHelper.stop();
        if (pkHelper != null) {
            pkHelper.release();
        }
    }

    @Override
    public void showMarquee(MarqueeMessage marquee) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // ctype 2 and 95 go to the system marquee, 1 to the send-gift marquee, and 6 and
                // 2023 to gift-win banners. Every case needs a non-empty marquee list, and any
                // other ctype is dropped.
                switch (marquee.getCtype()) {
                    case 2:
                    case 95:
                        if (marquee.getMarquees() != null && marquee.getMarquees().size() > 0) {
                            showSystemMarquee(marquee);
                        }
                        break;
                    case 1:
                        if (marquee.getMarquees() != null && marquee.getMarquees().size() > 0) {
                            AppLog.info("测试跑道", new Gson().toJson(marquee));
                            showMarqueeSendGift(marquee);
                        }
                        break;
                    case 6:
                        if (marquee.getMarquees() != null && marquee.getMarquees().size() > 0 && layer != null) {
                            // With ctype 6 the banners are skipped while the room manager hides
                            // marquees. ctype 2023 shows its banners regardless of that flag.
                            boolean giftWinHide = LiveRoomManager.getInstance().isMarqueeHidden();
                            for (MarqueeMessage.MarqueeContent content : marquee.getMarquees()) {
                                // Localizes the text before its fields are copied into the banner
                                // data.
                                content.localizationMsg();
                                if (!giftWinHide) {
                                    GiftWinModel.GiftWinData data = new GiftWinModel.GiftWinData();
                                    data.setNickname(content.getNickname());
                                    data.setGiftName(content.getGiftName());
                                    data.setAppFace(content.getAppface());
                                    data.setWinCoin(content.getWinCoin());
                                    data.setGiftid(String.valueOf(content.getGiftid()));
                                    data.setShow_win_type(content.getShow_win_type());
                                    data.setWin_multiple(content.getWin_multiple());
                                    layer.showGiftWin(data);
                                }

                                //超级数字跑道动画
                                if (content.getGrand_prize_style() != null) {
                                    //giftNum > 0 且 win_coin > 0 时显示大奖动画
                                    if (content.getGrand_prize_style().getGiftNum() > 0 && content.getGrand_prize_style().getWin_coin() > 0) {
                                        // Runs whether or not the win banners are hidden.
                                        layer.showSuperMarquee(content.getGrand_prize_style());
                                    }
                                }
                            }
                        }
                        break;
                    case 2023:
                        if (marquee.getMarquees() != null && marquee.getMarquees().size() > 0 && layer != null) {
                            for (MarqueeMessage.MarqueeContent content : marquee.getMarquees()) {
                                content.localizationMsg();
                                GiftWinModel.GiftWinData data = new GiftWinModel.GiftWinData();
                                data.setNickname(content.getNickname());
                                data.setGiftName(content.getGiftName());
                                data.setAppFace(content.getAppface());
                                data.setWinCoin(content.getWinCoin());
                                data.setGiftid(String.valueOf(content.getGiftid()));
                                data.setShow_win_type(content.getShow_win_type());
                                data.setWin_multiple(content.getWin_multiple());
                                layer.showGiftWin(data);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showPopupAt(View view) {
        roomHelper.showPopup(true, view);
    }

    @Override
    public void onChatMsg(@Nullable BaseRoomMsg message) {
        seatHelper.onRoomMsg(message);
    }

    public void handleLikeData(ChatroomSendLikeMsgData data) {
        if (data != null) {
            // realLike 0 turns off real likes on the activity, which stops refreshRealLike from
            // sending more. 1 leaves the flag as it is.
            if (data.getRealLike() == 1) {
            } else if (data.getRealLike() == 0) {
                if (activity != null) {
                    activity.setHasRealLike(false);
                }
            }
            if (data.get_broadcast_msg() == null) {
                return;
            }
            // Each non-null broadcast message is shown as a thumbs-up chat line built by
            // buildRoomMsg.
            for (ChatroomSendMsg msg : data.get_broadcast_msg()) {
                if (msg == null) {
                    continue;
                }
                if (layer != null) {
                    layer.showRoomMsg(RoomMsgType.Thumbsup, buildRoomMsg(RoomMsgType.Thumbsup, msg));
                }
            }
        }
    }

    @Override
    public void showRoomMsgBean(RoomMsgBean msg) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    layer.showRoomMessage(msg);
                }
            }
        });
    }

    @Override
    public void showUserCard(UserCardResponse.UserCardInfo data) {
        roomHelper.showUserCard(data);
    }

    @Override
    public void onEndLiveTips(EndLiveTipsResponse.EndLiveTips data) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.onMasterLiveEnd(data);
                }
                if (layer != null) {
                    layer.showPkBaoPanel();
                }
            }
        });
    }

    public void registerListener(boolean register) {
        // true adds this presenter to ObserverHub's listeners and false removes it. The
        // constructor and destroy call it in that order.
        ObserverHub.getInstance().register(this, register);
    }

    @Override
    public void onLoginError(int error) {
        // 13003 shows the kick-out notice, 404 the room-not-found result, and any other code the
        // generic room error.
        if (error == 13003) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.showKickInfo(CommonUtils.getString(R.string.live_kick_out_tip));
                    }
                }
            });
        } else if (error == 404) {
            showLiveResult(CommonUtils.getString(R.string.live_room_not_exsist));
        } else {
            showLiveResult(CommonUtils.getString(R.string.live_room_excpetion));
        }
        if (activity != null) {
            activity.getRoom_type();
        }
        // Whatever the code, a NetEase login failure is reported when the IM client is not logged
        // in.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LoginHelper.getInstance().reportNeteaseFailureIfNeeded();
        }
    }

    protected void postDelayed(Runnable r, long delay) {
        // Drops r after destroy, when handler is null.
        if (handler == null) {
            return;
        }
        handler.postDelayed(r, delay);
    }

    @Override
    public void onSendFailed(int error, String msgText) {
    }

    @Override
    public boolean isInsideBounds(float x, float y) {
        if (activity == null) {
            return false;
        }
        // With no activity the answer is false. In a party room touches reach the activity only
        // during a PK.
        if (LiveRoomManager.getInstance().isPartyRoom() && !LiveRoomManager.getInstance().isPkActive()) {
            return false;
        }
        return activity.onClickAt(x, y);
    }

    @Override
    public void onPkUsers(List<LiveUserPkBean> usersA, List<LiveUserPkBean> usersB) {
        pkHelper.handlePkUsers(usersA, usersB);
    }

    protected void postToHandler(Runnable r) {
        if (handler == null) {
            return;
        }
        handler.post(r);
    }

    @Override
    public void setMuted(boolean hide) {
        if (activity != null) {
            activity.slideHide(hide);
        }
    }


    /**
     * Sends a gift to userID through the realtime gift API with a fresh message id and the current
     * PK id; from=bag marks gifts taken from the backpack. The result code of the response decides
     * what the user sees.
     */
    public void sendGift(final String chatRoomid, String userID, Gift gift, int giftNum, final boolean isBackPackGet) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("tuid", userID);
        params.put("chatRoomid", chatRoomid);
        params.put("giftId", "" + gift.getGiftId());
        params.put("giftNum", giftNum + "");
        params.put("msgId", generateMsgId());
        params.put("pk_id", LiveRoomManager.getInstance().getPkId() + "");
        if (isBackPackGet) {
            params.put("from", "bag");
        }

        HttpClient.post(ApiUrls.getUrl(ApiUrls.GIFT_REALTIME), new RequestParams(params), new JSONHttpResponseHandler(GiftRealtimeResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppLog.getInstance().error(error.toString());
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 shows the gift, updates the coin balance and backpack counts, then
                // shows the super win and any marquees the server sent.
                if (response.getResult() == 1) {
                    GiftRealtimeData data = ((GiftRealtimeResponse) response).getData();
                    if (data != null && data.getGiftData() != null) {
                        onGiftRealtime(data.getGiftData());
                        try {
                            // The coin value is cast to int. Errors anywhere in this block are
                            // swallowed, so the super win and marquees below still run.
                            AppConfigManager.getInstance().setCoin((int) data.getGiftData().getCoin());
                            if (layer != null) {
                                Logger.getInstance().debug("sendGiftAPI", "HttpBaseResponse = mIRoomLayerFragmentHandler");
                                layer.updateTimer(data.getGiftData().getCoin(), 0L, data.getGiftData().getBag_num(), data.getGiftData().getBag_id(), isBackPackGet);
                            }
                            // For backpack gifts of bag_gift_type 1, the remaining bag count is
                            // saved under live_new_guide_num.
                            if (gift instanceof BackpackGetResponse.BackpackGet && ((BackpackGetResponse.BackpackGet) gift).getBag_gift_type() == 1) {
                                UserLoginInfo.getInstance().getSpUtils().put("live_new_guide_num", data.getGiftData().getBag_num());
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (data != null && data.getSuperWinData() != null) {
                        layer.showSuperMarquee(data.getSuperWinData());
                    }
                    if (data != null && data.getMarqueeMsgList() != null && !data.getMarqueeMsgList().isEmpty()) {
                        // Each server marquee is wrapped into a MarqueeMessage and routed through
                        // showMarquee, so the same ctype rules apply.
                        for (MarqueeMsg msg : data.getMarqueeMsgList()) {
                            MarqueeMessage message = new MarqueeMessage();
                            message.setCtype(msg.getCtype());
                            message.setRoomid(msg.getRoomid());
                            message.setMarquees(msg.getMarquees());
                            showMarquee(message);
                        }
                    }
                } else if (response.getResult() == -5) {
                    if (LiveRoomManager.getInstance().isPartyRoom()) {
                        BalanceManager.Companion.getInstance().setPayType(4);
                    } else {
                        BalanceManager.Companion.getInstance().setPayType(6);
                    }
                    LiveRoomLauncher.openLogin();
                } else if (response.getResult() == -55) {
                    showSendEffectTips();
                } else if (response.getResult() == -21) {
                    // -21 replaces any open dialog with a non-cancelable one that shows the server
                    // message. The left button only dismisses it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    dialog = new TwoButtonDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(response.getMsg());
                    dialog.setLeftButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Dismisses the dialog, then opens the noble center page in a web view,
                    // provided the activity still exists.
                    dialog.setRightButton(CommonUtils.getString(R.string.upgrade_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
                            intent.putExtra(ApiParams.EXTRA_URL, ApiUrls.getUrl(ApiUrls.NOBLE_CENTER));
                            intent.putExtra("title", "贵族中心");
                            if (activity != null) {
                                activity.startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                } else if (response.getResult() == -6001) {
                    // -6001 reads the data's value as a link type number, or 0 when it does not
                    // parse. The page for that type is opened, and the balance tracker gets event
                    // code 15 and this gift's id.
                    GiftRealtimeResponse giftRealtime = (GiftRealtimeResponse) response;
                    int linkType = 0;
                    try {
                        linkType = Integer.parseInt(giftRealtime.getData().getValue());
                    } catch (Exception ee) {
                    }
                    LiveRoomLauncher.openPage(linkType, giftRealtime.getData().getUri_param());
                    BalanceManager.Companion.getInstance().setEventCode("15");
                    BalanceManager.Companion.getInstance().setTarget("" + gift.getGiftId());
                } else {
                    // Any other result shows the server message as a toast.
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });

    }

    @Override
    public void showGiftWinAggregate(GiftWinAggregateMsg msg) {
        if (layer != null) {
            layer.showGiftWinAggregate(msg);
        }
    }

    @Override
    public void showGiftAnimation(String chatroomid, String userID, Gift gift, int num, boolean isBackPackGet) {
        // A null chatroomid sends to the current chat room, with the room id as the receiver.
        if (chatroomid != null) {
            sendGift(chatroomid, userID, gift, num, isBackPackGet);
        } else {
            sendGift(LiveRoomManager.getInstance().getChatRoomId(), LiveRoomManager.getInstance().getRoomId(), gift, num, isBackPackGet);
        }

        // Tracking event: a party room with pay type 1 gives 4 and any other party case 2; a
        // non-party room gives 5 with pay type 1 and 3 otherwise. The gift's coin value is
        // recorded, and tracking errors are only printed.
        try {
            if (LiveRoomManager.getInstance().isPartyRoom()) {
                if (BalanceManager.Companion.getInstance().getPayType() == 1) {
                    EventTracker.INSTANCE.track(4, userID, gift.getCoin() + "");
                } else {
                    EventTracker.INSTANCE.track(2, userID, gift.getCoin() + "");
                }
            } else {
                if (BalanceManager.Companion.getInstance().getPayType() == 1) {
                    EventTracker.INSTANCE.track(5, userID, gift.getCoin() + "");
                } else {
                    EventTracker.INSTANCE.track(3, userID, gift.getCoin() + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送点赞
     */
    public void sendLike(String userID, String chatRoomId) {
        // The first argument goes out as roomid; refreshRealLike passes the room id there.
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", userID);
        params.put("chatRoomid", chatRoomId);
        params.put("msgId", generateMsgId());
        RequestParams liveparams = new RequestParams(params);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SEND_LIKE), liveparams, new JSONHttpResponseHandler(ChatRoomSendLikeResponse.class) {
            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 with data goes to handleLikeData. Other results toast the server
                // message, and network failures are ignored.
                if (response.getResult() == 1) {
                    ChatRoomSendLikeResponse result = (ChatRoomSendLikeResponse) response;
                    if (result.getData() != null) {
                        handleLikeData(result.getData());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }


    @Override
    public void showGiftAggregate(GiftAggregateMsg msg) {
        if (layer != null) {
            layer.showGiftAggregate(msg);
        }
    }

    @Override
    public void onNoop(String code) {

    }

    /**
     * 发送聊天室消息
     */
    public void sendChatRoomMsg(String chatRoomId, final String content) {
        // Posts content for the room manager's current room with a fresh message id.
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("msg", content);
        params.put("msgId", generateMsgId());
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        RequestParams liveparams = new RequestParams(params);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SEND_MSG), liveparams, new JSONHttpResponseHandler(ChatRoomSendMsgResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                Logger.getInstance().error("send chat room msg failed:" + error.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 marks the message cache as sent and shows each non-null broadcast copy
                // as a normal chat line. -5 opens login, and other results toast the server
                // message when it is not empty.
                if (response.getResult() == 1) {
                    MsgCache.getInstance().markSent();
                    ChatRoomSendMsgResponse result = (ChatRoomSendMsgResponse) response;
                    if (result.getData() != null && result.getData().get_broadcast_msg() != null) {
                        for (ChatroomSendMsg msg : result.getData().get_broadcast_msg()) {
                            if (msg == null) {
                                continue;
                            }
                            if (layer != null) {
                                layer.showRoomMsg(RoomMsgType.Normal, buildRoomMsg(RoomMsgType.Normal, msg));
                            }
                        }
                    }
                } else if (response.getResult() == -5) {
                    LiveRoomLauncher.openLogin();
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onGiftRealtime(GiftRealtimeMsg msg) {
        if (layer != null) {
            layer.showGiftRealtime(msg);
        }
        try {
            // Skipped after destroy, when handler is null. Any exception here is swallowed.
            if (handler != null) {
                List<RoomUser> users = msg.getReceiver_list();
                if (users != null && users.size() > 0) {
                    for (RoomUser user : users) {
                        // Looks the receiver up among room users first, then among mic users.
                        // Unknown receivers and empty heartbeats are skipped.
                        BaseRoomUserInfo userInfo = LiveRoomManager.getInstance().findUserInfo(user.getUid());
                        if (userInfo == null) {
                            userInfo = LiveRoomManager.getInstance().findMicUserInfo(user.getUid());
                        }
                        if (userInfo == null) {
                            continue;
                        }
                        String heartbeat = user.getHeartbeat();
                        if (!TextUtils.isEmpty(heartbeat)) {
                            userInfo.setHeartbeat(heartbeat);
                        }
                    }
                    // Removing before posting debounces the refresh. A burst of gift messages,
                    // each within 200 ms of the last, gives one broadcaster refresh 200 ms after
                    // the final one.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 200);
                }
            }
        } catch (Exception ee) {
        }
    }

    @Override
    public void onChatRoomStatus(ChatRoomStatusChangeData data) {
    }

    @Override
    public void onKickOut(ChatRoomKickOutEvent error) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Blacklisting shows the kick-out notice. An invalid room shows a result only in
                // display mode 1, and other reasons are ignored.
                if (error.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                    if (activity != null) {
                        activity.showKickInfo(activity.getString(R.string.live_kick_out_tip));
                    }
                } else if (error.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    if (getDisplayMode() == 1) {
                        if (activity != null) {
                            showLiveResult(activity.getString(R.string.invalid_room));
                        }
                    }
                }
            }
        });
    }


    public void showMarqueeSendGift(MarqueeMessage marqueeMessage) {
        if (activity != null) {
            activity.showMarqueeSendGift(marqueeMessage);
        }
    }


    void initPartyGame() {
        // Enters the game cache in the party position for this activity.
        GameRoomCache.getInstance().enterGame(activity, GamePositionType.PARTY);
    }

    @Override
    public void hideLoading() {
        // Switches the camera through the RTC manager; this call does nothing else.
        AgoraManager.getInstance().switchCamera();
    }

    @Override
    public String getPartyType() {
        return "1";
    }


    public void showSendEffectTips() {
        CommonUtils.showToast(CommonUtils.getString(R.string.live_send_effect_tips));
    }

    @Override
    public void onGiftBatch(GiftAggregateMsg msg) {
        if (layer != null) {
            layer.showJalleRa(msg);
        }
    }

    @Override
    public void showNotice(String content) {
        if (activity != null) {
            activity.showNotice(content);
        }
    }


    public void showSystemMarquee(MarqueeMessage marquees) {
        if (activity != null) {
            activity.showSystemMarquee(marquees);
        }
    }

    @Override
    public void onElbeDex(ElbeDexMsg msg) {
        if (layer != null) {
            layer.showElbeDexMsg(msg);
        }
    }

    @Override
    public void onApply(@Nullable ApplyMsg message) {
        seatHelper.onApplyMsg(message);
    }

    @Override
    public void onLiveSetChange(LiveSetResponse.LiveSetBean userInfo) {
        if (activity != null) {
            activity.onReceiveUserSetChange(userInfo);
        }
    }

    @Override
    public boolean isFullscreen() {
        if (activity != null) {
            activity.isSingleHost();
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public void onGiftWinBatch(GiftWinAggregateMsg msg) {
        if (layer != null) {
            layer.showGiftWinBanner(msg);
        }
    }

    @Override
    public void attachRoomView(RoomView roomView) {
        if (activity == null) {
            return;
        }
        // Ignored after destroy. Otherwise it stores the layer, hands it to the helpers, then lets
        // the activity finish its layer setup and lay out the PK area, in that order.
        layer = roomView;
        bindLayer();
        activity.layerAlreadyInit(layer);
        activity.setRoomPkLayout();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onGiftBao(List<GiftBao> gifts) {
        if (layer != null) {
            layer.showGiftBaoList(gifts);
        }
    }

    @Override
    public void onPkStart(RoomPKBao bao) {
        pkHelper.handlePkStart(bao);
    }

    @Override
    public void onRoomMsgBean(final RoomMsgBean msg) {
        if (layer != null) {
            layer.showRoomMsgBean(msg);
        }
    }

    @Override
    public void onPkEnd(RoomPKBao bao) {
        pkHelper.handlePkEnd(bao);
    }

    @Override
    public void onLianMaiUpdate(final LiveRoomBroadcasterUpdateMsg msg) {
        // Updates without a broadcaster map are dropped. Others are applied by
        // BroadcasterUpdateTask on the main thread.
        if (msg.getBroadcast_users() == null) {
            return;
        }

        AppLog.info("测试新版pk", "onReceiveLianMaiListUpdate()");
        handler.post(new BroadcasterUpdateTask(this, msg));
    }

    @Override
    public void onWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao wheel) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    layer.showWheelSurf(wheel);
                }
            }
        });
    }

    @Override
    public void onRoomLike(String uid, String nickname, int count, int sex, int isblock, RoomHonor honor, int nobleType, int vipType, int mystery, int level, String nicknameColors) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    // The user's own likes are ignored. Only a like with count 1 adds a thumbs-up
                    // line, while every like from another user hides the marquee.
                    if (uid.equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
                        return;
                    }
                    if (count == 1) {
                        layer.showRoomMsg(RoomMsgType.Thumbsup, buildPartyMsg(RoomMsgType.Thumbsup, uid, nickname, "", level, sex, "", honor, mystery, nobleType, nicknameColors));
                    }
                    layer.hideMarquee();
                }
            }
        });
    }

    @Override
    public void showRoomSystem(RoomMsgType type, String des) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    layer.showSystemTips(type, "", "", des);
                }
            }
        });
    }

    @Override
    public void onPkInfo(RoomPKInfo info) {
        pkHelper.handlePkInfo(info);
    }

    @Override
    public void onSystemTips(com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment tips) {
        if (layer != null) {
            layer.showSystemTipsAttachment(tips);
        }
    }

    @Override
    public void showEnterMsg(final String uid, final String signature, final String appface, final int type, final String name, final int sex, final int level, final RoomHonor honor, final int mystery, final int nobleTypeId, final String nicknameColors, final String nobleAuthIcon, final int vipType) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown without a name. type 0 gives Normal, 3 gives Sign, 10 gives
                // InRoom, and any other value gives Danmu.
                if (!TextUtils.isEmpty(name)) {
                    RoomMsgType msgType = RoomMsgType.System;
                    if (type == 0) {
                        msgType = RoomMsgType.Normal;
                    } else if (type == 3) {
                        msgType = RoomMsgType.Sign;
                    } else if (type == 10) {
                        msgType = RoomMsgType.InRoom;
                    } else {
                        msgType = RoomMsgType.Danmu;
                    }
                    RoomMsgBean msg = new RoomMsgBean();
                    if (honor != null) {
                        if (honor.getU() != null) {
                            msg.setHonor(honor.getU());
                        }
                        // The honor's text colour is used when it is not empty; otherwise the
                        // honor's plain colour is used.
                        if (honor.getText() != null && !TextUtils.isEmpty(honor.getText().getColor())) {
                            msg.setNicknameColor(honor.getText().getColor());
                        } else {
                            msg.setNicknameColor(honor.getColor());
                        }
                        msg.setRoom(honor.getRoom());
                        if (honor.getParty_bubble() != null) {
                            msg.setProductsBean(honor.getParty_bubble());
                        }
                    }
                    msg.setType(msgType);
                    msg.setUid(uid);
                    msg.setNickname(name);
                    msg.setAppface(appface);
                    msg.setMsg(signature);
                    msg.setLevel(level);
                    msg.setMystery(mystery);
                    msg.setSex(sex);
                    msg.setNoble_type_id(nobleTypeId);
                    msg.setNoble_custom_auth_icon(nobleAuthIcon);
                    msg.setVip_type(vipType);
                    if (layer != null) {
                        layer.showRoomMsg(msgType, msg);
                    }
                }
            }
        });
    }

    @Override
    public void onOnlineInfo(RoomOnlineListResponse.RoomOnlineInfo info) {
        pkHelper.handleOnlineInfo(info);
    }

    @Override
    public void onInteractSticker(InteractStickerMsg interactStickerData) {
        InteractStickerManager.handleStickerMsg(interactStickerData);
    }


    @Override
    public void refreshLayout() {
        // Sends a like only in display mode 1 with real likes enabled.
        if (getDisplayMode() == 1) {
            if (activity != null) {
                if (activity.isHasRealLike()) {  //拉取实时点赞
                    refreshRealLike(LiveRoomManager.getInstance().getRoomId());
                }
            }
        }
    }

    @Override
    public void refreshLayer() {
        if (layer == null) {
            return;
        }
        layer.dismissLoading();
    }

    @Override
    public void postRoomMsg(final RoomMsgBean bean) {
        // Checked before posting. The posted runnable shows the message with a null type.
        if (layer == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                layer.showRoomMsg(null, bean);
            }
        });
    }

    @Override
    public String name() {
        return "party";
    }

    @Override
    public void onStopLayer() {
        if (layer == null) {
            return;
        }
        layer.refreshRoom();
    }

    @Override
    public void onConnectFailed(Throwable error) {
        // Shows the chat-room error once retryCount exceeds maxRetry. Otherwise it reconnects and
        // reports a NetEase failure when the IM client is not logged in.
        if (retryCount > maxRetry) {
            showLiveResult("聊天室异常");
            return;
        }
        connectChatRoom();
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LoginHelper.getInstance().reportNeteaseFailureIfNeeded();
        }
    }

    @Override
    public String getRoomId() {
        // Concatenating with an empty string turns a null room id into the text "null".
        return "" + LiveRoomManager.getInstance().getRoomId();
    }

    @Override
    public void dismissDialogs() {
        if (layer != null) {
            // Shows the layer's loading dialog.
            layer.showLoadingDialog();
        }
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            // Passes false to hideBlurRoomBg on the activity.
            activity.hideBlurRoomBg(false);
        }
    }

    @Override
    public void release() {
        if (layer != null) {
            layer.dismissAll();
        }
    }

    @Override
    public View findViewByTag(String tag) {
        // Seat views are found by tag, for example a user's uid as a string. The result is null
        // once the activity is gone.
        return activity != null ? activity.getLiveSeatView(tag) : null;
    }

    @Override
    public void showMessage(String msg) {
        if (layer != null) {
            layer.showErrorMessage(msg);
        }
    }

    @Override
    public boolean hasPermission(int perm) {
        // Returns false for every permission.
        return false;
    }

    @Override
    public void showError(String error) {
        if (pkHelper != null) {
            // Hands the text to pkHelper.setRoomId; nothing is shown.
            pkHelper.setRoomId(error);
        }
    }

    @Override
    public void onPkStartData(RoomPKStartResponse.RoomPKStartData data) {
        pkHelper.handlePkStartData(data);
    }

    @Override
    public void onTopUpdate(LiveRoomTopUpdateMsg msg) {
        if (layer != null) {
            // Gives the message's users to the layer's user list, passing false and 0.
            layer.showUsers(msg.getUser(), false, 0);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (layer != null) {
            layer.setLoadingVisible(isLoading);
        }
    }

    @Override
    public boolean isRoomOwner() {
        return LiveRoomManager.getInstance().isRoomOwner();
    }

    @Override
    public void onPkVote(RoomPKBao bao) {
        pkHelper.handlePkVote(bao);
    }

    RoomMsgBean buildRoomMsg(RoomMsgType type, ChatroomSendMsg msgData) {
        // Stores the sender's card first so later lookups find this user. The honor fields and
        // message colour are copied only when present.
        LiveRoomManager.getInstance().putMember(msgData.get_card());
        RoomMsgBean msg = new RoomMsgBean();
        RoomHonor honor = msgData.getHonor();
        if (honor != null) {
            if (honor.getU() != null) {
                msg.setHonor(honor.getU());
            }
            if (honor.getText() != null && !TextUtils.isEmpty(honor.getText().getColor())) {
                msg.setNicknameColor(honor.getText().getColor());
            } else {
                msg.setNicknameColor(honor.getColor());
            }
            msg.setRoom(honor.getRoom());
            if (honor.getParty_bubble() != null) {
                msg.setProductsBean(honor.getParty_bubble());
            }
        }
        if(!TextUtils.isEmpty(msgData.getMsg_color())) {
            msg.setMsg_color(msgData.getMsg_color());
        }
        msg.setType(type);
        msg.setUid(msgData.getUid());
        msg.setNickname(msgData.getNickname());
        msg.setAppface(msgData.getAppface());
        msg.setMsg(msgData.getMsg());
        msg.setLevel(msgData.getLevel());
        msg.setMystery(msgData.getMystery());
        msg.setSex(msgData.getSex());
        msg.setNoble_type_id(msgData.getNoble_type_id());
        msg.setNickname_colors(msgData.getNickname_colors());
        msg.setNoble_custom_auth_icon(msgData.getNoble_custom_auth_icon());
        msg.setVip_type(msgData.getVip_type());
        return msg;
    }

    @Override
    public void takeSnapshot(String uid, SnapshotCallback callback) {
        // Without a callback nothing happens. A missing player layout, an unknown seat tag or a
        // room with no RTC channel name each answer null. With no activity, findViewByTag returns
        // null, so the answer is also null.
        if (callback != null) {
            if (activity != null && activity.getPlayerLayout() == null) {
                callback.onSnapshot(null);
                return;
            }
            View view = findViewByTag(uid);
            if (view == null) {
                callback.onSnapshot(null);
                return;
            }
            if (view instanceof LiveVideoSeatView) {
                if (LiveRoomManager.getInstance().getRtcInfo() == null || TextUtils.isEmpty(LiveRoomManager.getInstance().getRtcInfo().getChannel_name())) {
                    callback.onSnapshot(null);
                    return;
                }
                // The file goes into the app storage directory as "_" plus the uid plus the time.
                // The uid is parsed as the RTC uid, so a non-numeric uid throws
                // NumberFormatException.
                String filePath = StorageUtils.getDirectory(AppContext.getContext()) + File.separator + "_" + uid + System.currentTimeMillis();
                AgoraManager.getInstance().getRtcEngine().takeSnapshot(Integer.parseInt(uid), filePath);
            }
        }
    }

    @Override
    public void onTopUpdateMsgPlaceholder() {
    }

    @Override
    public boolean hasRoomId() {
        return !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomId());
    }

    @Override
    public void showShareMsg(String uid, String nickname) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (layer == null) {
                    return;
                }
                layer.showRoomMsg(RoomMsgType.Share, buildPartyMsg(RoomMsgType.Share, uid, nickname, null, 0, 0, null, null, 0, 0, ""));
            }
        });
    }

    /**
     * nicknameColors fills the nickname colour list. The single nickname colour comes from the
     * honor when one is given.
     */
    RoomMsgBean buildPartyMsg(RoomMsgType type, String uid, String nickname, String appface, int level, int sex, String message, RoomHonor rh, int mystery, int nobleTypeId, String nicknameColors) {
        RoomMsgBean msg = new RoomMsgBean();
        if (rh != null) {
            if (rh.getU() != null) {
                msg.setHonor(rh.getU());
            }
            // The text colour wins when non-empty; otherwise the honor's plain colour is used.
            if (rh.getText() != null && !TextUtils.isEmpty(rh.getText().getColor())) {
                msg.setNicknameColor(rh.getText().getColor());
            } else {
                msg.setNicknameColor(rh.getColor());
            }
            msg.setRoom(rh.getRoom());
            if (rh.getParty_bubble() != null) {
                msg.setProductsBean(rh.getParty_bubble());
            }
        }
        msg.setType(type);
        msg.setUid(uid);
        msg.setNickname(nickname);
        msg.setAppface(appface);
        msg.setMsg(message);
        msg.setLevel(level);
        msg.setMystery(mystery);
        msg.setSex(sex);
        msg.setNoble_type_id(nobleTypeId);
        msg.setNickname_colors(nicknameColors);
        return msg;
    }

    @Override
    public void attachView(RoomView roomView) {
        attachRoomView(roomView);
    }

    @Override
    public void refresh() {
        refreshLayout();
    }

    /** The room's menu bar (the message list and input bar) hides while a page covers the room's bottom. */
    @Override
    public void setMenuVisible(Boolean visible) {
        if (activity != null) {
            // A null visible counts as hidden: null or false hides the menu bar, true shows it.
            activity.slideHide(visible == null || !visible);
        }
    }

    /**
     * Draws the room's video (the player layout) into a bitmap, writes it to path as PNG and hands
     * it to callback; null when the room has no video view or the file can't be written.
     */
    @Override
    public void onSnapshot(String path, SnapshotCallback callback) {
        if (callback == null) {
            return;
        }
        View video = activity == null ? null : activity.getPlayerLayout();
        android.graphics.Bitmap bitmap = video == null ? null : util.ImageHelper.captureView(video, 0, 0);
        if (bitmap == null) {
            callback.onSnapshot(null);
            return;
        }
        // Copies the capture to an immutable ARGB_8888 bitmap before writing; the callback
        // receives this copy.
        bitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            callback.onSnapshot(null);
            return;
        }
        callback.onSnapshot(bitmap);
    }

    /**
     * TYPE_AUDIO turns the user's mic on (1) or off (any other value): the room keeps the state (its menu
     * shows it) and the RTC engine publishes or mutes the user's audio. Other options go as a menu choice.
     */
    @Override
    public void setMenuOption(RoomMenuPopupWindow.MenuType type, int value) {
        if (type == RoomMenuPopupWindow.MenuType.TYPE_AUDIO) {
            // Example: value 1 turns the mic on, while 0 or 2 turns it off. With no engine, only
            // the room state and the menu change.
            boolean on = value == 1;
            LiveRoomManager.getInstance().setMicOpen(on);
            if (layer != null) {
                layer.setMicEnabled(on);
            }
            com.rentavan.melo.component.vlive.agora.AgoraEngine engine = AgoraManager.getInstance().getEngine();
            if (engine != null) {
                engine.setLocalAudioEnabled(on);
            }
            return;
        }
        // Any other type goes to RoomHelper's menu handling.
        onMenuItemClicked(type, value);
    }

    /** Whether the room's menu takes the user's choices (false while the room is busy). */
    private boolean menuEnabled = true;

    @Override
    public void setEnabled(Boolean enabled) {
        // A null value counts as enabled.
        menuEnabled = enabled == null || enabled;
    }

    /** The room is ready for the user: its screen and layer exist and its menu takes choices. */
    @Override
    public boolean isReady() {
        return activity != null && layer != null && menuEnabled;
    }

    /** The room is still loading: its layer is not there yet. */
    @Override
    public boolean isLoading() {
        return activity != null && layer == null;
    }

    /** The seat menu's "Leave the seat": the user steps down from their seat, and stays in the room. */
    @Override
    public void leave(int tab) {
        roomHelper.leaveSeat();
    }

    /** The room's seats changed: the room screen shows their holders. */
    @Override
    public void updateSeats(java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seats) {
        activity.updateBroadCaster(seats);
    }
}
