package app.liveroom;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragment;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.LiveTaskApi;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.pk.new0.PKHomeDialog;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.UserCardDialog;
import com.rentavan.melo.data.bean.LuckGiftRopResponse;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.CoinResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveDayTask;
import com.rentavan.melo.data.bean.http.chatroom.LiveDayTaskResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveTaskResponse;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.noble.NobelPrivilegeResponse;
import com.common.other.gift.GiftManager;
import com.common.other.view.MoveFrameLayout;
import com.common.other.view.TasksLayout;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.RoomTouchView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import app.dialog.LuckGiftRobStartDialog;

import api.ApiUrls;
import base.BaseFragment;
import chat.ChatPresenterCallback;
import click.ClickUtils;
import eventbus.EventBusHolder;
import gift.GiftMsgListener;
import giftpanel.GiftPanel;
import http.HttpClient;
import image.ImageLoaderHolder;
import launcher.LiveRoomLauncher;
import elbedex.ElbeDexDialog;
import log.AppLog;
import online.OnlineUserDialog;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import roomuser.RoomUserListener;
import span.TextSpan;
import spanutil.SpanBuilder;
import analytics.TaskCenterTracker;
import util.CommonUtils;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {

    private LiveRoomTopLayout topLayout;
    private MoveFrameLayout moveLayout;


    private GiftController giftController2;

    private TextView invisibleTitle;
    private RoomMenuView giftHelper;
    private GiftPanel bottomBarHelper;

    private View bottomBar;
    private MsgNewFragment msgFragment;

    private RoomTouchView touchView;

    private OnlineUserDialog popupFragment;
    private UserCardDialog cardDialog;
    /**
     * Bound to the main looper, so posted runnables may update views.
     */
    Handler delayHandler = new Handler(Looper.getMainLooper());
    private LuckGiftRobStartDialog giftHandler;
    private TextView taskNumText;
    private FrameLayout frameLayout;
    private TextView headerTextView;
    private ImageView taskIcon;
    private ImageView giftIcon;
    private View emptyView;
    private PKHomeDialog pkHomeDialog;
    private long lastUpdateTime;

    private CountDownTimer guideTimer;
    private boolean isLiveStarted = false;
    private WeakReference<Activity> activityRef;

    /**
     * Applies only on a true value, and only when the current uid is not already on mic. This
     * avoids applying for a seat the user holds.
     */
    private Observer<Boolean> freeApplyObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {
                if (!LiveRoomManager.getInstance().isOnMic("" + UserLoginInfo.getInstance().getUid())) {
                    applyForLianMai(RoomConstants.ApplyType.LIMITED, 0);
                }
            }
        }
    };
    private Observer<Boolean> refreshOnlineObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            LiveRoomFragment.refreshOnlineList(LiveRoomFragment.this);
        }
    };

    private Observer<Boolean> refreshSeatObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            LiveRoomFragment.refreshElbeDex(LiveRoomFragment.this);
        }
    };


    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            showErrorMessage(s);
        }
    };
    private Observer<Boolean> syncObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            clearScreen();
        }
    };


    private Observer<Boolean> seatChangeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            LiveRoomFragment.accessToggleMsgFragment(LiveRoomFragment.this, true);
        }
    };

    private RoomUserComparator userComparator;
    /**
     * Vector methods are individually synchronized. Compound steps such as check-then-add still
     * need their own locking.
     */
    private Vector<RoomUserInfo> onlineUsers = new Vector<>();

    private ElbeDexDialog.RewardReceiveListener boxRewardListener = new ElbeDexDialog.RewardReceiveListener() {
        @Override
        public void onRewardReceived() {
            // Taps within 500 ms of the previous one are dropped, so one reward does not finish
            // the box countdown twice.
            if (ClickUtils.INSTANCE.isFastClick(500L)) {
                return;
            }
            onBoxCountdownFinished(true);
        }
    };

    /**
     * type 1 opens the box dialog and type 2 updates the inline box info. Any other type, or a
     * result other than 1, changes nothing.
     */
    private void loadBoxInfo(final int type) {
        HashMap<String, String> postMap = CommonUtils.getLiveParams();
        postMap.put("roomid", LiveRoomManager.getInstance().getRoomId());
        String urlStr = ApiUrls.getUrl("/live/box/getNewBox");
        RequestParams params = new RequestParams(postMap);
        HttpClient.request(urlStr, params, new JSONHttpResponseHandler(ElbeDexInfoResponse.class, this) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                ElbeDexInfoResponse response = (ElbeDexInfoResponse) res;
                if (res.getResult() == 1) {
                    if (type == 1) {
                        // The stored dialog is cleared before the replacement is built and shown.
                        LiveRoomFragment.setBoxRewardDialog(LiveRoomFragment.this, null);
                        LiveRoomFragment.setBoxRewardDialog(LiveRoomFragment.this, new ElbeDexDialog((Context) LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get(), response.getData(), LiveRoomFragment.getLastUpdateTime(LiveRoomFragment.this), LiveRoomFragment.getBoxRewardListener(LiveRoomFragment.this)));
                        LiveRoomFragment.getBoxRewardDialog(LiveRoomFragment.this).show();
                    } else if (type == 2) {
                        LiveRoomFragment.this.showElbeDexInfo(response);
                    }
                }
            }
        });
    }

    TasksLayout tasksLayout;
    private boolean pendingRefresh;

    /**
     * Users with a larger sort value come first; users with equal sort are ordered by larger
     * score. For example, sort 5 comes before sort 3, and with equal sort a score of 100 comes
     * before 20. Null entries are placed after non-null ones.
     */
    public static class RoomUserComparator implements Comparator<RoomUserInfo> {

        @Override
        public int compare(RoomUserInfo o1, RoomUserInfo o2) {
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            long t1 = o1.getSort();
            long t2 = o2.getSort();
            // Comparing with < and > instead of subtracting keeps long values from overflowing the
            // int result.
            if (t1 < t2) {
                return 1;
            } else if (t1 > t2) {
                return -1;
            } else {
                t1 = o1.getScore();
                t2 = o2.getScore();
                if (t1 < t2) {
                    return 1;
                } else if (t1 > t2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Returns TRUE only when a transaction was committed. A hide request with no fragment, a
     * detached host, or a request that matches the current state all return FALSE.
     */
    private Boolean toggleMsgFragment(boolean show) {
        if (!show && msgFragment == null) {
            return Boolean.FALSE;
        }
        // getChildFragmentManager throws when this fragment is not attached, so it is checked
        // before any transaction is built.
        if (!isAdded()) {
            return Boolean.FALSE;
        }
        FragmentTransaction transaction = getChildFragmentManager().p();
        Fragment fragment = msgFragment;
        if (fragment == null) {
            // The new instance is stored in the field here, so later calls take the hide or show
            // branches instead of adding it again.
            transaction.b(R.id.im_fragment, msgFragment = MsgNewFragment.Companion.newInstance(true));
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.z(msgFragment);
            transaction.j();
            giftHelper.setMenuVisible(Boolean.FALSE);
            return Boolean.TRUE;
        }
        if (!show && fragment.isAdded() && !msgFragment.isHidden()) {
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.p(msgFragment);
            transaction.j();
            // The menu only comes back on hide when the current user is not on mic. On-mic users
            // keep it hidden.
            if (!LiveRoomManager.getInstance().isOnMic("" + UserLoginInfo.getInstance().getUid())) {
                giftHelper.setMenuVisible(Boolean.TRUE);
            }
            return Boolean.TRUE;
        }
        // Showing an already visible fragment, or hiding an already hidden one, falls through to
        // FALSE without committing.
        if (show && msgFragment.isAdded() && msgFragment.isHidden()) {
            transaction.setCustomAnimations(R.anim.page_slide_in_from_bottom, R.anim.page_slide_out_to_bottom);
            transaction.z(msgFragment);
            transaction.j();
            giftHelper.setMenuVisible(Boolean.FALSE);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * These static accessors let the anonymous callbacks read and write this fragment's private
     * fields.
     */
    static ImageView getGiftIcon(LiveRoomFragment fragment) {
        return fragment.giftIcon;
    }

    private void loadCoin() {
        HashMap<String, String> postMap = CommonUtils.getParams();
        String urlStr = ApiUrls.getUrl(ApiUrls.COIN);
        RequestParams params = new RequestParams(postMap);
        HttpClient.request(urlStr, params, new JSONHttpResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse res) {
                // Coins are updated only when the result is 1 and data is present. Other responses
                // leave the stored values unchanged.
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
     * Returns true when the dialog is already showing, without creating a second one. Returns
     * false after opening a new one.
     */
    private boolean showOnlineUserDialog() {
        DialogFragment dialogFragment = popupFragment;
        if (dialogFragment != null && dialogFragment.getDialog() != null && popupFragment.getDialog().isShowing()) {
            return true;
        }
        (popupFragment = new OnlineUserDialog()).setListener(this);
        popupFragment.show(getActivity().getSupportFragmentManager(), "LiveOnlineUserDialog");
        // The apply tip in the top bar is hidden once the list is opened.
        topLayout.topLayout.showUserApplyTip(false);
        return false;
    }

    static TextView getHeaderTextView(LiveRoomFragment fragment) {
        return fragment.headerTextView;
    }

    private void handleUserSpanClick(TextView view, String uid) {
        try {
            int mystery = (Integer) view.getTag(R.id.span_tag_mystery);
        } catch (Exception e) {
        }
        if (getUserInfo(uid) != null) {
            showOnlineState(false, uid);
        } else {
            showOnlineState(false, uid);
        }
    }

    static TextView getNobleStatusTextView(LiveRoomFragment fragment) {
        return fragment.invisibleTitle;
    }

    /**
     * The empty view is hidden once the PK home dialog is shown.
     */
    private void showPkHomeDialog() {
        (pkHomeDialog = new PKHomeDialog()).setRoomMenuView(giftHelper);
        pkHomeDialog.show(getParentFragmentManager(), null);
        emptyView.setVisibility(View.GONE);
    }

    static Vector<RoomUserInfo> getOnlineUsers(LiveRoomFragment fragment) {
        return fragment.onlineUsers;
    }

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
                    if (live_task != null) {
                        LiveRoomFragment.getTaskContainer(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                        ImageLoaderHolder.get().load(LiveRoomFragment.getTaskIconView(LiveRoomFragment.this), live_task.getImage());
                        SpanBuilder builder = new SpanBuilder();
                        // Done count is drawn in white at 11 and "/total" in a lighter colour at
                        // 8. For example, done 3 and total 10 render as a large "3" followed by a
                        // small "/10".
                        builder.append(new TextSpan(live_task.getDone_num(), Color.parseColor("#ffffff"), 11.0F).bold().align(LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this), 3));
                        builder.append(new TextSpan("/" + live_task.getTotal_num(), Color.parseColor("#D4C8FF"), 8.0F).bold().align(LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this), 3));
                        LiveRoomFragment.getTaskNumTextView(LiveRoomFragment.this).setText(builder.build());
                        LiveRoomFragment.getTaskContainer(LiveRoomFragment.this).setOnClickListener(view -> {
                            // Only entries with a non-empty uri_type are clickable targets. The
                            // click is ignored otherwise.
                            if (!TextUtils.isEmpty(live_task.getUri_type())) {
                                LiveRoomLauncher.launch(new WeakReference<>(LiveRoomFragment.this.getContext()), live_task.getUri_type(), live_task.getUri_param());
                                // A tracking failure is only logged and does not undo the launch
                                // that already happened.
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

            // On failure the task container keeps its previous visibility and content.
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

    private void loadLuckGiftBao(String uid) {
        // 如果已有一个实例，并且正在显示，则不再请求
        Dialog dialog = giftHandler;
        // pendingRefresh blocks a second request while one is in flight. Every path below clears
        // it again: failure, empty gift list, a finishing or destroyed activity, and the UI-thread
        // run after the dialog.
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
                if (response.getResult() == 1 && response.getData() != null && response.getData().getGift_list() != null && response.getData().getGift_list().size() > 0) {
                    Context context = LiveRoomFragment.this.getContext();
                    // The dialog needs a live Activity. Without one, the flag is reset and nothing
                    // is shown.
                    if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because another dialog may have
                                // been shown between the request and this callback.
                                if (LiveRoomFragment.getGiftHandler(LiveRoomFragment.this) == null || !LiveRoomFragment.getGiftHandler(LiveRoomFragment.this).isShowing()) {
                                    LuckGiftRobStartDialog robDialog = new LuckGiftRobStartDialog(context, response.getData(), new Function1<String, Unit>() {
                                        @Override
                                        public Unit invoke(String s) {
                                            // The string must be a decimal uid, because
                                            // Integer.parseInt throws NumberFormatException
                                            // otherwise.
                                            LiveRoomFragment.this.showMemberInfo(null, Integer.parseInt(s), false, true);
                                            return null;
                                        }
                                    });
                                    LiveRoomFragment.setGiftHandler(LiveRoomFragment.this, robDialog);
                                    LiveRoomFragment.getGiftHandler(LiveRoomFragment.this).show();
                                }
                                // Cleared only after the dialog is shown, so a request started
                                // during this window is still rejected.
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
        // Only users with sex 1 make this request. For everyone else the status text is never set
        // here.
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
                        // A button_info_type of 3 sets the PK guide flag to true; every other
                        // value sets it to false.
                        if (response.getData().getButton_info_type() == 3) {
                            LiveRoomFragment.setPkGuideShown(LiveRoomFragment.this, true);
                        } else {
                            LiveRoomFragment.setPkGuideShown(LiveRoomFragment.this, false);
                        }
                        // is_open 1 selects the visible noble text; any other value selects the
                        // default online status text.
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
        giftHelper.refresh();
    }

    static ElbeDexDialog.RewardReceiveListener getBoxRewardListener(LiveRoomFragment fragment) {
        return fragment.boxRewardListener;
    }

    private void loadLiveTasks() {
        // Tasks are only loaded in live mode.
        if (!LiveRoomManager.getInstance().isLiveMode()) {
            return;
        }
        LiveTaskApi.getLiveTasks(new ResultCallback<LiveTaskResponse>() {
            @Override
            public void onSuccess(LiveTaskResponse response) {
                // Posted to the main-looper handler so the layout is touched on the main thread,
                // whatever thread the callback runs on.
                LiveRoomFragment.this.delayHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomFragment.this.tasksLayout != null) {
                            // A missing data or list hides the layout. A present list, even an
                            // empty one, makes it visible.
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

    private void checkPendingGift() {
        if (GiftManager.getInstance().hasPendingGift()) {
            GiftManager.getInstance().showPendingGift(giftHelper, activityRef.get());
        }
        showMemberInfo(null, 0, false, false);
    }

    private void showUserCardDialog(String uid, UserCardResponse.UserCardInfo userInfo, boolean isAnchorInfo) {
        // The frame flag is 1 only when a card frame exists with a non-empty webp; otherwise it is
        // 0.
        boolean hasFrame = userInfo.getCard_frame() != null && !TextUtils.isEmpty(userInfo.getCard_frame().getWebp());
        // No new card is built while one is showing, so rapid taps do not stack dialogs.
        if (cardDialog == null || !cardDialog.isShowing()) {
            // The top activity is preferred when alive, so the card can appear above other
            // screens. The fragment's own activity is used otherwise.
            Activity activity = ActivityUtils.INSTANCE.getTopActivity();
            if (ActivityUtils.isAlive(activity)) {
                cardDialog = new UserCardDialog(activity, uid, hasFrame ? 1 : 0, this::loadUserScore, isAnchorInfo);
            } else {
                cardDialog = new UserCardDialog(getActivity(), uid, hasFrame ? 1 : 0, this::loadUserScore, isAnchorInfo);
            }
            cardDialog.setCancelable(true);
            cardDialog.setCanceledOnTouchOutside(true);
            cardDialog.setUserInfo(uid, userInfo);
            cardDialog.setRoomMenuView(giftHelper);
            cardDialog.setListener(this);
            // The dialog is shown only after the card loads. On failure it is built but never
            // shown.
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

    private void registerEventObservers() {
        EventBusHolder eventBus = EventBusHolder.get();
        Class<Boolean> booleanClass = boolean.class;
        eventBus.sticky("change_task", booleanClass).observe(this, refreshOnlineObserver);
        EventBusHolder.get().sticky("change_today_task", booleanClass).observe(this, refreshSeatObserver);
        EventBusHolder.get().sticky(LiveRoomFragment.class.getName(), booleanClass).observe(this, freeApplyObserver);
        EventBusHolder.get().with("show_live_user_tips_dialog", String.class).observe(this, messageObserver);
        EventBusHolder.get().with("refresh_top_online_user", booleanClass).observe(this, syncObserver);
        EventBusHolder.get().with("live_im_page", booleanClass).observe(this, seatChangeObserver);
        // State 0 hides the PK match icon; any other state shows it.
        EventBusHolder.get().event("event_pk_match_state", int.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                try {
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
        // A null or empty call bean is passed as "", so the top layout always gets a non-null
        // string.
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
}
