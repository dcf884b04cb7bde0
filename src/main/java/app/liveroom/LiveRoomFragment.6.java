package app.liveroom;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveApi;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.MenuWindow;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.component.vlive.ui.live.view.AnimType;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.component.vlive.ui.live.view.WelcomeDataInfo;
import com.rentavan.melo.data.bean.DriverRoom;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.EventNewResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;
import com.rentavan.melo.data.bean.pk.LiveUserPkBean;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.utils.guid.GuidCallback;
import com.rentavan.melo.utils.guid.GuidController;
import com.rentavan.melo.widget.view.GradientRoundProgressBar;
import com.common.other.gift.GiftSelector;
import com.common.other.marquee.MarqueeHonorLayout;
import com.common.other.marquee.MarqueeSystemLayout;
import com.common.other.seatview.LiveSeatMeasureLayout;
import com.common.other.view.MoveFrameLayout;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.LiveVipWelcomeView;
import com.common.other.vlive.RoomHeartLayout;
import com.common.other.vlive.RoomPKLayout;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.sdk.core.utils.permission.PermissionResult;
import com.mt.sdk.core.utils.permission.PermissionUtils;
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants;
import com.mt.sdk.res.view.BoldTextView;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import applypanel.FreeApplyPanel;
import applypanel.GiftPanel;
import applypanel.LimitedApplyPanel;
import base.BaseFragment;
import callback.ApplyCallback;
import chat.ChatPresenterCallback;
import app.density.DateUtil;
import giftmsg.GiftMsgListener;
import httpclient.HttpClient;
import app.imageloader.ImageLoaderFacade;
import log.Logger;
import params.ApiParams;
import popup.PopupFragment;
import roommsg.ContactSearchViewModel;
import roommsg.RoomMessageQueue;
import roomuser.RoomUserListener;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import util.AppLog;
import util.CommonUtils;

