/*
 * Drives the overlay layer of a live or party room screen. It inflates the room layout and wires
 * the top bar, chat message queue, gift tracks and win banners, marquees, treasure box, banners,
 * PK bar, small-game window and bottom buttons. It then reacts to callbacks from the presenter
 * (RoomView), the message dispatcher (onHandleMsg), gift and user listeners, and event-bus
 * observers. Shared room state is read from and written to the LiveRoomManager singleton, while
 * the fragment keeps its own UI flags such as applyPending, applyLocked and the box countdown.
 * Work that arrives off the main thread is posted onto mainHandler or delayHandler, both bound to
 * the main looper. setRoomMenuView must be called before onContentViewCreated, which then runs
 * initViews before any view-touching callback can do useful work.
 */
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
import com.rentavan.melo.component.vlive.ui.live.LiveRoomApi;
import com.rentavan.melo.component.dialog.manager.DialogShowManager;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.pk.new0.PKHomeDialog;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants.ApplyType;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants.UserState;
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
import sheet.RoomBottomDialog;
import chat.ChatPresenterCallback;
import click.ClickFilter;
import app.density.DateUtil;
import editroom.EditRoomDialog;
import game.GameProviderHolder;
import game.LuckNumManager;
import giftanim.GiftAnimator;
import com.rentavan.melo.common.gift.GiftController;
import giftmsg.GiftMsgListener;
import giftpanel.GiftPanel;
import elbedex.ElbeDexDialog;
import popup.PopupFragment;
import report.ErrorReporter;
import room.view.ResultCallback;
import com.rentavan.melo.component.vlive.RoomPresenter;
import room.view.RoomView;
import roomdata.RoomDataManager;
import roommsg.RoomMessageQueue;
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
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.vlive.LiveTaskApi;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.UserCardDialog;
import com.rentavan.melo.data.bean.LuckGiftRopResponse;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.http.CoinResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveDayTask;
import com.rentavan.melo.data.bean.http.chatroom.LiveDayTaskResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveTaskResponse;
import com.rentavan.melo.data.bean.noble.NobelPrivilegeResponse;
import com.rentavan.melo.common.gift.GiftManager;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JSONHttpResponseHandler;
import app.dialog.LuckGiftRobStartDialog;
import api.ApiUrls;
import bus.EventBusHolder;
import com.zenroro.club.sv.common.net.HttpClient;
import imageloader.ImageLoaderHolder;
import launcher.LiveRoomLauncher;
import online.OnlineUserDialog;
import room.view.RoomMenuView;
import span.TextSpan;
import span.SpanBuilder;
import analytics.TaskCenterTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ViewStub;
import androidx.annotation.Nullable;
import analytics.NobilityTracker;
import app.dialog.CallWarnDialog;
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder;
import com.rentavan.melo.component.noble.NobleJumpHelper;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsgGift;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.live.RoomTopIcon;
import com.rentavan.melo.utils.language.LanguageManager;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.common.other.marquee.JumpCallBack;
import com.mt.sdk.core.utils.ext.NumExt;
import com.youth.banner.listener.OnBannerListener;
import msglist.MsgListHelper;
import roommsg.ContactSearchViewModel;
import balance.BalanceManager;
import kotlin.jvm.functions.Function0;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel.GiftWinData;
import com.rentavan.melo.component.vlive.pk.new0.PkGuideDialog;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.gift.BaoGiftListBean;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.RoomGiftModel;
import com.rentavan.melo.data.bean.gift.RoomUser;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.utils.guid.GuidCallback;
import com.rentavan.melo.utils.guid.GuidController;
import com.rentavan.melo.utils.others.TimeIntervalUtils;
import dialog.LiveRoomDialog;
import app.dialog.MikeGuideDialog;
import app.ui.dialog.TwoButtonDialog;
import androidx.annotation.NonNull;
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager;
import com.rentavan.melo.component.vlive.LiveRoomActions;
import com.rentavan.melo.component.vlive.ui.dialogs.cardiac.LiveCardiacManageDialog;
import com.rentavan.melo.component.vlive.ui.dialogs.share.LiveShareDialog;
import com.rentavan.melo.data.bean.RoomHistoryTextMsg;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.RoomMenu;
import com.rentavan.melo.data.bean.game.GameStyle;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexRewardResponse;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.other.view.AvChatGirlQuickCallView;
import app.dialog.LianmaiApplyDialog;
import app.dialog.EffectSettingsDialog;
import app.room.RoomWheatToggle;
import convert.UserInfoConverter;
import download.DownloadHelper;
import download.DownloadListener;
import effect.EffectView;
import game.GameCenter;
import game.LuckGameCenter;
import elbedex.ElbeDexResultDialog;
import log.Logger;
import net.HttpUtils;
import richtext.SpanInfo;
import roombg.ChangeLiveRoomBgDialog;
import router.Router;
import statistics.LiveStatistics;
import time.TimeUtils;
import analytics.EventTracker;
import usercard.CardSourceTracker;
import com.rentavan.melo.component.vlive.LiveApi;
import com.rentavan.melo.component.vlive.room.view.MenuWindow;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.component.vlive.ui.live.view.AnimType;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.component.vlive.ui.live.view.WelcomeDataInfo;
import com.rentavan.melo.data.bean.DriverRoom;
import com.rentavan.melo.data.bean.http.EventNewResponse;
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage;
import com.rentavan.melo.data.bean.pk.LiveUserPkBean;
import com.common.other.gift.GiftSelector;
import com.mt.sdk.core.utils.permission.PermissionResult;
import com.mt.sdk.core.utils.permission.PermissionUtils;
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants;
import applypanel.FreeApplyPanel;
import applypanel.LimitedApplyPanel;
import app.imageloader.ImageLoaderFacade;
import params.ApiParams;
import android.os.Bundle;
import android.view.LayoutInflater;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import room.view.PkCallback;
import java.util.Iterator;
import util.ImageHelper;
import thread.ThreadUtils;
import app.resource.GlobalState;
import display.ScreenUtils;
import appcontext.AppContext;
import span.ClickSpan;
import stats.StatsReporter;
import app.jallera.GiftBaoBannerAdapter;
import com.rentavan.melo.common.handler.DelayedTaskRunner;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.pk.new0.PkInviteDialog;
import com.rentavan.melo.component.vlive.helper.LiveHelper;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.WeekStar;
import com.rentavan.melo.data.bean.http.GuideNewGiftResponse;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
import com.rentavan.melo.data.bean.livebean.MemberInData;
import com.rentavan.melo.data.bean.pk.RoomPKInfo;
import com.common.other.vlive.LiveTopLayout;
import com.google.gson.Gson;
import com.maiz.component.wheelfortune.model.GetLuckTurntableCfg;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import logger.DebugLog;
import router.PageRouter;
import turntable.LuckTurntableHolder;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.component.vlive.helper.LiveDialogHelper;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper;
import com.rentavan.melo.component.vlive.pk.new0.PkShadeDialog;
import com.rentavan.melo.data.bean.game.GameViewStatus;
import org.jetbrains.annotations.NotNull;
import game.room.GameRoomCache;
import game.lucky.LuckyGameManager;
import app.game.state.GameMessageHub;
import smallgame.SmallGameListener;
import analytics.SocialTracker;
import android.graphics.Bitmap;
import com.rentavan.melo.component.msg.newmsg.manager.UnReadNumState;
import com.rentavan.melo.component.vlive.helper.RoomEffectHelper;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState;
import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher;
import com.rentavan.melo.data.bean.event.EventBusEntity;
import com.rentavan.melo.data.bean.http.chatroom.LiveOnlineData;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceContent;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceMsg;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgInfo;
import com.rentavan.melo.data.bean.http.chatroom.LocalApplySeatMsg;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.rentavan.melo.data.bean.http.chatroom.RankTop3msg;
import com.rentavan.melo.data.bean.msg.KickoutMsg;
import com.rentavan.melo.data.bean.msg.SimpleMsg;
import com.rentavan.melo.widget.view.GradientTextView;
import app.dialog.OpenAvInviteDialog;
import listener.DialogListener;
import app.liveevent.ChatListener;
import java.util.Objects;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import util.RandomUtils;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants.AcceptStatus;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import banner.ActivityGuideAdapter;

