package app.liveroom;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftManager;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.msg.newmsg.manager.UnReadNumState;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.helper.RoomEffectHelper;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$RoomState;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher;
import com.rentavan.melo.customview.view.wiget.SmartPopupWindow;
import com.rentavan.melo.data.bean.CarInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.event.EventBusEntity;
import com.rentavan.melo.data.bean.game.GameViewStatus;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveOnlineData;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceContent;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceMsg;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgInfo;
import com.rentavan.melo.data.bean.http.chatroom.LocalApplySeatMsg;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.rentavan.melo.data.bean.http.chatroom.RankTop3msg;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.msg.KickoutMsg;
import com.rentavan.melo.data.bean.msg.SimpleMsg;
import com.rentavan.melo.utils.guid.GuidCallback;
import com.rentavan.melo.utils.guid.GuidController;
import com.rentavan.melo.widget.view.GradientTextView;
import com.common.other.gift.BigGiftPanel;
import com.common.other.marquee.LiveInRoomLayout;
import com.common.other.marquee.MarqueeHonorLayout;
import com.common.other.marquee.MarqueeSystemLayout;
import com.common.other.seatview.LiveSeatMeasureLayout;
import com.common.other.vlive.LiveLuckGiftSuperWinView;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.LiveVipWelcomeView;
import com.maiz.luckygame.view.SmallGameView;
import com.zhpan.bannerview.BannerViewPager;

import base.BaseFragment;
import chat.ChatPresenterCallback;
import app.dialog.OpenAvInviteDialog;
import effect.GiftAnimator;
import game.GameProviderHolder;
import gift.GiftMsgListener;
import listener.DialogListener;
import msglist.RoomMessageQueue;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import roomuser.RoomUserListener;
import app.liveevent.ChatListener;
import thread.ThreadUtils;
import tips.SystemTipsHandler;
import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import util.AppLog;
import util.CommonUtils;
import util.ImageHelper;
import util.RandomUtils;

/**
 * 直播间页面：分发房间消息，刷新座位、顶部栏与消息列表
 */
