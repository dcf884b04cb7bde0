package app.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel;
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomApi;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.RoomCardDialog;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.RoomMoreMenu;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.dialogs.share.LiveShareDialog;
import com.rentavan.melo.customview.view.wiget.SmartPopupWindow;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.common.other.im.LiveImBottomDrawerLayout;
import com.common.other.marquee.MarqueeSystemLayout;
import com.common.other.seatview.LiveSeatMeasureLayout;
import com.common.other.view.TasksLayout;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.RoomPKLayout;
import com.common.other.vlive.RoomTouchView;
import com.common.other.vlive.renew.VerticalScrollRecyclerView2;
import com.mt.http.bean.HttpBaseResponse;
import app.dialog.LianmaiApplyDialog;

import roomwidget.RoomMessageQueue;
import roomwidget.WheelSurfTimer;

import room.view.PkCallback;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import util.ImageHelper;
import util.AppLog;
import util.CommonUtils;

import panel.GiftPanel;
import api.ApiUrls;
import thread.ThreadUtils;
import app.density.DateUtil;
import app.resource.GlobalState;
import display.ScreenUtils;
import app.AppContext;
import giftmsg.GiftMsgListener;
import user.RoomUserListener;
import chat.ChatPresenterCallback;
import base.BaseFragment;
import pk.PkController;
import sheet.RoomBottomDialog;
import span.ClickSpan;
import stats.StatsReporter;

