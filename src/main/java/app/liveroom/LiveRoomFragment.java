package app.liveroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import com.rentavan.melo.common.gift.GiftStateListener;
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackLayout;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragment;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomApi;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.pk.new0.PKHomeDialog;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$ApplyType;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$UserState;
import com.rentavan.melo.component.vlive.room.constants.SoundPlayer;
import com.rentavan.melo.component.vlive.room.view.RoomCardDialog;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.RoomMenuWindow;
import com.rentavan.melo.component.vlive.room.view.TipsPopupWindow;
import com.rentavan.melo.component.vlive.ui.dialogs.RoomFollowDialog;
import com.rentavan.melo.customview.view.wiget.SmartPopupWindow;
import com.rentavan.melo.data.bean.CarInfo;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.utils.anr.AnimPlayTracker;
import com.rentavan.melo.widget.view.GradientRoundProgressBar;
import com.common.other.gift.BigGiftPanel;
import com.common.other.gift.GiftWinFrameLayout;
import com.common.other.im.LiveImBottomDrawerLayout;
import com.common.other.marquee.LiveInRoomLayout;
import com.common.other.marquee.MarqueeHonorLayout;
import com.common.other.marquee.MarqueeSystemLayout;
import com.common.other.seatview.LiveSeatMeasureLayout;
import com.common.other.view.MoveFrameLayout;
import com.common.other.view.TasksLayout;
import com.common.other.vlive.LiveActiveMenuManagerLayout;
import com.common.other.vlive.LiveLuckGiftSuperWinView;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.LiveVipWelcomeView;
import com.common.other.vlive.RoomHeartLayout;
import com.common.other.vlive.RoomPKLayout;
import com.common.other.vlive.RoomTouchView;
import com.common.other.vlive.renew.VerticalScrollRecyclerView2;
import com.maiz.luckygame.view.SmallGameView;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.sdk.res.view.BoldTextView;
import com.zhpan.bannerview.BannerViewPager;
import apply.ApplyCallback;
import base.BaseFragment;
import bottomdialog.RoomBottomDialog;
import chat.ChatPresenterCallback;
import click.ClickFilter;
import app.density.DateUtil;
import editroom.EditRoomDialog;
import game.GameProviderHolder;
import game.LuckNumManager;
import giftanim.GiftAnimator;
import giftcontrol.GiftController;
import giftmsg.GiftMsgListener;
import giftpanel.GiftPanel;
import elbedex.ElbeDexDialog;
import popup.PopupFragment;
import report.ErrorReporter;
import room.view.ResultCallback;
import room.view.RoomPresenter;
import room.view.RoomView;
import roomdata.RoomDataManager;
import roomdata.RoomMessageQueue;
import roomdialog.RoomActionDialog;
import roomdialog.RoomOptionDialog;
import roomhelper.LiveRoomHelper;
import roomuser.RoomUserListener;
import util.AppLog;
import util.CommonUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.libpag.PAGView;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {

    /**
     * Orders room users for display: null entries go last, higher sort value comes first, and ties
     * are broken by higher score, so the list is descending on both keys.
     */
    public static class RoomUserComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo o1, RoomUserInfo o2) {
            // A null o1 is ranked after anything else, which pushes null users to the end of the
            // sorted list.
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            long sort1 = o1.getSort();
            long sort2 = o2.getSort();
            // The results are reversed from natural long order to get descending order; for
            // example, sort 5 ranks ahead of sort 2.
            if (sort1 < sort2) {
                return 1;
            } else if (sort1 > sort2) {
                return -1;
            } else {
                long score1 = o1.getScore();
                long score2 = o2.getScore();
                if (score1 < score2) {
                    return 1;
                } else if (score1 > score2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    private BoldTextView boldTitleView;
    private LiveRoomHelper liveRoomHelper;
    private PAGView boxPagView;
    private RoomActionDialog roomActionDialog;
    private TextView boxCountdownText;
    private TextView boxText;
    private View contentView;
    private ElbeDexInfoResponse boxInfo;
    private MsgNewFragment msgFragment;
    private RoomOptionDialog roomOptionDialog;
    private LiveActiveMenuManagerLayout activeMenuLayout;
    private RoomDataManager dataManager;
    GiftController giftController;
    private GiftPanel giftPanel;
    SmartPopupWindow smartPopupWindow;
    private BannerViewPager bannerPager;
    private PopupFragment popupFragment;
    private WeakReference<Activity> activityRef;
    private BannerViewPager bottomBanner;
    private MoveFrameLayout moveLayout;
    private TextView headerTextView;
    EditRoomDialog editRoomDialog;
    private RoomPresenter presenter;
    View bottomView;
    private LiveRoomTopLayout topLayout;
    private ImageView coverImage;
    private RelativeLayout bottomLayout;
    private VerticalScrollRecyclerView2 msgListView;
    private RoomTouchView touchView;
    private View emptyView;
    private LiveSeatMeasureLayout seatLayout;
    private GiftDialogNew giftDialog;
    private CountDownTimer roomTimer;
    private MarqueeSystemLayout systemMarquee;
    RoomBottomDialog bottomDialog;
    private MarqueeHonorLayout honorMarquee;
    private int roomState;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private RoomMenuWindow menuWindow;
    private CountDownTimer retryTimer;
    TasksLayout tasksLayout;
    private PKHomeDialog pkHomeDialog;
    private ImageView flashIcon;
    private View bottomBar;
    private View guidAnchorView;
    private View anchorView;
    private View bannerView;
    private Runnable pendingRunnable;
    private TextView nameText;
    private View bottomLayout2;
    private RoomMenuPopupWindow menuPopup;
    private FrameLayout frameLayout;
    private ViewGroup invisibleLayout;
    GiftPanel bottomBarHelper;
    private ImageView giftIcon;
    private ImageView boxImage;
    private SmallGameView smallGameView;
    private FrameLayout effectContainer;
    private RoomCardDialog cardDialog;
    private View gameEntryView;
    RoomPKLayout pkLayout;
    private RoomMessageQueue messageList;
    private GiftTrackLayout giftTrackLayout;
    private ImageView avatarView;
    private GiftWinFrameLayout giftWinLayout;
    private GiftAnimator giftAnimator;
    private BigGiftPanel bigGiftPanel;
    private RoomHeartLayout heartLayout;
    private RoomUserComparator userComparator;
    private View boxLayout;
    private View bottomLayout3;
    private TextView boxCountDown;
    private ImageView boxImageView;
    private CountDownTimer boxTimer;
    private ElbeDexDialog boxRewardDialog;
    private LiveVipWelcomeView vipWelcomeView;
    private long boxRemainTime;
    private LiveLuckGiftSuperWinView luckGiftView;
    private GradientRoundProgressBar progressBar;
    private LiveImBottomDrawerLayout imDrawerLayout;
    private View progressContainer;
    private LiveInRoomLayout inRoomLayout;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long followCheckTime = 0L;
    private boolean firstLoad = true;
    private boolean hasLoaded = false;
    private Deque<CarInfo> carQueue = new LinkedList<>();
    private boolean liveStarted = false;
    private long lastClickTime = 0L;
    private boolean applyPending = false;
    private boolean applyLocked = false;
    public boolean isInitialized = false;
    private int invisibleState = 0;
    private CountDownTimer boxCountDownTimer = null;
    private boolean pkStarted = false;

    private Observer<Boolean> freeApplyObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            // Applies only when the emitted value is true and the current user is not already
            // seated. The uid is turned into a String because isOnSeat is keyed by string uid.
            if (bool && !LiveRoomManager.getInstance().isOnSeat("" + UserLoginInfo.getInstance().getUid())) {
                applyForLianMai(RoomConstants$ApplyType.LIMITED, 0);
            }
        }
    };

    private Observer<Boolean> refreshOnlineObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            refreshOnlineList(LiveRoomFragment.this);
        }
    };

    private Observer<Boolean> refreshSeatObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            refreshElbeDex(LiveRoomFragment.this);
        }
    };

    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(String string) {
            showErrorMessage(string);
        }
    };

    private Observer<Boolean> syncObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            clearScreen();
        }
    };

    private Observer<Boolean> seatChangeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            updateMicState(true);
        }
    };

    long lastPkTime = 0L;
    Handler delayHandler = new Handler(Looper.getMainLooper());

    Runnable refreshSeatRunnable = new Runnable() {
        @Override
        public void run() {
            updateUserMap(LiveRoomManager.getInstance().getUserMap());
        }
    };

    private ElbeDexDialog.RewardReceiveListener boxRewardListener = new ElbeDexDialog.RewardReceiveListener() {
        @Override
        public void onRewardReceived() {
            // Ignores a second reward callback that arrives within 500 ms, so the
            // countdown-finished handling runs once per burst.
            if (ClickFilter.INSTANCE.isFastClick(500L)) {
                return;
            }
            onBoxCountdownFinished(true);
        }
    };

    boolean boxRefreshScheduled = false;

    Runnable boxRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Skips the seat icon refresh until room info exists.
            if (LiveRoomManager.getInstance().getRoomInfo() != null) {
                LiveRoomFragment.refreshSeatIcon(LiveRoomFragment.this);
            }
        }
    };

    Map<String, Integer> gameStateMap = new HashMap<>();

    boolean topUsersRefreshed = false;

    private Vector<RoomUserInfo> onlineUsers = new Vector<>();

    Runnable refreshTopUsersRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the top layout or its inner layout is not built yet, so this can be
            // posted before the views exist.
            if (getTopLayout(LiveRoomFragment.this) != null && getTopLayout(LiveRoomFragment.this).topLayout != null) {
                List<RoomUserInfo> currentUsers = LiveRoomManager.getInstance().getUserList();
                // A null or empty user list goes to the reset branch below, which clears the
                // cached users, sets the top user count to 0 and empties the top row.
                if (currentUsers != null && currentUsers.size() != 0) {
                    // The shared user list is copied into onlineUsers so that sorting does not
                    // reorder the manager's own list.
                    getOnlineUsers(LiveRoomFragment.this).clear();
                    getOnlineUsers(LiveRoomFragment.this).addAll(currentUsers);
                    //排序在线用户
                    try {
                        // If sorting throws, the exception is only printed and the users are still
                        // shown in their unsorted order.
                        Collections.sort(getOnlineUsers(LiveRoomFragment.this), getUserComparator(LiveRoomFragment.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getTopLayout(LiveRoomFragment.this).topLayout.clearTopOnlineUser();
                    // Shows at most the first three users after sorting.
                    for (int i = 0; i < getOnlineUsers(LiveRoomFragment.this).size() && i < 3; i++) {
                        getTopLayout(LiveRoomFragment.this).topLayout.addTopUser((RoomUserInfo) getOnlineUsers(LiveRoomFragment.this).get(i));
                    }
                    resetBoxState(LiveRoomFragment.this);
                    setOnlineNum(LiveRoomManager.getInstance().getOnlineNum());
                    callBindTopUsers(LiveRoomFragment.this, getOnlineUsers(LiveRoomFragment.this));
                    // Removes any queued copy of this runnable so a later post does not repeat
                    // work that just finished.
                    getHandler().removeCallbacks(this);
                    return;
                }
                getOnlineUsers(LiveRoomFragment.this).clear();
                LiveRoomManager.getInstance().setTopUserCount(0);
                getTopLayout(LiveRoomFragment.this).topLayout.clearTopOnlineUser();
                resetBoxState(LiveRoomFragment.this);
                setOnlineNum(LiveRoomManager.getInstance().getOnlineNum());
            }
        }
    };

    private Runnable periodicRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only while the activity is still alive. The time is recorded first because
            // schedulePeriodicRefresh uses it to throttle.
            if (getActivityRef(LiveRoomFragment.this).get() != null
                    && !((Activity) getActivityRef(LiveRoomFragment.this).get()).isFinishing()
                    && !((Activity) getActivityRef(LiveRoomFragment.this).get()).isDestroyed()) {
                setFollowCheckTime(LiveRoomFragment.this, System.currentTimeMillis());
                getTopLayout(LiveRoomFragment.this).topLayout.setUpNewOnlineData();
            }
        }
    };

    List<ChatRoomUserInfoResponse.TagBanner> tagBanners = new ArrayList<>();

    private final Handler pendingHandler = new Handler(Looper.getMainLooper());

    // Clears a pending seat application if the user is still not on a seat.
    Runnable applyResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the pending flag only when it is still set and the user is still not seated.
            // If the user got a seat in the meantime, the state is left alone.
            if (!LiveRoomManager.getInstance().isOnSeat("" + UserLoginInfo.getInstance().getUid()) && isApplyPending(LiveRoomFragment.this)) {
                setApplyPending(LiveRoomFragment.this, false);
                resetApplyState();
            }
        }
    };

    final String logTag;
    ApplyCallback applyCallback;
    private boolean giftListenerReady;
    private GiftStateListener giftStateListener;

    public LiveRoomFragment() {
        logTag = "RoomLayoutfragment";
        applyCallback = new ApplyCallback() {
            @Override
            public void onUserSelected(String s) {
                if (TextUtils.isEmpty(s)) {
                    // An empty uid is logged but still passed on to onUidEntered.
                    AppLog.getInstance().error("RoomLayoutfragment", "uid is empty");
                }
                onUidEntered(s);
            }

            @Override
            public void onQuickApply(boolean b, boolean b1) {
                setStatus(0, b, b1);
            }

            @Override
            public void onUserInfoClick(RoomUserInfo roomUserInfo) {
            }

            @Override
            public void onUnmute(RoomUserInfo roomUserInfo) {
                // On success the user's status is set to NORMAL. On failure the local status is
                // left unchanged.
                if (roomUserInfo == null) return;
                LiveRoomApi.unmuteUser(roomUserInfo.getUid(), new ResultCallback<HttpBaseResponse>() {
                    @Override
                    public void onSuccess(HttpBaseResponse result) {
                        roomUserInfo.setStatus(RoomConstants$UserState.NORMAL.ordinal());
                    }

                    @Override
                    public void onFailed(String reason) {
                    }
                });
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onApply(RoomConstants$ApplyType applyType, int pos, boolean b, boolean b1) {
                // The pending and started flags are set, and any queued pending runnable is
                // cleared, before the request is dispatched.
                setApplyPending(LiveRoomFragment.this, true);
                setLiveStarted(LiveRoomFragment.this, true);
                clearPendingApply();
                switch (applyType) {
                    // FREE uses the chosen seat position. LIMITED ignores it, and any other apply
                    // type does nothing after the flags above are set.
                    case FREE:
                        setStatus(pos, b, b1);
                        break;
                    case LIMITED:
                        inviteLive(b, b1);
                        break;
                }
            }
        };
        giftListenerReady = false;
        giftStateListener = new GiftStateListener() {
            @Override
            public void onGiftStateChanged(String key, boolean active) {
                // The map holds only keys whose state is active, always with the value 1. An
                // inactive report removes the key, so a repeated report is harmless.
                if (active) {
                    gameStateMap.put(key, 1);
                    return;
                }
                gameStateMap.remove(key);
            }
        };
    }

    static Handler getMainHandler(LiveRoomFragment fragment) {
        return fragment.mainHandler;
    }

    static void refreshSeatIcon(LiveRoomFragment fragment) {
        fragment.updateSeatIconVisibility();
    }

    private void playBoxPagAnimation(String s) {
        // The tag is built from the path so that start and stop calls for the same animation match
        // in AnimPlayTracker.
        final String tag = "BOX_PAG_" + s;
        AnimPlayTracker.start(tag, AnimPlayTracker.AnimType.PAG, 0, s);
        boxPagView.setVisibility(View.VISIBLE);
        boxPagView.setPath(s);
        boxPagView.setScaleMode(2);
        boxPagView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                boxPagView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                AnimPlayTracker.stop(tag);
                // Resetting progress to 0 and flushing means the next play starts from the first
                // frame and leaves no last frame on screen once hidden.
                boxPagView.setProgress(0);
                boxPagView.flush();
                boxPagView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
                // A cancelled animation is hidden without resetting its progress.
                AnimPlayTracker.stop(tag);
                boxPagView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {

            }
        });
        boxPagView.play();
    }

    static boolean isApplyLocked(LiveRoomFragment fragment) {
        return fragment.applyLocked;
    }

    static Boolean callUpdateMicState(LiveRoomFragment fragment, boolean b) {
        return fragment.updateMicState(b);
    }

    private void openGameById(String s) {
        try {
            // The string is parsed first, so non-numeric input throws here and no game is opened.
            int parseInt = Integer.parseInt(s);
            // The LuckNum id is replaced by the game id the LuckNumManager holds for the current
            // room. Any other id is used as parsed.
            openGame(s.equals("" + GameID.LuckNum.getId())
                    ? LuckNumManager.Companion.getInstance().getGameId(LiveRoomManager.getInstance().getRoomId())
                    : parseInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isPkStarted(LiveRoomFragment fragment) {
        return fragment.pkStarted;
    }

    static boolean callCheckRoomState(LiveRoomFragment fragment) {
        return fragment.checkRoomState();
    }

    static int getInvisibleState(LiveRoomFragment fragment) {
        return fragment.invisibleState;
    }

    static void callRefreshRoomLayout(LiveRoomFragment fragment) {
        fragment.refreshRoomLayout();
    }

    private void schedulePeriodicRefresh() {
        // Throttles refreshes to one per 500 ms. If 200 ms have passed since the last run, the
        // next run waits a full 500 ms, about 700 ms after that run. Removing first keeps at most
        // one copy queued.
        if (System.currentTimeMillis() - followCheckTime >= 500L) {
            getHandler().removeCallbacks(periodicRefreshRunnable);
            getHandler().post(periodicRefreshRunnable);
        } else {
            getHandler().removeCallbacks(periodicRefreshRunnable);
            getHandler().postDelayed(periodicRefreshRunnable, 500);
        }
    }

    static boolean isLiveStarted(LiveRoomFragment fragment) {
        return fragment.liveStarted;
    }

    static void callBindTopUsers(LiveRoomFragment fragment, List list) {
        fragment.bindTopUsers(list);
    }

    static LiveActiveMenuManagerLayout getActiveMenuLayout(LiveRoomFragment fragment) {
        return fragment.activeMenuLayout;
    }

    static BannerViewPager getBottomBanner(LiveRoomFragment fragment) {
        return fragment.bottomBanner;
    }

    private void postGiftWinUpdate(final GiftWinAggregateMsg bean, boolean b) {
        if (mainHandler != null) {
            // Posts to the main looper so addGiftWinMsg can touch views even when this is called
            // from another thread.
            mainHandler.post(() -> addGiftWinMsg(bean, b));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateSeatIconVisibility() {
        // Does nothing, not even a bottom button refresh, until both the box layout and the cover
        // image are bound.
        if (boxLayout != null && coverImage != null) {
            // The cover image is hidden while the room is live or while at least one mic is in
            // use.
            if (LiveRoomManager.getInstance().isLive() ||
                    LiveRoomManager.getInstance().getMicCount() > 0) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
            }
            refreshBottomButtons();
        }
    }

    static LiveRoomHelper getLiveRoomHelper(LiveRoomFragment fragment) {
        return fragment.liveRoomHelper;
    }

    static RoomActionDialog getRoomActionDialog(LiveRoomFragment fragment) {
        return fragment.roomActionDialog;
    }

    static RoomMenuWindow getMenuWindow(LiveRoomFragment fragment) {
        return fragment.menuWindow;
    }

    static TextView getBoxCountDown(LiveRoomFragment fragment) {
        return fragment.boxCountDown;
    }

    static View getBoxLayout(LiveRoomFragment fragment) {
        return fragment.boxLayout;
    }

    private void showFollowDialog() {
        Activity activity = activityRef.get();
        // A dialog is shown only while the fragment is attached, the activity is neither finishing
        // nor destroyed, and the fragment is resumed. Showing a dialog on a dead window throws.
        if (isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            try {
                new RoomFollowDialog(activity, LiveRoomManager.getInstance().getAnchorAvatar(),
                        LiveRoomManager.getInstance().getAnchorNickname(),
                        view -> onFollowClick(view)).show();
                // After showing, the follow-dialog timer is reset and today's date is stored under
                // a key made from the anchor uid. Any failure is reported rather than thrown.
                LiveRoomManager.getInstance().setFollowDialogTime(0L);
                UserLoginInfo.getInstance().getSpUtils().put("room_follow_uid_pre_" + LiveRoomManager.getInstance().getAnchorUid(), DateUtil.getTodayDate());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    static long getBoxRemainTime(LiveRoomFragment fragment) {
        return fragment.boxRemainTime;
    }

    private void applyForSeat(String uid, String pos, boolean ques, boolean force) {
        // The lock is set before the request is sent.
        applyLocked = true;
        LiveRoomApi.applySeat(uid, pos, ques, force, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onSuccess(HttpBaseResponse result) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    CommonUtils.showToast(result.getMsg());
                }
                // A result of 1 marks the application pending and schedules applyResetRunnable
                // after 180000 ms, which is 3 minutes. Any earlier copy is removed so only the
                // newest timer counts.
                if (result.getResult() == 1) {
                    setApplyPending(LiveRoomFragment.this, true);
                    refreshBottomButtons();
                    refreshBottomButtons();
                    getMainHandler(LiveRoomFragment.this).removeCallbacks(applyResetRunnable);
                    getMainHandler(LiveRoomFragment.this).postDelayed(applyResetRunnable, 180000L);
                } else if (result.getResult() == 30) {
                    setStatus(0, true, true);
                }
            }

            @Override
            public void onFailed(String reason) {
                // A network failure clears the pending flag so the bottom buttons stop showing a
                // pending application.
                setApplyPending(LiveRoomFragment.this, false);
                refreshBottomButtons();
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    private void updateMicrophoneState(int position) {
        GameProviderHolder.Companion.getInstance().getProvider().setMicrophoneState(position);
        dismissLoading();
    }

    static View getBottomLayout2(LiveRoomFragment fragment) {
        return fragment.bottomLayout2;
    }

    static View getAnchorView(LiveRoomFragment fragment) {
        return fragment.anchorView;
    }

    private void cancelPendingRunnable() {
        Runnable runnable = pendingRunnable;
        // The field is nulled after removal, so calling this again is a no-op.
        if (runnable != null) {
            pendingHandler.removeCallbacks(runnable);
            pendingRunnable = null;
        }
    }

    private void resetGuide() {
    }

    static boolean isApplyPending(LiveRoomFragment fragment) {
        return fragment.applyPending;
    }

    private void showBottomSheet() {
        // The dialog is created once and reused, with the activity and room style taken at first
        // creation.
        if (bottomDialog == null) {
            bottomDialog = new RoomBottomDialog(activityRef.get(), false, LiveRoomManager.getInstance().getRoomStyle());
        }
        // Returns early if the dialog is already showing, so it is not shown twice.
        if (bottomDialog.isShowing()) return;
        bottomDialog.setAnchorUid(LiveRoomManager.getInstance().getAnchorUid());
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    static RoomPresenter getPresenter(LiveRoomFragment fragment) {
        return fragment.presenter;
    }

    private void showMatchVideoTips() {
        // Applies only to a live room. The stored setting defaults to true, so the tip appears
        // only after the setting has been turned off.
        if (!LiveRoomManager.getInstance().isLive()) return;
        boolean isUserLive = (Boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_matchviedo", Boolean.TRUE);
        if (!isUserLive) {
            TipsPopupWindow popup = new TipsPopupWindow(activityRef.get(),
                    CommonUtils.getString(com.rentavan.melo.R.string.live_pop_av_per_open_tips), 6.0F);
            popup.showAboveAnchor(anchorView);
        }
    }

    static int getRoomState(LiveRoomFragment fragment) {
        return fragment.roomState;
    }

    static RelativeLayout getBottomLayout(LiveRoomFragment fragment) {
        return fragment.bottomLayout;
    }

    private void releaseTimers() {
        // Each timer is cancelled and then nulled, so calling this more than once is safe and
        // later null checks see it as released.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (roomTimer != null) {
            roomTimer.cancel();
            roomTimer = null;
        }
        if (this.boxTimer != null) {
            this.boxTimer.cancel();
            this.boxTimer = null;
        }
        if (pkLayout != null) {
            pkLayout.cleanUp();
        }
        if (mainHandler != null) {
            getHandler().removeCallbacks(periodicRefreshRunnable);
        }
        // The shared sound player is stopped before it is released.
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().release();
        if (dataManager != null) {
            dataManager.release();
        }
    }

    static RoomMessageQueue getMessageList(LiveRoomFragment fragment) {
        return fragment.messageList;
    }
}