/**
 * One object serves as click listener, helper callback, RoomView, gift and user listener,
 * chat-span callback and room-message callback, so the presenter, the message adapter and the
 * helpers all drive the same fields and views.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {

    /**
     * Orders room users for the top-three strip: higher sort first, then higher score first, and
     * null entries go after non-null ones.
     */
    public static class RoomUserComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo o1, RoomUserInfo o2) {
            // A null first user sorts after anything, and a null second user sorts before
            // anything.
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            // Comparing with branches instead of returning sort1 - sort2 keeps large long values
            // from being truncated into a wrong int sign.
            long sort1 = o1.getSort();
            long sort2 = o2.getSort();
            // Descending order: with sort 5 for o1 and 3 for o2 this returns -1, so o1 comes
            // first.
            if (sort1 < sort2) {
                return 1;
            } else if (sort1 > sort2) {
                return -1;
            } else {
                // Score only breaks ties in sort; equal sort and equal score give 0, leaving the
                // pair's relative order to the sorting algorithm.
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
    /**
     * Value handed out by getRoomState to the inner classes; it is not assigned anywhere in this
     * class.
     */
    private int roomState;
    /**
     * Last network info handed in through showNetInfo.
     */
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
    /**
     * The delayed follow-offer task that checkFollowTimer posts; showPendingFollowDialog sets it
     * back to null when it runs.
     */
    private Runnable pendingRunnable;
    private TextView nameText;
    private View bottomLayout2;
    private RoomMenuPopupWindow menuPopup;
    private FrameLayout frameLayout;
    private ViewGroup invisibleLayout;
    GiftPanel applyPanel;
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
    /**
     * Milliseconds left on the box countdown, written on each tick of the box timer through
     * setTimestamp and set to 0 when the timer finishes.
     */
    private long boxRemainTime;
    private LiveLuckGiftSuperWinView luckGiftView;
    private GradientRoundProgressBar progressBar;
    private LiveImBottomDrawerLayout imDrawerLayout;
    private View progressContainer;
    private LiveInRoomLayout inRoomLayout;
    /**
     * Main-looper handler for UI work posted from callbacks; onDestroy clears and nulls it, after
     * which getMainHandler builds a new one and several methods skip their work because they test
     * this field for null.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last periodic top-bar refresh, used by schedulePeriodicRefresh to keep runs at
     * least 500 ms apart.
     */
    private long followCheckTime = 0L;
    private boolean firstLoad = true;
    /**
     * Set by onSeatsLoaded; updateTouchState passes it through isRoomLoaded to the active menu
     * layout.
     */
    private boolean hasLoaded = false;
    /**
     * Queue cleared when hidePkLayout tears the room UI down.
     */
    private Deque<CarInfo> carQueue = new LinkedList<>();
    private boolean liveStarted = false;
    /**
     * Time of the last accepted user-card tap; onUserClick ignores taps that come within 1500 ms
     * of it.
     */
    private long lastClickTime = 0L;
    /**
     * True while a seat application is waiting; set on a successful apply, cleared on failure, on
     * a seat grant, or after three minutes by applyResetRunnable. The chat's APPLY buttons read it
     * through isRequesting.
     */
    private boolean applyPending = false;
    /**
     * Set when a seat application is sent and cleared when the user joins or their own user info
     * changes; onSpanClick ignores APPLY taps while it is set.
     */
    private boolean applyLocked = false;
    /**
     * Mirrors the persisted "live_click_tool" flag, which becomes true the first time the More
     * button is tapped.
     */
    public boolean isInitialized = false;
    /**
     * Read by the invisible-status click through getPendingRequests; 0 selects the branch that
     * shows the status text for five seconds.
     */
    private int invisibleState = 0;
    private CountDownTimer boxCountDownTimer = null;
    /**
     * Read by the invisible-status click through isPkStarted to choose between the in-room toggle
     * and the privilege purchase page.
     */
    private boolean pkStarted = false;

    /**
     * Sticky event keyed by this class's name: a true value from a user who is not on a seat opens
     * the LIMITED seat application at seat 0.
     */
    private Observer<Boolean> freeApplyObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            if (bool && !LiveRoomManager.getInstance().isOnSeat("" + UserLoginInfo.getInstance().getUid())) {
                applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
            }
        }
    };

    /**
     * The "change_task" event reloads the live task banner through refreshOnlineList, which calls
     * loadLiveTasks.
     */
    private Observer<Boolean> refreshOnlineObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            refreshOnlineList(LiveRoomFragment.this);
        }
    };

    /**
     * The "change_today_task" event reloads the daily task counter through refreshElbeDex, which
     * calls loadTaskNum.
     */
    private Observer<Boolean> refreshSeatObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            refreshElbeDex(LiveRoomFragment.this);
        }
    };

    /**
     * Text from "show_live_user_tips_dialog" goes to showOnlineState: a room user's uid opens that
     * user's card, and any other text becomes a toast.
     */
    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(String string) {
            showErrorMessage(string);
        }
    };

    /**
     * "refresh_top_online_user" reschedules the top-three refresh through clearScreen, which posts
     * it 100 ms later.
     */
    private Observer<Boolean> syncObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            clearScreen();
        }
    };

    /**
     * Any "live_im_page" event opens the private-messages page, whatever value it carries.
     */
    private Observer<Boolean> imPageObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean bool) {
            showMsgPage(true);
        }
    };

    /**
     * Time of the last permission refresh in refreshOnline, which allows one every 3 s.
     */
    long lastPkTime = 0L;
    /**
     * Holds the scheduled invite and guide tasks; resetRoomTasks and hidePkLayout drop everything
     * queued on it with removeCallbacksAndMessages(null).
     */
    Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Redraws the seats from the manager's user map; onHandleMsg removes and re-posts it 200 ms
     * after a heartbeat change, so a burst of updates triggers one redraw.
     */
    Runnable refreshSeatRunnable = new Runnable() {
        @Override
        public void run() {
            updateUserMap(LiveRoomManager.getInstance().getUserMap());
        }
    };

    /**
     * The box dialog's claim button, filtered to one tap per 500 ms, claims the reward through
     * onBoxCountdownFinished(true).
     */
    private ElbeDexDialog.RewardReceiveListener boxRewardListener = new ElbeDexDialog.RewardReceiveListener() {
        @Override
        public void onRewardReceived() {
            if (ClickFilter.INSTANCE.isFastClick(500L)) {
                return;
            }
            onBoxCountdownFinished(true);
        }
    };

    boolean boxRefreshScheduled = false;

    /**
     * Posted by resetApplyState with a 200 ms delay; it refreshes the follow icon and bottom
     * buttons, and does nothing while the manager has no room info.
     */
    Runnable seatIconRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (LiveRoomManager.getInstance().getRoomInfo() != null) {
                LiveRoomFragment.refreshSeatIcon(LiveRoomFragment.this);
            }
        }
    };

    /**
     * Keys of gift states currently active, each mapped to 1; giftStateListener adds a key when it
     * turns active and removes it otherwise.
     */
    Map<String, Integer> gameStateMap = new HashMap<>();

    boolean topUsersRefreshed = false;

    /**
     * Sorted copy of the manager's user list; a Vector so the sort and the reads in
     * refreshTopUsersRunnable work on one list object that is cleared and refilled each run.
     */
    private Vector<RoomUserInfo> onlineUsers = new Vector<>();

    /**
     * Rebuilds the top bar's strip of top three online users from the manager's list, resets the
     * box visibility and pushes the online count.
     */
    Runnable refreshTopUsersRunnable = new Runnable() {
        @Override
        public void run() {
            if (getTopLayout(LiveRoomFragment.this) != null && getTopLayout(LiveRoomFragment.this).topLayout != null) {
                // The manager's list is copied into onlineUsers before sorting, so the manager's
                // own list order is left as it was.
                List<RoomUserInfo> currentUsers = LiveRoomManager.getInstance().getUserList();
                if (currentUsers != null && currentUsers.size() != 0) {
                    getOnlineUsers(LiveRoomFragment.this).clear();
                    getOnlineUsers(LiveRoomFragment.this).addAll(currentUsers);
                    //排序在线用户
                    try {
                        // An exception from the sort is printed and the copy keeps the order it
                        // was filled in, so the strip still shows three users.
                        Collections.sort(getOnlineUsers(LiveRoomFragment.this), getUserComparator(LiveRoomFragment.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getTopLayout(LiveRoomFragment.this).topLayout.clearTopOnlineUser();
                    // At most three users are added; with five users sorted by sort then score,
                    // the first three are shown.
                    for (int i = 0; i < getOnlineUsers(LiveRoomFragment.this).size() && i < 3; i++) {
                        getTopLayout(LiveRoomFragment.this).topLayout.addTopUser((RoomUserInfo) getOnlineUsers(LiveRoomFragment.this).get(i));
                    }
                    resetBoxState(LiveRoomFragment.this);
                    setOnlineNum(LiveRoomManager.getInstance().getOnlineNum());
                    callBindTopUsers(LiveRoomFragment.this, getOnlineUsers(LiveRoomFragment.this));
                    // Removes any further copy of this runnable queued meanwhile, so a run that
                    // found users is not followed by a duplicate.
                    getHandler().removeCallbacks(this);
                    return;
                }
                // With no users the strip is cleared and the manager's top-user count is set to 0
                // before the count is refreshed.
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
            // Runs only while the activity is alive; it records the run time so
            // schedulePeriodicRefresh can space later runs 500 ms apart.
            if (getActivityRef(LiveRoomFragment.this).get() != null
                    && !getActivityRef(LiveRoomFragment.this).get().isFinishing()
                    && !getActivityRef(LiveRoomFragment.this).get().isDestroyed()) {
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
            // After the three-minute wait the pending flag is cleared only when the user still has
            // no seat; a seated user's state is left to the seat callbacks.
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

    /**
     * Builds the two listeners once so every apply panel and the gift state source share the same
     * instances that write to this fragment's fields.
     */
    public LiveRoomFragment() {
        logTag = "RoomLayoutfragment";
        TAG = logTag;
        applyCallback = new ApplyCallback() {
            @Override
            public void onUserSelected(String uid) {
                // An empty uid is logged but still passed on to onUidEntered.
                if (TextUtils.isEmpty(uid)) {
                    AppLog.getInstance().error("RoomLayoutfragment", "uid is empty");
                }
                onUidEntered(uid);
            }

            @Override
            public void onQuickApply(boolean audio, boolean video) {
                // Quick apply takes seat 0 with the requested audio and video choice.
                setStatus(0, audio, video);
            }

            @Override
            public void onUserInfoClick(RoomUserInfo roomUserInfo) {
            }

            @Override
            public void onUnmute(RoomUserInfo roomUserInfo) {
                if (roomUserInfo == null) return;
                LiveRoomApi.unmuteUser(roomUserInfo.getUid(), new ResultCallback<HttpBaseResponse>() {
                    @Override
                    public void onSuccess(HttpBaseResponse result) {
                        // A successful unmute sets the cached user back to the NORMAL state
                        // locally; a failure leaves the user as it was.
                        roomUserInfo.setStatus(RoomConstants.UserState.NORMAL.ordinal());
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
            public void onApply(RoomConstants.ApplyType applyType, int pos, boolean audio, boolean video) {
                // The pending and live-started flags are set and the three-minute reset is dropped
                // before the request, so the reset cannot clear the flag of this new apply.
                setApplyPending(LiveRoomFragment.this, true);
                setLiveStarted(LiveRoomFragment.this, true);
                clearPendingApply();
                switch (applyType) {
                    case FREE:
                        // FREE takes the seat directly through the host-accept call.
                        setStatus(pos, audio, video);
                        break;
                    case LIMITED:
                        // LIMITED first records the audio and video choice on the stream control,
                        // then sends a seat application with audio and video passed on as its two
                        // flags.
                        choosePush(audio, video);
                        inviteLive(audio, video);
                        break;
                }
            }

            /** The host puts the user out of the room; the kick that fails says so. */
            @Override
            public void onKickUser(RoomUserInfo info) {
                LiveRoomApi.kickUser(info.getUid(), new ResultCallback<HttpBaseResponse>() {
                    @Override
                    public void onSuccess(HttpBaseResponse result) {
                        // Only a server-confirmed kick removes the user from the local room list.
                        LiveRoomManager.getInstance().removeUser(info.getUid());
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (getActivity() != null) {
                            DialogShowManager.INSTANCE.showTertiary(getActivity());
                        }
                    }
                });
            }
        };
        giftListenerReady = false;
        // Keeps gameStateMap in step with gift states: an active key is stored with value 1, and
        // any other change removes the key.
        giftStateListener = new GiftStateListener() {
            @Override
            public void onGiftStateChanged(String key, boolean active) {
                if (active) {
                    gameStateMap.put(key, 1);
                    return;
                }
                gameStateMap.remove(key);
            }
        };
    }

    /**
     * Static accessors such as this one let the anonymous inner classes read and write the
     * fragment's private fields through a fragment reference.
     */
    static Handler getMainHandler(LiveRoomFragment fragment) {
        return fragment.mainHandler;
    }

    static void refreshSeatIcon(LiveRoomFragment fragment) {
        fragment.updateSeatIconVisibility();
    }

    private void playBoxPagAnimation(String path) {
        // The tracker tag is built from the file path, so each start(tag) is paired with the
        // stop(tag) of the same file.
        final String tag = "BOX_PAG_" + path;
        AnimPlayTracker.start(tag, AnimPlayTracker.AnimType.PAG, 0, path);
        // The view is made visible before the path is set so the first frame shows as soon as
        // playback starts.
        boxPagView.setVisibility(View.VISIBLE);
        boxPagView.setPath(path);
        boxPagView.setScaleMode(2);
        boxPagView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                boxPagView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                AnimPlayTracker.stop(tag);
                // Resetting progress to 0 and flushing leaves the view on its first frame, so the
                // next play of the same view starts from the beginning.
                boxPagView.setProgress(0);
                boxPagView.flush();
                boxPagView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
                AnimPlayTracker.stop(tag);
                // A cancelled animation is hidden without rewinding its progress.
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

    static Boolean callShowMsgPage(LiveRoomFragment fragment, boolean show) {
        return fragment.showMsgPage(show);
    }

    /**
     * Opens a game from an id given as text; when the id equals the LuckNum game id, the room's
     * current LuckNum game id from LuckNumManager replaces it.
     */
    private void openGameById(String gameId) {
        try {
            // The text is parsed before the LuckNum check, so non-numeric text throws here, is
            // caught below, and nothing opens; openGame then ignores ids of 0 or less.
            int parsedId = Integer.parseInt(gameId);
            openGame(gameId.equals("" + GameID.LuckNum.getId())
                    ? LuckNumManager.Companion.getInstance().getGameId(LiveRoomManager.getInstance().getRoomId())
                    : parsedId);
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

    /**
     * Keeps at most one periodic refresh queued and at least 500 ms between runs: with the last
     * run 200 ms ago the refresh is queued for 500 ms later, with the last run 800 ms ago it is
     * posted at once.
     */
    private void schedulePeriodicRefresh() {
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

    private void postGiftWinUpdate(final GiftWinAggregateMsg bean, boolean wonTotal) {
        // After onDestroy mainHandler is null and the gift-win message is dropped.
        if (mainHandler != null) {
            mainHandler.post(() -> addGiftWinMsg(bean, wonTotal));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateSeatIconVisibility() {
        // Needs boxLayout and coverImage, which exist only after initViews, so calls made before
        // the views are bound do nothing.
        if (boxLayout != null && coverImage != null) {
            // The follow icon is hidden while the room is live or any mic is open, and shown
            // otherwise.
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
        // The follow dialog shows only while the fragment is attached, the activity is alive and
        // the lifecycle is at least RESUMED, so a late timer cannot open it behind another screen.
        if (isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            try {
                new RoomFollowDialog(activity, LiveRoomManager.getInstance().getAnchorAvatar(),
                        LiveRoomManager.getInstance().getAnchorNickname(),
                        view -> onFollowClick(view)).show();
                // Clears the manager's follow-dialog time once the dialog is shown.
                LiveRoomManager.getInstance().setFollowDialogTime(0L);
                // Stores today's date under a key per anchor uid; checkFollowTimer reads the same
                // key back to limit the offer to one per day.
                UserLoginInfo.getInstance().getSpUtils().put("room_follow_uid_pre_" + LiveRoomManager.getInstance().getAnchorUid(), DateUtil.getTodayDate());
            } catch (Exception e) {
                ErrorReporter.reportException("", e);
            }
        }
    }

    static long getBoxRemainTime(LiveRoomFragment fragment) {
        return fragment.boxRemainTime;
    }

    /**
     * Sends a seat application; applyLocked is set first so chat APPLY taps are ignored until a
     * join or user-info change clears it.
     */
    private void applyForSeat(String uid, String pos, boolean ques, boolean force) {
        applyLocked = true;
        LiveRoomApi.applySeat(uid, pos, ques, force, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onSuccess(HttpBaseResponse result) {
                // Any server message is shown as a toast before the result code is checked.
                if (!TextUtils.isEmpty(result.getMsg())) {
                    CommonUtils.showToast(result.getMsg());
                }
                if (result.getResult() == 1) {
                    setApplyPending(LiveRoomFragment.this, true);
                    refreshBottomButtons();
                    refreshBottomButtons();
                    // The old three-minute reset is removed before a new one is posted, so only
                    // the latest apply controls when the pending flag is cleared.
                    getMainHandler(LiveRoomFragment.this).removeCallbacks(applyResetRunnable);
                    // 180000 ms is three minutes; after it, applyResetRunnable clears the pending
                    // flag if the user still has no seat.
                    getMainHandler(LiveRoomFragment.this).postDelayed(applyResetRunnable, 180000L);
                } else if (result.getResult() == 30) {
                    setStatus(0, true, true);
                }
            }

            @Override
            public void onFailed(String reason) {
                // A network failure clears the pending flag and restores the buttons, but
                // applyLocked stays set.
                setApplyPending(LiveRoomFragment.this, false);
                refreshBottomButtons();
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    /**
     * Passes the value to the game provider as the microphone state, then lets dismissLoading show
     * the floating game window for the last game.
     */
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
        // Reads the field into a local so the null check and the removal use the same task.
        Runnable runnable = pendingRunnable;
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

    /**
     * Builds the manage sheet once with the room style of that moment; later calls reuse it and
     * return while it is showing.
     */
    private void showBottomSheet() {
        if (bottomDialog == null) {
            bottomDialog = new RoomBottomDialog(activityRef.get(), false, LiveRoomManager.getInstance().getRoomStyle());
        }
        if (bottomDialog.isShowing()) return;
        // The anchor uid is set again on each show, so a reused sheet follows the current room's
        // anchor.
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
        // Only while the room is live: when the stored "setting_matchviedo" flag is false (default
        // true), a tip is shown above the More button.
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

    /**
     * Cancels the retry, room and box countdowns, cleans the PK bar, drops the periodic refresh
     * and releases the sound player and top-icon banner; onDestroy and hidePkLayout both call it.
     */
    private void releaseTimers() {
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
        // The periodic refresh is removed only while mainHandler exists, which is why onDestroy
        // calls this before nulling the handler.
        if (mainHandler != null) {
            getHandler().removeCallbacks(periodicRefreshRunnable);
        }
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().release();
        if (dataManager != null) {
            dataManager.release();
        }
    }

    static RoomMessageQueue getMessageList(LiveRoomFragment fragment) {
        return fragment.messageList;
    }


    private GiftController giftController2;

    private TextView invisibleTitle;
    private RoomMenuView roomMenuView;
    private LuckGiftRobStartDialog robDialog;
    private TextView taskNumText;
    private ImageView taskIcon;
    private long lastUpdateTime;

    private CountDownTimer guideTimer;
    private boolean isLiveStarted = false;

    /**
     * Fetches the treasure box for the current room: type 1 opens the box dialog with the fresh
     * data and the current countdown, type 2 redraws the box widget through showElbeDexInfo; only
     * result 1 is acted on.
     */
    private void loadBoxInfo(final int type) {
        HashMap<String, String> postMap = CommonUtils.getLiveParams();
        postMap.put("roomid", LiveRoomManager.getInstance().getRoomId());
        String urlStr = ApiUrls.getUrl("/live/box/getNewBox");
        RequestParams params = new RequestParams(postMap);
        HttpClient.request(urlStr, params, new JSONHttpResponseHandler(ElbeDexInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                ElbeDexInfoResponse response = (ElbeDexInfoResponse) res;
                if (res.getResult() == 1) {
                    if (type == 1) {
                        // The old dialog reference is cleared before a new dialog is built from
                        // the response, so the countdown updates reach only the newest one.
                        LiveRoomFragment.setBoxRewardDialog(LiveRoomFragment.this, null);
                        LiveRoomFragment.setBoxRewardDialog(LiveRoomFragment.this, new ElbeDexDialog(LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get(), response.getData(), LiveRoomFragment.this.boxCountdown, LiveRoomFragment.getBoxRewardListener(LiveRoomFragment.this)));
                        LiveRoomFragment.getBoxRewardDialog(LiveRoomFragment.this).show();
                    } else if (type == 2) {
                        LiveRoomFragment.this.showElbeDexInfo(response);
                    }
                }
            }
        });
    }
    private boolean pendingRefresh;

    /**
     * Adds, shows or hides the private-messages child fragment and returns TRUE only when a
     * transaction was committed; hiding when the page was never created returns FALSE.
     */
    private Boolean toggleMsgFragment(boolean show) {
        if (!show && msgFragment == null) {
            return Boolean.FALSE;
        }
        // Child transactions need an attached fragment, so a detached fragment returns FALSE
        // without touching the manager.
        if (!isAdded()) {
            return Boolean.FALSE;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = msgFragment;
        // First use creates and adds the page, hides the room menu, and returns TRUE whatever show
        // asked for.
        if (fragment == null) {
            transaction.add(R.id.im_fragment, msgFragment = MsgNewFragment.Companion.newInstance(true));
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.show(msgFragment);
            transaction.commit();
            roomMenuView.setMenuVisible(Boolean.FALSE);
            return Boolean.TRUE;
        }
        // Hiding works only when the page is added and visible; the room menu comes back only for
        // a user who is not on a mic.
        if (!show && fragment.isAdded() && !msgFragment.isHidden()) {
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.hide(msgFragment);
            transaction.commit();
            if (!LiveRoomManager.getInstance().isOnMic("" + UserLoginInfo.getInstance().getUid())) {
                roomMenuView.setMenuVisible(Boolean.TRUE);
            }
            return Boolean.TRUE;
        }
        // Showing works only when the page is added and hidden; in every other state nothing is
        // committed and FALSE is returned.
        if (show && msgFragment.isAdded() && msgFragment.isHidden()) {
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.show(msgFragment);
            transaction.commit();
            roomMenuView.setMenuVisible(Boolean.FALSE);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    static ImageView getGiftIcon(LiveRoomFragment fragment) {
        return fragment.giftIcon;
    }

    /**
     * Reloads the user's coins; result 1 with data updates coin and luck coin in AppConfigManager,
     * and anything else is ignored.
     */
    private void loadCoin() {
        HashMap<String, String> postMap = CommonUtils.getParams();
        String urlStr = ApiUrls.getUrl(ApiUrls.COIN);
        RequestParams params = new RequestParams(postMap);
        HttpClient.request(urlStr, params, new JSONHttpResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                if (res.getResult() == 1) {
                    CoinResponse response = (CoinResponse) res;
                    if (response.getData() != null) {
                        AppConfigManager.getInstance().updateCoin(response.getData().getCoin(), response.getData().getLuck_coin());
                    }
                }
            }
        });
    }

    /**
     * Opens the online-user list and returns false, or returns true without doing anything when
     * the list is already showing.
     */
    private boolean showOnlineUserDialog() {
        DialogFragment dialogFragment = popupFragment;
        if (dialogFragment != null && dialogFragment.getDialog() != null && popupFragment.getDialog().isShowing()) {
            return true;
        }
        (popupFragment = new OnlineUserDialog()).setListener(this);
        popupFragment.show(getActivity().getSupportFragmentManager(), "LiveOnlineUserDialog");
        // Opening the list hides the top bar's "user applied" tip.
        topLayout.topLayout.showUserApplyTip(false);
        return false;
    }

    static TextView getHeaderTextView(LiveRoomFragment fragment) {
        return fragment.headerTextView;
    }

    private void handleUserSpanClick(TextView view, String uid) {
        try {
            // A missing tag or one of another type throws here; the exception is ignored and the
            // value is never used.
            int mystery = (Integer) view.getTag(R.id.span_tag_mystery);
        } catch (Exception e) {
        }
        // Both branches end in showOnlineState(false, null), which with no text only calls
        // dismissLoading.
        if (getUserInfo(uid) != null) {
            showOnlineState(false, null);
        } else {
            showOnlineState(false, null);
        }
    }

    static TextView getNobleStatusTextView(LiveRoomFragment fragment) {
        return fragment.invisibleTitle;
    }

    /**
     * A new PK home dialog is made for each call, reports to roomMenuView, and the empty-room view
     * is hidden.
     */
    private void showPkHomeDialog() {
        (pkHomeDialog = new PKHomeDialog()).setCallback(roomMenuView);
        pkHomeDialog.show(getParentFragmentManager(), null);
        emptyView.setVisibility(View.GONE);
    }

    static Vector<RoomUserInfo> getOnlineUsers(LiveRoomFragment fragment) {
        return fragment.onlineUsers;
    }

    /**
     * Loads the daily live task counter and turns the task banner into a tap target for the task
     * page.
     */
    private void loadTaskNum() {
        HashMap<String, String> postMap = CommonUtils.getLiveParams();
        String urlStr = ApiUrls.getUrl("/task/getLiveTaskNum");
        RequestParams params = new RequestParams(postMap);
        JSONHttpResponseHandler responseHandler = new JSONHttpResponseHandler(LiveDayTaskResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                LiveDayTaskResponse response = (LiveDayTaskResponse) res;
                if (response.getResult() == 1) {
                    LiveDayTask live_task = response.getData();
                    // A null task leaves the banner as it was; a task makes it visible with its
                    // image.
                    if (live_task != null) {
                        LiveRoomFragment.getTaskContainer(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                        ImageLoaderHolder.getInstance().loadImage(LiveRoomFragment.getTaskIconView(LiveRoomFragment.this), live_task.getImage());
                        SpanBuilder builder = new SpanBuilder();
                        // Done and total are drawn as two spans: with 2 done of 5, a white bold
                        // "2" at 11 and a lilac bold "/5" at 8.
                        builder.append(new TextSpan(live_task.getDone_num(), Color.parseColor("#ffffff"), 11.0F).bold().align(LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this), 3));
                        builder.append(new TextSpan("/" + live_task.getTotal_num(), Color.parseColor("#D4C8FF"), 8.0F).bold().align(LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this), 3));
                        LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this).setText(builder.build());
                        LiveRoomFragment.getTaskContainer(LiveRoomFragment.this).setOnClickListener(view -> {
                            // The tap opens the task's uri only when it has a uri type; the
                            // tracker report's failure is logged and does not stop the navigation.
                            if (!TextUtils.isEmpty(live_task.getUri_type())) {
                                LiveRoomLauncher.launch(new WeakReference<>(LiveRoomFragment.this.getContext()), live_task.getUri_type(), live_task.getUri_param());
                                try {
                                    TaskCenterTracker.INSTANCE.report();
                                } catch (Exception e) {
                                    AppLog.d(e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        HttpClient.request(urlStr, params, responseHandler);
    }

    private void doNothing() {
    }

    static RoomTouchView getTouchView(LiveRoomFragment fragment) {
        return fragment.touchView;
    }

    /**
     * Loads the luck gift box with this id and shows the rob dialog; pendingRefresh keeps one
     * request in flight, and every exit path clears it.
     */
    private void loadLuckGiftBao(String uid) {
        // 如果已有一个实例，并且正在显示，则不再请求
        Dialog dialog = robDialog;
        if ((dialog != null && dialog.isShowing()) || pendingRefresh) {
            return;
        }
        pendingRefresh = true;
        HashMap<String, String> postMap = CommonUtils.getParams();
        postMap.put("id", uid);
        String urlStr = ApiUrls.getUrl("/live/gift/getLuckGiftGiftBao");
        RequestParams params = new RequestParams(postMap);
        JSONHttpResponseHandler responseHandler = new JSONHttpResponseHandler(LuckGiftRopResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                LuckGiftRopResponse response = (LuckGiftRopResponse) res;
                // The dialog needs result 1 and a non-empty gift list; any other answer just
                // clears the flag.
                if (response.getResult() == 1 && response.getData() != null && response.getData().getGift_list() != null && response.getData().getGift_list().size() > 0) {
                    Context context = LiveRoomFragment.this.getContext();
                    // The fragment's context must be an Activity that is not finishing or
                    // destroyed; otherwise the flag is cleared and nothing shows.
                    if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, since another response may have
                                // shown a dialog meanwhile.
                                if (LiveRoomFragment.getRobDialog(LiveRoomFragment.this) == null || !LiveRoomFragment.getRobDialog(LiveRoomFragment.this).isShowing()) {
                                    LuckGiftRobStartDialog robDialog = new LuckGiftRobStartDialog(context, response.getData(), new Function1<String, Unit>() {
                                        @Override
                                        public Unit invoke(String uid) {
                                            // The string handed back by the dialog is parsed as an
                                            // int and passed as the gift to preselect in the gift
                                            // panel, which is then shown.
                                            LiveRoomFragment.this.showMemberInfo(null, Integer.parseInt(uid), false, true);
                                            return null;
                                        }
                                    });
                                    LiveRoomFragment.setRobDialog(LiveRoomFragment.this, robDialog);
                                    LiveRoomFragment.getRobDialog(LiveRoomFragment.this).show();
                                }
                                LiveRoomFragment.setPendingRefresh(LiveRoomFragment.this, false);
                            }
                        });
                    } else {
                        LiveRoomFragment.setPendingRefresh(LiveRoomFragment.this, false);
                    }

                } else {
                    LiveRoomFragment.setPendingRefresh(LiveRoomFragment.this, false);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LiveRoomFragment.setPendingRefresh(LiveRoomFragment.this, false);
            }
        };
        HttpClient.request(urlStr, params, responseHandler);
    }

    static RoomUserComparator getUserComparator(LiveRoomFragment fragment) {
        return fragment.userComparator;
    }

    /**
     * 检查角贵族权限
     */
    private void loadNobleInvisibleStatus() {
        // Only users with sex 1 load the invisible-mode privilege; onResume and resetRoom call
        // this, so the status text follows changes made on other screens.
        if (UserLoginInfo.getInstance().getSex() == 1) {
            HashMap<String, String> postMap = CommonUtils.getParams();
            postMap.put("privilege_type", "invisible_mode");
            String urlStr = ApiUrls.getUrl("/u/noble/noblePrivilegeInfo");
            RequestParams params = new RequestParams(postMap);
            JSONHttpResponseHandler responseHandler = new JSONHttpResponseHandler(NobelPrivilegeResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse res) {
                    NobelPrivilegeResponse response = (NobelPrivilegeResponse) res;
                    if (response.getResult() == 1 && response.getData() != null) {
                        // Button info type 3 sets hasPkGuide through setPkGuideShown; any other
                        // type clears it.
                        if (response.getData().getButton_info_type() == 3) {
                            LiveRoomFragment.setPkGuideShown(LiveRoomFragment.this, true);
                        } else {
                            LiveRoomFragment.setPkGuideShown(LiveRoomFragment.this, false);
                        }
                        // is_open 1 shows the "invisible on" text, any other value the normal
                        // online-status text.
                        if (response.getData().is_open() == 1) {
                            LiveRoomFragment.getNobleStatusTextView(LiveRoomFragment.this).setText(CommonUtils.getString(R.string.noble_is_visibling));
                        } else {
                            LiveRoomFragment.getNobleStatusTextView(LiveRoomFragment.this).setText(CommonUtils.getString(R.string.live_online_status1));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    AppLog.e("测试贵族", e.getMessage());
                }
            };
            HttpClient.request(urlStr, params, responseHandler);
        }
    }

    private void refreshRoomMenu() {
        roomMenuView.refresh();
    }

    static ElbeDexDialog.RewardReceiveListener getBoxRewardListener(LiveRoomFragment fragment) {
        return fragment.boxRewardListener;
    }

    /**
     * Loads the live task banner, but only in live mode.
     */
    private void loadLiveTasks() {
        if (!LiveRoomManager.getInstance().isLiveMode()) {
            return;
        }
        LiveTaskApi.getLiveTasks(new ResultCallback<LiveTaskResponse>() {
            @Override
            public void onSuccess(LiveTaskResponse response) {
                // The result is applied through delayHandler, so a
                // removeCallbacksAndMessages(null) on that handler before it runs drops the
                // update.
                LiveRoomFragment.this.delayHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomFragment.this.tasksLayout != null) {
                            // Data with a list shows the banner bound to this fragment's
                            // lifecycle; a missing list hides it.
                            if (response.getData() != null && response.getData().getList() != null) {
                                LiveRoomFragment.this.tasksLayout.setVisibility(View.VISIBLE);
                                LiveRoomFragment.this.tasksLayout.showBannerLayout(LiveRoomFragment.this.getLifecycle(), response.getData().getList(), 1);
                                return;
                            }
                            LiveRoomFragment.this.tasksLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    static LiveRoomTopLayout getTopLayout(LiveRoomFragment fragment) {
        return fragment.topLayout;
    }

    static View getBottomBar(LiveRoomFragment fragment) {
        return fragment.bottomBar;
    }

    static ImageView getTaskIconView(LiveRoomFragment fragment) {
        return fragment.taskIcon;
    }

    /**
     * Shows a queued gift first, then prepares the gift panel for the default target without
     * opening it (show is false).
     */
    private void checkPendingGift() {
        if (GiftManager.getInstance().hasPendingGift()) {
            GiftManager.getInstance().showPendingGift(roomMenuView, activityRef.get());
        }
        showMemberInfo(null, 0, false, false);
    }

    private void showUserCardDialog(String uid, UserCardResponse.UserCardInfo userInfo, boolean isAnchorInfo) {
        // The card gets style 1 when the user has a card frame with a webp image and style 0
        // otherwise.
        boolean hasFrame = userInfo.getCard_frame() != null && !TextUtils.isEmpty(userInfo.getCard_frame().getWebp());
        // A card already showing is left alone; a new one is built only when none is up.
        if (cardDialog == null || !cardDialog.isShowing()) {
            // The current top activity hosts the card when it is alive, so the card appears on
            // whatever screen is in front; otherwise the fragment's activity hosts it.
            Activity activity = ActivityUtils.INSTANCE.getTopActivity();
            if (ActivityUtils.isActivityAlive(activity)) {
                cardDialog = new UserCardDialog(activity, uid, hasFrame ? 1 : 0, this::loadUserScore, isAnchorInfo);
            } else {
                cardDialog = new UserCardDialog(getActivity(), uid, hasFrame ? 1 : 0, this::loadUserScore, isAnchorInfo);
            }
            cardDialog.setCancelable(true);
            cardDialog.setCanceledOnTouchOutside(true);
            cardDialog.setUserInfo(uid, userInfo);
            cardDialog.setRoomMenuView(roomMenuView);
            cardDialog.setListener(this);
            // The card is shown only after its data loads; a failed load leaves it built but
            // unshown.
            cardDialog.loadUserCard(uid, new ResultCallback<UserCardResponse>() {
                @Override
                public void onSuccess(UserCardResponse data) {
                    LiveRoomFragment.getCardDialog(LiveRoomFragment.this).show();
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    static FrameLayout getTaskContainer(LiveRoomFragment fragment) {
        return fragment.frameLayout;
    }

    /**
     * Subscribes to the room's bus keys for this fragment's lifecycle: sticky keys replay their
     * last value on subscribe, with() keys deliver only new events; onDetach removes the six keys
     * registered before the PK match one.
     */
    private void registerEventObservers() {
        EventBusHolder eventBus = EventBusHolder.get();
        Class<Boolean> booleanClass = boolean.class;
        eventBus.sticky("change_task", booleanClass).observe(this, refreshOnlineObserver);
        EventBusHolder.get().sticky("change_today_task", booleanClass).observe(this, refreshSeatObserver);
        EventBusHolder.get().sticky(LiveRoomFragment.class.getName(), booleanClass).observe(this, freeApplyObserver);
        EventBusHolder.get().with("show_live_user_tips_dialog", String.class).observe(this, messageObserver);
        EventBusHolder.get().with("refresh_top_online_user", booleanClass).observe(this, syncObserver);
        EventBusHolder.get().with("live_im_page", booleanClass).observe(this, imPageObserver);
        EventBusHolder.get().event("event_pk_match_state", int.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                try {
                    // State 0 hides the PK match icon and any other state shows it; an exception,
                    // for example when the icon cannot be found yet, is swallowed.
                    if (state.intValue() == 0) {
                        LiveRoomFragment.getPkMatchIcon(LiveRoomFragment.this).setVisibility(View.GONE);
                        return;
                    }
                    LiveRoomFragment.getPkMatchIcon(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    private void refreshCallBean() {
        // A null or empty call bean clears the top bar's call price; otherwise the text is shown
        // as given.
        if (LiveRoomManager.getInstance().getCallBean() == null || "".equals(LiveRoomManager.getInstance().getCallBean())) {
            topLayout.topLayout.setCallBeanShow("");
        } else {
            topLayout.topLayout.setCallBeanShow(LiveRoomManager.getInstance().getCallBean());
        }
        showMatchVideoTips();
        showWarnTips();
    }

    static TextView getTaskNumTextView(LiveRoomFragment fragment) {
        return fragment.taskNumText;
    }
    private View liveMasterLayout;
    private GiftAnimator effectView;
    private View imLayout;
    private View boxBaoView;
    private View boxContainer;
    private BoldTextView boldText;
    private GiftManager giftManager;


    /**
     * Binds every view of the room layer and wires its listeners; topLayout is bound first because
     * later steps, such as the big gift panel's star position, read views inside it.
     */
    private void initViews(View view) {
        liveMasterLayout = view.findViewById(R.id.live_master_layout);

        topLayout = view.findViewById(R.id.room_top_layout);
        topLayout.setRoomFragmentProxy(this);

        // bottomLayout is the same live_master_layout view as liveMasterLayout; the menu window
        // and popups anchor to it and snapshots capture it.
        bottomLayout = view.findViewById(R.id.live_master_layout);
        touchView = view.findViewById(R.id.room_touch_layout);
        seatLayout = view.findViewById(R.id.layout_seat_measure);
        moveLayout = view.findViewById(R.id.game_small_view);
        // The touch layer calls roomMenuView, so roomMenuView must be set before this runs;
        // onContentViewCreated ensures that.
        touchView.setListener(roomMenuView, this);


        guidAnchorView = view.findViewById(R.id.online_num_more);

        coverImage = view.findViewById(R.id.iv_follow);

        coverImage.setOnClickListener(this);
        view.findViewById(R.id.iv_follow).setOnClickListener(this);
        view.findViewById(R.id.rank_top_layout).setOnClickListener(this);


        guidAnchorView.setOnClickListener(this);
        imDrawerLayout = view.findViewById(R.id.live_im_bottom_layout);
        imLayout = view.findViewById(R.id.im_layout);

        // Only ACTION_DOWN is handled. Its return value from showMsgPage decides whether this
        // listener consumes the gesture; every other action returns false and is left to the view.
        imLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return showMsgPage(LiveRoomFragment.this, false);
                }
                return false;
            }
        });


        // The gift controller gets the root view and the weak activity reference, so it does not
        // keep the activity alive.
        giftController = new GiftController(view, activityRef);
        bottomBar = (View) view.findViewById(R.id.room_guide_pk_layout);
        emptyView = view.findViewById(R.id.room_empty_view);

        ((TextView) view.findViewById(R.id.guide_tips))
                .setText(Html.fromHtml(CommonUtils.getString(R.string.pk_guide_dialog_tips)));

        // Tapping the PK guide bar opens the PK home dialog.
        bottomBar.setOnClickListener(clickedView -> onPkGuideClick(clickedView));

        {
            msgListView = view.findViewById(R.id.room_msg_list_view);
            MsgListHelper.INSTANCE.setup(msgListView);

            // The message queue is built only once and reused if the views are bound again,
            // keeping its messages; refresh redraws it into the list.
            if (messageList == null) {
                messageList = new RoomMessageQueue(activityRef, msgListView, this, this);
                messageList.setTipsLayout(view.findViewById(R.id.room_msg_tips_layout));
            }
            messageList.refresh();
        }
        tasksLayout = view.findViewById(R.id.tasks_guide_banner);
        frameLayout = view.findViewById(R.id.tasks_day_banner_layout);
        // taskIcon and flashIcon name the same view, as do taskNumText and headerTextView below.
        taskIcon = flashIcon = view.findViewById(R.id.tasks_day_banner_img);
        taskNumText = headerTextView = view.findViewById(R.id.tasks_day_banner_tv);
        inRoomLayout = view.findViewById(R.id.room_in_layout);
        giftTrackLayout = view.findViewById(R.id.im_gift_layout_new);
        giftWinLayout = view.findViewById(R.id.im_gift_win_layout1);

        // The animator draws gift-win effects inside giftWinLayout.
        effectView = new GiftAnimator(getActivity());
        effectView.attach(giftWinLayout);

        heartLayout = view.findViewById(R.id.room_heart_layout);
        bigGiftPanel = view.findViewById(R.id.big_gift_panel);
        // Big gift animations use the online-count view in the top bar as their star position.
        bigGiftPanel.setStarPositionView(topLayout.topLayout.findViewById(R.id.online_num_more));
        systemMarquee = view.findViewById(R.id.room_marquee_system_layout);
        honorMarquee = view.findViewById(R.id.room_marquee_send_gift_layout);
        // Marquee links: empty parameters do nothing, "single_game_room" opens the game with that
        // id, a "live" link to the current room is ignored, and other "live" links set balance
        // source 11 before jumping.
        honorMarquee.setJumpCallBack(new JumpCallBack() {
            @Override
            public void onJump(@Nullable String redirectType, @Nullable String redirectId) {
                if (TextUtils.isEmpty(redirectId) || TextUtils.isEmpty(redirectType))
                    return;
                if ("single_game_room".equals(redirectType)) {
                    showBoxReward(LiveRoomFragment.this, redirectId);
                    return;
                }
                //解决点击跳转当前房间
                if ("live".equals(redirectType) && redirectId.equals(LiveRoomManager.getInstance().getRoomId()))
                    return;
                if (redirectType.equals("live")) {
                    BalanceManager.Companion companion = BalanceManager.Companion;
                    BalanceManager balanceManager = companion.getInstance();
                    balanceManager.setSource(11);
                }
                LiveRoomLauncher.jump(new WeakReference<>(getActivity()),
                        redirectType, redirectId);
            }
        });

        // Same link handling as the honor marquee, for the system marquee.
        systemMarquee.setJumpCallBack(new JumpCallBack() {
            @Override
            public void onJump(@Nullable String redirectType, @Nullable String redirectId) {
                if (TextUtils.isEmpty(redirectId) || TextUtils.isEmpty(redirectType))
                    return;
                if ("single_game_room".equals(redirectType)) {
                    showBoxReward(LiveRoomFragment.this, redirectId);
                    return;
                }
                //解决点击跳转当前房间
                if ("live".equals(redirectType) && redirectId.equals(LiveRoomManager.getInstance().getRoomId()))
                    return;
                if (redirectType.equals("live")) {
                    BalanceManager balanceManager = BalanceManager.Companion.getInstance();
                    balanceManager.setSource(11);
                }
                LiveRoomLauncher.jump(new WeakReference<>(getActivity()),
                        redirectType, redirectId);

            }
        });
        luckGiftView = view.findViewById(R.id.live_luck_gift_win_view);
        // Tapping the luck-gift win view opens the gift panel.
        luckGiftView.setCallBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showMemberInfo(null, 0, false, true);
                return null;
            }
        });
        vipWelcomeView = view.findViewById(R.id.live_vip_wel_view);
        boxContainer = view.findViewById(R.id.room_box_layout_parent);
        boxLayout = view.findViewById(R.id.room_box_layout);
        boxImage = view.findViewById(R.id.room_box_img);
        boxText = view.findViewById(R.id.room_box_time);
        progressBar = view.findViewById(R.id.room_box_progressBar);
        // boxBaoView and bottomView are the same view, shown with the box progress bar.
        boxBaoView = bottomView = view.findViewById(R.id.room_box_bao);
        boldText = boldTitleView = view.findViewById(R.id.room_box_bao_t);
        boxPagView = view.findViewById(R.id.live_anim_pag);
        boxBaoView.setOnClickListener(this);
        boxLayout.setOnClickListener(this);


        bannerPager = view.findViewById(R.id.live_guide_banner);
        bottomBanner = view.findViewById(R.id.live_luck_banner);

        bottomLayout2 = view.findViewById(R.id.live_bottom_layout);
        contentView = view.findViewById(R.id.live_btm_msg);

        bannerView = view.findViewById(R.id.live_btm_gift);

        // The bottom bar's margin equals the navigation bar height so its buttons sit above the
        // system navigation.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomLayout2.getLayoutParams();
        lp.bottomMargin = SystemBarHelper.INSTANCE.getNavigationBarHeight(getActivity());
        bottomLayout2.setLayoutParams(lp);

        invisibleLayout = view.findViewById(R.id.room_invisible_layout);
        invisibleTitle = view.findViewById(R.id.room_invisible_title);
        boxCountdownText = view.findViewById(R.id.room_invisible_btn);
        giftIcon = view.findViewById(R.id.room_invisible_btn_arrow);
        invisibleLayout.setVisibility(View.VISIBLE);
        // Tapping the invisible-status row: with pkStarted set and state 0 it shows the status
        // text for five seconds; with pkStarted set and another state it opens the privilege
        // settings; without pkStarted it opens the invisible-mode privilege page.
        invisibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;

                if (isPkStarted(LiveRoomFragment.this)) {
                    if (getPendingRequests(LiveRoomFragment.this) == 0) {
                        if (getNobleStatusTextView(LiveRoomFragment.this) != null)
                            getNobleStatusTextView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                        if (getBoxTextView(LiveRoomFragment.this) != null)
                            getBoxTextView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                        if (getTaskImageView(LiveRoomFragment.this) != null)
                            getTaskImageView(LiveRoomFragment.this).setImageResource(R.drawable.ic_noble_invisible_arrow_2);

                        //启动计时器
                        if (getBoxCountDownTimer(LiveRoomFragment.this) != null) {
                            getBoxCountDownTimer(LiveRoomFragment.this).cancel();
                            setGuideTimer(LiveRoomFragment.this, null);
                        }

                        // Five seconds with one-second ticks that do nothing; only onFinish acts,
                        // hiding the texts, restoring the arrow and setting onlineIndex back to 0.
                        setGuideTimer(LiveRoomFragment.this, new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (getNobleStatusTextView(LiveRoomFragment.this) != null)
                                    getNobleStatusTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                                if (getBoxTextView(LiveRoomFragment.this) != null)
                                    getBoxTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                                if (getTaskImageView(LiveRoomFragment.this) != null)
                                    getTaskImageView(LiveRoomFragment.this).setImageResource(R.drawable.ic_noble_invisible_arrow);
                                setOnlineIndex(LiveRoomFragment.this, 0);

                            }
                        }.start());
                        // onlineIndex is 1 while the status text is showing.
                        setOnlineIndex(LiveRoomFragment.this, 1);

                    } else {
                        if (getNobleStatusTextView(LiveRoomFragment.this) != null)
                            getNobleStatusTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                        if (getBoxTextView(LiveRoomFragment.this) != null)
                            getBoxTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                        if (getTaskImageView(LiveRoomFragment.this) != null)
                            getTaskImageView(LiveRoomFragment.this).setImageResource(R.drawable.ic_noble_invisible_arrow);
                        setOnlineIndex(LiveRoomFragment.this, 0);

                        // The settings page opens only with a live activity, but the report with
                        // value 2 is sent either way.
                        Activity activity = getActivityRef(LiveRoomFragment.this) == null ? null : getActivityRef(LiveRoomFragment.this).get();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            NobleJumpHelper.jumpPrivilegeSet(getActivity());
                        }
                        NobilityTracker.instance.report(2);
                    }

                } else {
                    NobleJumpHelper.jumpByPrivilegeType(LiveRoomFragment.this.getActivity(), "invisible_mode");
                }
            }
        });
        activeMenuLayout = view.findViewById(R.id.live_active_menu_layout);
        // The active menu's apply button uses FREE when the room allows free apply, otherwise
        // LIMITED, both at seat 0.
        activeMenuLayout.setApplyBlock(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (LiveRoomManager.getInstance().isFreeApply()) {
                    applyForLianMai(RoomConstants.ApplyType.FREE, 0);
                } else
                    applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
                return null;
            }
        });
        activeMenuLayout.setLeaveBlock(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The active menu's leave button calls roomMenuView.leave with 4.
                getGiftHelper(LiveRoomFragment.this).leave(4);
                return null;
            }
        });
        anchorView = view.findViewById(R.id.live_btm_more);
        nameText = view.findViewById(R.id.message_unread_view);
        gameEntryView = view.findViewById(R.id.live_btm_wheel_surf);
        avatarView = view.findViewById(R.id.btn_pk);
        boxImageView = view.findViewById(R.id.btn_pk_shade);

        avatarView.setOnClickListener(this);
        boxImageView.setOnClickListener(this);
        // Builds the top-icon banner; a tapped icon of type 3 opens the LuckR game and other types
        // do nothing.
        dataManager = new ContactSearchViewModel(
                this,
                new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        RoomTopIcon resData = (RoomTopIcon) data;
                        switch (resData.getType()) {
                            case 3: {
                                consumeItemFor(LiveRoomFragment.this, GameID.LuckR.getId());
                                break;
                            }
                        }
                    }
                });
        dataManager.inflate((ViewStub) view.findViewById(R.id.live_top_icon_banner), view);
        contentView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        anchorView.setOnClickListener(this);
        gameEntryView.setOnClickListener(this);
        // Sets the follow icon and bottom buttons for the state known at bind time.
        updateSeatIconVisibility();
        loadCoinInfo();

        // Restores whether the More button was ever tapped.
        isInitialized = AppConfigManager.getInstance().getMmkv().getBoolean("live_click_tool", false);

        // The unread badge starts from the current unread state instead of waiting for the next
        // change.
        onUnReadChange(MsgManagerHolder.Companion.getInstance().getUnReadState());
        // Delays run on mainHandler: the new-user gift guide after 6 s, the PK guide dialog after
        // 20 min, the PK guide bar after 3 s and the mic guide after 30 s; onDestroy and
        // hidePkLayout drop the ones not yet run.
        getMainHandler().postDelayed(() -> showFirstEnterTip(), 6000);
        getMainHandler().postDelayed(() -> showPkGuideDialog(), 20 * 60 * 1000);
        getMainHandler().postDelayed(() -> showPkGuideView(), 3 * 1000);
        getMainHandler().postDelayed(() -> showNewGuideDialog(), 30 * 1000);
    }

    private void showWarnTips() {
        if (LiveRoomManager.getInstance().isInCall()
                && LiveRoomManager.getInstance().getCallInfo() != null
                && LiveRoomManager.getInstance().isWarnEnabled()
                && "1".equals(LiveRoomManager.getInstance().getCallInfo().getWarn_tips_show())
                && getContext() != null
        ) {
            // Every condition must hold: in a call, call info present, warnings enabled,
            // warn_tips_show equal to the string "1", and a context.
            new CallWarnDialog(getContext(), LiveRoomManager.getInstance().getCallInfo()).showIfHidden();
        }
    }

    static void setBoxRewardDialog(LiveRoomFragment fragment, ElbeDexDialog dialog) {
        fragment.boxRewardDialog = dialog;
    }

    /**
     * Builds a NormalNew room message for an aggregated gift win and posts it. The flag wonTotal
     * selects the "won total" wording instead of the plain "won" wording.
     */
    private void addGiftWinMsg(GiftWinAggregateMsg data, boolean wonTotal) {
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(RoomMsgType.NormalNew);
        bean.setAppface(data.getAppface());

        bean.setNickname(data.getNickname());
        bean.setNicknameColor(data.getNickname_color());
        bean.setSex(data.getSex());
        // Sex 2 uses the rcost level and any other sex the cost level.
        if (data.getSex() == 2)
            bean.setLevel(data.getRcost_level());
        else
            bean.setLevel(data.getCost_level());

        PayProportionResponse.HonourProDucts.ProductsBean productsBean = new PayProportionResponse.HonourProDucts.ProductsBean();
        productsBean.setId(data.getBubble_id());
        bean.setProductsBean(productsBean);

        bean.setHonor(data.getUser_medal());
        bean.setUid(data.getUid());
        bean.setNoble_type_id(data.getNoble_type_id());
        bean.setNoble_custom_auth_icon(data.getNoble_custom_auth_icon());
        bean.setVip_type(data.getVip_type());


        List<GiftWinAggregateMsgGift> messages = data.getGift_list();
        // Without gifts the bean keeps no message text but is still posted below.
        if (messages != null && messages.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("<span style=\"display: inline-block; vertical-align: middle;\">");
            builder.append(CommonUtils.getString(R.string.gift_send_push));
            builder.append(" ");
            int len = messages.size();
            GiftWinAggregateMsgGift g = null;
            String name = "";
            // Each gift is its localized name in gold followed by its 22px icon; every gift but
            // the last gets "、" inside its font tag, giving "A<icon>、" then "B<icon>".
            for (int i = 0; i < len; i++) {
                g = messages.get(i);

                name = LanguageManager.Companion.getInstance()
                        .getLocalizedName(g.getGift_name(),
                                g.getGift_name_code());

                builder.append("<font color=#FFC43A>");
                builder.append(name);
                builder.append("<img src=\"").append(ApiUrls.getGiftIconUrl(g.getGift_id())).append("\" height=\"22px\" width=\"22px\"></img>");
                if (i < len - 1)
                    builder.append("、");
                builder.append("</font>");
            }

            // The tail adds the won or won-total text, a 14px coin icon and the grand total
            // formatted by NumExt in gold.
            builder.append(" ")
                    .append(CommonUtils.getString(wonTotal ? R.string.live_send_gift_won_total :
                            R.string.live_send_gift_won))
                    .append("<img src=\"").append(data.getCoin_icon())
                    .append("\" height=\"14px\" width=\"14px\"></img>")
                    .append("<font color=#FFC43A>")
                    .append(NumExt.formatNum(data.getWin_grand_total()))
                    .append("</font>")
                    .append("</span>");

            bean.setMsg(builder.toString());
        }

        showRoomMsg(RoomMsgType.NormalNew, bean);
    }
    private LuckGiftRobStartDialog luckGiftDialog;
    private LiveRoomDialog roomDialog;
    private CountDownTimer timer;
    private long boxCountdown;
    private boolean hasGuide = false;
    private boolean hasPkGuide = false;
    private int onlineIndex = 0;
    private CountDownTimer liveRoomCountDownTimer = null;
    private boolean hasShowOpen = false;
    private final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    final String TAG;

    static void setLiveRoomCountDownTimer(LiveRoomFragment fragment, CountDownTimer timer) {
        fragment.liveRoomCountDownTimer = timer;
    }

    /**
     * The PK guide bar's tap opens the PK home.
     */
    private void onPkGuideClick(View view) {
        clearSeatState();
    }

    static void setHasPkGuide(LiveRoomFragment fragment, boolean hasPkGuide) {
        fragment.hasPkGuide = hasPkGuide;
    }

    private void showFirstEnterTip() {
        // The guide request is sent only while the activity is alive, since it may open the gift
        // panel.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            requestNewUserGuide(1);
        }
    }

    /**
     * Offers to follow the anchor once the user has been in the room for three minutes, at most
     * once per 24 hours per anchor.
     */
    private void checkFollowTimer() {
        long shouldShowFollowTipTime = 3 * 60 * 1000;
        long hasShowFollowTipTimeStr = DateUtil.getServerTimeMillis();
        //一天只能出现一个关注提示
        long hasShowTime = (Long) UserLoginInfo.getInstance().getSpUtils().get("room_follow_uid_pre_" + LiveRoomManager.getInstance().getAnchorUid(), 0L);
        // 24 * 60 * 60 * 1000 is 86400000 ms, one day, measured from server time against the value
        // stored for this anchor.
        if (hasShowFollowTipTimeStr - hasShowTime > 24 * 60 * 60 * 1000L) {
            long fristLiveRoomEnterTimeStr = LiveRoomManager.getInstance().getFirstEnterTime();
            long delayTime = shouldShowFollowTipTime;
            // With a known entry time, a stay of three minutes or more shows the offer now.
            if (fristLiveRoomEnterTimeStr > 0) {
                long hasStayTime = hasShowFollowTipTimeStr - fristLiveRoomEnterTimeStr;
                if (hasStayTime >= shouldShowFollowTipTime) {
                    showRoomFollowDialog();
                    return;
                }
                // Otherwise the offer waits for the rest: after 100 s of stay it is posted 80 s
                // later.
                delayTime = shouldShowFollowTipTime - hasStayTime;
            } else {
                // The first check records now as the entry time and waits the full three minutes.
                LiveRoomManager.getInstance().setFirstEnterTime(hasShowFollowTipTimeStr);
            }
            cancelPendingRunnable();
            // The task is kept in pendingRunnable and posted on delayHandler2.
            pendingRunnable = () -> showPendingFollowDialog();
            delayHandler2.postDelayed(pendingRunnable, delayTime);
        }
    }

    static void setLiveStarted(LiveRoomFragment fragment, boolean liveStarted) {
        fragment.liveStarted = liveStarted;
    }

    private void showPkGuideDialog() {
        // Only the anchor of a live room gets the PK guide, and only while not in a PK, with PK
        // enabled and the live not ended.
        if (LiveRoomManager.getInstance().isAnchor() && LiveRoomManager.getInstance().isLiving()) {
            if (activityRef != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                if (LiveRoomManager.getInstance().isInPk()) {
                    //PK过程中
                    return;
                }
                if (!LiveRoomManager.getInstance().isPkEnabled()) {
                    return;
                }
                // The host activity is read as LiveOnActivity to ask whether the live has ended.
                boolean isLiveEnd = ((LiveOnActivity) activityRef.get()).isLiveEnd();
                if (isLiveEnd) {
                    return;
                }//直播已经结束
                PkGuideDialog twoChoiceDialog = new PkGuideDialog(getContext(), new RoomFragmentBackListener(this));
                twoChoiceDialog.show();
            }
        }
    }

    static void setHasShowOpen(LiveRoomFragment fragment, boolean hasShowOpen) {
        fragment.hasShowOpen = hasShowOpen;
    }

    private void showPkGuideView() {
        // TimeIntervalUtils decides how often the PK guide bar may appear; the bar then shows only
        // to the anchor of a live room with a live activity.
        if (TimeIntervalUtils.Companion.getInstance().shouldShow(TimeIntervalUtils.TypeEnum.EnumPKGuideView, false, true)) {
            if (LiveRoomManager.getInstance().isAnchor() && LiveRoomManager.getInstance().isLiving()) {
                if (activityRef != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindTopUsers(List<RoomUserInfo> topUsersList) {
        // The list passed in is not read; the drawer guide is shown on the main thread and its
        // completion shows the PK guide bar.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                View anchorView = guidAnchorView;
                // In party mode the guide points at the top bar's own online-count view instead of
                // the bound one.
                if (LiveRoomManager.getInstance().isPartyMode()) {
                    anchorView = getTaskRootView(LiveRoomFragment.this).findViewById(R.id.online_num_more);
                }
                GuidController.showDrawerGuide(activityRef.get(), anchorView, new GuidCallback() {
                    @Override
                    public void onGuideComplete(GuidController.GuidType guidType) {
                        checkPkStatus(LiveRoomFragment.this);
                    }
                });
            }
        });
    }

    static void setOnlineIndex(LiveRoomFragment fragment, int onlineIndex) {
        fragment.onlineIndex = onlineIndex;
    }

    /**
     * 显示新用户引导
     */
    private void showNewGuideDialog() {
        // The mic guide shows within its time limit only to users with sex 1 who are neither
        // anchor nor room admin.
        if (!TimeIntervalUtils.Companion.getInstance().shouldShow(TimeIntervalUtils.TypeEnum.EnumNewGuideRoomUpMike, false, true)) {
            return;
        }
        if (UserLoginInfo.getInstance().getSex() != 1) {
            return;
        }
        if (LiveRoomManager.getInstance().isAnchor()) {
            return;
        } //主播，不给出提示
        if (activityRef != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            if (!LiveRoomManager.getInstance().isRoomAdmin(UserLoginInfo.getInstance().getUid() + "")) {  //是否是房间管理员
                MikeGuideDialog mikeGuideDialog = new MikeGuideDialog(activityRef.get(), LiveRoomManager.getInstance().getAnchorAvatar(), LiveRoomManager.getInstance().getAnchorNickname(), new RoomFragmentRetryListener(this));
                mikeGuideDialog.show();
            }
        }
    }

    static void setLuckGiftDialog(LiveRoomFragment fragment, LuckGiftRobStartDialog dialog) {
        fragment.luckGiftDialog = dialog;
    }

    /**
     * Adds one chat message per gift in an aggregated gift message, including any magic gifts it opened.
     */
    private void showBaoGiftMsg(GiftAggregateMsg msg) {
        if (msg.getGift_list() != null && msg.getGift_list().size() > 0) {
            for (int i = 0; i < msg.getGift_list().size(); i++) {
                // Each gift of the list becomes a separate chat message with the sender's profile.
                BaoGiftListBean giftItem = (BaoGiftListBean) msg.getGift_list().get(i);
                RoomMsgBean bean = new RoomMsgBean();
                bean.setType(RoomMsgType.NormalNew);
                bean.setAppface(msg.getAppface());
                bean.setNickname(msg.getNickname());
                bean.setNicknameColor(msg.getNickname_color());
                bean.setSex(msg.getSex());
                // Sex 2 uses the rcost level and any other sex the cost level.
                if (msg.getSex() == 2) {
                    bean.setLevel(msg.getRcost_level());
                } else {
                    bean.setLevel(msg.getCost_level());
                }
                bean.setHonor(msg.getUser_medal());
                bean.setUid(msg.getUid());
                StringBuilder builder = new StringBuilder();
                builder.append("<span style=\"display: inline-block; vertical-align: middle;\">");
                builder.append(CommonUtils.getString(R.string.live_send_gift));
                builder.append(" ");
                builder.append("<font color=\"");
                // The receiver's color and nickname are HTML-escaped before they go into the
                // markup.
                builder.append(escapeHtml(giftItem.getNickname_color()));
                builder.append("\">");
                builder.append(escapeHtml(giftItem.getNickname()));
                builder.append("</font>");
                builder.append(" ");
                builder.append(LanguageManager.Companion.getInstance()
                        .getLocalizedName(giftItem.getSend_gift().getGift_name(), giftItem.getSend_gift().getGift_name_code()));
                builder.append("x");
                builder.append(giftItem.getSend_gift().getGift_num());
                builder.append("</span>");
                if (giftItem.getMagic_list() != null && giftItem.getMagic_list().size() > 0) {
                    builder.append(CommonUtils.getString(R.string.gift_magic_bao));
                    String magicText = "";
                    // Opened magic gifts are listed as name x count, each followed by a full-width
                    // comma: gifts A x2 and B x1 give "Ax2，Bx1，" before the last comma is dropped.
                    for (int j = 0; j < giftItem.getMagic_list().size(); j++) {
                        GiftWinAggregateMsgGift magicGift = (GiftWinAggregateMsgGift) giftItem.getMagic_list().get(j);
                        magicText = magicText + LanguageManager.Companion.getInstance()
                                .getLocalizedName(magicGift.getGift_name(), magicGift.getGift_name_code()) + "x"
                                + magicGift.getGift_num() + "\uff0c";
                    }
                    // drop the trailing separator
                    if (magicText.endsWith("\uff0c")) {
                        magicText = magicText.substring(0, magicText.length() - 1);
                    }
                    builder.append(magicText);
                }
                bean.setMsg(builder.toString());
                // The chat bubble is the sender's bubble id.
                PayProportionResponse.HonourProDucts.ProductsBean productsBean = new PayProportionResponse.HonourProDucts.ProductsBean();
                productsBean.setId(msg.getBubble_id());
                bean.setProductsBean(productsBean);
                bean.setNoble_type_id(msg.getNoble_type_id());
                bean.setNoble_custom_auth_icon(msg.getNoble_custom_auth_icon());
                bean.setVip_type(msg.getVip_type());
                showRoomMsg(RoomMsgType.NormalNew, bean);
            }
        }
    }

    static void setRoomDialog(LiveRoomFragment fragment, LiveRoomDialog dialog) {
        fragment.roomDialog = dialog;
    }

    /**
     * Builds one chat message for a gift sent to several receivers, naming all receivers.
     */
    private void showGiftAggregateMsg(GiftAggregateMsg msg) {
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(RoomMsgType.NormalNew);
        bean.setAppface(msg.getAppface());
        bean.setNickname(msg.getNickname());
        bean.setNicknameColor(msg.getNickname_color());
        bean.setSex(msg.getSex());
        if (msg.getSex() == 2) {
            bean.setLevel(msg.getRcost_level());
        } else {
            bean.setLevel(msg.getCost_level());
        }
        bean.setHonor(msg.getUser_medal());
        bean.setUid(msg.getUid());
        bean.setNoble_type_id(msg.getNoble_type_id());
        bean.setNoble_custom_auth_icon(msg.getNoble_custom_auth_icon());
        bean.setVip_type(msg.getVip_type());
        List<RoomUser> receiverList = msg.getReceiver_list();
        boolean selfReceived = false;
        // Without receivers the message has no text but is still posted.
        if (receiverList != null && receiverList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("<span style=\"display: inline-block; vertical-align: middle;\">");
            builder.append(CommonUtils.getString(R.string.live_send_gift));
            builder.append(" ");
            int size = receiverList.size();
            for (int i = 0; i < size; i++) {
                RoomUser user = receiverList.get(i);
                // the current user's own name is highlighted
                if (UserLoginInfo.getInstance().isSelf(user.getUid())) {
                    // The current user's name is wrapped in the receiver color; any other receiver
                    // name is escaped plain text.
                    builder.append("<font color=\"");
                    builder.append(escapeHtml(msg.getReceiver_color()));
                    builder.append("\">");
                    builder.append(escapeHtml(user.getNickname()));
                    builder.append("</font>");
                    selfReceived = true;
                } else {
                    builder.append(escapeHtml(user.getNickname()));
                }
                // Receivers are separated by an ideographic comma except after the last.
                if (i < size - 1) {
                    builder.append("\u3001");
                }
            }
            bean.setMsg(builder.append(" ")
                    .append(LanguageManager.Companion.getInstance().getLocalizedName(msg.getGiftName(), msg.getGift_name_code()))
                    .append("x").append(msg.getGift_num()).append("<img src=\"").append(ApiUrls.getGiftIconUrl(msg.getGift_id()))
                    .append("\" height=\"22px\" width=\"22px\"></img>").append("</span>").toString());
        }
        PayProportionResponse.HonourProDucts.ProductsBean productsBean = new PayProportionResponse.HonourProDucts.ProductsBean();
        // When the current user is among the receivers the bubble is the receiver bubble,
        // otherwise the sender's.
        productsBean.setId(selfReceived ? msg.getReceiver_bubble_id() : msg.getBubble_id());
        bean.setProductsBean(productsBean);
        showRoomMsg(RoomMsgType.NormalNew, bean);
    }

    static void setBoxCountdown(LiveRoomFragment fragment, long boxCountdown) {
        fragment.boxCountdown = boxCountdown;
    }

    private static String escapeHtml(Object value) {
        // String.valueOf turns null into the text "null", which is then HTML-encoded, so a missing
        // field shows as "null" instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Applies one realtime gift event across the UI in order: room scores, sender rank, PK score,
     * win banner, gift-up countdown, big animation, gift tracks, then the sender's own win tips.
     */
    private void handleGiftRealtimeMsg(GiftRealtimeMsg msg) {
        LiveRoomExtendInfo extendInfo = LiveRoomManager.getInstance().getExtendInfo();
        if (extendInfo != null) {
            // Only non-empty scores overwrite the cached extend info, and the header is redrawn
            // with a null user, which falls back to the cached owner.
            if (!TextUtils.isEmpty(msg.getRecommend_score())) {
                extendInfo.setRecommend_score(msg.getRecommend_score());
            }
            if (!TextUtils.isEmpty(msg.getFans_rank_score_format())) {
                extendInfo.setFans_rank_score_format(msg.getFans_rank_score_format());
            }
            bindRoomInfo(null, LiveRoomManager.getInstance().getRoomInfo(), extendInfo);
        }
        RoomUserInfo sender = LiveRoomManager.getInstance().findUser(msg.getUid());
        // A sender found in the room gets the event's sort and score text, and the top-three strip
        // is refreshed.
        if (sender != null) {
            sender.setSort(msg.getSort());
            sender.setUser_score_format(msg.getUser_score_format());
            updateUserInfo(sender);
        }
        // PK scores are taken only from events of the current PK id.
        if (msg.getPk_id() == LiveRoomManager.getInstance().getPkId()) {
            updateRank(msg.getRoom_score(), msg.getRoom2_score());
        }
        // A positive win coin shows the gift win banner.
        if (msg.getWin_coin() > 0L) {
            GiftWinData winData = new GiftWinData();
            winData.setNickname(msg.getNickname());
            winData.setWinCoin(msg.getWin_coin());
            winData.setGiftName(msg.getGiftName());
            winData.setAppFace(msg.getAppface());
            winData.setGiftid(String.valueOf(msg.getGift_id()));
            showGiftWin(winData);
        }
        long giftUpTime;
        // Zero or negative gift-up times become 0 and are not passed to the top bar.
        if (msg.getGift_up_time() > 0) {
            giftUpTime = msg.getGift_up_time();
        } else {
            giftUpTime = 0L;
        }
        if (giftUpTime > 0L) {
            setFollowState(false, giftUpTime);
        }
        if (bigGiftPanel != null) {
            List<RoomUser> receiverList = msg.getReceiver_list();
            // The big animation needs at least one receiver.
            if (receiverList != null && receiverList.size() > 0) {
                ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg giftMsg = new ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg();
                // The gift id arrives as a string and is parsed as an int here.
                giftMsg.setGiftId(Integer.parseInt(msg.getGift_id()));
                giftMsg.setGiftNum(msg.getGift_num());
                giftMsg.setSupergift(msg.getSuper_gift());
                giftMsg.setAppface(msg.getAppface());
                giftMsg.setSvgaurl(msg.getFile_url());
                giftMsg.setEffect(msg.getEffect());
                giftMsg.setShan(msg.getShan());
                giftMsg.setIs_mp4(msg.is_mp4());
                giftMsg.setEffect_width(msg.getEffect_width());
                giftMsg.setEffect_height(msg.getEffect_height());
                giftMsg.setFunny(msg.getFunny());
                giftMsg.setFunnyType(msg.getFunny_type());
                giftMsg.setIslucky(msg.is_lucky());
                giftMsg.setReceiverList(msg.getReceiver_list());
                giftMsg.setMagic_ball_gift_id(msg.getMagic_ball_gift_id());
                giftMsg.setMagic_ball_list(msg.getMagic_ball_list());
                giftMsg.setUid(msg.getUid());
                // Marks the animation as the user's own when the sender uid equals the logged-in
                // uid.
                if (("" + UserLoginInfo.getInstance().getUid()).equals(msg.getUid())) {
                    giftMsg.setSelf(true);
                }
                bigGiftPanel.showLiveBigGiftAnim(giftMsg, LiveRoomManager.getInstance().getRoomId());
            }
        }
        List<RoomUser> receiverList = msg.getReceiver_list();
        int receiverCount;
        if (receiverList == null) {
            receiverCount = 0;
        } else {
            receiverCount = receiverList.size();
        }
        // ui style 1100 with several receivers shows one track per receiver
        if (msg.getUi_style() != null && msg.getUi_style().intValue() == 1100 && receiverCount >= 2) {
            // Each receiver gets a track with only that receiver in its list.
            for (int i = 0; i < receiverCount; i++) {
                List<RoomUser> list = new ArrayList<>();
                RoomUser user = receiverList.get(i);
                list.add(user);
                int repeatNum;
                // A missing repeat count becomes 0.
                if (user.getGiftRepeatNum() == null) {
                    repeatNum = 0;
                } else {
                    repeatNum = user.getGiftRepeatNum();
                }
                // The label is the gift count, the "send gift num" text and the gift name joined:
                // count 10 gives "10" + text + name.
                RoomGiftModel model = new RoomGiftModel("" + msg.getGift_id(),
                        msg.getGift_num() + CommonUtils.getString(R.string.live_send_gift_num) + msg.getGiftName(),
                        msg.getGift_num(), repeatNum, ApiUrls.getGiftIconUrl(String.valueOf(msg.getGift_id())), msg.getUid(),
                        msg.getNickname(), msg.getAppface(), System.currentTimeMillis());
                model.setUiStyleValue(1100);
                model.setFinalCount(repeatNum);
                model.setGear(user.getGiftGear());
                model.setReceiveUsers(list);
                model.setHonorHeadId(msg.getHead_id());
                model.setShowTime(msg.getB_show_time());
                model.setWinCoin(msg.getWin_coin());
                giftTrackLayout.startTrack(model);
            }
        } else {
            // One track covers all receivers with the aggregated repeat count and gear.
            RoomGiftModel model = new RoomGiftModel("" + msg.getGift_id(),
                    msg.getGift_num() + CommonUtils.getString(R.string.live_send_gift_num) + msg.getGiftName(),
                    msg.getGift_num(), msg.getGiftRepeatNumSend2ManyReceivers(),
                    ApiUrls.getGiftIconUrl(String.valueOf(msg.getGift_id())), msg.getUid(), msg.getNickname(), msg.getAppface(),
                    System.currentTimeMillis());
            model.setUiStyleValue(msg.getUi_style());
            model.setFinalCount(msg.getGiftRepeatNumSend2ManyReceivers());
            model.setGear(msg.getGiftGear2ManyReceivers());
            model.setReceiveUsers(msg.getReceiver_list());
            model.setHonorHeadId(msg.getHead_id());
            model.setShowTime(msg.getB_show_time());
            model.setWinCoin(msg.getWin_coin());
            giftTrackLayout.startTrack(model);
        }
        // Self win tips need a positive win coin, win category 1 and the logged-in user as sender.
        if (msg.getWin_coin() > 0L && msg.getWin_category() == 1
                && String.valueOf(UserLoginInfo.getInstance().getUid()).equals(msg.getUid())) {
            MarqueeMessage.WinSelfData winSelfData = new MarqueeMessage.WinSelfData();
            winSelfData.setGiftName(msg.getGiftName());
            winSelfData.setWinCoin(msg.getWin_coin());
            winSelfData.setWinType(msg.getWin_category());
            winSelfData.setWin_animate_gear(msg.getWin_animate_gear());
            winSelfData.setGiftImgUrl(ApiUrls.getGiftIconUrl(String.valueOf(msg.getGift_id())));
            AppLog.getInstance().log("--\u5c55\u793a\u4e2d\u5956winGear--" + msg.getWin_coin_gear());
            winSelfData.dan = msg.getWin_coin_gear();
            winSelfData.winTotalCoin = msg.getWin_grand_total();
            // The gift id string is parsed as a long for the win data.
            winSelfData.giftId = Long.parseLong(msg.getGift_id());
            winSelfData.setGiftNum(msg.getGift_num());
            showSelfWin(winSelfData);
        }
    }

    static WeakReference<Activity> getActivityRef(LiveRoomFragment fragment) {
        return fragment.activityRef;
    }

    static void setHasGuide(LiveRoomFragment fragment, boolean hasGuide) {
        fragment.hasGuide = hasGuide;
    }

    private void onKickUserClick(RoomUserInfo info, TwoButtonDialog dialog, View view) {
        // The kick goes through applyCallback when it is set; the dialog closes whether or not it
        // was.
        ApplyCallback applyCallback = this.applyCallback;
        if (applyCallback != null) {
            applyCallback.onKickUser(info);
        }
        dialog.dismiss();
    }

    static PAGView getBoxPagView(LiveRoomFragment fragment) {
        return fragment.boxPagView;
    }

    static void setFollowCheckTime(LiveRoomFragment fragment, long followCheckTime) {
        fragment.followCheckTime = followCheckTime;
    }

    private void onBottomViewClick(View view) {
        followAnchor();
    }

    static GradientRoundProgressBar getProgressBar(LiveRoomFragment fragment) {
        return fragment.progressBar;
    }

    static void handleTick(LiveRoomFragment fragment, int type) {
        // Type 1 opens the box dialog, type 2 redraws the box widget.
        fragment.loadBoxInfo(type);
    }
    private TextView titleText;
    private LianmaiApplyDialog lianmaiApplyDialog;
    private int currentState = 0;
    boolean joined = false;
    boolean leaving = false;

    /**
     * Handles a click on an item of the room menu popup.
     */
    private void handleMenuItemClick(View view, BaseQuickAdapter adapter, View item, int position) {
        // The popup is dismissed before the chosen action runs.
        menuPopup.dismiss();
        RoomMenu menuItem = (RoomMenu) adapter.getItem(position);
        switch (menuItem.getType()) {
            case TYPE_AVCHAT_QUICK:
                // Toggles quick call: status 1 becomes 0 and the quick-call view is disabled, any
                // other status becomes 1 and it is enabled.
                if (UserLoginInfo.getInstance().getQuick_session_status() == 1) {
                    UserLoginInfo.getInstance().setQuick_session_status(0);
                    CommonUtils.showToast(CommonUtils.getString(R.string.live_room_permission_turn_off));
                    AvChatGirlQuickCallView.Companion.disableQuickCall();
                } else {
                    UserLoginInfo.getInstance().setQuick_session_status(1);
                    CommonUtils.showToast(CommonUtils.getString(R.string.live_room_permission_turn_on));
                    AvChatGirlQuickCallView.Companion.enableQuickCall();
                }
                break;

            case TYPE_ACCEPT_INVITE:
                // Status 0 or below means receiving calls is off, so 1 is passed to turn it on; a
                // positive status passes 0.
                if (LiveRoomManager.getInstance().getRoomSetting() != null && LiveRoomManager.getInstance().getRoomSetting().getOpen_live_recieve_call() != null) {
                    boolean isOn = LiveRoomManager.getInstance().getRoomSetting().getOpen_live_recieve_call().getStatus() <= 0;
                    roomMenuView.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                }
                break;

            case TYPE_VIDEO:
                // With video prohibited the camera toggle only shows a toast; otherwise video 0 or
                // below passes 1 and a positive value passes 0.
                if (LiveRoomManager.getInstance().isVideoProhibited()) {
                    CommonUtils.showToastRes(R.string.party_master_prohibit_turn_camera);
                } else {
                    // Reads getStreamState without a null check, unlike the audio case below.
                    boolean isOn = LiveRoomManager.getInstance().getStreamState().getVideo() <= 0;
                    roomMenuView.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                }
                break;

            case TYPE_AUDIO:
                if (LiveRoomManager.getInstance().getStreamState() != null) {
                    // Audio 0 or below passes 1 to switchMic, which may refuse to turn the mic
                    // off.
                    boolean isOn = LiveRoomManager.getInstance().getStreamState().getAudio() <= 0;
                    switchMic(isOn ? 1 : 0);
                }
                break;

            case TYPE_VIDEO_INVITATION_PERMISSION_SETTING:
                if (LiveRoomManager.getInstance().getRoomSetting() != null && LiveRoomManager.getInstance().getRoomSetting().getMatch_chat_video() != null) {
                    // The current match-video status (true when above 0) is passed unchanged as
                    // setting 30.
                    boolean isOn = LiveRoomManager.getInstance().getRoomSetting().getMatch_chat_video().getStatus() > 0;
                    LiveRoomActions.updateRoomSetting(30, isOn);
                }
                break;

            case TYPE_EDIT_ROOM:
                // One edit dialog is built and reused; a dialog still added is dismissed before it
                // is shown again.
                if (editRoomDialog == null) {
                    editRoomDialog = new EditRoomDialog();
                    editRoomDialog.setCallback(new RoomEditCallback(this));
                }
                if (editRoomDialog.isAdded()) {
                    editRoomDialog.dismiss();
                }
                editRoomDialog.show(getActivity().getSupportFragmentManager(), "LiveEditRoomDialog");
                break;

            case TYPE_LIANMAI:
                // Seat requests need the connection to be ready; otherwise a reconnect toast
                // shows.
                if (roomMenuView.isReady()) {
                    requestLianMai();
                } else {
                    CommonUtils.showToast(CommonUtils.getString(R.string.lost_connect_wait_reconnect));
                }
                break;

            case TYPE_AUTO_ROLE:
                RoomWheatToggle.toggleFreeOnWheat();
                break;

            case TYPE_WINDOW:
            case TYPE_SMALL_WINDOW:
                refreshMsgList();
                break;

            case TYPE_MANAGE:
                if (roomMenuView.isReady()) {
                    showBottomSheet();
                }
                break;

            case TYPE_CAMERA:
                roomMenuView.hideLoading();
                break;

            case TYPE_CARDIAC_MANAGER:
                new LiveCardiacManageDialog().show(getActivity().getSupportFragmentManager(), "LiveCardiacManageDialog");
                break;

            case TYPE_EDIT_BG:
                new ChangeLiveRoomBgDialog(LiveRoomManager.getInstance().getRoomBg()).show(getChildFragmentManager(), "ChangeLiveRoomBgDialog");
                break;

            case TYPE_BEAUTI:
                roomMenuView.showPopupAt(view);
                break;

            case TYPE_MIRROR:
                // Mirror and ear-back pass the negated current state: mirror on passes 0.
                boolean isOn = !LiveRoomManager.getInstance().isMirrorOn();
                roomMenuView.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                break;

            case TYPE_EARS_BACK:
                boolean isOn2 = !LiveRoomManager.getInstance().isEarsBackOn();
                roomMenuView.onMenuItemClicked(menuItem.getType(), isOn2 ? 1 : 0);
                break;

            case TYPE_CLOSE_ROOM:
                roomMenuView.selectTab(2);
                break;

            case TYPE_SHARE:
                new LiveShareDialog().show(getChildFragmentManager(), "LiveShareDialog");
                break;

            case TYPE_CLEAR_CHAT:
                // The chat is cleared on the server first, then the local queue is emptied without
                // waiting for an answer.
                LiveRoomActions.clearChat(LiveRoomManager.getInstance().getRoomId(), null);
                messageList.clear();
                break;

            case TYPE_LEAVE_AUDIECE:
                roomMenuView.selectTab(4);
                break;

            case TYPE_IM:
                setMsgPageShown(true);
                break;

            case TYPE_BLOCK_SET:
                EffectSettingsDialog effectSettingsDialog = new EffectSettingsDialog(requireContext());
                effectSettingsDialog.show();
                break;

            default:
                break;
        }
    }

    static BoldTextView getBoldTitleView(LiveRoomFragment fragment) {
        return fragment.boldTitleView;
    }

    static void refreshElbeDex(LiveRoomFragment fragment) {
        fragment.loadTaskNum();
    }

    private void doRefreshRoom() {
        refreshRoom();
    }

    static View getBottomView(LiveRoomFragment fragment) {
        return fragment.bottomView;
    }

    static void showTip(LiveRoomFragment fragment, String tip) {
        fragment.showTip(tip);
    }

    private void updatePkScore(int leftScore, int rightScore) {
        View layout = pkLayout;
        // Scores go to the PK bar only while it exists and is visible.
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            Logger.INSTANCE.debug("\u6d4b\u8bd5pk\u503c", "updatePKScore\uff0c\u5de6\uff1a" + leftScore + "\uff0c \u53f3\uff1a" + rightScore);
            pkLayout.updatePKScore(leftScore, rightScore);
        }
    }

    static ElbeDexDialog getBoxRewardDialog(LiveRoomFragment fragment) {
        return fragment.boxRewardDialog;
    }

    static void refreshOnlineList(LiveRoomFragment fragment) {
        fragment.loadLiveTasks();
    }

    static ImageView getAvatarView(LiveRoomFragment fragment) {
        return fragment.avatarView;
    }

    static void consumeItemFor(LiveRoomFragment fragment, int gameId) {
        fragment.consumeItem(gameId);
    }

    static ImageView getBoxImageView(LiveRoomFragment fragment) {
        return fragment.boxImageView;
    }

    static void loadBoxAnimFor(LiveRoomFragment fragment, String animId) {
        fragment.loadBoxAnim(animId);
    }

    static ElbeDexInfoResponse getBoxInfo(LiveRoomFragment fragment) {
        return fragment.boxInfo;
    }

    static void showBoxAnim(LiveRoomFragment fragment, String filePath) {
        fragment.showBoxAnim(filePath);
    }

    /**
     * Starts a game for this room and anchor, opens it, then lets dismissLoading show the floating
     * window for the game now last played.
     */
    private void consumeItem(int gameId) {
        GameCenter.Companion gameCenter = GameCenter.Companion;
        gameCenter.getInstance()
                .getGameProvider()
                .startGame(gameId,
                        LiveRoomManager.getInstance().getRoomId(),
                        LiveRoomManager.getInstance().getAnchorId()
                );
        gameCenter.getInstance()
                .getGameProvider()
                .openGame(gameId);

        dismissLoading();
    }

    static CountDownTimer getBoxCountDownTimer(LiveRoomFragment fragment) {
        return fragment.boxCountDownTimer;
    }

    static void showBoxReward(LiveRoomFragment fragment, String rewardId) {
        fragment.showBoxReward(rewardId);
    }

    /**
     * Starts a game in game-center style; it is opened only when the provider then finds the game
     * for the anchor.
     */
    private void applyGameSeat(int gameId) {
        GameCenter.Companion gameCenter = GameCenter.Companion;
        gameCenter.getInstance()
                .getGameProvider()
                .startGameWithStyle(gameId,
                        LiveRoomManager.getInstance().getRoomId(),
                        LiveRoomManager.getInstance().getAnchorId(),
                        GameStyle.GAME_CENTER.getType()
                );
        if (gameCenter.getInstance()
                .getGameProvider()
                .findGame(LiveRoomManager.getInstance().getAnchorId(), gameId) != null) {
            gameCenter.getInstance()
                    .getGameProvider()
                    .openGame(gameId);
        }

        dismissLoading();
    }

    static EffectView getEffectView(LiveRoomFragment fragment) {
        return fragment.effectView;
    }

    static void resetBoxStateFor(LiveRoomFragment fragment) {
        fragment.resetBoxState();
    }

    /**
     * Plays the box animation from the local cache, downloading it first when it is not cached yet.
     */
    private void loadBoxAnim(String animId) {
        AppCfgDownloadManager manager = AppCfgDownloadManager.INSTANCE;
        String localPath = manager.getAnimPath(animId);
        // An empty local path means the file is not cached yet.
        if (localPath.isEmpty()) {
            String url = manager.getGiftUrl(animId);
            DownloadHelper.Companion.getInstance().download(url, new DownloadListener() {
                private void playAnim(String path) {
                    showBoxAnim(LiveRoomFragment.this, path);
                }

                @Override
                protected void onCompleted(@NonNull com.liulishuo.filedownloader.BaseDownloadTask task) {
                    String path = task.getTargetFilePath();
                    // The downloaded file is recorded against its url so the next call plays from
                    // the cache.
                    AppCfgDownloadManager.INSTANCE.saveGiftFilePath(url, path);
                    // Playback is posted to the PAG view so it runs on the UI thread after the
                    // download callback.
                    getPagView(LiveRoomFragment.this).post(() -> playAnim(path));
                }
            });
            return;
        }
        showBoxAnim(localPath);
    }

    @Override
    public void showSystemTips(RoomMsgType type, @NonNull String uid, String nickname, String msg) {
        // System tips go through enqueue, so they follow the queue's pacing instead of showing at
        // once.
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(type);
        bean.setUid(uid);
        bean.setNickname(nickname);
        bean.setMsg(msg);
        messageList.enqueue(bean);
    }

    @Override
    public void onPkResult(RoomPKResult result) {
        RoomPKLayout layout = pkLayout;
        // A result is applied only with a bound PK bar, and its content, when present, becomes a
        // PK chat tip.
        if (layout != null && result != null) {
            layout.pkResult(result);
            if (!TextUtils.isEmpty(result.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", result.getContent());
            }
        }
    }

    @Override
    public void onRoomJoined() {
        // Joining resets the mic to closed, marks the user joined and unlocks applying; the apply
        // state is refreshed only for a user not on a mic.
        clearMicState();
        leaving = false;
        joined = true;
        applyLocked = false;
        if (!LiveRoomManager.getInstance().isOnMic()) {
            resetApplyState();
        }
        refreshBottomButtons();
    }

    /**
     * Dispatches a click on a span of a chat message by the tag stored on the text view.
     */
    @Override
    public void onSpanClick(TextView view, SpanInfo span) {
        String tag = (String) view.getTag(R.id.span_tag_uid);
        // Tags of the form "<ordinal>_guid" mark chat buttons: with ordinal n of APPLY the tag is
        // "n_guid".
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase(RoomMsgType.APPLY.ordinal() + "_guid")) {
                // APPLY taps are ignored while an application is locked; otherwise FREE is used
                // when free apply is allowed, LIMITED otherwise.
                if (!applyLocked) {
                    if (LiveRoomManager.getInstance().isFreeApplyAllowed()) {
                        applyForLianMai(RoomConstants.ApplyType.FREE, 0);
                        return;
                    }
                    applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
                }
            } else if (tag.equalsIgnoreCase(RoomMsgType.INVITE.ordinal() + "_guid")) {
                acceptInvite();
            } else if (tag.equalsIgnoreCase(RoomMsgType.FollowMaster.ordinal() + "_guid")) {
                // The follow button acts only when the user does not follow yet.
                if (LiveRoomManager.getInstance().getFollowStatus() <= 0) {
                    followAnchor();
                }
            } else {
                switch (tag) {
                    case "unit_luck_game_award": {
                        // The anchor's luck game id 0 means no game, and nothing opens.
                        int gameId = LuckGameCenter.Companion.getInstance().getLuckGameId(LiveRoomManager.getInstance().getAnchorId());
                        if (gameId != 0) {
                            consumeItem(gameId);
                            updateMicrophoneState(gameId);
                        }
                        break;
                    }
                    case "unit_wheel_surf_award":
                    case "unit_wheel_surf_bao": {
                        GameID id = GameID.LuckR;
                        consumeItem(id.getId());
                        updateMicrophoneState(id.getId());
                        break;
                    }
                    case "unit_pk_intro": {
                        Context context = getContext();
                        if (context != null) {
                            Router.open(new WeakReference<>(context), "webview_half_round",
                                    ApiUrls.getFullUrl("/jump/mobile/live/pk/rule"));
                        }
                        break;
                    }
                    case "unit_red_bag_get":
                        showRedBag();
                        break;
                    case "unit_game_race_award": {
                        GameID id = GameID.RACING;
                        consumeItem(id.getId());
                        updateMicrophoneState(id.getId());
                        break;
                    }
                    default:
                        // A span whose extra is "live_share" opens the share dialog; other spans
                        // are taken as a user uid.
                        if (span.getExtra() != null) {
                            String extra = span.getExtra().toString();
                            if (!TextUtils.isEmpty(extra) && extra.equals("live_share")) {
                                showShareDialog();
                                break;
                            }
                        }
                        try {
                            // The card source becomes 2 for the anchor and 7 for a user on a mic;
                            // otherwise the previous source stays.
                            if (LiveRoomManager.getInstance().isAnchor()) {
                                CardSourceTracker.Companion.getInstance().setSource(2);
                            } else if (LiveRoomManager.getInstance().isOnMic()) {
                                CardSourceTracker.Companion.getInstance().setSource(7);
                            }
                        } catch (Exception ignored) {
                        }
                        onSpanUserClick(view, tag);
                        break;
                }
            }
        } else {
            // Without a uid tag the message bean's uri, when both type and param exist, is opened.
            RoomMsgBean bean = (RoomMsgBean) view.getTag(R.id.span_tag_bean);
            if (bean != null && bean.uriParam != null && bean.uriType != null) {
                Context context = getContext();
                if (context != null) {
                    Router.open(new WeakReference<>(context), bean.uriType, bean.uriParam);
                }
            }
        }
    }

    @Override
    public void onPkStop() {
        // Ends the PK on the bar and takes the message queue out of PK mode.
        pkLayout.onPkstop();
        RoomMessageQueue messages = messageList;
        if (messages != null) {
            messages.setPkMode(false);
        }
    }

    @Override
    public void onUserClick(boolean fromMessage, String uid) {
        // An empty uid or a tap within 1500 ms of the last one resets the card source to 0 and
        // opens nothing.
        if (TextUtils.isEmpty(uid)) {
            CardSourceTracker.Companion.getInstance().setSource(0);
            return;
        }
        if (!TimeUtils.isIntervalPassed(lastClickTime, 1500L)) {
            CardSourceTracker.Companion.getInstance().setSource(0);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Any open card is dismissed and forgotten so the new user's card replaces it.
        Dialog dialog = cardDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                cardDialog.dismiss();
            }
            cardDialog = null;
        }
        // The user is looked up among online users first, then among all room users.
        BaseRoomUserInfo info = LiveRoomManager.getInstance().findOnlineUser(uid);
        if (info == null) {
            info = LiveRoomManager.getInstance().findUser(uid);
        }
        UserCardResponse.UserCardInfo cardInfo = new UserCardResponse.UserCardInfo();
        // A user missing from both lists makes the copy fail; the exception is caught and the card
        // is opened with whatever was copied.
        try {
            UserInfoConverter.copy(info, cardInfo);
            cardInfo.setUid(info.getUid());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showUserCard(uid, cardInfo, fromMessage);
        // The card source in effect is reported after the card is requested.
        EventTracker.INSTANCE.reportUserCard(CardSourceTracker.Companion.getInstance().getSource());
    }

    @Override
    public void onAskEndPk() {
        pkLayout.askToEndPk();
    }

    /**
     * Shows the box dialog while the countdown runs, otherwise claims the box reward.
     */
    public void onBoxCountdownFinished(boolean claim) {
        // Without claim, while the countdown runs, the box dialog opens with the cached data, or
        // the data is loaded first with type 1 if none is cached.
        if (!claim && boxCountdown > 0L) {
            ElbeDexInfoResponse response = boxInfo;
            if (response != null && response.getData() != null) {
                boxRewardDialog = null;
                boxRewardDialog = new ElbeDexDialog(activityRef.get(), boxInfo.getData(), boxCountdown, boxRewardListener);
                boxRewardDialog.show();
            } else {
                loadBoxInfo(1);
            }
            // The show event reports 2 for award type 1 and 1 otherwise; a missing box info is
            // logged.
            try {
                if (boxInfo.getData().getAward_type().intValue() == 1) {
                    LiveStatistics.INSTANCE.reportBoxShow(LiveRoomManager.getInstance().getRoomId(), 2);
                    return;
                }
                LiveStatistics.INSTANCE.reportBoxShow(LiveRoomManager.getInstance().getRoomId(), 1);
                return;
            } catch (Exception e) {
                Logger.printError(e);
                return;
            }
        }
        // Claiming posts the room id, award type and burst id of the cached box.
        HashMap map = CommonUtils.createParams();
        map.put("roomid", LiveRoomManager.getInstance().getRoomId());
        map.put("award_type", "" + boxInfo.getData().getAward_type());
        map.put("burst_id", boxInfo.getData().getBurst_id());
        HttpUtils.post(ApiUrls.getFullUrl("/live/box/awardNewBox"), new RequestParams(map),
                new JSONHttpResponseHandler(ElbeDexRewardResponse.class) {
            private void showReward(ElbeDexRewardResponse response) {
                if (!getActivityRef(LiveRoomFragment.this).get().isDestroyed()
                        && !getActivityRef(LiveRoomFragment.this).get().isFinishing()) {
                    new ElbeDexResultDialog(getActivityRef(LiveRoomFragment.this).get(), response.getData(),
                            boxInfo.getData(), boxInfo.getData().getAward_type()).show();
                    handleTick(LiveRoomFragment.this, 2);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                ElbeDexRewardResponse response = (ElbeDexRewardResponse) baseResponse;
                if (response.getResult() == 1 && response.getData() != null) {
                    // A reward with an animation plays it first and shows the result 2000 ms
                    // later, after which the box is reloaded.
                    if (!TextUtils.isEmpty(response.getData().getBox_anim_id())) {
                        loadBoxAnimFor(LiveRoomFragment.this, response.getData().getBox_anim_id());
                        getPagView(LiveRoomFragment.this).postDelayed(() -> showReward(response), 2000L);
                    } else if (!getActivityRef(LiveRoomFragment.this).get().isDestroyed()
                            && !getActivityRef(LiveRoomFragment.this).get().isFinishing()) {
                        new ElbeDexResultDialog(getActivityRef(LiveRoomFragment.this).get(), response.getData(),
                                boxInfo.getData(), boxInfo.getData().getAward_type()).show();
                        handleTick(LiveRoomFragment.this, 2);
                    }
                } else {
                    // A failed claim of award type 1 reloads the box, and the server message is
                    // shown.
                    if (boxInfo.getData().getAward_type().intValue() == 1) {
                        handleTick(LiveRoomFragment.this, 2);
                    }
                    CommonUtils.showToast(response.getMsg());
                }
                // The box dialog is closed after any answer to the claim.
                if (boxRewardDialog != null && boxRewardDialog.isShowing()) {
                    boxRewardDialog.dismiss();
                }
            }
        });
        try {
            // The open event reports 2 for award type 1 and 1 otherwise, whatever the claim's
            // result.
            if (boxInfo.getData().getAward_type().intValue() == 1) {
                LiveStatistics.INSTANCE.reportBoxOpen(LiveRoomManager.getInstance().getRoomId(), 2);
            } else {
                LiveStatistics.INSTANCE.reportBoxOpen(LiveRoomManager.getInstance().getRoomId(), 1);
            }
        } catch (Exception e) {
            Logger.error("\u4e8b\u4ef6\u7edf\u8ba1", "countdownFinishedClick error", e);
        }
    }

    @Override
    public void onPkCountDown(RoomPKBao bao) {
        RoomPKLayout layout = pkLayout;
        if (layout != null && bao != null) {
            layout.startCountDown(bao);
        }
    }

    @Override
    public void onRoomMsg(RoomMsgType type, RoomMsgBean bean) {
        // A null bean is dropped; others go through the queue.
        if (bean == null) {
            return;
        }
        messageList.enqueue(bean);
    }

    @Override
    public void onHistoryMsgs(List<RoomHistoryTextMsg> list) {
        List<RoomMsgBean> beans = new ArrayList<>();
        // History lines become Normal chat beans with the sender's profile and honors.
        for (RoomHistoryTextMsg msg : list) {
            RoomMsgBean bean = new RoomMsgBean();
            bean.setType(RoomMsgType.Normal);
            bean.setUid(msg.getUid());
            bean.setNickname(msg.getNickname());
            bean.setAppface(msg.getAppface());
            bean.setMsg(msg.getMsg());
            bean.setLevel(msg.getLevel());
            bean.setCostlevel(msg.getCostlevel());
            bean.setRcostlevel(msg.getRcostlevel());
            bean.setMystery(msg.getMystery());
            bean.setNoble_type_id(msg.getNoble_type_id());
            RoomHonor honor = msg.getHonor();
            if (honor != null) {
                if (honor.getU() != null) {
                    bean.setHonor(honor.getU());
                }
                if (honor.getParty_bubble() != null) {
                    bean.setProductsBean(honor.getParty_bubble());
                }
                // The honor text's own color wins over the honor color when it is not empty.
                if (honor.getText() != null && !TextUtils.isEmpty(honor.getText().getColor())) {
                    bean.setNicknameColor(honor.getText().getColor());
                } else {
                    bean.setNicknameColor(honor.getColor());
                }
                bean.setRoom(honor.getRoom());
            }
            bean.setSex(msg.getSex());
            beans.add(bean);
        }
        // History beans are appended directly and redrawn, so they skip the queue's pacing.
        messageList.getData().addAll(beans);
        messageList.refresh();
    }

    @Override
    public void onRoomInfoChanged() {
        updateRoomInfo();
    }
    private CountDownTimer followCountDownTimer;

    private boolean guideShown = false;

    public void followAnchor() {
        // A user already following gets the success toast and the follow state is set again
        // without a request.
        if (LiveRoomManager.getInstance().getFollowStatus() > 0) {
            CommonUtils.toast(CommonUtils.getString(R.string.follow_success));
            followRoom();
            return;
        }
        HashMap<String, String> params = CommonUtils.newParams();
        // The room id is sent under two parameter names.
        params.put(ApiParams.ROOM_ID, LiveRoomManager.getInstance().getRoomId());
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 records the follow; any other result shows the server message, and a
                // network failure is not handled here.
                if (response.getResult() == 1) {
                    followRoom();
                } else {
                    CommonUtils.toast(response.getMsg());
                }
            }

        });
    }

    public void setRoomMenuView(RoomMenuView roomMenuView) {
        this.roomMenuView = roomMenuView;
    }

    @Override
    public void refreshAll() {
        // With the connection ready the LuckR game opens; otherwise a retry toast shows.
        if (roomMenuView.isReady()) {
            consumeItem(GameID.LuckR.getId());
        } else {
            CommonUtils.toast(getString(R.string.luck_connect_try));
        }
    }

    void resetApplyState() {
        // After onDestroy mainHandler is null and nothing is scheduled.
        if (mainHandler == null) return;
        // Removing before re-posting debounces calls: several calls within 200 ms cause one
        // refresh.
        getMainHandler().removeCallbacks(seatIconRefreshTask);
        getMainHandler().postDelayed(seatIconRefreshTask, 200);
    }

    public void onUidEntered(String uid) {
        // Asks the server for a guide for this uid; on success the drawer guide shows at the
        // online count, and its completion shows the PK guide bar.
        LiveApi.requestGuide(uid, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                GuidController.showDrawerGuideDelayed(activityRef.get(), guidAnchorView, new GuidCallback() {
                    @Override
                    public void onGuideComplete(GuidController.GuidType guidType) {
                        LiveRoomFragment.checkPkStatus(LiveRoomFragment.this);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                // The failure text is prefixed with "", so a null message shows as "null".
                CommonUtils.toast("" + message);
            }

        });
    }

    @Override
    public void setLiveStyle(LiveStyle style) {
        // The top bar changes to the new style and the seat layout measures again.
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

    public void applyForLianMai(RoomConstants.ApplyType type, int seat) {
        // A user already seated returns unless the manager still allows applying.
        if (LiveRoomManager.getInstance().isSelfOnSeat("" + UserLoginInfo.getInstance().getUid()) && !LiveRoomManager.getInstance().isAllowedToApply())
            return;
        // Negative seats become 0: -1 applies for seat 0.
        if (seat < 0) seat = 0;
        final int seat2 = seat;
        // The record-audio permission is needed first; a denial clears the pending flag and
        // restores the buttons.
        new PermissionUtils().requestPermission(activityRef.get(), PermissionStrategyConstants.PER_RECORDAUDIO, new PermissionResult() {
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

    void showLianMaiApply(RoomConstants.ApplyType type, int seat) {
        // Nothing opens while guideShown is set or an apply panel is showing.
        if (guideShown) return;
        if (applyPanel != null && applyPanel.isShowing()) return;
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            refreshBottomButtons();
            try {
                // With lianmai on, the free panel is used whatever the apply type.
                if (LiveRoomManager.getInstance().isLianMaiOn()) {
                    if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                        applyPanel = new FreeApplyPanel(activityRef.get(), LianMaiState.Apply, type, null, UserLoginInfo.getInstance().getSex());
                    }
                } else {
                    switch (type) {
                        case FREE:
                            // Without lianmai, FREE takes the seat at once with audio on and video
                            // off.
                            setStatus(seat, true, false);
                            return;
                        case LIMITED:
                            if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                applyPanel = new LimitedApplyPanel(activityRef.get(), LianMaiState.Apply, type, seat, null, UserLoginInfo.getInstance().getSex());
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Exceptions here, such as a null panel when the activity went away, are swallowed
                // and nothing is shown.
                applyPanel.setCallback(applyCallback);
                applyPanel.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setRoomStatus(int state) {
        // State 1 means followed: the follow timer stops and the follow button hides.
        if (state == 1) {
            if (followCountDownTimer != null) {
                followCountDownTimer.cancel();
                followCountDownTimer = null;
            }
            topLayout.topLayout.showLiveFollowBtn(View.GONE);
        } else {
            // Only display mode 1 with an attached fragment shows the follow button; the follow
            // timer starts once per room, guarded by the manager's flag.
            if (roomMenuView.getDisplayMode() != 1) return;
            if (!isAdded()) return;
            if (!LiveRoomManager.getInstance().isFollowChecked()) {
                checkFollowTimer();
                LiveRoomManager.getInstance().setFollowChecked(true);
            }
            topLayout.topLayout.showLiveFollowBtn(View.VISIBLE);
        }
    }

    public void onEventData(EventNewResponse.EventData data) {
    }

    public void sendUserMessage(RoomMsgType type, RoomUserInfo user, String msg) {
        // Exceptions, such as a null user, are logged and the message is dropped.
        try {
            RoomMsgBean messageSystem = new RoomMsgBean();
            messageSystem.setType(type);
            messageSystem.setUid(user.getUid());
            messageSystem.setNickname(user.getNickname());
            messageSystem.setMsg(msg);
            messageSystem.setAppface(user.getAppface());
            messageList.enqueue(messageSystem);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e.fillInStackTrace());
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
        // The sender's level comes from the message's getLever value.
        messageSender.setLevel(message.getLever());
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
        // The gift result is passed to the PK bar when one is bound.
        if (pkLayout != null) pkLayout.showTGift(data);
    }

    /**
     * What the user goes on the mic with once seated, audio and video on or off: the stream control keeps it
     * (LiveOnActivity.updateBroadCaster pushes with it).
     */
    private void choosePush(boolean audio, boolean video) {
        if (getActivity() instanceof LiveOnActivity) {
            com.rentavan.melo.data.bean.http.chatroom.LiveCtr choice = ((LiveOnActivity) getActivity()).getLiveCtr();
            choice.setAudio(audio ? 1 : 0);
            choice.setVideo(video ? 1 : 0);
        }
    }

    public void inviteLive(boolean seat, boolean allowRefuse) {
        // Sends a seat application with the room id as first argument, the master's uid as second,
        // and the two flags passed through.
        applyForSeat(LiveRoomManager.getInstance().getRoomId(), "" + LiveRoomManager.getInstance().getMaster().getUid(), seat, allowRefuse);
        Logger.log("InviteLive");
    }

    void scheduleFollowInvite() {
        // After 30 s, unless the room closed or the user already follows, adds a FollowMaster chat
        // line whose button the span handlers turn into a follow.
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
        // The first PK box message goes to the bar, with its content shown as a PK chat tip.
        if (pkLayout != null && bean != null) {
            pkLayout.pkFirstMsg(bean);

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
        // Honor marquees are dropped once the room is closed.
        if (LiveRoomManager.getInstance().isClosed()) return;
        honorMarquee.addMarquee(msg);
    }

    @Override
    public void hideMarquee() {
        // Adds a floating heart to the heart layout.
        heartLayout.addHeart();
    }

    @Override
    public void updateTimer(long coins, long second, int nexTime, int giftId, boolean showRemains) {
        // Updates apply only while the gift dialog is showing; the coin total is set, and with
        // showRemains the bag count of giftId becomes nexTime.
        if (giftDialog == null || !giftDialog.isShowing()) return;
        giftDialog.setCoinNum(coins);
        if (showRemains) {
            giftDialog.updateBagGiftNum(giftId, nexTime);
            Logger.INSTANCE.debug("测试连击", "背包礼物数量：" + nexTime);
            giftDialog.updateBagGiftNum(giftId, nexTime);
            Logger.INSTANCE.debug("测试连击", "背包礼物数量：" + nexTime);
        }
    }

    public void resetApplyState2() {
        // Clears guideShown so showLianMaiApply can open a panel again, refreshes the seat state
        // and drops the three-minute apply reset.
        guideShown = false;
        resetApplyState();
        mainHandler.removeCallbacks(applyResetRunnable);
    }

    @Override
    public void showMarqueeQueued(MarqueeMessage msg) {
        if (LiveRoomManager.getInstance().isClosed()) return;
        // System marquees are dropped once the room is closed.
        systemMarquee.addMarquee(msg);
    }

    @Override
    public void showMemberInfo(RoomUserInfo userInfo, int giftId, boolean force, boolean show) {
        try {
            // Opens or prepares the gift panel; it needs a ready connection, at least one seat
            // user and a context.
            if (roomMenuView.isReady()) {
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() > 0) {
                    if (getContext() == null) return;
                    // In multi-select mode the previous selection is cleared and the target is the
                    // given user, or the master when none is given and the room is open.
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
                            // The dialog is built once in mode 1; later calls replace its target
                            // list and preselect giftId when it is not 0.
                            if (giftDialog == null) {
                                giftDialog = new GiftDialogNew(getContext(), 1, selItems, giftId, force);
                            } else {
                                giftDialog.setSeatSelList(selItems);
                                if (giftId != 0) {
                                    giftDialog.setDefaultSelIdValue(giftId);
                                }
                            }
                            if (show) {
                                giftDialog.show();
                            }
                        }
                    } else {
                        // Otherwise GiftSelector picks the targets from the room users, the
                        // current selection and the given user, and the dialog is built in mode 2
                        // or gets its list replaced.
                        List<RoomUserInfo> selItems = GiftSelector.getInstance().selectTargets(LiveRoomManager.getInstance().getUserList(), LiveRoomManager.getInstance().getSelectedList(), userInfo);
                        for (RoomUserInfo userBean : selItems) {
                            userBean.isSelecte();
                        }

                        if (giftDialog == null) {
                            giftDialog = new GiftDialogNew(getContext(), 2, selItems, giftId, force);
                        } else {
                            giftDialog.getListOfSeats().clear();
                            giftDialog.getListOfSeats().addAll(selItems);
                        }

                        if (show) {
                            giftDialog.show();
                        }
                    }
                }
            } else {
                // Without a ready connection a retry toast is shown instead.
                CommonUtils.toast(CommonUtils.getString(R.string.chat_connect_try));
            }
        } catch (Exception e) {
            Logger.error("Error", e.getMessage());
        }

    }

    @Override
    public void showUserInfo(RoomUserInfo userInfo) {
        // Opens the user's card as a tap outside a message.
        onUserClick(userInfo);
    }

    @Override
    public void showNetInfo(ChatRoomUserInfoResponse.PartNetInfo data) {
        partNetInfo = data;
    }

    @Override
    public void showCustomMessage(String data) {
        try {
            // The online list is closed first, so the menu window is not covered.
            if (popupFragment != null && popupFragment.isVisible()) popupFragment.dismiss();
        } catch (Exception e) {

        }

        // The menu window is created once and keeps the roomMenuView it was first built with.
        if (menuWindow == null) {
            menuWindow = new MenuWindow(activityRef.get(), roomMenuView);
        }
        // The menu is shown anchored to bottomLayout only when not already showing; data is passed
        // as the text it opens with.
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
        // Animation type 0 is played as SVG and any other type as MP4.
        WelcomeDataInfo dataInfo = new WelcomeDataInfo(String.valueOf(room.getId()), room.getWebp(), room.getAnim_type() == 0 ? AnimType.SVG : AnimType.MP4, room.getEffect_width(), room.getEffect_height(), room.getUid(), room.getScene());
        vipWelcomeView.showWelcomeAnim(dataInfo);
    }

    @Override
    public void showElbeDexInfo(ElbeDexInfoResponse res) {
        // Any running box countdown is cancelled, so only one timer drives the label.
        if (boxTimer != null) {
            boxTimer.cancel();
            boxTimer = null;
        }
        // Box data replaces the cache only when present; a response without data keeps the
        // previous box.
        if (res.getData() != null) {
            boxInfo = res;
        }
        // The box is visible when its award type is 0 or above or it is marked to show; otherwise
        // it is hidden.
        if (res.getData() != null && (res.getData().getAward_type().intValue() >= 0 || res.getData().is_show().intValue() == 1)) {
            boxLayout.setVisibility(View.VISIBLE);
            if (res.getData().is_show().intValue() == 1) {
                progressBar.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                // Progress is current over max: 3 of 10 sets 0.3 and shows "3/10"; a max of 0
                // leaves the bar unchanged.
                int current = res.getData().getProgress_current();
                int max = res.getData().getProgress_max();
                if (max > 0) {
                    progressBar.setProgress((float) current / max, true);
                    boldTitleView.setText(current + "/" + max);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            // In a closed room the box container hides, and a positive claim countdown reloads the
            // box after that many seconds.
            if (LiveRoomManager.getInstance().isClosed()) {
                boxContainer.setVisibility(View.GONE);
                if (res.getData().getClaim_countdown().intValue() > 0) {
                    boxLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                                handleTick(LiveRoomFragment.this, 2);
                            }
                        }
                    }, boxInfo.getData().getClaim_countdown().intValue() * 1000);
                }
            } else {
                // A negative award type hides the box container in an open room.
                if (res.getData().getAward_type().intValue() < 0) {
                    boxContainer.setVisibility(View.GONE);
                } else {
                    boxContainer.setVisibility(View.VISIBLE);
                    new ImageLoaderFacade().loadSimple(boxImage, res.getData().getBox_img());
                    int countdown = res.getData().getBox_countdown();
                    // A countdown of 0 or less means the box can be claimed now.
                    if (countdown <= 0) {
                        boxCountdown = 0;
                        boxText.setText(CommonUtils.getString(R.string.live_get_box));
                        // Award type 1 with a claim window reloads the box after claim minus box
                        // countdown seconds: claim 30 and box 0 reload after 30 s.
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
                        // The label starts at the full countdown and the timer ticks each second.
                        boxText.setText(DateUtil.formatDurationWithZone(countdown * 1000));
                        boxCountdown = countdown;
                        boxTimer = new CountDownTimer((countdown * 1000), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                setTimestamp(LiveRoomFragment.this, millisUntilFinished);
                                // The label shows the remaining time plus 1000 ms: with 4300 ms
                                // left it formats 5300 ms.
                                getStatusText(LiveRoomFragment.this).setText(DateUtil.formatDurationWithZone(1000L + millisUntilFinished));

                                // An open box dialog follows the same countdown.
                                if (getBoxRewardDialog(LiveRoomFragment.this) != null && getBoxRewardDialog(LiveRoomFragment.this).isShowing()) {
                                    getBoxRewardDialog(LiveRoomFragment.this).updateCountdown(millisUntilFinished);
                                }
                            }

                            @Override
                            public void onFinish() {
                                setTimestamp(LiveRoomFragment.this, 0L);
                                setBoxCountdown(LiveRoomFragment.this, 0L);
                                getStatusText(LiveRoomFragment.this).setText(CommonUtils.getString(R.string.live_get_box));
                                if (getBoxRewardDialog(LiveRoomFragment.this) != null && getBoxRewardDialog(LiveRoomFragment.this).isShowing()) {
                                    getBoxRewardDialog(LiveRoomFragment.this).updateCountdown(0L);
                                }
                                // For award type 1 the box reloads after claim minus box countdown
                                // seconds from the end: box 60 and claim 90 reload 30 s after it
                                // finishes.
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
    private boolean showSeatItems = true;
    private boolean micEnabled = false;
    SmartPopupWindow popupWindow;
    boolean pkShowing = false;
    boolean hasSeatGuests = false;
    private int onlineNum;
    GiftPanel roomHelper;
    private FrameLayout containerLayout;

    public Handler getMainHandler() {
        // Recreates the handler after onDestroy, so callers always get one.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // 直播中且没有弹窗遮挡时才允许展示引导
    boolean canShowGuide() {
        // Guides need room info of a live room and no gift dialog, menu window, bottom sheet,
        // apply panel, lianmai dialog or helper panel showing.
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
        if (applyPanel != null) {
            if (applyPanel.isShowing()) return false;
        }
        if (lianmaiApplyDialog != null) {
            if (lianmaiApplyDialog.isShowing()) return false;
        }
        if (roomHelper != null) {
            if (roomHelper.isShowing()) return false;
        }
        return true;
    }

    void resetRoomTasks() {
        // Drops every task queued on delayHandler, then schedules the follow line (30 s), the
        // host's invite check (60 s), the host's guide invite (5 min), the join tip (60 s) and the
        // invite popup (120 s).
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
        // A null user is ignored; otherwise the invite is sent and reported.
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
        // The room enters PK state first, which puts the message queue in PK mode, then the gift
        // controller starts the PK.
        changeRoomState(RoomConstants.RoomState.PK);
        giftController.startPk(info, callback);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_layer, container, false);
    }

    @Override
    protected void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs the base onViewCreated with this fragment's view.
        super.onViewCreated(view, savedInstanceState);
        // The weak reference is taken before initViews, which passes it on to the gift controller
        // and message queue.
        activityRef = new WeakReference<>(getActivity());
        // If roomMenuView is still null at this point, the host activity is finished and no views
        // are set up.
        if (roomMenuView == null) {
            activityRef.get().finish();
            return;
        }

        userComparator = new RoomUserComparator();

        // 排序改用旧版归并排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        initViews(view);
        bannerView.setVisibility(View.VISIBLE);

        if (roomMenuView != null) {
            // The menu view is attached after initViews, once every view it may call exists.
            roomMenuView.attachView(this);
        }
        // Registers for unread-count changes, preloads the chat drawer and shows any floating game
        // window left from before.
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
        // A non-null gift id is parsed as an int.
        if (giftId != null) {
            msg.setGiftId(Integer.parseInt(giftId));
        }
        // Local tips are added directly instead of through the paced queue.
        messageList.addMessage(msg);
    }

    public void resetTopUsers() {
        // Clears the strip and the manager's top users, then schedules the refresh within its 500
        // ms spacing.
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
        // Does nothing unless pkShowing is set and roomMenuView exists.
        if (pkShowing) {
            if (roomMenuView == null) return;
            // 3 秒内只刷新一次
            if (DateUtil.hasElapsed(lastPkTime, 3000L)) {
                lastPkTime = System.currentTimeMillis();
                roomMenuView.hasPermission(1);
            }
        }
    }

    @Override
    public void setUserMuted(RoomUserInfo info, boolean needClear) {
        // A null user is ignored; otherwise the manager's copy is updated and, with needClear, the
        // top strip refreshed.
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
        // Turning the mic off is refused with a toast when one or no user is seated; turning it
        // on, or a null seat list, goes through.
        if (audio != 1) {
            if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() <= 1) {
                CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_disable_mic));
                return;
            }
        }
        roomMenuView.setMenuOption(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, audio);
    }

    // 在主线程刷新最近 50 条消息中关注、申请按钮的状态，然后刷新列表
    void refreshMsgButtonStatus() {
        if (messageList == null) {
            return;
        }
        // The work is posted to the UI thread so the beans change on the same thread that draws
        // them.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<RoomMsgBean> list = getPkDataManager(LiveRoomFragment.this).getData();
                if (list == null) {
                    return;
                }
                List<RoomMsgBean> recentMsgs = new ArrayList<>();
                // Only the first 50 messages are updated, copied into a new list that holds the
                // same bean objects.
                if (list.size() > 50) {
                    recentMsgs.addAll(list.subList(0, 50));
                } else {
                    recentMsgs.addAll(list);
                }
                for (RoomMsgBean bean : recentMsgs) {
                    // Follow lines show "followed" with status 1 once the user follows, otherwise
                    // "click follow" with status 0.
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
                    // Apply lines show "joined" with status 1 while an application is pending,
                    // otherwise "join" with status 0.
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
                // The beans are changed on the UI thread. The list is told to redraw only
                // afterwards, on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPkDataManager(LiveRoomFragment.this).refresh();
                    }
                });
            }
        });
    }

    void showMenuPopup(View view) {
        try {
            // A new popup is built for each opening, with the master flag of that moment; item
            // taps go to handleMenuItemClick with the tapped anchor.
            menuPopup = new RoomMenuPopupWindow(activityRef.get(), LiveRoomManager.getInstance().isMaster(), (adapter, item, position) -> handleMenuItemClick(view, adapter, item, position));
            // micEnabled carries the last state passed to setMicEnabled, so a newly opened popup
            // matches it.
            menuPopup.show(bottomLayout, this.showSeatItems, roomMenuView.isLoading(), this.micEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showGiftWin(GiftWinModel.GiftWinData data) {
        // Only positive wins are shown, on the main thread, and not after onDestroy.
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
        micEnabled = enabled;
    }

    Handler getDelayHandler() {
        // Recreates the handler when missing, so scheduling never sees null.
        if (this.delayHandler == null) {
            this.delayHandler = new Handler(Looper.getMainLooper());
        }
        return this.delayHandler;
    }

    @Override
    public void hideChatInput() {
        // Redraws the master's info in the top bar on the main thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                getTopLayout(LiveRoomFragment.this).topLayout.setUpMasterInfo(LiveRoomManager.getInstance().getMasterInfo());
            }
        });
        // Reports to the manager whether the box is visible and its countdown.
        LiveRoomManager.getInstance().updateBoxState(boxLayout.getVisibility() == View.VISIBLE, boxCountdown);
    }

    @Override
    public void dismissPk() {

    }

    @Override
    public void updateRank(int leftScore, int rightScore) {
        // PK scores are applied on the main thread, and dropped after onDestroy.
        if (mainHandler != null) {
            mainHandler.post(() -> refreshPkScore(leftScore, rightScore));
        }
    }

    @Override
    public void showWheelSurf(ChatRoomUserInfoResponse.WheelSurfBao bao) {
        // A null value does nothing, which hidePkLayout relies on when it passes null.
        if (bao == null) return;
        if (!TextUtils.isEmpty(bao.getMsg())) {
            showSystemTips(RoomMsgType.WheelSurfBao, "0", null, bao.getMsg());
        }
        String url = ApiUrls.getGiftIconUrl(String.valueOf(bao.getGiftid()));
        // The top-icon banner starts the wheel countdown with the gift's icon.
        dataManager.start(bao.getCountdown(), url);
    }

    @Override
    public void hideWheel() {
        pkLayout.onPkstop();
    }

    @Override
    public void onGiftWin(GiftWinAggregateMsg msg) {
        // false selects the plain "won" wording.
        postGiftWinUpdate(msg, false);
    }

    @Override
    public void onGiftAggregateMsg(GiftAggregateMsg msg) {
        // Two posts in this order: one chat line per gift first, then the combined line naming all
        // receivers.
        if (mainHandler != null) {
            mainHandler.post(() -> showBaoGiftMsgs(msg));
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(() -> showGiftMsg(msg));
        }
    }

    @Override
    public void showSysMessage(CustomSysRoomMessage message) {
        sendSysMessage(RoomMsgType.PKStart, message);
    }

    public RoomUserInfo getRoomUser(String uid) {
        return LiveRoomManager.getInstance().findUser(uid);
    }

    void scheduleInviteCheck() {
        // After 60 s, for the master only, with at least one online user and at most one seat
        // user, adds an INVITE tip with uid "0".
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
    public void showPkBaoUpdate(RoomPKBao bao) {
        if (pkLayout != null && bao != null) {
            // The PK box timer starts on the bar and its content becomes a PK chat tip.
            pkLayout.startBaoTime(bao);
            if (!TextUtils.isEmpty(bao.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", bao.getContent());
            }
        }
    }

    @Override
    public void onPkBaoIdle() {

    }

    /**
     * Fires once, 300000 ms (5 minutes) after scheduling, and only for the room master. The checks
     * run in this order: the activity is still alive and popups are not blocked, hasSeatGuests is unset,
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
                if (getActivityRef(LiveRoomFragment.this).get() == null || getActivityRef(LiveRoomFragment.this).get().isFinishing() || getActivityRef(LiveRoomFragment.this).get().isDestroyed() || GlobalState.getInstance().isPopupBlocked()) {
                    return;
                }
                if (LiveRoomFragment.this.hasSeatGuests) {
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

                // Applicants are the audience members whose status is APPLYED.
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
                View inflate = LayoutInflater.from(getActivityRef(LiveRoomFragment.this).get()).inflate(R.layout.live_guid_invite_1, null, false);
                int applyCount = realData.size();
                //判断上麦人数 小于 6 个
                if (LiveRoomManager.getInstance().getSeatUsers() != null && LiveRoomManager.getInstance().getSeatUsers().size() < 6) {
                    List<RoomUserInfo> users = LiveRoomManager.getInstance().getAudienceList();
                    int size = users != null ? users.size() : 0;
                    //判断听众列表是否是大于0
                    if(size > 0){
                        ImageView atv = inflate.findViewById(R.id.first);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadUrl(atv, users.get(0).getAppface());
                    }
                  //判断听众列表是否是大于1
                    if (size > 1) {
                        ImageView atv = inflate.findViewById(R.id.second);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadUrl(atv, users.get(1).getAppface());
                    }
                   //判断听众列表是否是大于2
                    if (size > 2) {
                        ImageView atv = inflate.findViewById(R.id.three);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadUrl(atv, users.get(2).getAppface());
                    }
                    //判断听众列表是否是大于3
                    if (size > 3) {
                        ImageView atv = inflate.findViewById(R.id.four);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadUrl(atv, users.get(3).getAppface());
                    }
                   //判断听众列表是否是大于4
                    if (size > 4) {
                        ImageView atv = inflate.findViewById(R.id.five);
                        atv.setVisibility(View.VISIBLE);
                        ImageHelper.loadUrl(atv, users.get(4).getAppface());
                        TextView atv1 = inflate.findViewById(R.id.more);
                        atv1.setVisibility(View.VISIBLE);
                    }

                    TextView sendGift = inflate.findViewById(R.id.btn_action);

                    TextView applyNum = inflate.findViewById(R.id.tv_tips);
                    // Free seats are 7 minus seat users with an extra seat, 6 minus seat users
                    // otherwise: 4 seated without an extra seat leaves 2.
                    int leftNum;
                    if (LiveRoomManager.getInstance().hasExtraSeat()) {
                        leftNum = 7 - LiveRoomManager.getInstance().getSeatUsers().size();
                    } else {
                        leftNum = 6 - LiveRoomManager.getInstance().getSeatUsers().size();
                    }
                    // Two or more applicants show their count and the free seats; fewer show only
                    // the free seats with an invite button.
                    if (applyCount >= 2) {
                        applyNum.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_4), applyCount, leftNum));
                        sendGift.setText(CommonUtils.getString(R.string.top_msg_btn_tips));
                    } else {
                        applyNum.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_2), leftNum));
                        sendGift.setText(CommonUtils.getString(R.string.invite));
                    }

                    // The button shows the PK guide bar and closes the popup.
                    sendGift.setOnClickListener(v -> {
                        checkPkStatus(LiveRoomFragment.this);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    });
                    SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(getActivityRef(LiveRoomFragment.this).get(), inflate);
                    // A previous popup is closed before the new one is built.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (builder != null) {
                        // The popup is as wide as the screen and 120 dp high.
                        popupWindow = builder.setSize(ScreenUtils.getScreenWidth(AppContext.getContext()), ScreenUtils.dp2px(AppContext.getContext(), 120f)).build();
                    }
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        try {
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
                // Reached only when six or more users are seated.
                AppLog.getInstance().debug("showInvite", "申请人少");
            }
        }, 300000);
    }

    @Override
    public void onSpanTextClick(TextView textView, ClickSpan span) {
        // Task-sign spans are ignored.
        if (span.getData() != null) {
            String spanType = span.getData().toString();
            if (!TextUtils.isEmpty(spanType)) {
                if (spanType.equals("span_task_sign")) {
                    return;
                }
            }
        }
        String nickName = (String) textView.getTag(R.id.span_tag_nickname);
        // A span with a nickname tag opens the menu window with that nickname.
        if (!TextUtils.isEmpty(nickName)) {
            showCustomMessage(nickName);
        }
    }

    @Override
    public void onDefaultAction() {

    }

    @Override
    public void acceptApply(RoomUserInfo info) {
        LiveRoomApi.handleApply(LiveRoomManager.getInstance().getRoomId(), info.getUid() + "", RoomConstants.AcceptStatus.APROVED, new ResultCallback<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Approval marks the user as BROADCASTER locally; a failure leaves the user
                // unchanged.
                info.setStatus(RoomConstants.UserState.BROADCASTER.ordinal());
            }
        });
    }
    private View avatarContainer;

    void scheduleInviteTip() {
        // Not scheduled while the mic is on; after 60 s it needs an online user, the user not
        // broadcasting and no pending application, then adds an APPLY tip with "join".
        if (LiveRoomManager.getInstance().isMicOn()) {
            return;
        }
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveRoomFragment.getOnlineNum(LiveRoomFragment.this) < 1) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + LiveRoomFragment.getOnlineNum(LiveRoomFragment.this));
                    return;
                }
                String uid = "" + UserLoginInfo.getInstance().getUid();
                if (LiveRoomManager.getInstance().isBroadcasting(uid)) {
                    AppLog.getInstance().debug("showInvite", "isBroadCast :" + LiveRoomFragment.getOnlineNum(LiveRoomFragment.this));
                    return;
                }
                if (LiveRoomFragment.isApplied(LiveRoomFragment.this)) {
                    AppLog.getInstance().debug("showInvite", "isApplyed :" + LiveRoomFragment.getOnlineNum(LiveRoomFragment.this));
                    return;
                }
                LiveRoomFragment.this.showSystemTips(RoomMsgType.APPLY, "0", null, CommonUtils.getString(R.string.join));
            }
        }, 60000);
    }

    @Override
    public void onGiftRealtimeMsg(GiftRealtimeMsg realtimeMsg) {
        Handler handler = this.mainHandler;
        // Null events are dropped; others are handled on the main thread.
        if (handler != null && realtimeMsg != null) {
            handler.post(() -> handleRealtimeGift(realtimeMsg));
        }
    }

    @Override
    public void onRoomInfoUpdate(BaseRoomUserInfo baseRoomUserInfo, final BaseRoomInfo baseRoomInfo, final LiveRoomExtendInfo liveRoomExtendInfo) {
        // Only with a user and a live handler; non-empty recommend and fans scores are written to
        // the top bar.
        if (baseRoomUserInfo != null && this.mainHandler != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!(LiveRoomFragment.getTopLayout(LiveRoomFragment.this) == null || LiveRoomFragment.getTopLayout(LiveRoomFragment.this).topLayout == null)) {
                        if (!TextUtils.isEmpty(liveRoomExtendInfo.getRecommend_score())) {
                            LiveRoomFragment.getTopLayout(LiveRoomFragment.this).topLayout.setUpMasterScore(liveRoomExtendInfo.getRecommend_score());
                        }
                        if (!TextUtils.isEmpty(liveRoomExtendInfo.getFans_rank_score_format())) {
                            LiveRoomFragment.getTopLayout(LiveRoomFragment.this).topLayout.setUpMasterFansScore(liveRoomExtendInfo.getFans_rank_score_format());
                        }
                    }
                }
            });
        }
    }

    @Override
    public View getTopMasterView() {
        return this.topLayout.getTopMasterView();
    }

    public void requestNewUserGuide(int from) {
        HashMap<String, String> params = CommonUtils.buildParams();
        // Asks for the new-user gift guide; on result 1 the data is stored as the announcement and
        // also passed as the gift to preselect while the gift panel opens in forced mode.
        HttpClient.get(ApiUrls.resolve("/live/guide/gift_new_user"), new RequestParams(params), new JSONHttpResponseHandler(GuideNewGiftResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    GuideNewGiftResponse response = (GuideNewGiftResponse) baseResponse;
                    LiveRoomManager.getInstance().setAnnouncement(response.getData());
                    if (LiveRoomFragment.this.getActivity() != null && !LiveRoomFragment.this.getActivity().isDestroyed() && !LiveRoomFragment.this.getActivity().isFinishing()) {
                        LiveRoomFragment.this.showMemberInfo(null, response.getData(), true, true);
                    }
                }
            }
        });
    }

    void showGuideInvite() {
        // Not scheduled while the mic is on or guides are blocked; after 120 s it needs an online
        // user, no blocking overlay and the user not broadcasting.
        if (LiveRoomManager.getInstance().isMicOn() || GlobalState.getInstance().isBlockingGuide()) {
            return;
        }
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveRoomFragment.getOnlineNum(LiveRoomFragment.this) < 1) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + LiveRoomFragment.getOnlineNum(LiveRoomFragment.this));
                    return;
                }
                if (!LiveRoomFragment.this.canShowGuide()) {
                    AppLog.getInstance().debug("showInvite", "user invite canShowGuid block");
                    return;
                }
                String uid = "" + UserLoginInfo.getInstance().getUid();
                if (LiveRoomManager.getInstance().isBroadcasting(uid)) {
                    return;
                }
                View invite_view = LayoutInflater.from(LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get()).inflate(R.layout.live_guid_invite_2, null, false);
                SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get(), invite_view);
                if (LiveRoomFragment.this.popupWindow != null && LiveRoomFragment.this.popupWindow.isShowing()) {
                    LiveRoomFragment.this.popupWindow.dismiss();
                }
                ImageView topImageView = (ImageView) invite_view.findViewById(R.id.dialog_user_upgrade_top_img);
                if (LiveRoomManager.getInstance().getOwnerInfo() != null) {
                    // The popup shows the owner's round avatar and nickname when the owner is
                    // known.
                    ImageHelper.loadCircle(topImageView, LiveRoomManager.getInstance().getOwnerInfo().getAppface());
                }
                TextView tv_nick_name = (TextView) invite_view.findViewById(R.id.nick_name);
                if (LiveRoomManager.getInstance().getOwnerInfo() != null) {
                    tv_nick_name.setText(LiveRoomManager.getInstance().getOwnerInfo().getNickname());
                }
                if (builder != null) {
                    // The popup is as wide as the screen and 250 dp high.
                    LiveRoomFragment.this.popupWindow = builder.setSize(ScreenUtils.getScreenWidth(AppContext.getContext()), ScreenUtils.dpToPx(AppContext.getContext(), 250.0f)).build();
                }
                // A missing guest list or more than six guests ends here without showing the
                // popup.
                if (LiveRoomManager.getInstance().getGuestList() == null || LiveRoomManager.getInstance().getGuestList().size() > 6) {
                    AppLog.getInstance().debug("showInvite", "已经有嘉宾");
                    return;
                }
                invite_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the popup applies FREE in free-apply mode and LIMITED otherwise,
                        // then closes it.
                        if (LiveRoomManager.getInstance().isFreeApplyMode()) {
                            LiveRoomFragment.this.applyForLianMai(RoomConstants.ApplyType.FREE, 0);
                        } else {
                            LiveRoomFragment.this.applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
                        }
                        if (LiveRoomFragment.this.popupWindow != null && LiveRoomFragment.this.popupWindow.isShowing()) {
                            LiveRoomFragment.this.popupWindow.dismiss();
                        }
                    }
                });
                if (LiveRoomFragment.this.popupWindow != null && !LiveRoomFragment.this.popupWindow.isShowing()) {
                    try {
                        LiveRoomFragment.this.popupWindow.showAtAnchorView(LiveRoomFragment.getHeaderView(LiveRoomFragment.this), 4, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hide the invite again after 15 seconds
                LiveRoomFragment.this.getDelayHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomFragment.this.popupWindow != null && LiveRoomFragment.this.popupWindow.isShowing()) {
                            LiveRoomFragment.this.popupWindow.dismiss();
                        }
                    }
                }, 15000L);
            }
        }, 120000);
    }


    @Override
    public void showRemoveUserDialog(final RoomUserInfo user) {
        // Confirming kicks the user through onKickUserClick; cancelling just closes the dialog.
        final TwoButtonDialog dialog = new TwoButtonDialog(this.activityRef.get());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(CommonUtils.getString(R.string.live_audicence_remove_user));
        dialog.setLeftButton(CommonUtils.getString(R.string.cancel), view -> dialog.dismiss());
        dialog.setRightButton(CommonUtils.getString(R.string.confirm), view -> onKickUserClick(user, dialog, view));
        dialog.show();
    }

    @Override
    public void onGiftPanelBlocked() {
    }

    @Override
    public void onGiftPanelUnblocked() {
    }

    @Override
    public void onElbeDexMsg(final ElbeDexMsg lbm) {
        // Posted to the box view so it runs on the UI thread.
        this.boxLayout.post(new Runnable() {
            @Override
            public void run() {
                // A box bao reloads the box and plays its animation unless the mic is on.
                if (lbm.is_box_bao() == 1) {
                    LiveRoomFragment.handleTick(LiveRoomFragment.this, 2);
                    if (!LiveRoomManager.getInstance().isMicOn()) {
                        LiveRoomFragment.loadBoxAnimFor(LiveRoomFragment.this, lbm.getBox_bao_anim_id());
                    }
                } else if (LiveRoomFragment.isLiveStarted(LiveRoomFragment.this)) {
                    // Once live has started the box is reloaded instead of drawn from the message.
                    LiveRoomFragment.handleTick(LiveRoomFragment.this, 2);
                } else {
                    // The progress bar is shown only when this is not a box bao and the live is not
                    // started.
                    LiveRoomFragment.getProgressBar(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                    LiveRoomFragment.getBottomView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                    int cur = lbm.getProgress_current();
                    int max = lbm.getProgress_max();
                    if (max > 0) {
                        // Progress is current over max: 7 of 20 sets 0.35 and "7/20"; a max of 0
                        // leaves the bar unchanged.
                        LiveRoomFragment.getProgressBar(LiveRoomFragment.this).setProgress((cur * 1.0f) / max, true);
                        LiveRoomFragment.getBoldTitleView(LiveRoomFragment.this).setText(cur + "/" + max);
                    }
                }
            }
        });
    }

    @Override
    public void onPKFirstIntro(RoomPKBao roomPKBao) {
        RoomPKLayout roomPKLayout = this.pkLayout;
        if (roomPKLayout != null && roomPKBao != null) {
            // The first PK intro goes to the bar and its content becomes a PK chat tip.
            roomPKLayout.pkFirstIntro(roomPKBao);
            if (!TextUtils.isEmpty(roomPKBao.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", roomPKBao.getContent());
            }
        }
    }

    public void finish() {
        // Stops LiveHelper from calling this fragment.
        LiveHelper.getInstance().removeCallback(this);
    }

    @Override
    public void onGiftWinMsg(GiftWinAggregateMsg giftWinAggregateMsg) {
        // true selects the "won total" wording.
        postGiftWinUpdate(giftWinAggregateMsg, true);
    }

    @Override
    public void onPKStart(RoomPKStartResponse.RoomPKStartData roomPKStartData) {
        RoomPKLayout roomPKLayout = this.pkLayout;
        if (roomPKLayout != null) {
            // The PK bar starts with the menu view and this fragment as its callbacks; its content
            // becomes a PK start tip.
            roomPKLayout.startPK(roomPKStartData, this.roomMenuView, this);
            if (!TextUtils.isEmpty(roomPKStartData.getContent())) {
                showSystemTips(RoomMsgType.PKStart, "", "", roomPKStartData.getContent());
            }
        }
    }

    public void updateWeekStar(WeekStar week) {
    }

    @Override
    public int getObserSeqId() {
        return 1;
    }

    @Override
    public void onGiftBaoList(final List<GiftBao> list) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs only while the activity is alive; exceptions are printed.
                    if (LiveRoomFragment.this.getActivity() != null && !LiveRoomFragment.this.getActivity().isFinishing() && !LiveRoomFragment.this.getActivity().isDestroyed()) {
                        // A null or empty list hides the gift box banner.
                        if (list == null || list.size() == 0) {
                            // A null or empty list hides the banner.
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setVisibility(View.GONE);
                            return;
                        }
                        LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                        // The adapter is built once with a 5 s auto-play interval and 800 ms
                        // scroll; later lists only refresh the data.
                        if (LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).getAdapter() == null || LiveRoomFragment.getAnimationController(LiveRoomFragment.this) == null) {
                            LiveRoomFragment.setPresenter(LiveRoomFragment.this, new GiftBaoBannerAdapter());
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setInterval(5000).setAutoPlay(true).setScrollDuration(800).setAdapter(LiveRoomFragment.getAnimationController(LiveRoomFragment.this)).setIndicatorGravity(0).setIndicatorSliderColor(CommonUtils.getColor(LiveRoomFragment.this.getActivity(), R.color.white_alpha_50), CommonUtils.getColor(LiveRoomFragment.this.getActivity(), R.color.white)).setIndicatorSliderGap(ScreenUtil.dpToPx(3.0f)).setIndicatorSliderRadius(ScreenUtil.dpToPx(2.0f)).setIndicatorMargin(0, 0, 0, 6).setUserInputEnabled(true).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                                @Override
                                public void onPageClick(int position) {
                                    List data = LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).getData();
                                    // Tapping a page looks up that gift box by its id.
                                    LiveRoomFragment.showTip(LiveRoomFragment.this, ((GiftBao) data.get(position)).getId());
                                }
                            }).create(list);
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setLifecycleRegistry(LiveRoomFragment.this.getLifecycle());
                        } else {
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).refreshData(list);
                        }
                        // The first box without a tag is looked up on every list; a tagged one
                        // only the first time its tag is seen while its status is 0, after which
                        // the tag is marked.
                        if (TextUtils.isEmpty(list.get(0).getTag())) {
                            LiveRoomFragment.showTip(LiveRoomFragment.this, list.get(0).getId());
                        } else if (!AppConfigManager.getInstance().hasFlag(list.get(0).getTag()) && list.get(0).getStatus().intValue() == 0) {
                            LiveRoomFragment.showTip(LiveRoomFragment.this, list.get(0).getId());
                            AppConfigManager.getInstance().markFlag(list.get(0).getTag());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSeatInfoChanged(Map<Integer, RoomUserInfo> userMap) {
        // More than one seat entry marks that guests are seated and updates the top master seat
        // from key 1; a single entry changes neither.
        if (userMap != null && userMap.size() > 1) {
            this.hasSeatGuests = true;
            updateTopMasterSeat(userMap.get(1));
        }
        // The seat state refresh is scheduled whatever the map held.
        resetApplyState();
    }

    @Override
    public void onSuperWin(MarqueeMessage.SuperMarqueeContent superWinContent) {
        // The content is localized before the tips view and the chat line use it.
        superWinContent.localizationMsg();
        if (this.luckGiftView != null) {
            this.luckGiftView.showSuperWinTips(superWinContent);
        }
        RoomMsgBean msgBean = new RoomMsgBean();
        msgBean.setType(RoomMsgType.WinSuper);
        msgBean.setUid(superWinContent.getUid());
        msgBean.setNickname(superWinContent.getNickname());
        msgBean.setMarqueeContent(superWinContent);
        // The super win is also added to the chat as a WinSuper line.
        if (this.messageList != null) {
            this.messageList.addMessage(msgBean);
        }
    }

    public void showSelfWin(MarqueeMessage.WinSelfData data) {
        if (this.luckGiftView != null) {
            this.luckGiftView.showSelfWinTips(data);
        }
    }

    @Override
    public void onRoomMsg(final RoomMsgBean roomMsgBean) {
        if (this.messageList != null) {
            // The message is added on the main thread while a queue exists.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LiveRoomFragment.getPkDataManager(LiveRoomFragment.this).addMessage(roomMsgBean);
                }
            });
        }
    }

    @Override
    public void onUserSpanClick(TextView textView, String nickNameWithUid, String urlWithUid) {
    }

    @Override
    public void resetCriticalHit() {
        LuckTurntableHolder.Companion holder = LuckTurntableHolder.Companion;
        // With a turntable manager, its critical-hit progress is set back to 0.
        if (holder.getInstance().getTurntableManager() != null) {
            GetLuckTurntableCfg.CriticalHitInfo criticalHitInfo = new GetLuckTurntableCfg.CriticalHitInfo();
            criticalHitInfo.setCurrent_progress(0.0f);
            holder.getInstance().getTurntableManager().updateCriticalHit(criticalHitInfo);
        }
    }

    @Override
    public void onUserInfoUpdate(final RoomUserInfo user, boolean refresh) {
        // A non-null user is stored in the manager; with refresh the seats are redrawn.
        if (user != null) {
            LiveRoomManager.getInstance().addUser(user);
            if (refresh) {
                refreshSeats();
            }
        }
    }

    void updateTouchState() {
        // Runs through DelayedTaskRunner with this fragment passed alongside the task.
        DelayedTaskRunner.Companion.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean isMicOn = LiveRoomManager.getInstance().isMicOn();
                // Broadcasting or an open mic locks the touch layer in place.
                if (LiveRoomManager.getInstance().isBroadcasting(String.valueOf(UserLoginInfo.getInstance().getUid())) || isMicOn) {
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(false);
                } else {
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(true);
                }
                // The active menu follows whether the seats have loaded.
                LiveRoomFragment.getActiveMenuLayout(LiveRoomFragment.this).changeActiveMenuStatus(LiveRoomFragment.isRoomLoaded(LiveRoomFragment.this));
                // With the mic off the lock is lifted again, so a broadcaster with the mic off can
                // still move the layer.
                if (!isMicOn) {
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(true);
                }
                // The avatar is visible only when the room is open and the mic is on. Every other
                // case hides it.
                if (LiveRoomManager.getInstance().isRoomOpen()) {
                    if (LiveRoomManager.getInstance().isMicOn()) {
                        LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(View.GONE);
                    }
                } else {
                    LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(View.GONE);
                }
            }
        }, this);
    }

    @Override
    public void onMsgSpanClick(TextView textView, RoomMsgBean roomMsgBean) {
        String tag = (String) textView.getTag(R.id.span_tag_uid);
        if (!TextUtils.isEmpty(tag)) {
            // A game-win span opens the game named in the bean, then passes its id as the
            // microphone state.
            if (tag.equals("unit_game_luck_win")) {
                applyGameIdFromString(String.valueOf(roomMsgBean.getGameId()));
                updateMicrophoneState(roomMsgBean.getGameId());
            }
        }
    }

    @Override
    public void onPKIntroMatch(RoomPKInfo roomPKInfo) {
        RoomPKLayout roomPKLayout = this.pkLayout;
        // A PK match intro is passed to the bar only when both exist.
        if (roomPKLayout != null && roomPKInfo != null) {
            roomPKLayout.pkIntroMatch(roomPKInfo);
        }
    }

    @Override
    public void onSpanTagClick(TextView textView) {
        String tag = (String) textView.getTag(R.id.span_tag_uid);
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                // Luck-gift box and super-win spans open the gift panel.
                case "unit_luck_gift_bao":
                    showMemberInfo(null, 0, false, true);
                    break;
                case "unit_super_win":
                    showMemberInfo(null, 0, false, true);
                    break;
                case "unit_luck_game_award": {
                    // The LuckNum game for the room's current game opens; 0 means none.
                    int gameId = LuckNumManager.Companion.getInstance().findLuckNumGameId(LiveRoomManager.getInstance().getCurrentGameId());
                    if (gameId != 0) {
                        consumeItem(gameId);
                        updateMicrophoneState(gameId);
                    }
                    break;
                }
                case "unit_wheel_surf_award":
                    consumeItem(GameID.LuckR.getId());
                    updateMicrophoneState(GameID.LuckR.getId());
                    break;
                case "unit_pk_intro": {
                    Context context = getContext();
                    if (context != null) {
                        // The PK rules open in a half-screen web view.
                        PageRouter.openWebView(new WeakReference<>(context), "webview_half_round", ApiUrls.resolve("/jump/mobile/live/pk/rule"));
                    }
                    break;
                }
                case "unit_game_race_award":
                    consumeItem(GameID.RACING.getId());
                    updateMicrophoneState(GameID.RACING.getId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMemberIn(MemberInData member) {
        // Entrance effects are shown for other users with an entry-room honor; the current user's
        // own entry is skipped.
        if (member != null && member.get_card() != null && !member.get_card().getUid().equals(LiveRoomManager.getInstance().getCurrentUid()) && member.getUser_honor() != null && member.getUser_honor().getEntryroom() != null) {
            DebugLog.log("测试进场1", new Gson().toJson(member));
            this.inRoomLayout.addUser(member.getUser_honor().getEntryroom());
        }
    }

    public void updateTopMasterSeat(RoomUserInfo topMaster) {
        LiveTopLayout topBarLayout;
        // The top master seat is updated only when the user and both top layouts exist.
        if (topMaster != null && this.topLayout != null && (topBarLayout = this.topLayout.topLayout) != null) {
            topBarLayout.updateTopMasterSeatInfo(topMaster);
        }
    }

    @Override
    public void onSystemTips(SystemTipsAttachment system_tip) {
        // A tip with text is shown as a toast and tells the PK home dialog, when open, that this
        // uid's state is 1.
        if (!TextUtils.isEmpty(system_tip.getMsg())) {
            CommonUtils.showToast(system_tip.getMsg());
            if (this.pkHomeDialog != null) {
                this.pkHomeDialog.updatePkState(system_tip.getUid(), 1);
            }
        }
        // getVisibility() == 0 means View.VISIBLE: with the room open in PK and the bar visible,
        // the bar offers a rematch.
        if (LiveRoomManager.getInstance().isRoomOpen() && LiveRoomManager.getInstance().getRoomState() == RoomConstants.RoomState.PK && this.pkLayout != null && this.pkLayout.getVisibility() == 0) {
            this.pkLayout.pkAgainState(true);
        }
    }

    @Override
    public void showUserApplyTip(Boolean onoff) {
        this.topLayout.topLayout.showUserApplyTip(onoff);
    }

    public void setOnlineNum(int count) {
        // The count is stored at once; the top bar is updated on the main thread, except after
        // onDestroy.
        onlineNum = count;
        if (mainHandler != null)
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The count shown is read back through getSeatIndex, which returns the same
                    // onlineNum.
                    getTopLayout(LiveRoomFragment.this).topLayout.setUpOnlineNum(CommonUtils.formatCount(getSeatIndex(LiveRoomFragment.this), false));
                }
            });
    }

    @Override
    public void dismissLoading() {
        GameProviderHolder.Companion holder = GameProviderHolder.Companion;
        // Shows the floating window of the last played game; no game (id 0) or a destroyed
        // activity does nothing.
        int lastGameId = holder.getInstance().getGameStore().getLastGameId();
        AppLog.getInstance().debug("RoomGame", "onShowSmallGameWindow lastGameId=" + lastGameId);
        if (ImageHelper.isActivityDestroyed(getActivity()) || lastGameId == 0) return;

        // 查不到对应的游戏状态时, 不显示小游戏窗口和指引
        if (lastGameId == GameID.LuckNum.getId() ||
                lastGameId == GameID.LuckNumNormal.getId() ||
                lastGameId == GameID.LuckNumPro.getId() ||
                lastGameId == GameID.LuckNumProMax.getId()
        ) {
            // For the LuckNum family at least one of the four game statuses must exist in this
            // room; otherwise nothing shows.
            GameViewStatus luckNumStatus =
                    holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNum.getId());
            GameViewStatus luckNumNormalStatus =
                    holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumNormal.getId());
            GameViewStatus luckNumProStatus =
                    holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumPro.getId());
            GameViewStatus luckNumProMaxStatus =
                    holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumProMax.getId());

            if (luckNumStatus == null &&
                    luckNumNormalStatus == null &&
                    luckNumProStatus == null &&
                    luckNumProMaxStatus == null
            ) {
                return;
            }
        } else {
            // Other games need their own status in this room.
            GameViewStatus viewStatus = holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), lastGameId);
            if (viewStatus == null) {
                return;
            }
        }

        if (lastGameId == GameID.LuckNum.getId() ||
                lastGameId == GameID.LuckNumNormal.getId() ||
                lastGameId == GameID.LuckNumPro.getId() ||
                lastGameId == GameID.LuckNumProMax.getId()) {
            // The LuckNum family uses one SmallGameView built once; opening it opens the last
            // game, closing hides the window.
            if (smallGameView == null) {
                smallGameView = new SmallGameView(getActivity(), new SmallGameListener() {
                    @Override
                    public void onOpen() {
                        consumeItemFor(LiveRoomFragment.this, holder.getInstance().getGameStore().getLastGameId());
                    }

                    @Override
                    public void onClose() {
                        refreshRoom();
                    }
                });
            }
            // The window holds one view at a time, so the old one is removed first.
            moveLayout.removeAllViews();
            moveLayout.addView(smallGameView);

            if (lastGameId == GameID.LuckNum.getId()) {
                // The current game room is joined if this device has not joined it yet; LuckNum
                // uses LuckyGameManager and the other three GameMessageHub.
                LuckyGameManager animalGameManager = LuckyGameManager.Companion.getInstance();
                if (animalGameManager.getCurrentGame() != null && !TextUtils.isEmpty(animalGameManager.getCurrentGame().getGame_room_id())) {
                    // 该房间没有打开过，则要打开该游戏房间
                    if (!GameRoomCache.getInstance().isJoined(animalGameManager.getCurrentGame().getGame_room_id())) {
                        GameRoomCache.getInstance().join(animalGameManager.getCurrentGame().getGame_room_id());
                    }
                }
            } else {
                GameMessageHub instance1 = GameMessageHub.Companion.getInstance();
                if (instance1.getCurrentGame() != null && !TextUtils.isEmpty(instance1.getCurrentGame().getGame_room_id())) {
                    // 该房间没有打开过，则要打开该游戏房间
                    if (!GameRoomCache.getInstance().isJoined(instance1.getCurrentGame().getGame_room_id())) {
                        GameRoomCache.getInstance().join(instance1.getCurrentGame().getGame_room_id());
                    }
                }
            }
        } else {
            // Other games show a small guide icon, inflated once and reused.
            if (effectContainer == null) {
                effectContainer = (FrameLayout) getLayoutInflater().inflate(com.rentavan.melo.R.layout.layout_game_guide, null);
            }

            // Four known games use fixed images; any other game loads the image from its status.
            if (lastGameId == GameID.LuckR.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_luck_gift);
            } else if (lastGameId == GameID.RACING.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_car);
            } else if (lastGameId == GameID.LuckR_Web.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_luck_turntable);
            } else if (lastGameId == GameID.Animal.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_animal);
            } else {
                GameViewStatus viewStatusInfoLiveset = holder.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), lastGameId);
                if (viewStatusInfoLiveset != null) {

                    ImageHelper.loadRoundedArgb(getActivity(), ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)), viewStatusInfoLiveset.getImg(), 10, com.rentavan.melo.R.drawable.ic_placeholder_head_10dp);
                }
            }


            effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickFilter.INSTANCE.isFastClick(500L)) {
                        // The last game is read again at tap time, so the icon opens whatever game
                        // is last then; unknown ids of 0 or less open nothing.
                        int lastGameId = GameProviderHolder.Companion.getInstance().getGameStore().getLastGameId();
                        if (lastGameId == GameID.LuckR.getId()) {
                            consumeItemFor(LiveRoomFragment.this, GameID.LuckR.getId());
                        } else if (lastGameId == GameID.RACING.getId()) {
                            consumeItemFor(LiveRoomFragment.this, GameID.RACING.getId());
                        } else if (lastGameId == GameID.LuckR_Web.getId()) {
                            consumeItemFor(LiveRoomFragment.this, lastGameId);
                        } else if (lastGameId == GameID.Animal.getId()) {
                            consumeItemFor(LiveRoomFragment.this, lastGameId);
                        } else {
                            if (lastGameId > 0) {
                                consumeItemFor(LiveRoomFragment.this, lastGameId);
                            }
                        }
                    }
                }
            });
            effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshRoom();
                }
            });

            moveLayout.removeAllViews();
            moveLayout.addView(effectContainer);
            // The icon is 51 dp square.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) effectContainer.getLayoutParams();
            lp.height = DimenUtils.dp2px(51.0F);
            lp.width = DimenUtils.dp2px(51.0F);
            effectContainer.setLayoutParams(lp);
        }
        moveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshRoom() {
        // Hides the floating game window and clears the lucky game state.
        moveLayout.removeAllViews();
        moveLayout.setVisibility(View.GONE);
        LuckyGameManager.Companion.getInstance().clear();
    }

    /**
     * 在线用户列表
     */
    @Override
    public synchronized void showUsers(List<RoomUserInfo> list, boolean off, int online_num_show) {
        // Each user is stored in the manager; the other two arguments are not used, and the top
        // strip refresh is scheduled.
        if (list == null)
            return;
        for (RoomUserInfo info : list) {
            LiveRoomManager.getInstance().addUser(info);
        }
        clearScreen();
    }

    /**
     * 显示更新用户资料
     */
    public synchronized void updateUserInfo(RoomUserInfo info) {
        if (info == null)
            return;
        // The user's own cached info is updated as well as the room's copy.
        if (("" + UserLoginInfo.getInstance().getUid()).equals(info.getUid()) && LiveRoomManager.getInstance().getMyInfo() != null) {
            //本人
            if (!TextUtils.isEmpty(info.getUser_score_format())) {
                LiveRoomManager.getInstance().getMyInfo().setUser_score_format(info.getUser_score_format());
                if (info.getSort() >= 0) {
                    LiveRoomManager.getInstance().getMyInfo().setSort(info.getSort());
                }
                if (info.getScore() >= 0) {
                    LiveRoomManager.getInstance().getMyInfo().setScore(info.getScore());
                }
            }
            // A non-empty heartbeat replaces the stored one.
            if (!TextUtils.isEmpty(info.getHeartbeat())) {
                LiveRoomManager.getInstance().getMyInfo().setHeartbeat(info.getHeartbeat());
            }
        }
        BaseRoomUserInfo u = LiveRoomManager.getInstance().findUser(info.getUid());
        if (u != null) {
            //存在更新卡片
            if (!TextUtils.isEmpty(info.getUser_score_format())) {
                u.setUser_score_format(info.getUser_score_format());
                if (info.getSort() >= 0) {
                    u.setSort(info.getSort());
                }
                if (info.getScore() >= 0) {
                    u.setScore(info.getScore());
                }
            }
            if (!TextUtils.isEmpty(info.getHeartbeat())) {
                u.setHeartbeat(info.getHeartbeat());
            }
        }
        clearScreen();
    }

    @Override
    public void showAnnouncement(String content) {
        // Only the anchor sees the announcement dialog; the close callback does nothing.
        if (!LiveRoomManager.getInstance().isAnchor()) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(content);
        LiveDialogHelper.showNoticeDialog(LiveRoomManager.getInstance().getCurrentActivity(), list, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
        // Observers are registered at attach, bound to this fragment's lifecycle, before the views
        // exist.
        registerLiveEvents();
    }

    /**
     * 点击时间处理
     */
    @Override
    public void onClick(View v) {
        // All taps are ignored without room info or while the room is not live.
        if (LiveRoomManager.getInstance().getRoomInfo() == null
                || LiveRoomManager.getInstance().getRoomInfo().getIslive() == 0) return;
        switch (v.getId()) {
            case com.rentavan.melo.R.id.btn_pk_shade:
                PkShadeDialog pkShadeDialog = new PkShadeDialog();
                pkShadeDialog.setWaiting(true);
                pkShadeDialog.show(getParentFragmentManager(), null);
                break;
            case com.rentavan.melo.R.id.btn_pk:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // The anchor in a PK is asked to end it; otherwise the PK home opens.
                if (LiveRoomManager.getInstance().isAnchor() && LiveRoomManager.getInstance().isPking()) {
                    onAskToEndPk();
                } else {
                    clearSeatState();
                }
                break;

            case com.rentavan.melo.R.id.online_num_more:
                isSeatOccupied();
                break;
            case com.rentavan.melo.R.id.room_box_layout:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // Shows the box dialog while it counts down, or claims once the countdown is over.
                onBoxCountdownFinished(false);
                break;
            case com.rentavan.melo.R.id.room_box_bao:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // The rule page opens for award type -1, is_show 1 and a non-empty rule title.
                if (boxInfo != null && boxInfo.getData().getAward_type().intValue() == -1 && boxInfo.getData().is_show().intValue() == 1 && !TextUtils.isEmpty(boxInfo.getData().getBox_rule_title())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), boxInfo.getData().getBox_rule_uri_type(), boxInfo.getData().getBox_rule_uri_param());
                }
                break;
            case com.rentavan.melo.R.id.live_btm_wheel_surf:
                // The luck game opens only when its uri type and params are both set in the room
                // config.
                if (LiveRoomManager.getInstance().getRoomConfig() != null && LiveRoomManager.getInstance().getRoomConfig().getLuck_game() != null && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_type()) && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_params())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_type(), LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_params());
                }
                break;
            case com.rentavan.melo.R.id.iv_follow:
                followAnchor();
                try {
                    // The follow is tracked with value 4 and the anchor id; tracker errors are
                    // ignored.
                    SocialTracker.instance.track(4, LiveRoomManager.getInstance().getAnchorId());
                } catch (Throwable t) {

                }
                break;
            case com.rentavan.melo.R.id.live_btm_more:
                // The first tap on More is stored persistently before the menu opens; a showing
                // menu is left alone.
                if (!(menuPopup != null && menuPopup.isShowing())) {
                    isInitialized = true;
                    AppConfigManager.getInstance().getMmkv().putBoolean("live_click_tool", true);
                    showMenuPopup(v);
                }
                break;
            case com.rentavan.melo.R.id.live_btm_gift:
                showMemberInfo(null, 0, false, true);
                break;
            case com.rentavan.melo.R.id.live_btm_msg:
                showCustomMessage(null);
                break;
            case com.rentavan.melo.R.id.rank_top_layout:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // The fans ranking opens only when its uri type is set.
                if (LiveRoomManager.getInstance().getRoomConfig() != null && LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump() != null && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_type())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_type(), LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_param());
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with ObserverHub as soon as it is created.
        ObserverHub.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops unread-count updates for this fragment.
        MsgManagerHolder.Companion.getInstance().updateListener(this, false);
        if (effectView != null)
            effectView.release();
        if (messageList != null)
            messageList.release();
        if (bigGiftPanel != null)
            bigGiftPanel.onDestroy();
        if (vipWelcomeView != null) {
            vipWelcomeView.onDestroy();
        }
        if (honorMarquee != null) {
            honorMarquee.clearMarquee();
        }
        if (systemMarquee != null) {
            systemMarquee.clearMarquee();
        }
        if (inRoomLayout != null) {
            inRoomLayout.clearInRoom();
        }
        if (smallGameView != null) {
            smallGameView = null;
        }
        //移除所有的handler
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GuidController.dismiss();
        if (giftController != null) {
            giftController.release();
        }
        if (pkLayout != null) pkLayout.cleanUp();
        PkHelper.Companion.getInstance().release();
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        try {
            if (cardDialog != null) {
                if (cardDialog.isShowing()) {
                    cardDialog.dismiss();
                }
                cardDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // releaseTimers runs before mainHandler is nulled because it removes the periodic refresh
        // only while the handler exists.
        releaseTimers();
        mainHandler = null;
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Drops the follow offer task through cancelPendingRunnable.
        cancelPendingRunnable();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the six bus keys registerEventObservers subscribed to.
        EventBusHolder.getInstance().remove("change_task");
        EventBusHolder.getInstance().remove("change_today_task");
        EventBusHolder.getInstance().remove(LiveRoomFragment.class.getName());
        EventBusHolder.getInstance().remove("show_live_user_tips_dialog");
        EventBusHolder.getInstance().remove("refresh_top_online_user");
        EventBusHolder.getInstance().remove("live_im_page");
    }

    @Override
    public boolean onHandleMsg(MsgBody msgBody, LiveRoomMsgDispatcher.LiveRoomMsgType msgType) {
        // Returns true when the message was taken; a null body returns false.
        if (msgBody == null) {
            return false;
        }
        switch (msgType) {
            // The master banned the mic: audio is turned off through the menu view.
            case LIVE_P2P_MASTER_MC_BANNED:
                if (roomMenuView != null) {
                    roomMenuView.onMenuItemClicked(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, 0);
                }
                return true;
            // Seats are pushed to the menu view when it listens to chat.
            case LOCAL_SEAT_UPDATE_MSG:
                if (roomMenuView instanceof ChatListener) {
                    ((ChatListener) roomMenuView).updateSeats(LiveRoomManager.getInstance()
                            .getSeatUsers());
                }
                break;

            // Stores the online count and releases the menu view; a body without data returns
            // false.
            case LIVE_ONLINE_SYNCY:
                LiveOnlineData liveOnlineData = (LiveOnlineData) msgBody.getData();
                if (liveOnlineData == null) {
                    return false;
                }
                LiveRoomManager.getInstance().setOnline(liveOnlineData.getOnline());
                if (roomMenuView != null) {
                    roomMenuView.release();
                }
                break;
            case LIVE_MANAGER_LIST:

                resetApplyState();

                break;
            case LIVE_ROOM_HAERT_CHANGE:
                LiveRoomMsgInfo info = (LiveRoomMsgInfo) msgBody.getData();
                // Without a recommend score nothing is changed and the message counts as handled.
                if (info == null || TextUtils.isEmpty(info.getRecommend_score())) {
                    return true;
                }
                LiveRoomManager.getInstance().setRoomMsgInfo(info);
                LiveRoomExtendInfo liveRoomExtendInfo = LiveRoomManager.getInstance().getExtendInfo();
                if (liveRoomExtendInfo != null && !TextUtils
                        .isEmpty(info.getRecommend_score())) {
                    bindRoomInfo(LiveRoomManager.getInstance().getOwnerInfo(),
                            LiveRoomManager.getInstance().getRoomInfo(), liveRoomExtendInfo);
                }

                Map<String, String> heartMap = info.getHeartbeats();
                if (heartMap != null && heartMap.size() > 0) {
                    Iterator<String> iterator = heartMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String uid = iterator.next();

                        // Heartbeats are matched to seat users first, then online users; unknown
                        // uids and empty values are skipped.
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
                    if (roomMenuView instanceof ChatListener) {
                        ((ChatListener) roomMenuView).updateSeats(LiveRoomManager.getInstance()
                                .getSeatUsers());
                    }

                    //延迟200ms去刷新列表，增加一些实时感
                    ThreadUtils.removeCallbacks(refreshSeatRunnable);
                    ThreadUtils.postDelayed(refreshSeatRunnable, 200L);

                }

                // A top-three list, when present, is stored and drawn in the top bar on the UI
                // thread.
                if (info.getTop3_rank_list() != null) {
                    LiveRoomManager.getInstance().setTopRankList(info.getTop3_rank_list());
                    if (topLayout != null) {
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
                // Only the free-on-wheat flag is copied into the cached room info.
                BaseRoomInfo baseRoomInfo = (BaseRoomInfo) msgBody.getData();
                LiveRoomManager.getInstance().getRoomInfo().setIs_free_on_wheat(baseRoomInfo.getIs_free_on_wheat());
                break;
            case LIVE_ROOM_MSG_CLEAR:
                messageList.clearMessages();
                break;
            case LIVE_ROOM_INFO_CHANGE:
                final BaseRoomInfo roomInfo = (BaseRoomInfo) msgBody.getData();
                // An empty room name changes nothing and counts as handled.
                if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomname())) {
                    return true;
                }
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
                // The refusal text is localized and shown; appending "" turns a null text into
                // "null".
                simpleMsg.localizationMsg();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(simpleMsg.getMsg() + "");
                    }
                });
                break;

            case LIVE_ONLINE_RANK_TOP_SYNCY:
                if (msgBody.getData() == null) {
                    return true;
                }
                final RankTop3msg rankTop3msg = (RankTop3msg) msgBody.getData();
                // A missing ranking list returns false.
                if (rankTop3msg == null || rankTop3msg.getList() == null)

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
                LiveRoomManager.getInstance().getRoomInfo()
                        .setHave_announcement(labMsg
                                .getHave_announcement());
                // The announcement flag is set before this check and the switch after it, so
                // refreshAnnouncement sees them differ and redraws the menu.
                refreshAnnouncement(false);
                LiveRoomManager.getInstance().getRoomInfo()
                        .setAnnouncement_switch(labMsg.getHave_announcement());
                // Only messages marked as updates fetch the text.
                if (labMsg.is_update() != 1) {
                    return false;
                }
                // The fetch is delayed by RandomUtils.nextInt(60) seconds, multiplied by 1000 to
                // get milliseconds. For example, 17 gives a 17000 ms delay.
                int min = RandomUtils.nextInt(60);

                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.rentavan.melo.component.vlive.ui.live.LiveRoomApi.getAnnouncement(new ResultCallback<LiveRoomAnnounceContent>() {
                            @Override
                            public void onSuccess(final LiveRoomAnnounceContent data) {
                                if (data != null) {
                                    // The fetched announcement becomes a system chat line; users
                                    // other than the one who changed it also get a popup under the
                                    // top bar.
                                    showSystemTips(RoomMsgType.System, "",
                                            data.getTitle(),
                                            data.getContent() + "");
                                    if (!String.valueOf(UserLoginInfo.getInstance().getUid())
                                            .equals(data.getOpuid())) {
                                        getMainHandler().post(new Runnable() {
                                            @Override
                                            public void run() {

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

                    // A user who was kicked out leaves through tab 3 and no tip is added.
                    if (kickoutMsg.getRemove_uid().equals(UserLoginInfo.getInstance
                            ().getUid() + "")) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                roomMenuView.selectTab(3);

                            }
                        });
                        break;
                    } else {
                        // Another user's kick removes them, refreshes the top strip and adds a
                        // system tip with the kick text.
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
                // The user's own mic-down unlocks applying and drops the three-minute reset.
                onUserInfoChanged(LiveRoomManager.getInstance().getMyInfo().getUid(), true);
                break;
            case LOCAL_APPLY_MSG:
                // A local apply message opens the seat application with its type and seat.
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
                // Only a seated user gets the dialog; confirming turns on accepting invites
                // through the menu view.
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
                                            roomMenuView.onMenuItemClicked(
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
        // Cases that break out of the switch count as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDrawerEvent(final EventBusEntity.RefreshDrawer event) {
        // Shows the tool guide on the More button and opens the menu when it completes.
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
        if (messageList != null) {
            // The message queue resumes before the base class.
            messageList.resume();
        }

        super.onResume();
        // A showing gift dialog reloads the coin balance; the invisible status is reloaded on
        // every resume.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.loadCoinBalance();
        }
        loadNobleInvisibleStatus();
    }

    @Override
    public void onUnReadChange(@NotNull UnReadNumState state) {
        int unread = state.getUnReadNum();
        // The badge hides at 0; 42 shows "42" and anything from 100 up shows "99+".
        if (unread > 0) {

            nameText.setVisibility(View.VISIBLE);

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
        // An empty price hides the text view.
        setCallBeanText(targetName, cost);
    }

    @Override
    public void hidePkLayout() {
        // Tears down the room's UI: hides box and banners, stops timers, clears top users,
        // effects, marquees, handlers and popups, empties the chat, shows the empty view and
        // resets room state and seat.
        pkShowing = false;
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
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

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
        // The manager goes back to NORMAL state and seat -1 last.
        LiveRoomManager.getInstance().setRoomState(RoomConstants.RoomState.NORMAL);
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
        // A change in room users schedules the top-strip refresh.
        clearScreen();
    }

    @Override
    public void showRoomMessage(RoomMsgBean msg) {
        messageList.addMessage(msg);
    }

    @Override
    public void showErrorMessage(String errMsg) {
        // Text is shown through showOnlineState: a room user's uid opens their card, other text a
        // toast.
        showOnlineState(false, errMsg);
    }

    @Override
    public void hideEmptyView() {
        refreshGiftAndBox();
    }


    @Override
    public void refreshGameEntry() {
        // The wheel entry shows only while the provider has game views for this room.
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
        // The gift dialog is closed before the room UI is torn down.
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
        // Tips type 40 goes to the gift controller's tip handling whatever the uid.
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

            // Type 44 passes the PK id to the gift controller first.
            giftController.handlePk(systemTipsAttachment.getPkid());
            // Another host invites this room's host to a PK: the host agrees or refuses.
            if (LiveRoomManager.getInstance().isAnchor() && !TextUtils.isEmpty(systemTipsAttachment.getUid()) && getContext() != null) {
                final String inviter = systemTipsAttachment.getUid();
                new PkInviteDialog(getContext(), systemTipsAttachment, new PkInviteDialog.Listener() {
                    @Override
                    public void onAgree() {
                        answerPkInvite("/live/pk/accept", inviter);
                    }

                    @Override
                    public void onRefuse() {
                        answerPkInvite("/live/pk/refuse", inviter);
                    }
                }).show();
            }
        }
    }

    /** Tells the server the host's answer (path: accept or refuse) to the PK invitation of host inviter. */
    private void answerPkInvite(String path, String inviter) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("tuid", inviter);
        HttpClient.post(ApiUrls.getUrl(path), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only a result other than 1 shows the server message; failures are not handled.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    void followRoom() {
        // Records the follow, toasts, hides the follow button and drops the pending apply reset.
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
    public void showNotify(String type, int inviteType) {
    }

    @Override
    public void onSnapshot(final String path,
                           final com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback callback) {
        // Without a callback no snapshot is taken.
        if (callback == null) {
            return;
        }
        roomMenuView.onSnapshot(path, new com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback() {
            @Override
            public void onSnapshot(Bitmap b) {
                applyOverlay(b);
            }

            // 把底部布局的截图叠加到视频快照上
            void applyOverlay(Bitmap b) {
                // A missing video frame is passed to the callback as is.
                if (b == null) {
                    callback.onSnapshot(b);
                    return;
                }
                // The bottom layer is captured and combined with the frame at the capture's size;
                // if the capture fails the plain frame is returned.
                Bitmap b2 =
                        ImageHelper.captureView(bottomLayout, 0, 0);
                if (b2 != null) {
                    b2 = ImageHelper
                            .combineBitmaps(b, b2, b2.getWidth(), b2.getHeight());
                }
                callback.onSnapshot(b2 == null ? b : b2);
            }
        });
    }

    public void changeRoomState(RoomConstants.RoomState state) {
        // PK state also puts the message queue in PK mode; other states only set the manager.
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

    public void w(String s2, int i3) {
    }

    /**
     * Approves the seat request through the master accept call. A result of 1 clears the pending
     * flag and replays any broadcast messages. A result of 4 retries the request with the LIMITED
     * apply type. Any other result shows the server message. A failure is ignored. audio and video:
     * the microphone and the camera the user sits with.
     */
    @Override
    public void setStatus(int seat, boolean audio, boolean video) {
        // The audio and video choice is stored before the request, so it is in place when the seat
        // is granted.
        choosePush(audio, video);
        String toId = LiveRoomManager.getInstance().getRoomId();
        RoomPresenter.AcceptByMaster(toId, seat, LiveRoomManager.getInstance().getLiveId(), RoomConstants.AcceptStatus.APROVED, new ResultCallback<LiveRoomMsgResponse>() {
            @Override
            public void onSuccess(LiveRoomMsgResponse result) {
                if (result.getResult() == 1) {
                    LiveRoomFragment.setApplyPending(LiveRoomFragment.this, false);
                    refreshBottomButtons();
                    if (result.getData() != null) {
                        if (result.getData().get_broadcast_msg() != null) {
                            // Broadcast messages returned with the grant go through ObserverHub as
                            // if received from the room.
                            for (MsgBody<Object> body : result.getData().get_broadcast_msg()) {
                                ObserverHub.getInstance().handleBroadcastMsg(body);
                            }
                        }
                        onUserInfoChanged(LiveRoomManager.getInstance().getMyInfo().getUid(), false);
                    }
                } else if (result.getResult() == 4) {
                    // Result 4 retries the same seat with a LIMITED application.
                    applyForLianMai(RoomConstants.ApplyType.LIMITED, seat);
                    return;
                } else {
                    CommonUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    public void onUserInfoChanged(String userId, boolean isJoinedRoom) {
        // Only the logged-in user's own uid is acted on.
        if (TextUtils.isEmpty(userId) || !userId.equalsIgnoreCase("" + UserLoginInfo.getInstance().getUid())) return;
        applyLocked = false;
        if (isJoinedRoom) {
            // On a join the three-minute reset is dropped; either way applying is unlocked and the
            // seat state refreshed.
            mainHandler.removeCallbacks(applyResetRunnable);
        }

        resetApplyState();
    }

    @Override
    public synchronized void clearScreen() {
        if (getMainHandler() == null) return;
        // Calls within 100 ms of each other cause one refresh of the top strip.
        getMainHandler().removeCallbacks(refreshTopUsersRunnable);
        getMainHandler().postDelayed(refreshTopUsersRunnable, 100);
    }

    @Override
    public void setKeepScreenOn(final boolean show) {
        final long delay;
        // Showing waits 2000 ms; hiding runs at once. The value goes to the top bar's room ad.
        if (show) {
            delay = 2000;
        } else {
            delay = 0;
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveRoomFragment.getTopLayout(LiveRoomFragment.this).topLayout.setUpTopRoomAdv(show);
            }
        }, delay);
    }

    @Override
    public void onTagClick(TextView tv) {
        String identify = (String) tv.getTag(R.id.span_tag_uid);
        // A follow tag follows when the user does not yet; other lines open their bean's uri when
        // both parts exist.
        if (identify != null && identify.equalsIgnoreCase(RoomMsgType.FollowMaster.ordinal() + "_guid")) {
            AppLog.getInstance().debug("测试关注", "点击");
            if (LiveRoomManager.getInstance().getFollowStatus() <= 0) {
                AppLog.getInstance().debug("测试关注", "调用关注接口-addFollowRoom()");
                followAnchor();
            }
        } else {
            RoomMsgBean msg = (RoomMsgBean) tv.getTag(R.id.span_tag_bean);
            if (msg != null && msg.uriParam != null && msg.uriType != null) {
                Context ctx = getContext();
                if (ctx != null) {
                    LiveRoomLauncher.openUri(new WeakReference<Context>(ctx), msg.uriType, msg.uriParam);
                }
            }
        }
    }

    @Override
    public void bindPkLayout(RoomPKLayout pkLayout) {
        this.pkLayout = pkLayout;
        // The bar shows in its own place of the layer, under the seats, where nothing covers it.
        ((ViewGroup) requireView().findViewById(R.id.room_pk_layout)).addView(pkLayout);
    }

    @Override
    public void showTagBanners(List<ChatRoomUserInfoResponse.TagBanner> banners) {
        // The tag banners go to the top bar's honor rank.
        topLayout.topLayout.setUpHonorRank(banners);
    }

    @Override
    public void hideTagBanner() {
        // Shows a tip above the More button.
        new TipsPopupWindow(activityRef.get(), CommonUtils.getString(R.string.live_pop_av_per_tips), 6f)
                .showAboveAnchor(anchorView);
    }

    @Override
    public void showActivityGuides(List<ActivityGuide> banners) {
        // Every call also reloads the task banner and counter.
        loadLiveTasks();
        loadTaskNum();
        if (banners != null && banners.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            if(bannerPager.getAdapter() == null){
                int roomType = 0;
                // The room type is chosen in this order: 4 on a mic, 2 as host, 3 as audience, 0
                // otherwise; it is fixed when the adapter is first built.
                if (LiveRoomManager.getInstance().isSelfOnMic()) {
                    roomType = 4;
                }else if (LiveRoomManager.getInstance().isHost()) {
                    roomType = 2;
                } else if (LiveRoomManager.getInstance().isAudience()) {
                    roomType = 3;
                }
                bannerPager.setInterval(5000)
                    .setAutoPlay(true)
                    .setScrollDuration(800)
                    .setAdapter(new ActivityGuideAdapter(new ActivityGuideAdapter.OnGuideClickListener() {
                        @Override
                        public void onActionClick(String id) {
                            // "go_racing" opens the racing game; LuckNum opens only when enabled.
                            if ("go_racing".equals(id)) {
                                LiveRoomFragment.consumeItemFor(LiveRoomFragment.this, GameID.RACING.getId());
                            }
                        }

                        @Override
                        public void onLuckNumClick() {
                            if (GameRoomCache.getInstance().isGameEnabled(GameID.LuckNum)) {
                                LiveRoomFragment.consumeItemFor(LiveRoomFragment.this, GameID.LuckNum.getId());
                            }
                        }

                        @Override
                        public void onLuckRClick() {
                            LiveRoomFragment.consumeItemFor(LiveRoomFragment.this, GameID.LuckR.getId());
                        }
                    }, roomType)).setIndicatorGravity(0)
                    .setIndicatorSliderColor(CommonUtils.getColor(getActivity(), R.color.white_alpha_50), CommonUtils.getColor(getActivity(), R.color.white))
                    .setIndicatorSliderGap(ScreenUtil.dpToPx(3.0F))
                    .setIndicatorSliderRadius(ScreenUtil.dpToPx(2.0F))
                    .setIndicatorMargin(0, 0, 0, 6)
                    .setUserInputEnabled(true)
                    .create(banners);
                bannerPager.setLifecycleRegistry(getLifecycle());
            }else{
                // Later lists only refresh the data of the existing adapter.
                bannerPager.refreshData(banners);
            }

        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /** The PK guide's button was tapped (RoomFragmentBackListener): the PK home opens. */
    static void resetPendingState(LiveRoomFragment fragment) {
        fragment.showPkHomeDialog();
    }
    // ---- The room screen's own members that its callers (the presenter, its listeners) use ----

    /** The PK match icon (shown while a PK match is being sought); found in the room's layer once. */
    private View pkMatchIcon;
    /** The adapter of the bottom banner of gift boxes. */
    private GiftBaoBannerAdapter bottomBannerAdapter;

    /** The handler the screen posts its own work on (the main looper). */
    public Handler getHandler() {
        // After onDestroy each call returns a fresh Handler that holds none of the earlier posted
        // tasks.
        return mainHandler != null ? mainHandler : new Handler(Looper.getMainLooper());
    }

    static long getLastUpdateTime(LiveRoomFragment fragment) {
        return fragment.lastUpdateTime;
    }

    static LuckGiftRobStartDialog getRobDialog(LiveRoomFragment fragment) {
        return fragment.robDialog;
    }

    static void setRobDialog(LiveRoomFragment fragment, LuckGiftRobStartDialog dialog) {
        fragment.robDialog = dialog;
    }

    static void setPendingRefresh(LiveRoomFragment fragment, boolean pendingRefresh) {
        fragment.pendingRefresh = pendingRefresh;
    }

    static void setPkGuideShown(LiveRoomFragment fragment, boolean shown) {
        fragment.hasPkGuide = shown;
    }

    static RoomCardDialog getCardDialog(LiveRoomFragment fragment) {
        return fragment.cardDialog;
    }

    static View getPkMatchIcon(LiveRoomFragment fragment) {
        // Looked up once contentView exists; until then it returns null and the lookup is tried
        // again on the next call.
        if (fragment.pkMatchIcon == null && fragment.contentView != null) {
            fragment.pkMatchIcon = fragment.contentView.findViewById(R.id.room_pk_match_icon);
        }
        return fragment.pkMatchIcon;
    }

    static int getOnlineNum(LiveRoomFragment fragment) {
        return fragment.onlineNum;
    }

    static int getSeatIndex(LiveRoomFragment fragment) {
        // Returns the same onlineNum as getOnlineNum.
        return fragment.onlineNum;
    }

    static boolean isApplied(LiveRoomFragment fragment) {
        // Both isApplied and isRequesting read applyPending.
        return fragment.applyPending;
    }

    static boolean isRequesting(LiveRoomFragment fragment) {
        return fragment.applyPending;
    }

    static void setApplyPending(LiveRoomFragment fragment, boolean applyPending) {
        fragment.applyPending = applyPending;
    }

    static boolean isRoomLoaded(LiveRoomFragment fragment) {
        return fragment.hasLoaded;
    }

    /** Where the invite popup hangs: the room's top bar. */
    static View getHeaderView(LiveRoomFragment fragment) {
        return fragment.topLayout;
    }

    static View getTaskRootView(LiveRoomFragment fragment) {
        return fragment.topLayout.topLayout;
    }

    static BannerViewPager getBottomBannerPager(LiveRoomFragment fragment) {
        return fragment.bottomBanner;
    }

    static GiftBaoBannerAdapter getAnimationController(LiveRoomFragment fragment) {
        return fragment.bottomBannerAdapter;
    }

    static void setPresenter(LiveRoomFragment fragment, GiftBaoBannerAdapter adapter) {
        // Stores the bottom banner's adapter.
        fragment.bottomBannerAdapter = adapter;
    }

    /** The room's message list, which takes the PK's messages too. */
    static RoomMessageQueue getPkDataManager(LiveRoomFragment fragment) {
        return fragment.messageList;
    }

    static RoomMenuView getGiftHelper(LiveRoomFragment fragment) {
        return fragment.roomMenuView;
    }

    /** The panel that shows the user's gift wins (made on the first win). */
    static GiftPanel getGiftPanel(LiveRoomFragment fragment) {
        if (fragment.giftPanel == null) {
            // Built on first use; requireContext throws when the fragment is detached.
            fragment.giftPanel = new GiftPanel(fragment.requireContext());
        }
        return fragment.giftPanel;
    }

    static PAGView getPagView(LiveRoomFragment fragment) {
        return fragment.boxPagView;
    }

    static TextView getStatusText(LiveRoomFragment fragment) {
        return fragment.boxText;
    }

    static void setTimestamp(LiveRoomFragment fragment, long remain) {
        fragment.boxRemainTime = remain;
    }

    static View getSeatContainerView(LiveRoomFragment fragment) {
        return fragment.boxLayout;
    }

    static int getPendingRequests(LiveRoomFragment fragment) {
        return fragment.invisibleState;
    }

    static TextView getBoxTextView(LiveRoomFragment fragment) {
        return fragment.boxCountdownText;
    }

    static ImageView getTaskImageView(LiveRoomFragment fragment) {
        return fragment.giftIcon;
    }

    static void setGuideTimer(LiveRoomFragment fragment, CountDownTimer timer) {
        fragment.guideTimer = timer;
    }

    static void checkPkStatus(LiveRoomFragment fragment) {
        fragment.showPkGuideView();
    }

    static void resetBoxState(LiveRoomFragment fragment) {
        fragment.resetBoxState();
    }

    static boolean showMsgPage(LiveRoomFragment fragment, boolean show) {
        return fragment.showMsgPage(show);
    }

    /** Shows (true) or hides the private messages page over the room; TRUE when it changed. */
    Boolean showMsgPage(boolean show) {
        return toggleMsgFragment(show);
    }

    /** Opens a game of the room by its id. */
    private void openGame(int gameId) {
        // Ids of 0 or less open nothing.
        if (gameId > 0) {
            consumeItem(gameId);
        }
    }

    private void applyGameIdFromString(String gameId) {
        openGameById(gameId);
    }

    /** Whether the room is still there to act on (attached, and the user in a room). */
    boolean checkRoomState() {
        // True while attached and the room is not closed.
        return isAdded() && !LiveRoomManager.getInstance().isClosed();
    }

    /**
     * The room's seats are known (the room entered, or its seats changed): the room has loaded, and the seat menu,
     * the PK button and the touch lock follow the user's seat and mic.
     */
    public void onSeatsLoaded() {
        // Marks the room as loaded before updating the touch lock, so the active menu sees it.
        hasLoaded = true;
        updateTouchState();
    }

    /** Lays the room out again for the user's role: seat icons, bottom buttons, the touch lock. */
    void refreshRoomLayout() {
        updateSeatIconVisibility();
        updateTouchState();
    }

    /** Shows the bottom bar's buttons that fit the user's role in the room. */
    void refreshBottomButtons() {
        // Nothing is done before the views are bound.
        if (bottomBar == null) {
            return;
        }
        // More opens the room's menu, which showMenuPopup builds for every role (the host's: Edit room, Beauty, Close room).
        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
        if (gameEntryView != null) {
            // The game entry shows only while the room is open.
            gameEntryView.setVisibility(LiveRoomManager.getInstance().isRoomOpen() ? View.VISIBLE : View.GONE);
        }
        refreshMsgButtonStatus();
    }

    /** The room's user with this uid, or null. */
    public BaseRoomUserInfo getUserInfo(String uid) {
        return LiveRoomManager.getInstance().findUser(uid);
    }

    /**
     * Ends the loading state and tells the user: with a room user's uid, their card opens; any
     * other text is shown as a toast.
     */
    void showOnlineState(boolean loading, String text) {
        // Loading ended: dismissLoading is called before the text is handled, and empty text ends
        // there.
        if (!loading) {
            dismissLoading();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (getUserInfo(text) != null) {
            onUserClick(true, text);
        } else {
            CommonUtils.showToast(text);
        }
    }

    /** A user's card asks for their score: the room's top users are shown again, and the user's own coins when it is theirs. */
    void loadUserScore(String uid) {
        // The user's own card also reloads their coins; every call schedules the top-strip
        // refresh.
        if (uid != null && uid.equals(LiveRoomManager.getInstance().getCurrentUid())) {
            loadCoin();
        }
        clearScreen();
    }

    void loadCoinInfo() {
        loadCoin();
    }

    /** The room's PK entries (the PK button out of a PK, the PK guide bar): the PK home opens. */
    void clearSeatState() {
        showPkHomeDialog();
    }

    /** Offers to follow the anchor, unless the user already does. */
    void showRoomFollowDialog() {
        // A user who already follows gets no offer.
        if (LiveRoomManager.getInstance().getFollowStatus() > 0) {
            return;
        }
        showFollowDialog();
    }

    /** The delayed follow offer: shown once the user stayed long enough. */
    void showPendingFollowDialog() {
        // The task ran, so it is forgotten before the offer is shown.
        pendingRunnable = null;
        showRoomFollowDialog();
    }

    /** Takes a seat by the user's own choice (the menu's lianmai). */
    void requestLianMai() {
        // FREE when the room allows free apply, LIMITED otherwise, both at seat 0.
        if (LiveRoomManager.getInstance().isFreeApply()) {
            applyForLianMai(RoomConstants.ApplyType.FREE, 0);
        } else {
            applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
        }
    }

    /** Shows the room's messages again from the queue. */
    void refreshMsgList() {
        if (messageList != null) {
            messageList.refresh();
        }
    }

    /** Opens (true) or closes the private messages page. */
    void setMsgPageShown(boolean show) {
        showMsgPage(show);
    }

    /** Shows the treasure box for the room's state again: it shows while the room has one. */
    void resetBoxState() {
        if (boxLayout == null) {
            return;
        }
        // The box shows only with cached box data in an open room, and the manager is told the
        // result with the countdown.
        boolean shown = boxInfo != null && boxInfo.getData() != null && LiveRoomManager.getInstance().isRoomOpen();
        boxLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        LiveRoomManager.getInstance().updateBoxState(shown, boxCountdown);
    }

    /** The user just joined: their microphone starts closed and the mic switch follows. */
    void clearMicState() {
        LiveRoomManager.getInstance().setMicOpen(false);
        // A showing menu popup gets the closed mic state as well.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.updateMicState(false);
        }
    }

    /** Accepts the host's invitation to a seat. */
    void acceptInvite() {
        RoomUserInfo master = LiveRoomManager.getInstance().getMaster();
        // Without a master nothing is sent.
        if (master == null) {
            return;
        }
        // Applies with the room id and the master's uid, first flag false and second true.
        applyForSeat(LiveRoomManager.getInstance().getRoomId(), master.getUid(), false, true);
    }

    /** Opens a game's panel of the game center (gameId 0: none). */
    void showGamePanel(int gameId) {
        // Game id 0 opens nothing.
        if (gameId != 0) {
            applyGameSeat(gameId);
        }
    }

    /** Opens the room's red bag (the gift box reward). */
    void showRedBag() {
        // Opens the box dialog with freshly loaded data.
        loadBoxInfo(1);
    }

    /** A user's name in a message was tapped: their card opens. */
    void onSpanUserClick(TextView view, String uid) {
        // Ends any loading first, then opens the user's card.
        handleUserSpanClick(view, uid);
        onUserClick(true, uid);
    }

    /** Opens a user's card from what the room knows of them. */
    void showUserCard(String uid, UserCardResponse.UserCardInfo cardInfo, boolean fromMessage) {
        if (cardInfo == null) {
            return;
        }
        // The card is marked as the anchor's when the uid equals the anchor uid.
        showUserCardDialog(uid, cardInfo, uid != null && uid.equals(LiveRoomManager.getInstance().getAnchorUid()));
    }

    void showUserCard(String uid) {
        onUserClick(false, uid);
    }

    /** The room's info changed: its header and menu show it again. */
    void updateRoomInfo() {
        // The header is rebound only when extend info is cached; the menu is refreshed either way.
        if (LiveRoomManager.getInstance().getExtendInfo() != null) {
            bindRoomInfo(LiveRoomManager.getInstance().getOwnerInfo(), LiveRoomManager.getInstance().getRoomInfo(), LiveRoomManager.getInstance().getExtendInfo());
        }
        refreshRoomMenu();
    }

    void refreshPkScore(int leftScore, int rightScore) {
        updatePkScore(leftScore, rightScore);
    }

    void showBaoGiftMsgs(GiftAggregateMsg msg) {
        showBaoGiftMsg(msg);
    }

    void showGiftMsg(GiftAggregateMsg msg) {
        showGiftAggregateMsg(msg);
    }

    void handleRealtimeGift(GiftRealtimeMsg msg) {
        handleGiftRealtimeMsg(msg);
    }

    /** A user came or changed: the seats show the room's seat holders again. */
    void refreshSeats() {
        updateUserMap(LiveRoomManager.getInstance().getUserMap());
    }

    /** Follows the room's live events while attached (onDetach removes them). */
    void registerLiveEvents() {
        registerEventObservers();
    }

    /** The anchor asks to end the PK. */
    void onAskToEndPk() {
        onAskEndPk();
    }

    /** Shows the room's online users (the list opens unless it shows already). */
    boolean isSeatOccupied() {
        return showOnlineUserDialog();
    }

    /** The room's announcement was set or removed: the menu shows its entry again when it changed (force: always). */
    void refreshAnnouncement(boolean force) {
        LiveRoomManager.RoomInfo info = LiveRoomManager.getInstance().getRoomInfo();
        // The menu redraws when forced or when the announcement flag and the switch differ.
        if (force || info.getHave_announcement() != info.getAnnouncement_switch()) {
            refreshRoomMenu();
        }
    }

    /** Shows the price of a call with the anchor on the text given. */
    void setCallBeanText(GradientTextView view, String cost) {
        if (view == null) {
            return;
        }
        // An empty price hides the view; any other value shows it as text.
        if (TextUtils.isEmpty(cost)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(cost);
        }
    }

    /** The week's star of the room (null: none). */
    void onWeekStar(WeekStar star) {
        updateWeekStar(star);
    }

    /** The room's gift entry and box show again once the room is there. */
    void refreshGiftAndBox() {
        if (emptyView != null) {
            // The empty-room view hides and the box state is applied again.
            emptyView.setVisibility(View.GONE);
        }
        resetBoxState();
    }

    /** Drops a queued apply. */
    void clearPendingApply() {
        mainHandler.removeCallbacks(applyResetRunnable);
    }

    /** Plays the treasure box's animation from its file. */
    void showBoxAnim(String filePath) {
        // Empty paths are ignored.
        if (!TextUtils.isEmpty(filePath) && boxPagView != null) {
            playBoxPagAnimation(filePath);
        }
    }

    /** A marquee's "single_game_room" link: opens the game it names. */
    void showBoxReward(String gameId) {
        openGameById(gameId);
    }

    /** The follow dialog's button: the user follows the anchor. */
    void onFollowClick(View view) {
        followAnchor();
    }

    /** Looks a gift box up by its id (a tapped banner). */
    void showTip(String giftBaoId) {
        loadLuckGiftBao(giftBaoId);
    }

    // ---- RoomView ----

    @Override
    public void bindRoomInfo(BaseRoomUserInfo roomUser, BaseRoomInfo roomInfo, LiveRoomExtendInfo extendInfo) {
        // Only RoomUserInfo values are stored as the owner; a null extend info keeps the cached
        // one.
        if (roomUser instanceof RoomUserInfo) {
            LiveRoomManager.getInstance().setOwnerInfo((RoomUserInfo) roomUser);
        }
        if (extendInfo != null) {
            LiveRoomManager.getInstance().setExtendInfo(extendInfo);
        }
        // A null user falls back to the cached owner so the score update still runs.
        onRoomInfoUpdate(roomUser != null ? roomUser : LiveRoomManager.getInstance().getOwnerInfo(), roomInfo, extendInfo);
    }

    @Override
    public void dismissAll() {
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        if (roomMenuView != null) {
            // The menu view closes its own dialogs after the card and popup.
            roomMenuView.dismissDialogs();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void hideKeyboard() {
        View view = getView();
        // The keyboard is closed from this fragment's window token.
        if (view != null && getContext() != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void hidePkResult() {
        hidePkLayout();
    }

    @Override
    public void onPkEnd() {
        onPkStop();
    }

    /** The room closed: what showed of it goes and the empty state shows. */
    @Override
    public void onRoomClosed() {
        dismissAll();
        // The empty-room view shows after dialogs close.
        showEmpty();
    }

    @Override
    public void refreshView() {
        refreshRoomMenu();
    }

    @Override
    public void resetMarquee() {
        if (systemMarquee != null) {
            systemMarquee.clearMarquee();
        }
        if (honorMarquee != null) {
            honorMarquee.clearMarquee();
        }
    }

    @Override
    public void setFullscreenFlag(Boolean fullscreen) {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Boolean.TRUE.equals treats null as false, so null clears the fullscreen flag.
        if (Boolean.TRUE.equals(fullscreen)) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setUserGuard(RoomUserInfo item, boolean guard) {
        updateUserInfo(item);
    }

    @Override
    public void showCustomSysMessage(CustomSysRoomMessage message) {
        showSysMessage(message);
    }

    @Override
    public void showElbeDexMsg(ElbeDexMsg msg) {
        onElbeDexMsg(msg);
    }

    @Override
    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFollowHint() {
        showRoomFollowDialog();
    }

    @Override
    public void showGiftAggregate(GiftAggregateMsg msg) {
        onGiftAggregateMsg(msg);
    }

    @Override
    public void showGiftBaoList(List<GiftBao> list) {
        onGiftBaoList(list);
    }

    @Override
    public void showGiftRealtime(GiftRealtimeMsg msg) {
        onGiftRealtimeMsg(msg);
    }

    @Override
    public void showGiftWinAggregate(GiftWinAggregateMsg msg) {
        onGiftWinMsg(msg);
    }

    @Override
    public void showGiftWinBanner(GiftWinAggregateMsg msg) {
        onGiftWin(msg);
    }

    @Override
    public void showHistoryMsgs(List<RoomHistoryTextMsg> list) {
        // A null list is ignored.
        if (list != null) {
            onHistoryMsgs(list);
        }
    }

    @Override
    public void showJalleRa(GiftAggregateMsg msg) {
        showBaoGiftMsg(msg);
    }

    @Override
    public void showLoadingDialog() {
        if (roomMenuView != null) {
            roomMenuView.showLoading();
        }
    }

    @Override
    public void showMemberIn(MemberInData data) {
        onMemberIn(data);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg);
        }
    }

    @Override
    public void showNotice(String content) {
        if (!TextUtils.isEmpty(content)) {
            showAnnouncement(content);
        }
    }

    @Override
    public void showPkBao(RoomPKBao bao) {
        showPkBoxStart(bao);
    }

    @Override
    public void showPkBaoInfo(RoomPKBao bao) {
        showPkBaoUpdate(bao);
    }

    @Override
    public void showPkInfo(RoomPKInfo info) {
        onPKIntroMatch(info);
    }

    @Override
    public void showPkResult(RoomPKResult result) {
        onPkResult(result);
    }

    @Override
    public void showResult(boolean success, String msg) {
        dismissLoading();
        showMessage(msg);
    }

    @Override
    public void showRoomMsg(RoomMsgType type, RoomMsgBean bean) {
        // A given type replaces the bean's own type before queuing.
        if (bean != null && type != null) {
            bean.setType(type);
        }
        onRoomMsg(type, bean);
    }

    @Override
    public void showRoomMsgBean(RoomMsgBean bean) {
        if (bean != null) {
            onRoomMsg(bean.getType(), bean);
        }
    }

    @Override
    public void showSuperMarquee(MarqueeMessage.SuperMarqueeContent content) {
        if (content != null) {
            onSuperWin(content);
        }
    }

    @Override
    public void showSystemNotice(RoomMsgType type, String uid, String nickname, String msg, String extra) {
        showSystemTips(type, uid, nickname, msg);
    }

    /** The seats changed: the seat views and the top seat follow. */
    @Override
    public void updateUserMap(Map<Integer, RoomUserInfo> userMap) {
        // Seat changes first, then the follow icon and bottom buttons, then the touch lock.
        onSeatInfoChanged(userMap);
        updateSeatIconVisibility();
        updateTouchState();
    }

    /** The room's screen is closing: the room stops calling this view, as finish() does. */
    @Override
    public void onFinish2() {
        finish();
    }

    /** A line was held down: the host screen, which holds the chat input, answers its speaker. */
    @Override
    public void onMsgLongClick(TextView view, String uid, String nickname) {
        // Long presses are forwarded only when the host activity listens for them.
        if (getActivity() instanceof GiftMsgListener) {
            ((GiftMsgListener) getActivity()).onMsgLongClick(view, uid, nickname);
        }
    }

    /** The message list's taps (RoomMsgAdapterNew) go to the fragment's own handlers of the same lines. */
    @Override
    public void onNicknameClick(View view, String uid) {
        // A tapped nickname opens the card as a tap from a message.
        onUserClick(true, uid);
    }

    @Override
    public void onSpecialMsgClick(TextView view) {
        onSpanTagClick(view);
    }

    @Override
    public void onGameWinMsgClick(TextView view, RoomMsgBean bean) {
        onMsgSpanClick(view, bean);
    }

    @Override
    public void onHtmlMsgClick(TextView view) {
        onTagClick(view);
    }
}