/**
 * Room layer fragment that receives room, gift, user, chat and message callbacks. Callbacks that
 * touch views post their work to the main-thread handler.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 礼物
    private GiftController giftController2;

    PkController giftController;

    private long followCheckTime = 0;
    private boolean flag3 = true;
    private boolean flag4 = false;
    long lastPkTime = 0;

    Handler delayHandler = new Handler(Looper.getMainLooper());

    private WeakReference<Activity> activityRef;

    private LiveImBottomDrawerLayout imDrawerLayout;
    private MarqueeSystemLayout systemMarquee;
    private VerticalScrollRecyclerView2 msgListView;
    private RelativeLayout bottomLayout;
    private RoomTouchView touchView;
    private GiftDialogNew giftDialog;
    RoomBottomDialog bottomDialog;
    private RoomMenuView giftHelper;
    private RoomCardDialog cardDialog;
    private RoomMoreMenu menuWindow;
    RoomPKLayout pkLayout;
    private RoomMessageQueue messageList;
    private RoomUserComparator userComparator;
    private CountDownTimer guideTimer;
    SmartPopupWindow popupWindow;
    private RoomMenuPopupWindow menuPopup;
    private LianmaiApplyDialog dataHelper;
    boolean flag = false;
    boolean flag2 = false;
    private int onlineNum;
    private GiftPanel bottomBarHelper;
    TasksLayout tasksLayout;
    private LiveSeatMeasureLayout seatLayout;
    GiftPanel roomHelper;
    private WheelSurfTimer dataManager;
    private LiveRoomTopLayout topLayout;

    private long boxCountdown;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private View boxLayout;
    private View bannerView;
    private View gameEntryView;
    private View contentView;
    private View bottomLayout2;
    private FrameLayout containerLayout;

    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // 直播中且没有弹窗遮挡时才允许展示引导
    boolean canShowGuide() {
        if (LiveRoomManager.getInstance().getRoomInfo() == null) return false;
        if (LiveRoomManager.getInstance().getRoomInfo().getIslive() == 0) return false;
        if (giftDialog != null) {
            if (giftDialog.isShowing()) return false;
        }
        if (menuWindow != null) {
            if (menuWindow.isShowing()) return false;
        }
        if (bottomDialog != null) {
            if (bottomDialog.isShowing()) return false;
        }
        if (bottomBarHelper != null) {
            if (bottomBarHelper.isShowing()) return false;
        }
        if (dataHelper != null) {
            if (dataHelper.isShowing()) return false;
        }
        if (roomHelper != null) {
            if (roomHelper.isShowing()) return false;
        }
        return true;
    }

    /**
     * Clearing every callback on the delay handler first keeps repeated resets from stacking
     * duplicate invite timers. It also cancels a pending 15-second auto-dismiss of the guide
     * popup.
     */
    void resetRoomTasks() {
        getDelayHandler().removeCallbacksAndMessages(null);
        scheduleFollowInvite();
        scheduleInviteCheck();
        scheduleGuideInvite();
        scheduleInviteTip();
        showGuideInvite();
    }

    /**
     * 邀请用户
     */
    @Override
    public void inviteUser(RoomUserInfo info, ResultCallback<HttpBaseResponse> callback) {
        // A null user returns before any request, and the callback is never invoked.
        if (info == null) return;
        LiveRoomApi.inviteToSeat(LiveRoomManager.getInstance().getRoomId(), "" + info.getUid(), callback);
        StatsReporter.report("InviteLive");
    }

    @Override
    public View getTopView() {
        return topLayout;
    }

    @Override
    public void showPkStart(RoomPKStartResponse.RoomPKStartData info, PkCallback callback) {
        // The room switches to PK state before the PK controller starts.
        changeRoomState(RoomConstants.RoomState.PK);
        giftController.startPk(info, callback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_layer, container, false);
    }

    @Override
    protected void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        // If giftHelper is still null at this point, the host activity is finished and no views
        // are set up.
        if (giftHelper == null) {
            activityRef.get().finish();
            return;
        }

        userComparator = new RoomUserComparator();

        // 排序改用旧版归并排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        initViews(view);
        bannerView.setVisibility(View.VISIBLE);

        if (giftHelper != null) {
            giftHelper.attachView(this);
        }
        MsgManagerHolder.Companion.getInstance().register(this, true);
        imDrawerLayout.preloadImData();
        dismissLoading();
    }

    /**
     * 显示本地消息
     */
    @Override
    public void showRoomTip(final RoomMsgType type, String uid, String giftId, String nickName, String content) {
        RoomMsgBean msg = new RoomMsgBean();
        msg.setType(type);
        msg.setUid(uid);
        msg.setNickname(nickName);
        msg.setMsg(content);
        if (giftId != null) {
            // giftId must be a decimal integer string, or parseInt throws NumberFormatException. A
            // null giftId leaves the gift id unset.
            msg.setGiftId(Integer.parseInt(giftId));
        }
        messageList.addMessage(msg);
    }

    public void resetTopUsers() {
        topLayout.topLayout.clearTopOnlineUser();
        LiveRoomManager.getInstance().clearTopUsers();
        schedulePeriodicRefresh();
    }

    public void showShareDialog() {
        LiveShareDialog shareDialog = new LiveShareDialog();
        shareDialog.show(getChildFragmentManager(), "LiveShareDialog");
    }

    @Override
    public void refreshOnline() {
        // Does nothing unless flag is set and giftHelper exists.
        if (flag) {
            if (giftHelper == null) return;
            // 3 秒内只刷新一次
            if (DateUtil.hasElapsed(lastPkTime, 3000L)) {
                // lastPkTime moves only when a refresh runs, so calls inside the window are
                // dropped, not deferred. For example, calls at 0 s, 1 s and 4 s refresh at 0 s and
                // 4 s.
                lastPkTime = System.currentTimeMillis();
                giftHelper.hasPermission(1);
            }
        }
    }

    @Override
    public void setUserMuted(RoomUserInfo info, boolean needClear) {
        if (info == null) return;
        LiveRoomManager.getInstance().updateUser(info);
        if (needClear) {
            clearScreen();
        }
    }

    @Override
    public void onUserClick(RoomUserInfo info) {
        if (info == null) return;
        showUserCard(info.getUid());
    }

    void switchMic(int audio) {
        // Any value other than 1 is refused with a toast while one or no user is on the seat list.
        // A null seat list skips this guard.
        if (audio != 1) {
            if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() <= 1) {
                CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_disable_mic));
                return;
            }
        }
        giftHelper.setMenuOption(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, audio);
    }

    // 在后台刷新最近 50 条消息中关注、申请按钮的状态，然后回到主线程刷新列表
    void refreshMsgButtonStatus() {
        if (messageList == null) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<RoomMsgBean> list = getPkDataManager(LiveRoomFragment.this).getMessages();
                // When there is no message list, nothing is updated and no refresh is posted.
                if (list == null) {
                    return;
                }
                // Only the first 50 messages are touched. recentMsgs is a new list but holds the
                // same bean objects, so the status and text set below change the messages the list
                // shows.
                List<RoomMsgBean> recentMsgs = new ArrayList<>();
                if (list.size() > 50) {
                    recentMsgs.addAll(list.subList(0, 50));
                } else {
                    recentMsgs.addAll(list);
                }
                // FollowMaster rows reflect whether the master is followed, and APPLY rows whether
                // a request is pending. Other message types keep their state.
                for (RoomMsgBean bean : recentMsgs) {
                    if (bean.getType() == RoomMsgType.FollowMaster) {
                        if (LiveRoomManager.getInstance().getFollowStatus() > 0) {
                            bean.setBtnStatus(1);
                            bean.setMsg(CommonUtils.getString(R.string.followed));
                            continue;
                        }
                        bean.setBtnStatus(0);
                        bean.setMsg(CommonUtils.getString(R.string.click_follow));
                        continue;
                    }
                    if (bean.getType() == RoomMsgType.APPLY) {
                        if (isRequesting(LiveRoomFragment.this)) {
                            bean.setBtnStatus(1);
                            bean.setMsg(CommonUtils.getString(R.string.apply_joined));
                            continue;
                        }
                        bean.setBtnStatus(0);
                        bean.setMsg(CommonUtils.getString(R.string.join));
                    }
                }
                // The beans are changed off the main thread. The list is told to redraw only
                // afterwards, on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPkDataManager(LiveRoomFragment.this).notifyChanged();
                    }
                });
            }
        });
    }


    /**
     * Orders users by sort descending, then by score descending, with null entries last. For
     * example, sort 3 comes before sort 1, and with equal sort a score of 50 comes before 20.
     * Values are compared with < and > instead of being subtracted, so large long values cannot
     * overflow into the wrong sign.
     */
    public static class RoomUserComparator implements Comparator<RoomUserInfo> {

        @Override
        public int compare(RoomUserInfo a, RoomUserInfo b) {
            if (a == null) {
                return 1;
            }
            if (b == null) {
                return -1;
            }

            long sortA = a.getSort();
            long sortB = b.getSort();

            if (sortA < sortB) {
                return 1;
            }
            if (sortA > sortB) {
                return -1;
            }

            long scoreA = a.getScore();
            long scoreB = b.getScore();

            if (scoreA < scoreB) {
                return 1;
            }
            if (scoreA > scoreB) {
                return -1;
            }

            return 0;
        }
    }

    void showMenuPopup(View view) {
        // Any failure while building or showing the popup is printed, and the menu simply does not
        // appear.
        try {
            menuPopup = new RoomMenuPopupWindow(activityRef.get(), LiveRoomManager.getInstance().isMaster(), (adapter, view2, position) -> handleMenuItemClick(view, adapter, view2, position));
            // flag4 carries the last state passed to setMicEnabled, so a newly opened popup
            // matches it.
            menuPopup.show(bottomLayout, this.flag3, giftHelper.isLoading(), this.flag4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showGiftWin(GiftWinModel.GiftWinData data) {
        // Only wins above zero are shown. The check reads the field directly, so a null handler
        // drops the update instead of recreating it.
        if (data.getWinCoin() > 0) {
            if (mainHandler != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getGiftPanel(LiveRoomFragment.this).showWin(data);
                    }
                });
            }
        }
    }

    // 设置麦克风禁用状态
    @Override
    public void setMicEnabled(boolean enabled) {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.updateMicState(enabled);
        }
        // The state is kept even when no popup is open, so the next popup starts with it.
        flag4 = enabled;
    }

    /**
     * All delayed room tasks go through this handler, which is what lets resetRoomTasks cancel
     * them with one call.
     */
    Handler getDelayHandler() {
        if (this.delayHandler == null) {
            this.delayHandler = new Handler(Looper.getMainLooper());
        }
        return this.delayHandler;
    }

    @Override
    public void hideChatInput() {
        // Posts to the main thread a refresh of the master info in the top layout.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                getTopLayout(LiveRoomFragment.this).topLayout.setUpMasterInfo(LiveRoomManager.getInstance().getMasterInfo());
            }
        });
    }

    @Override
    public void dismissPk() {

    }

    @Override
    public void updateRank(int i2, int masterPKRank) {
        if (mainHandler != null) {
            mainHandler.post(() -> refreshPkScore(i2, masterPKRank));
        }
    }

    @Override
    public void showWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao bao) {
        if (bao == null) return;
        // A tip is added only for non-empty text; the countdown starts either way.
        if (!TextUtils.isEmpty(bao.getMsg())) {
            showSystemTips(RoomMsgType.WheelSurfBao, "0", null, bao.getMsg());
        }
        String url = ApiUrls.getGiftIcon(String.valueOf(bao.getGiftid()));
        dataManager.start(bao.getCountdown(), url);
    }

    @Override
    public void hideWheel() {
        pkLayout.onPkstop();
    }

    @Override
    public void onGiftWin(GiftWinAggregateMsg msg) {
        postGiftWinUpdate(msg, false);
    }

    @Override
    public void onGiftAggregateMsg(GiftAggregateMsg msg) {
        if (mainHandler != null) {
            mainHandler.post(() -> showBaoGiftMsgs(msg));
        }
    }

    @Override
    public void showSysMessage(CustomSysRoomMessage message) {
        sendSysMessage(RoomMsgType.PKStart, message);
    }

    public RoomUserInfo getRoomUser(String uid) {
        return LiveRoomManager.getInstance().findUser(uid);
    }

    /**
     * Runs once, 60 seconds after scheduling. Only the master gets the invite tip, and only while
     * the seat list holds at most one user. A null seat list is treated like a room that already
     * has a guest.
     */
    void scheduleInviteCheck() {
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LiveRoomManager.getInstance().isMaster()) {
                    return;
                }
                if (getSeatIndex(LiveRoomFragment.this) < 1) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + getSeatIndex(LiveRoomFragment.this));
                    return;
                }
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() <= 1) {
                    showSystemTips(RoomMsgType.INVITE, "0", null, CommonUtils.getString(R.string.invite_user_to_party));
                } else {
                    AppLog.getInstance().debug("showInvite", "已经有嘉宾");
                }
            }
        }, 60 * 1000);
    }

    @Override
    public void showPkBaoUpdate(RoomPKBao a) {
        // Both the PK layout and the update must be present. Empty content starts the timer but
        // adds no tip.
        if (pkLayout != null && a != null) {
            pkLayout.startBaoTime(a);
            if (!TextUtils.isEmpty(a.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", a.getContent());
            }
        }
    }

    @Override
    public void onPkBaoIdle() {

    }

    /**
     * Fires once, 300000 ms (5 minutes) after scheduling, and only for the room master. The checks
     * run in this order: the activity is still alive and popups are not blocked, flag2 is unset,
     * no dialog covers the room, getSeatIndex is at least 1, and there are fewer than 6 seat
     * users.
     */
    void scheduleGuideInvite() {
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LiveRoomManager.getInstance().isMaster()) {
                    AppLog.getInstance().debug("showInvite", "not master :" + getSeatIndex(LiveRoomFragment.this));
                    return;
                }
                if (getActivityRef(LiveRoomFragment.this).get() == null || ((Activity) getActivityRef(LiveRoomFragment.this).get()).isFinishing() || ((Activity) getActivityRef(LiveRoomFragment.this).get()).isDestroyed() || GlobalState.getInstance().isPopupBlocked()) {
                    return;
                }
                if (LiveRoomFragment.this.flag2) {
                    AppLog.getInstance().debug("showInvite", "boradcast added :" + getSeatIndex(LiveRoomFragment.this));
                    return;
                }
                if (!canShowGuide()) {
                    AppLog.getInstance().debug("showInvite", "canShowGuid block");
                    return;
                }
                //判断在线人数 大于等于1
                if (getSeatIndex(LiveRoomFragment.this) < 1) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + getSeatIndex(LiveRoomFragment.this));
                    return;
                }
                //判断上麦人数  大于等于6 个
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() >= 6) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + getSeatIndex(LiveRoomFragment.this));
                    return;
                }

                // Only audience entries in the APPLYED state count as applicants. The avatars
                // below are taken from the whole audience list, not just the applicants.
                List<RoomUserInfo> originData = LiveRoomManager.getInstance().getAudienceList();
                List<RoomUserInfo> realData = new ArrayList<>();
                if (originData != null) {
                    Iterator<RoomUserInfo> iterator = originData.iterator();
                    while (iterator.hasNext()) {
                        BaseRoomUserInfo info = iterator.next();
                        if (RoomConstants.UserState.getState(info.getStatus()) == RoomConstants.UserState.APPLYED) {
                            realData.add((RoomUserInfo) info);
                        }
                    }
                }
                AppLog.getInstance().debug("showInvite", "apply num :" + realData.size());
                // Inflated without a parent. The popup builder sets its size to the screen width
                // by 120 dp.
                View inflate = LayoutInflater.from((Context) getActivityRef(LiveRoomFragment.this).get()).inflate(R.layout.live_guid_invite_1, null, false);
                int applyCount = realData.size();
                //判断上麦人数 小于 6 个
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() < 6) {
                    List<RoomUserInfo> users = LiveRoomManager.getInstance().getAudienceList();
                    int size = users != null ? users.size() : 0;
                    //判断听众列表是否是大于0
                    if(size > 0){
                        ImageView atv = inflate.findViewById(R.id.first);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(atv, users.get(0).getAppface());
                    }
                  //判断听众列表是否是大于1
                    if (size > 1) {
                        ImageView atv = inflate.findViewById(R.id.second);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(atv, users.get(1).getAppface());
                    }
                   //判断听众列表是否是大于2
                    if (size > 2) {
                        ImageView atv = inflate.findViewById(R.id.three);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(atv, users.get(2).getAppface());
                    }
                    //判断听众列表是否是大于3
                    if (size > 3) {
                        ImageView atv = inflate.findViewById(R.id.four);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(atv, users.get(3).getAppface());
                    }
                   //判断听众列表是否是大于4
                    if (size > 4) {
                        ImageView atv = inflate.findViewById(R.id.five);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadImage(atv, users.get(4).getAppface());
                        TextView atv1 = inflate.findViewById(R.id.more);
                        atv1.setVisibility(View.VISIBLE);
                    }

                    TextView sendGift = inflate.findViewById(R.id.btn_action);

                    TextView applyNum = inflate.findViewById(R.id.tv_tips);
                    int leftNum;
                    // Free seats are 7 minus the seat users when an extra seat exists, otherwise 6
                    // minus the seat users. With 4 users and no extra seat that gives 2. Since the
                    // list holds fewer than 6 here, the result is at least 1.
                    if (LiveRoomManager.getInstance().hasExtraSeat()) {
                        leftNum = 7 - LiveRoomManager.getInstance().getSeatUsers().size();
                    } else {
                        leftNum = 6 - LiveRoomManager.getInstance().getSeatUsers().size();
                    }
                    // Two or more applicants switch to the text showing both the applicant count
                    // and the free seats. Otherwise only the free seats are shown.
                    if (applyCount >= 2) {
                        applyNum.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_4), applyCount, leftNum));
                        sendGift.setText(CommonUtils.getString(R.string.top_msg_btn_tips));
                    } else {
                        applyNum.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_2), leftNum));
                        sendGift.setText(CommonUtils.getString(R.string.invite));
                    }

                    sendGift.setOnClickListener(v -> {
                        checkPkStatus(LiveRoomFragment.this);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    });
                    SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create((Activity) getActivityRef(LiveRoomFragment.this).get(), inflate);
                    // Any guide popup still on screen is dismissed before the field is replaced,
                    // so the old window is not left open without a reference.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (builder != null) {
                        popupWindow = builder.setSize(ScreenUtils.getScreenWidth(AppContext.getContext()), ScreenUtils.dp2px(AppContext.getContext(), 120f)).build();
                    }
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        try {
                            // A failure to show is printed and ignored. The 15-second dismiss
                            // below is still scheduled.
                            popupWindow.showAtAnchorView(getHeaderView(LiveRoomFragment.this), 4, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 15 秒后自动关闭引导弹窗
                    getDelayHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }, 15000);
                    return;
                }
                AppLog.getInstance().debug("showInvite", "申请人少");
            }
        }, 300000);
    }

    @Override
    public void onSpanTextClick(TextView textView, ClickSpan span) {
        // Spans tagged "span_task_sign" are ignored. Other clicks use the nickname stored in the
        // view's tag and do nothing when it is empty.
        if (span.getData() != null) {
            String spanType = span.getData().toString();
            if (!TextUtils.isEmpty(spanType)) {
                if (spanType.equals("span_task_sign")) {
                    return;
                }
            }
        }
        String nickName = (String) textView.getTag(R.id.span_tag_nickname);
        if (!TextUtils.isEmpty(nickName)) {
            showCustomMessage(nickName);
        }
    }

    @Override
    public void onDefaultAction() {

    }

    @Override
    public void acceptApply(RoomUserInfo info) {
        // info must be non-null. On success, only the local user's status is set to BROADCASTER. A
        // failure leaves it unchanged and shows nothing.
        LiveRoomApi.handleApply(LiveRoomManager.getInstance().getRoomId(), info.getUid() + "", RoomConstants.AcceptStatus.APROVED, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                info.setStatus(RoomConstants.UserState.BROADCASTER.ordinal());
            }
        });
    }

}