public class LiveRoomFragment extends BaseFragment implements
        View.OnClickListener,
        LiveHelperCallback,
        RoomView, GiftMsgListener,
        RoomUserListener,
        ChatPresenterCallback, RoomMsgCallback {
    Handler delayHandler = new Handler(Looper.getMainLooper());
    Runnable refreshSeatRunnable =
            new Runnable() {
                @Override
                public void run() {
                    updateUserMap(LiveRoomManager.getInstance().getSeatUsers());
                }
            };
    boolean flag = false;
    SystemTipsHandler giftController;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Deque<CarInfo> carQueue = new LinkedList<>();
    private boolean isLiveStarted = false;
    private RelativeLayout bottomLayout;
    private View bottomLayout2;
    private LiveRoomTopLayout topLayout;
    private RoomMenuView giftHelper;
    private LiveSeatMeasureLayout seatLayout;
    private ImageView boxImageView;
    private RoomMessageQueue messageList;
    private View gameEntryView;
    private TextView nameText;
    private WeakReference<Activity> activityRef;
    private MarqueeSystemLayout systemMarquee;
    private MarqueeHonorLayout honorMarquee;
    private LiveLuckGiftSuperWinView luckGiftView;
    private ImageView avatarView;
    private GiftDialogNew giftDialog;
    private SmallGameView smallGameView;
    private RoomMenuPopupWindow menuPopup;
    private BigGiftPanel bigGiftPanel;
    private GiftAnimator effectView;
    private LiveVipWelcomeView vipWelcomeView;
    private BannerViewPager bannerPager;
    private GiftManager giftController2;
    private View boxLayout;
    private TextView boxText;
    private CountDownTimer boxTimer;
    private long boxCountdown;
    private CountDownTimer guideTimer;
    private RoomUserComparator userComparator;
    private int invisibleState = 0;
    private ImageView boxImage;
    private BannerViewPager bottomBanner;
    private View anchorView;
    SmartPopupWindow popupWindow;
    private LiveInRoomLayout inRoomLayout;
    private com.rentavan.melo.component.vlive.room.view.RoomFloatWindow menuWindow;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;

    public boolean isInitialized = false;

    /**
     * Returns false when the body is null and for a few cases whose payload is missing or not
     * actionable. Every other path returns true, including message types with no case here.
     */
    @Override
    public boolean onHandleMsg(MsgBody msgBody, LiveRoomMsgDispatcher.LiveRoomMsgType msgType) {
        if (msgBody == null) {
            return false;
        }
        // Missing payloads do not share one rule. Some cases return true, as if handled, and
        // others return false. Keep each case's return value as it is when editing.
        switch (msgType) {
            case LIVE_P2P_MASTER_MC_BANNED:
                if (giftHelper != null) {
                    giftHelper.onMenuItemClicked(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, 0);
                }
                return true;
            case LOCAL_SEAT_UPDATE_MSG:
                if (giftHelper instanceof ChatListener) {
                    ((ChatListener) giftHelper).updateSeats(LiveRoomManager.getInstance()
                            .getSeatUsers());
                }
                break;

            case LIVE_ONLINE_SYNCY:
                // If the online payload is null, the online count is left unchanged and false is
                // returned.
                LiveOnlineData liveOnlineData = (LiveOnlineData) msgBody.getData();
                if (liveOnlineData == null) {
                    return false;
                }
                LiveRoomManager.getInstance().setOnline(liveOnlineData.getOnline());
                if (giftHelper != null) {
                    giftHelper.release();
                }
                break;
            case LIVE_MANAGER_LIST:

                resetApplyState();

                break;
            case LIVE_ROOM_HAERT_CHANGE:
                LiveRoomMsgInfo info = (LiveRoomMsgInfo) msgBody.getData();
                // An empty recommend_score drops the whole message. That includes its heartbeat
                // map and its top-3 list, not just the score.
                if (info == null || TextUtils.isEmpty(info.getRecommend_score())) {
                    return true;
                }
                LiveRoomManager.getInstance().setRoomMsgInfo(info);
                LiveRoomExtendInfo liveRoomExtendInfo = LiveRoomManager.getInstance().getExtendInfo();
                // The room header is rebound only once extend info has been loaded. Until then the
                // stored message info is updated but not shown.
                if (liveRoomExtendInfo != null && !TextUtils
                        .isEmpty(info.getRecommend_score())) {
                    bindRoomInfo(LiveRoomManager.getInstance().getOwnerInfo(),
                            LiveRoomManager.getInstance().getRoomInfo(), liveRoomExtendInfo);
                }

                // Heartbeats are keyed by uid. A seat user takes precedence over the online list,
                // a uid found in neither is skipped, and an empty value leaves that user's
                // previous heartbeat unchanged.
                Map<String, String> heartMap = info.getHeartbeats();
                if (heartMap != null && heartMap.size() > 0) {
                    Iterator<String> iterator = heartMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String uid = iterator.next();

                        BaseRoomUserInfo userInfo = LiveRoomManager.getInstance().getSeatUser(uid);
                        if (userInfo == null) {
                            userInfo = LiveRoomManager.getInstance().getOnlineUser(uid);
                        }
                        if (userInfo == null) {
                            continue;
                        }
                        String indexStr = heartMap.get(uid);

                        if (!TextUtils.isEmpty(indexStr)) {
                            userInfo.setHeartbeat(indexStr);
                        }
                    }
                    // Seats are updated at once from the patched users. The full user map is then
                    // refreshed again after the short delay below.
                    if (giftHelper instanceof ChatListener) {
                        ((ChatListener) giftHelper).updateSeats(LiveRoomManager.getInstance()
                                .getSeatUsers());
                    }

                    //延迟200ms去刷新列表，增加一些实时感
                    ThreadUtils.removeCallbacks(refreshSeatRunnable);
                    // The pending refresh is removed first. A burst of heartbeat messages
                    // therefore ends in a single refresh, 200 ms after the last one.
                    ThreadUtils.postDelayed(refreshSeatRunnable, 200L);

                }

                if (info.getTop3_rank_list() != null) {
                    LiveRoomManager.getInstance().setTopRankList(info.getTop3_rank_list());
                    if (topLayout != null) {
                        // The rank list is read from info when the runnable runs on the UI thread.
                        // topLayout is checked before posting, not inside the runnable.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topLayout.topLayout.setUpTopRankInfo(info.getTop3_rank_list());
                            }
                        });

                    }

                }

                break;
            case LIVE_ROOM_ONWHEAT_CHANGE:
                BaseRoomInfo baseRoomInfo = (BaseRoomInfo) msgBody.getData();
                LiveRoomManager.getInstance().getRoomInfo().setIs_free_on_wheat(baseRoomInfo.getIs_free_on_wheat());
                break;
            case LIVE_ROOM_MSG_CLEAR:
                messageList.clearMessages();
                break;
            case LIVE_ROOM_INFO_CHANGE:
                final BaseRoomInfo roomInfo = (BaseRoomInfo) msgBody.getData();
                if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomname())) {
                    return true;
                }
                // The name is stored before the UI post. The runnable re-checks both layout levels
                // because the view may be gone by the time it runs.
                LiveRoomManager.getInstance().setRoomName(roomInfo.getRoomname());
                if (!TextUtils.isEmpty(roomInfo.getRoomname())) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (topLayout == null) {
                                return;
                            }
                            if (topLayout.topLayout == null) {
                                return;
                            }
                            topLayout.topLayout.setTopRoomName(roomInfo.getRoomname());
                        }
                    });

                }

                break;
            case LIVE_P2P_REFUSE_INVITE:
                if (msgBody.getData() == null) {
                    return true;
                }
                final SimpleMsg simpleMsg = (SimpleMsg) msgBody.getData();
                if (simpleMsg == null)

                {
                    break;
                }
                simpleMsg.localizationMsg();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null to showToast.
                        CommonUtils.showToast(simpleMsg.getMsg() + "");
                    }
                });
                break;

            case LIVE_ONLINE_RANK_TOP_SYNCY:
                if (msgBody.getData() == null) {
                    return true;
                }
                final RankTop3msg rankTop3msg = (RankTop3msg) msgBody.getData();
                if (rankTop3msg == null && rankTop3msg.getList() != null)

                {
                    return false;
                }
                LiveRoomManager.getInstance().setTopRankList(rankTop3msg.getList());
                if (topLayout != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topLayout.topLayout.setUpTopRankInfo(rankTop3msg.getList());
                        }
                    });
                }
                break;
            case LIVE_ANONCEMENT_CHANGE:
                if (msgBody.getData() == null) {
                    return true;
                }
                LiveRoomAnnounceMsg labMsg = (LiveRoomAnnounceMsg) msgBody.getData();
                if (labMsg == null) {
                    return false;
                }
                // Order matters here. refreshAnnouncement(false) runs after have_announcement is
                // stored but before announcement_switch is set to the same value.
                LiveRoomManager.getInstance().getRoomInfo()
                        .setHave_announcement(labMsg
                                .getHave_announcement());
                refreshAnnouncement(false);
                LiveRoomManager.getInstance().getRoomInfo()
                        .setAnnouncement_switch(labMsg.getHave_announcement());
                // The flags above are applied for every announcement message. Content is fetched
                // and shown only when is_update is 1.
                if (labMsg.is_update() != 1) {
                    return false;
                }
                // The fetch is delayed by RandomUtils.randomInt(60) seconds, multiplied by 1000 to
                // get milliseconds. For example, 17 gives a 17000 ms delay.
                int min = RandomUtils.randomInt(60);

                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.rentavan.melo.component.vlive.LiveRoomApi.getAnnouncement(new ResultCallback<LiveRoomAnnounceContent>() {
                            @Override
                            public void onSuccess(final LiveRoomAnnounceContent data) {
                                if (data != null) {
                                    // The system tip is shown to every user. The popup below is
                                    // shown only when the current uid, as a string, differs from
                                    // opuid.
                                    showSystemTips(RoomMsgType.System, "",
                                            data.getTitle(),
                                            data.getContent() + "");
                                    if (!String.valueOf(UserLoginInfo.getInstance().getUid())
                                            .equals(data.getOpuid())) {
                                        getMainHandler().post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Any exception while creating or showing the popup
                                                // is printed and dropped, so the popup is simply not
                                                // shown.
                                                try {
                                                    new com.rentavan.melo.component.vlive.room.view.AnnouncePopupWindow(activityRef.get(), data, null)
                                                            .showAsDropDown(topLayout.topFarmLayout);
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        });
                    }
                }, min * 1000);
                break;

            case LIVE_KICK_OUT:
                if (msgBody.getData() != null) {
                    final KickoutMsg kickoutMsg = (KickoutMsg) msgBody.getData();
                    if (kickoutMsg == null) {
                        return true;
                    }
                    kickoutMsg.localizationMsg();

                    // uid + "" makes the current user's id comparable to the string remove_uid.
                    if (kickoutMsg.getRemove_uid().equals(UserLoginInfo.getInstance
                            ().getUid() + "")) {
                        // When the kicked user is the current user, the tab switch is posted on
                        // mainHandler and break skips the removal and the system tip. hidePkLayout
                        // clears mainHandler, so it can cancel this switch if it runs first.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                giftHelper.selectTab(3);

                            }
                        });
                        break;
                    } else {
                        // For any other user, that user is removed and the screen cleared before
                        // the system tip is posted.
                        LiveRoomManager.getInstance().removeUser(kickoutMsg.getRemove_uid());
                        clearScreen();
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showSystemTips(RoomMsgType.System, "",
                                    CommonUtils.getResString(
                                            R.string.room_system_title),
                                    kickoutMsg.getText() + "");
                        }
                    });
                }

                break;
            case LOCAL_MC_DOWN_MSG:
                // Leaving the mic is reported as a change to the current user's own info, passing
                // true.
                onUserInfoChanged(LiveRoomManager.getInstance().getMyInfo().getUid(), true);
                break;
            case LOCAL_APPLY_MSG:
                LocalApplySeatMsg localApplySeatMsg = (LocalApplySeatMsg) msgBody.getData();
                applyForLianMai(localApplySeatMsg.getApplyType(),
                        localApplySeatMsg.getSeat());

                break;
            case LOCAL_REFRESH_RANK_TOP_MSG:
                if (topLayout != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            topLayout.topLayout.setUpTopRankInfo(LiveRoomManager.getInstance().getTopRankList());
                        }
                    });
                }
                break;
            case LIVE_ROOM_OPEN_AVCHAT_INVITE:
                // The invite dialog is offered only while the current user is on a seat. The
                // runnable re-checks the activity because it runs later and the activity may be
                // finishing or destroyed by then.
                if (LiveRoomManager.getInstance().isOnSeat()) {

                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRef == null) {
                                return;
                            }
                            Activity activity = activityRef.get();
                            if (activity == null) {
                                return;
                            }
                            if (activity.isDestroyed() || activity.isFinishing()) {
                                return;
                            }
                            new OpenAvInviteDialog(activity,
                                    new DialogListener() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onConfirm(@NonNull String text) {
                                            // Confirming forwards the accept action to the room
                                            // menu with argument 1. Cancelling does nothing.
                                            giftHelper.onMenuItemClicked(
                                                    RoomMenuPopupWindow.MenuType.TYPE_ACCEPT_INVITE, 1);
                                        }
                                    }).show();

                        }
                    });

                }

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDrawerEvent(final EventBusEntity.RefreshDrawer event) {
        // activityRef.get() may return null here. When the guide completes, the menu popup opens
        // at the same anchor.
        GuidController.showToolGuide(activityRef.get(), anchorView,
                new GuidCallback() {
                    @Override
                    public void onGuideComplete(GuidController.GuidType guideType) {
                        showMenuPopup(anchorView);
                    }
                });
    }

    @Override
    public void onResume() {
        // The message list is resumed before super.onResume().
        if (messageList != null) {
            messageList.resume();
        }

        super.onResume();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.loadCoinBalance();
        }
        loadNobleInvisibleStatus();
    }

    @Override
    public void onUnReadChange(@NotNull UnReadNumState state) {
        int unread = state.getUnReadNum();
        if (unread > 0) {

            nameText.setVisibility(View.VISIBLE);

            // The badge caps at two digits. 99 shows "99", while 100 or more shows "99+". Zero or
            // a negative count hides the badge.
            if (unread >= 100) {
                nameText.setText("99+");
            } else {
                nameText.setText(unread + "");
            }
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCallText(final GradientTextView targetName, final String cost) {
        setCallBeanText(targetName, cost);
    }

    /**
     * This resets the whole room UI. topLayout, boxLayout, both banners and messageList are used
     * without null checks, so it must run only after the views are bound.
     */
    @Override
    public void hidePkLayout() {
        flag = false;
        topLayout.topLayout.showLiveFollowBtn(View.GONE);
        boxLayout.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);
        releaseTimers();
        setOnlineNum(0);
        onEventData(null);
        onWeekStar(null);
        RoomEffectHelper.getInstance().clear();
        if (menuWindow != null) {
            menuWindow.clear();

        }

        resetTopUsers();

        if (bigGiftPanel != null) {
            bigGiftPanel.clear();
        }
        if (vipWelcomeView != null) {
            vipWelcomeView.releaseView();
        }
        if (effectView != null) {
            effectView.release();
        }
        if (systemMarquee != null) {
            systemMarquee.clearMarquee();
        }
        if (honorMarquee != null) {
            honorMarquee.clearMarquee();
        }
        if (inRoomLayout != null) {
            inRoomLayout.clearInRoom();
        }
        if (luckGiftView != null) {
            luckGiftView.clear();
        }
        // Clearing both handlers with a null token drops every pending post on them, such as the
        // posted kick-out tab switch.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        // A failing dismiss is caught so that the rest of the reset still runs.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GuidController.dismiss();
        carQueue.clear();
        messageList.clearMessages();
        showWheelSurf(null);
        onRoomClosed();
        // Room state goes back to NORMAL and the seat to -1 last, after all views and queues are
        // cleared.
        LiveRoomManager.getInstance().setRoomState(RoomConstants$RoomState.NORMAL);
        LiveRoomManager.getInstance().setCurrentSeat(-1);
    }

    @Override
    public void showAudioVolume() {
        topLayout.topLayout.showAudioVolumeIndication();
    }

    @Override
    public void onUidTagClick(TextView targetName) {
        String tag = (String) targetName.getTag(R.id.span_tag_uid);
        if (!TextUtils.isEmpty(tag)) {
            Objects.requireNonNull(tag);
        }
    }

    @Override
    public void onRoomUserChanged() {
        clearScreen();
    }

    @Override
    public void showRoomMessage(RoomMsgBean msg) {
        messageList.addMessage(msg);
    }

    @Override
    public void showErrorMessage(String errMsg) {
        showOnlineState(false, errMsg);
    }

    @Override
    public void hideEmptyView() {
        refreshGiftAndBox();
    }


    @Override
    public void refreshGameEntry() {
        List<GameViewStatus> gvsList = GameProviderHolder.Companion.getInstance().getProvider().getGameViews(
                LiveRoomManager.getInstance()
                        .getRoomId());
        if (gameEntryView != null) {
            if (gvsList != null && gvsList.size() > 0) {

                gameEntryView.setVisibility(View.VISIBLE);
            } else {
                gameEntryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPkBaoPanel() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        hidePkLayout();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        isSeatOccupied();
    }

    @Override
    public void showSystemTipsAttachment(@org.jetbrains.annotations.Nullable SystemTipsAttachment systemTipsAttachment) {
        AppLog.getInstance()
                .debug("RoomLayoutfragment", "onHandleP2PMsg:" + systemTipsAttachment.getTipsType());
        // Only tip types 40 and 44 are acted on. 40 goes to handleTips, 44 passes the pk id to
        // handlePk, and any other type is only logged.
        if (systemTipsAttachment.getTipsType() == 40) {
            if (LiveRoomManager.getInstance().getOwnerInfo() != null &&
                    systemTipsAttachment.getUid()
                            .equalsIgnoreCase(LiveRoomManager.getInstance().getOwnerInfo().getUid
                                    ())) {
                giftController.handleTips(systemTipsAttachment);
            } else {
                giftController.handleTips(systemTipsAttachment);
            }
        } else if (systemTipsAttachment.getTipsType() == 44) {

            giftController.handlePk(systemTipsAttachment.getPkid());
        }
    }

    void followRoom() {
        LiveRoomManager.getInstance().setFollowStatus(1);
        CommonUtils.showToast(getString(R.string.follow_success));
        setRoomStatus(1);
        clearPendingApply();
    }


    @Override
    public void resetRoom() {
        loadNobleInvisibleStatus();
    }


    @Override
    public void showNotify(String tyep, int inviteType) {
    }

    @Override
    public void onSnapshot(final String path,
                           final com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback callback) {
        // With no callback, no snapshot is requested at all.
        if (callback == null) {
            return;
        }
        giftHelper.onSnapshot(path, new com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback() {
            @Override
            public void onSnapshot(Bitmap b) {
                applyOverlay(b);
            }

            // 把底部布局的截图叠加到视频快照上
            void applyOverlay(Bitmap b) {
                // A null video frame is passed straight through, with no overlay.
                if (b == null) {
                    callback.onSnapshot(b);
                    return;
                }
                // The bottom layout is captured from its top-left corner and drawn over the frame
                // at the capture's own size. If the capture or the overlay yields null, the plain
                // frame is delivered.
                Bitmap b2 =
                        ImageHelper.captureViewBitmap(bottomLayout, 0, 0);
                if (b2 != null) {
                    b2 = ImageHelper
                            .overlayBitmaps(b, b2, b2.getWidth(), b2.getHeight());
                }
                callback.onSnapshot(b2 == null ? b : b2);
            }
        });
    }

    public void changeRoomState(RoomConstants$RoomState state) {
        // The state is always stored. Only PK switches the message list into pk mode, and no state
        // here switches it back to false.
        LiveRoomManager.getInstance().setRoomState(state);
        switch (state) {
            case PK:
                if (messageList != null) {
                    messageList.setPkMode(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void w(String s2, int i3) {
    }
}