/**
 * Room screen for a live room: follow, seat applies, gift dialogs, marquees, PK views and the
 * timed box reward.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback,
        RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {
    private MoveFrameLayout moveLayout;
    private GiftDialogNew giftDialog;
    /**
     * Held weakly, so get() returns null once the activity is collected; most callers check it
     * before use.
     */
    private WeakReference<Activity> activityRef;
    private View bottomBar;
    private CountDownTimer followCountDownTimer;
    private MenuWindow menuWindow;
    private ContactSearchViewModel dataManager;
    View guidAnchorView;
    private BoldTextView boldTitleView;
    private LiveSeatMeasureLayout seatLayout;
    private RelativeLayout bottomLayout;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private PopupFragment popupFragment;
    private LiveRoomTopLayout topLayout;
    private RoomHeartLayout heartLayout;
    RoomPKLayout pkLayout;
    private MarqueeSystemLayout systemMarquee;
    private MarqueeHonorLayout honorMarquee;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView coverImage;
    private long lastClickTime = 0L;
    private GiftPanel bottomBarHelper;
    private RoomMenuView giftHelper;

    private boolean guideShown = false;
    private CountDownTimer boxCountDownTimer = null;
    private RoomMessageQueue messageList;
    private ElbeDexInfoResponse boxInfo;
    private ImageView boxImage;
    private TextView boxCountdownText, boxText;
    /**
     * Seconds left on the box countdown; 0 means the box can be claimed.
     */
    private long boxCountdown;
    private CountDownTimer boxTimer;

    private View boxLayout, boxContainer;
    private LiveVipWelcomeView vipWelcomeView;
    private View bottomView;
    private GradientRoundProgressBar progressBar;

    public void followAnchor() {
        // A positive follow status means the anchor is already followed, so no request is sent and
        // the follow result is applied directly.
        if (LiveRoomManager.getInstance().getFollowStatus() > 0) {
            CommonUtils.toast(CommonUtils.getString(R.string.follow_success));
            followRoom();
            return;
        }
        HashMap<String, String> params = CommonUtils.newParams();
        params.put(ApiParams.ROOM_ID, LiveRoomManager.getInstance().getRoomId());
        // The room id is sent under two parameter keys.
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result of 1 means the follow succeeded; any other value shows the server
                // message.
                if (response.getResult() == 1) {
                    followRoom();
                } else {
                    CommonUtils.toast(response.getMsg());
                }
            }

        });
    }

    public void setRoomState(RoomMenuView state) {
        giftHelper = state;
    }

    @Override
    public void refreshAll() {
        // The luck item is only consumed while the room connection is ready; otherwise the user is
        // asked to try again.
        if (giftHelper.isReady()) {
            consumeItem(GameID.LuckR.getId());
        } else {
            CommonUtils.toast(getString(R.string.luck_connect_try));
        }
    }

    Runnable applyResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Only resets when the user is not on a seat and the room has loaded; a user who got a
            // seat keeps the applied state.
            if (!LiveRoomManager.getInstance().isSelfOnSeat("" + UserLoginInfo.getInstance().getUid()) && isRoomLoaded(LiveRoomFragment.this)) {
                setApplyPending(LiveRoomFragment.this, false);
                resetApplyState();
            }
        }
    };


    ApplyCallback applyCallback;
    private GiftController giftController2;

    void resetApplyState() {
        if (mainHandler == null) return;
        // Removing the pending task first folds repeated calls within 200 ms into one seat icon
        // refresh.
        getMainHandler().removeCallbacks(boxRefreshTask);
        getMainHandler().postDelayed(boxRefreshTask, 200);
    }

    Runnable boxRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The seat icon is only refreshed once the room has a master.
            if (LiveRoomManager.getInstance().getMaster() != null) {
                refreshSeatIcon(LiveRoomFragment.this);
            }
        }
    };

    public void onUidEntered(String uid) {
        LiveApi.requestGuide(uid, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // When the guide finishes, the PK status is checked.
                GuidController.showDrawerGuideDelayed(activityRef.get(), guidAnchorView, new GuidCallback() {
                    @Override
                    public void onGuideComplete(GuidController.GuidType guidType) {
                        LiveRoomFragment.checkPkStatus(LiveRoomFragment.this);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                CommonUtils.toast("" + message);
            }

        });
    }

    @Override
    public void setLiveStyle(LiveStyle style) {
        topLayout.onChangeTopLayout(style);
        seatLayout.onLayoutChange();

    }

    @Override
    public void showTipText(final TextView view, final String msg) {
    }

    @Override
    public void setFollowState(final boolean status, long time) {
        topLayout.topLayout.setUpGiftUpTime(status, time);
    }

    /**
     * Someone already on a seat may only apply again when the room allows it.
     */
    public void applyForLianMai(RoomConstants.ApplyType type, int seat) {
        if (LiveRoomManager.getInstance().isSelfOnSeat("" + UserLoginInfo.getInstance().getUid()) && !LiveRoomManager.getInstance().isAllowedToApply())
            return;
        // Negative seat numbers are clamped to 0.
        if (seat < 0) seat = 0;
        // A final copy, so the permission callback can capture the clamped seat.
        final int seat2 = seat;
        new PermissionUtils().requestPermission(activityRef.get(), PermissionStrategyConstants.Companion.getPER_RECORDAUDIO(), new PermissionResult() {
            @Override
            public void onDenied(@Nullable List<String> permissions) {
                setApplyPending(LiveRoomFragment.this, false);
                refreshBottomButtons();
            }

            @Override
            public void onGranted(@Nullable List<String> permissions) {
                showLianMaiApply(type, seat2);
            }
        });

    }

    /**
     * Does nothing while the guide is shown or a panel is already open, so taps cannot stack
     * panels.
     */
    void showLianMaiApply(RoomConstants.ApplyType type, int seat) {
        if (guideShown) return;
        if (bottomBarHelper != null && bottomBarHelper.isShowing()) return;
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            refreshBottomButtons();
            try {
                // With lianmai on, the free panel is used whatever the apply type; the seat is not
                // passed to it.
                if (LiveRoomManager.getInstance().isLianMaiOn()) {
                    if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                        bottomBarHelper = new FreeApplyPanel(activityRef.get(), LianMaiState.Apply, type, null, UserLoginInfo.getInstance().getSex());
                    }
                } else {
                    switch (type) {
                        // A free apply with lianmai off takes the seat directly and returns before
                        // any panel is shown.
                        case FREE:
                            setStatus(seat, true, false);
                            return;
                        case LIMITED:
                            if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                bottomBarHelper = new LimitedApplyPanel(activityRef.get(), LianMaiState.Apply, type, seat, null, UserLoginInfo.getInstance().getSex());
                            }
                            break;
                        default:
                            break;
                    }
                }
                bottomBarHelper.setCallback(applyCallback);
                bottomBarHelper.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setRoomStatus(int state) {
        // State 1 stops the follow countdown and hides the follow button; other states show it
        // only in display mode 1 while the fragment is attached.
        if (state == 1) {
            if (followCountDownTimer != null) {
                followCountDownTimer.cancel();
                followCountDownTimer = null;
            }
            topLayout.topLayout.showLiveFollowBtn(View.GONE);
        } else {
            if (giftHelper.getDisplayMode() != 1) return;
            if (!isAdded()) return;
            // The follow countdown starts once per room; the flag is set right after so later
            // calls skip it.
            if (!LiveRoomManager.getInstance().isFollowChecked()) {
                checkFollowTimer();
                LiveRoomManager.getInstance().setFollowChecked(true);
            }
            topLayout.topLayout.showLiveFollowBtn(View.VISIBLE);
        }
    }

    public void onEventData(EventNewResponse.EventData data) {
    }

    /**
     * A null user or a failing enqueue is logged rather than thrown to the caller.
     */
    public void sendUserMessage(RoomMsgType type, RoomUserInfo user, String msg) {
        try {
            RoomMsgBean messageSystem = new RoomMsgBean();
            messageSystem.setType(type);
            messageSystem.setUid(user.getUid());
            messageSystem.setNickname(user.getNickname());
            messageSystem.setMsg(msg);
            messageSystem.setAppface(user.getAppface());
            messageList.enqueue(messageSystem);
        } catch (Exception e) {
            Logger.logException(e.fillInStackTrace());
        }
    }

    public void sendSysMessage(RoomMsgType type, CustomSysRoomMessage message) {
        RoomMsgBean messageSender = new RoomMsgBean();
        messageSender.setType(type);
        messageSender.setUid(message.getUid());
        messageSender.setNickname(message.getNickname());
        messageSender.setMsg(message.getMsg());
        messageSender.setCostlevel(message.getCostlevel());
        messageSender.setRcostlevel(message.getRcostlevel());
        messageSender.setSex(message.getSex());
        messageSender.setLevel(message.getLever());
        // Honor is optional; the party bubble is copied only when the honor has one.
        if (message.getHonor() != null) {
            messageSender.setHonor(message.getHonor().getU());
            if (message.getHonor().getParty_bubble() != null) {
                messageSender.setProductsBean(message.getHonor().getParty_bubble());
            }
        }
        messageList.enqueue(messageSender);
    }

    @Override
    public void showSendGiftResult(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg data) {
        if (pkLayout != null) pkLayout.showTGift(data);
    }

    public void inviteLive(boolean seat, boolean allowRefuse) {
        applyForSeat(LiveRoomManager.getInstance().getRoomId(), "" + LiveRoomManager.getInstance().getMaster().getUid(), seat, allowRefuse);
        Logger.log("InviteLive");
    }

    void scheduleFollowInvite() {
        // Thirty seconds later, posts a follow prompt in the message list unless the room has
        // closed or the anchor is already followed.
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveRoomManager.getInstance().isClosed()) return;
                boolean followed = LiveRoomManager.getInstance().getFollowStatus() > 0;
                if (followed) {
                    AppLog.getInstance().debug("showInvite", "followed :" + followed);
                    return;
                }
                RoomUserInfo user = LiveRoomManager.getInstance().getMaster();
                sendUserMessage(RoomMsgType.FollowMaster, user, CommonUtils.getString(R.string.click_follow));
            }
        }, 30000);
    }

    @Override
    public void showPkBoxStart(RoomPKBao bean) {
        if (pkLayout != null && bean != null) {
            pkLayout.pkFirstMsg(bean);

            // A PK start only adds a system tip when it carries text.
            if (!TextUtils.isEmpty(bean.getContent()))
                showSystemTips(RoomMsgType.PKMsg, "", "", bean.getContent());
        }
    }

    @Override
    public void onUserConListChanged(List<LiveUserPkBean> list1, List<LiveUserPkBean> list2) {
        if (pkLayout != null) pkLayout.setUserConList(list1, list2);
    }

    @Override
    public void showMarquee(MarqueeMessage msg) {
        if (LiveRoomManager.getInstance().isClosed()) return;
        honorMarquee.addMarquee(msg);
    }

    @Override
    public void hideMarquee() {
        heartLayout.addHeart();
    }

    @Override
    public void updateTimer(long coins, long second, int nexTime, int giftId, boolean showRemains) {
        // Coin and gift counts are only pushed to an open gift dialog.
        if (giftDialog == null || !giftDialog.isShowing()) return;
        giftDialog.setCoinNum(coins);
        // With showRemains the count of the given gift is set to nexTime.
        if (showRemains) {
            giftDialog.updateGiftNum(giftId, nexTime);
            Logger.debug("测试连击", "背包礼物数量：" + nexTime);
        }
    }

    /**
     * Clears guideShown so showLianMaiApply can open a panel again, and drops any pending apply
     * reset.
     */
    public void resetApplyState2() {
        guideShown = false;
        resetApplyState();
        mainHandler.removeCallbacks(applyResetRunnable);
    }

    @Override
    public void showMarqueeQueued(MarqueeMessage msg) {
        if (LiveRoomManager.getInstance().isClosed()) return;
        systemMarquee.addMarquee(msg);
    }

    @Override
    public void showMemberInfo(RoomUserInfo userInfo, int giftId, boolean force, boolean show) {
        try {
            if (giftHelper.isReady()) {
                // Gifting needs at least one seat user; with none the call does nothing.
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() > 0) {
                    if (getContext() == null) return;
                    // Multi-select mode targets one user: the one passed in, or the master when
                    // none is passed. In a closed room with no user passed the list stays empty.
                    if (LiveRoomManager.getInstance().isMultiSelect()) {
                        // 先清除之前选择的数据
                        LiveRoomManager.getInstance().getSelectedList().clear();
                        List<RoomUserInfo> selItems = new ArrayList<>();
                        if (userInfo != null) {
                            userInfo.setSelecte(true);
                            selItems.add(userInfo);
                        } else {
                            if (!LiveRoomManager.getInstance().isClosed()) {
                                RoomUserInfo helper = LiveRoomManager.getInstance().getMaster();
                                helper.setSelecte(true);
                                selItems.add(helper);
                            }
                        }

                        if (getContext() != null) {
                            // The dialog is created once; its mode argument (1 here, 2 below) only
                            // applies on creation, and later calls reuse the same dialog.
                            if (giftDialog == null) {
                                giftDialog = new GiftDialogNew(getContext(), 1, selItems, giftId, force);
                            } else {
                                giftDialog.setSeatSelList(selItems);
                                // A gift id of 0 keeps the dialog's current default selection.
                                if (giftId != 0) {
                                    giftDialog.setDefaultSelId(giftId);
                                }
                            }
                            if (show) {
                                giftDialog.show();
                            }
                        }
                    } else {
                        List<RoomUserInfo> selItems = GiftSelector.getInstance().selectTargets(LiveRoomManager.getInstance().getUserList(), LiveRoomManager.getInstance().getSelectedList(), userInfo);
                        for (RoomUserInfo userBean : selItems) {
                            userBean.isSelecte();
                        }

                        if (giftDialog == null) {
                            giftDialog = new GiftDialogNew(getContext(), 2, selItems, giftId, force);
                        } else {
                            // The existing selection list is refilled in place rather than
                            // replaced.
                            giftDialog.getSeatSelList().clear();
                            giftDialog.getSeatSelList().addAll(selItems);
                        }

                        if (show) {
                            giftDialog.show();
                        }
                    }
                }
            } else {
                CommonUtils.toast(CommonUtils.getString(R.string.chat_connect_try));
            }
        } catch (Exception e) {
            Logger.error("Error", e.getMessage());
        }

    }

    @Override
    public void showUserInfo(RoomUserInfo userInfo) {
        followAnchor();
    }

    @Override
    public void showNetInfo(ChatRoomUserInfoResponse.PartNetInfo data) {
        partNetInfo = data;
    }

    @Override
    public void showCustomMessage(String data) {
        try {
            // Any visible popup is closed before the menu opens.
            if (popupFragment != null && popupFragment.isVisible()) popupFragment.dismiss();
        } catch (Exception e) {

        }

        // The menu window is created once and keeps the giftHelper it was first built with.
        if (menuWindow == null) {
            menuWindow = new MenuWindow(activityRef.get(), giftHelper);
        }
        // An already open menu is not opened again, so the new data is not shown.
        if (!menuWindow.isShowing()) {
            try {
                menuWindow.showAt(bottomLayout, Gravity.BOTTOM, 0, 0, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showDriverRoom(DriverRoom room) {
        // Animation type 0 plays as SVG; any other value plays as MP4.
        WelcomeDataInfo dataInfo = new WelcomeDataInfo(String.valueOf(room.getId()), room.getWebp(), room.getAnim_type() == 0 ? AnimType.SVG : AnimType.MP4, room.getEffect_width(), room.getEffect_height(), room.getUid(), room.getScene());
        vipWelcomeView.showWelcomeAnim(dataInfo);
    }

    @Override
    public void showElbeDexInfo(ElbeDexInfoResponse res) {
        // Cancel the running countdown first, so two timers never update the same views after a
        // refresh.
        if (boxTimer != null) {
            boxTimer.cancel();
            boxTimer = null;
        }
        if (res.getData() != null) {
            boxInfo = res;
        }
        // The box area shows when an award type is set (0 or above) or the progress bar is
        // enabled; boxInfo above is only replaced when data is present, so a response without data
        // keeps the earlier box.
        if (res.getData() != null && (res.getData().getAward_type().intValue() >= 0 || res.getData().is_show().intValue() == 1)) {
            boxLayout.setVisibility(View.VISIBLE);
            if (res.getData().is_show().intValue() == 1) {
                progressBar.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                int current = res.getData().getProgress_current();
                int max = res.getData().getProgress_max();
                // Guards the float division: with max 0 the fraction would be infinite or NaN.
                // With 3 of 10 the bar is set to 0.3 and the label reads "3/10".
                if (max > 0) {
                    progressBar.setProgress((float) current / max, true);
                    boldTitleView.setText(current + "/" + max);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            // In a closed room the box image stays hidden and the claim tick waits for the full
            // claim countdown, with no box countdown before it.
            if (LiveRoomManager.getInstance().isClosed()) {
                boxContainer.setVisibility(View.GONE);
                if (res.getData().getClaim_countdown().intValue() > 0) {
                    boxLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task can run after the activity has finished, so it only
                            // ticks while the activity is still alive.
                            if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                handleTick(LiveRoomFragment.this, 2);
                            }
                        }
                    }, boxInfo.getData().getClaim_countdown().intValue() * 1000);
                }
            } else {
                if (res.getData().getAward_type().intValue() < 0) {
                    boxContainer.setVisibility(View.GONE);
                } else {
                    boxContainer.setVisibility(View.VISIBLE);
                    new ImageLoaderFacade().loadSimple(boxImage, res.getData().getBox_img());
                    int countdown = res.getData().getBox_countdown();
                    // A countdown of zero or less means the box can be claimed now; boxCountdown 0
                    // records that state.
                    if (countdown <= 0) {
                        boxCountdown = 0;
                        boxText.setText(CommonUtils.getString(R.string.live_get_box));
                        if (res.getData().getAward_type().intValue() == 1 && res.getData().getClaim_countdown().intValue() > 0) {
                            try {
                                boxLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                            handleTick(LiveRoomFragment.this, 2);
                                        }
                                    }
                                }, (boxInfo.getData().getClaim_countdown().intValue() - boxInfo.getData().getBox_countdown().intValue()) * 1000);
                            } catch (Exception e) {
                                Logger.logError(e);
                            }
                        }
                    } else {
                        boxText.setText(DateUtil.formatDurationWithZone(countdown * 1000));
                        boxCountdown = countdown;
                        // Countdown is in seconds; the timer counts it down in milliseconds with
                        // one tick per second.
                        boxTimer = new CountDownTimer((countdown * 1000), 1000) {
                            @Override
                            public void onTick(long l) {
                                setTimestamp(LiveRoomFragment.this, l);
                                // The remaining time is shown one second later than the timer
                                // reports.
                                getStatusText(LiveRoomFragment.this).setText(DateUtil.formatDurationWithZone(1000L + l));

                                if (getBoxRewardDialog(LiveRoomFragment.this) != null && getBoxRewardDialog(LiveRoomFragment.this).isShowing()) {
                                    getBoxRewardDialog(LiveRoomFragment.this).updateCountdown(l);
                                }
                            }

                            @Override
                            public void onFinish() {
                                setTimestamp(LiveRoomFragment.this, 0L);
                                getStatusText(LiveRoomFragment.this).setText(CommonUtils.getString(R.string.live_get_box));
                                if (getBoxRewardDialog(LiveRoomFragment.this) != null && getBoxRewardDialog(LiveRoomFragment.this).isShowing()) {
                                    getBoxRewardDialog(LiveRoomFragment.this).updateCountdown(0L);
                                }
                                // Only award type 1 schedules a claim tick after the box countdown
                                // ends.
                                if (getBoxInfo(LiveRoomFragment.this).getData().getAward_type().intValue() == 1) {
                                    try {
                                        getSeatContainerView(LiveRoomFragment.this).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                                    handleTick(LiveRoomFragment.this, 2);
                                                }
                                            }
                                        }, (getBoxInfo(LiveRoomFragment.this).getData().getClaim_countdown().intValue() - getBoxInfo(LiveRoomFragment.this).getData().getBox_countdown().intValue()) * 1000);
                                    } catch (Exception e) {
                                        Logger.logError(e);
                                    }
                                }
                            }
                        }.start();
                    }
                }
            }


        } else {
            boxLayout.setVisibility(View.GONE);
        }
    }
}
