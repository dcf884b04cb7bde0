package app.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContext;
import api.ApiUrls;
import app.jallera.GiftBaoBannerAdapter;
import base.BaseFragment;
import bottombar.BottomBarHelper;
import chat.ChatPresenterCallback;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackLayout;
import com.rentavan.melo.common.handler.DelayedTaskRunner;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelper;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.pk.new0.PKHomeDialog;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.customview.view.wiget.SmartPopupWindow;
import com.rentavan.melo.data.bean.GiftBao;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.WeekStar;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.http.GuideNewGiftResponse;
import com.rentavan.melo.data.bean.http.RoomPKStartResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexMsg;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.livebean.MemberInData;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKInfo;
import com.common.other.gift.GiftWinFrameLayout;
import com.common.other.marquee.LiveInRoomLayout;
import com.common.other.vlive.LiveLuckGiftSuperWinView;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.LiveTopLayout;
import com.common.other.vlive.RoomPKLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.maiz.component.wheelfortune.model.GetLuckTurntableCfg;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.zhpan.bannerview.BannerViewPager;

import app.density.ScreenUtil;
import app.ui.dialog.TwoButtonDialog;
import giftanim.GiftAnimator;
import giftmsg.GiftMsgListener;
import elbedex.ElbeDexDialog;
import logger.DebugLog;
import game.LuckNumManager;
import net.HttpClient;
import roommsg.RoomMessageQueue;
import roomuser.RoomUserListener;
import room.view.RoomMenuView;
import room.view.RoomView;
import router.PageRouter;
import screen.ScreenUtils;
import app.resource.GlobalState;
import turntable.LuckTurntableHolder;
import util.AppLog;
import util.CommonUtils;
import util.ImageHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room, gift, PK and chat callbacks arrive through several listener interfaces. Handlers that
 * touch views post their work to the main thread first.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {
    /**
     * Held weakly so this fragment does not keep a destroyed activity reachable.
     */
    private WeakReference<Activity> activityRef;
    private View avatarContainer;

    private View boxContainer;
    private View boxLayout;
    RoomPKLayout pkLayout;
    private View bottomBar;
    private CountDownTimer guideTimer;
    SmartPopupWindow popupWindow;
    private BottomBarHelper bottomBarHelper;
    private GiftController giftController2;
    private GiftAnimator effectView;
    private LiveLuckGiftSuperWinView luckGiftView;
    private LiveInRoomLayout inRoomLayout;
    private RoomMenuView giftHelper;
    private ElbeDexDialog boxRewardDialog;
    private long boxCountdown;
    private GiftTrackLayout giftTrackLayout;
    private GiftWinFrameLayout giftWinLayout;
    private LiveRoomTopLayout topLayout;
    private ImageView avatarView;
    private PKHomeDialog pkHomeDialog;
    private RoomMessageQueue messageList;
    /**
     * This is bound to the main looper, so anything posted here runs on the UI thread no matter
     * which thread delivered the callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true in onSeatInfoChanged, and nothing here sets it back.
     */
    boolean flag2 = false;
    final String TAG;

    /**
     * Returns at once when the mic is on. Otherwise it checks again after 60000 ms (60 s) and may
     * add an apply tip to the room messages.
     */
    void scheduleInviteTip() {
        if (LiveRoomManager.getInstance().isMicOn()) {
            return;
        }
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Conditions are re-read when the 60 s delay ends, because mic, broadcast and
                // apply state may change while waiting. The tip is shown only if someone is
                // online, the user is not broadcasting and has not applied yet.
                if (LiveRoomFragment.getOnlineNum(LiveRoomFragment.this) < 1) {
                    AppLog.getInstance().debug("showInvite", "onlinenum :" + LiveRoomFragment.getOnlineNum(LiveRoomFragment.this));
                    return;
                }
                // The uid is turned into a String because isBroadcasting takes a String id.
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
        // A local copy of the handler is null-checked, and null messages are dropped before
        // posting.
        Handler handler = this.mainHandler;
        if (handler != null && realtimeMsg != null) {
            handler.post(() -> handleRealtimeGift(realtimeMsg));
        }
    }

    @Override
    public void onRoomInfoUpdate(BaseRoomUserInfo baseRoomUserInfo, final BaseRoomInfo baseRoomInfo, final LiveRoomExtendInfo liveRoomExtendInfo) {
        if (baseRoomUserInfo != null && this.mainHandler != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Each score is set only when its text is non-empty, so a blank update keeps
                    // the value already shown.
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
        HttpClient.get(ApiUrls.resolve("/live/guide/gift_new_user"), new RequestParams(params), new JSONHttpResponseHandler(GuideNewGiftResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // The announcement is stored whenever the result is 1. The member popup is shown
                // only while the activity is still alive.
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

    /**
     * Returns at once when the mic is on or the guide is blocked. Otherwise the invite popup may
     * appear after 120000 ms (2 minutes) and hides itself 15 s after showing.
     */
    void showGuideInvite() {
        if (LiveRoomManager.getInstance().isMicOn() || GlobalState.getInstance().isBlockingGuide()) {
            return;
        }
        getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can span two minutes of room changes, so the online count, guide gate
                // and broadcast state are all re-read here, not only before posting.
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
                View invite_view = LayoutInflater.from((Context) LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get()).inflate(R.layout.live_guid_invite_2, null, false);
                SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create((Activity) LiveRoomFragment.getActivityRef(LiveRoomFragment.this).get(), invite_view);
                // Any popup still showing is dismissed before the field is replaced, so two
                // invites are never left on screen together.
                if (LiveRoomFragment.this.popupWindow != null && LiveRoomFragment.this.popupWindow.isShowing()) {
                    LiveRoomFragment.this.popupWindow.dismiss();
                }
                ImageView topImageView = (ImageView) invite_view.findViewById(R.id.dialog_user_upgrade_top_img);
                if (LiveRoomManager.getInstance().getOwnerInfo() != null) {
                    ImageHelper.loadCircleDefault(topImageView, LiveRoomManager.getInstance().getOwnerInfo().getAppface());
                }
                TextView tv_nick_name = (TextView) invite_view.findViewById(R.id.nick_name);
                if (LiveRoomManager.getInstance().getOwnerInfo() != null) {
                    tv_nick_name.setText(LiveRoomManager.getInstance().getOwnerInfo().getNickname());
                }
                if (builder != null) {
                    // The popup spans the full screen width and is 250 dp tall.
                    LiveRoomFragment.this.popupWindow = builder.setSize(ScreenUtils.getScreenWidth(AppContext.getContext()), ScreenUtils.dpToPx(AppContext.getContext(), 250.0f)).build();
                }
                // The popup has already been built and stored in popupWindow by this point, so
                // returning here leaves a new, unshown popup in the field while any earlier one is
                // already dismissed.
                if (LiveRoomManager.getInstance().getGuestList() == null || LiveRoomManager.getInstance().getGuestList().size() > 6) {
                    AppLog.getInstance().debug("showInvite", "已经有嘉宾");
                    return;
                }
                invite_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The apply type follows the room's free-apply mode. The popup is closed
                        // after applying.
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
                    // A failure while showing is printed and ignored, and the 15 s dismissal below
                    // is still scheduled.
                    try {
                        LiveRoomFragment.this.popupWindow.show(LiveRoomFragment.getHeaderView(LiveRoomFragment.this), 4, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hide the invite again after 15 seconds
                LiveRoomFragment.this.getDelayHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when this runs 15 s later, so it dismisses whichever
                        // popup is current then, which may be a newer one.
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
        // Cancel only closes the dialog. Confirm passes the dialog to onKickUserClick together
        // with the user.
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
    public void onGiftAggregateMsg(GiftAggregateMsg aggregateMsg) {
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(() -> showGiftMsg(aggregateMsg));
        }
    }

    @Override
    public void onGiftPanelUnblocked() {
    }

    @Override
    public void onElbeDexMsg(final ElbeDexMsg lbm) {
        // Posting through boxLayout runs this on the UI thread. For a box bao, the box animation
        // loads only while the mic is off.
        this.boxLayout.post(new Runnable() {
            @Override
            public void run() {
                if (lbm.is_box_bao() == 1) {
                    LiveRoomFragment.handleTick(LiveRoomFragment.this, 2);
                    if (!LiveRoomManager.getInstance().isMicOn()) {
                        LiveRoomFragment.loadBoxAnimFor(LiveRoomFragment.this, lbm.getBox_bao_anim_id());
                    }
                } else if (LiveRoomFragment.isLiveStarted(LiveRoomFragment.this)) {
                    LiveRoomFragment.handleTick(LiveRoomFragment.this, 2);
                } else {
                    // 0 is View.VISIBLE. The progress bar is shown only when this is not a box bao
                    // and the live is not started.
                    LiveRoomFragment.getProgressBar(LiveRoomFragment.this).setVisibility(0);
                    LiveRoomFragment.getBottomView(LiveRoomFragment.this).setVisibility(0);
                    int cur = lbm.getProgress_current();
                    int max = lbm.getProgress_max();
                    // The max > 0 check avoids division by zero. For example, cur 3 and max 10
                    // give progress 0.3 and the text "3/10". With max ≤ 0 the views are still made
                    // visible, but their progress and text are left unchanged.
                    if (max > 0) {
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
            roomPKLayout.pkFirstIntro(roomPKBao);
            // The system tip is added only when the intro carries non-empty content.
            if (!TextUtils.isEmpty(roomPKBao.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", roomPKBao.getContent());
            }
        }
    }

    public void finish() {
        // Removes this fragment from LiveHelper so that it gets no further callbacks.
        LiveHelper.getInstance().removeCallback(this);
    }

    @Override
    public void onGiftWinMsg(GiftWinAggregateMsg giftWinAggregateMsg) {
        postGiftWinUpdate(giftWinAggregateMsg, true);
    }

    @Override
    public void onPKStart(RoomPKStartResponse.RoomPKStartData roomPKStartData) {
        RoomPKLayout roomPKLayout = this.pkLayout;
        if (roomPKLayout != null) {
            roomPKLayout.startPK(roomPKStartData, this.giftHelper, this);
            // As with the intro, a tip is added only for non-empty content.
            if (!TextUtils.isEmpty(roomPKStartData.getContent())) {
                showSystemTips(RoomMsgType.PKStart, "", "", roomPKStartData.getContent());
            }
        }
    }

    public void updateWeekStar(WeekStar week) {
    }

    @Override
    public int getObserSeqId() {
        // This is a constant sequence id, so every call returns 1.
        return 1;
    }

    @Override
    public void onGiftBaoList(final List<GiftBao> list) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is ignored once the activity is finishing or destroyed. Any
                    // exception inside is printed and swallowed.
                    if (LiveRoomFragment.this.getActivity() != null && !LiveRoomFragment.this.getActivity().isFinishing() && !LiveRoomFragment.this.getActivity().isDestroyed()) {
                        if (list == null || list.size() == 0) {
                            // A null or empty list hides the banner (8 is View.GONE).
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setVisibility(8);
                            return;
                        }
                        LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setVisibility(0);
                        // The adapter and banner are built only once. Later lists go through
                        // refreshData, so the settings below apply only on the first non-empty
                        // list.
                        if (LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).getAdapter() == null || LiveRoomFragment.getAnimationController(LiveRoomFragment.this) == null) {
                            LiveRoomFragment.setPresenter(LiveRoomFragment.this, new GiftBaoBannerAdapter());
                            // The banner auto-plays every 5000 ms with an 800 ms scroll. Indicator
                            // sizes are converted from dp.
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setInterval(5000).setAutoPlay(true).setScrollDuration(800).setAdapter(LiveRoomFragment.getAnimationController(LiveRoomFragment.this)).setIndicatorGravity(0).setIndicatorSliderColor(CommonUtils.getColor(LiveRoomFragment.this.getActivity(), R.color.white_alpha_50), CommonUtils.getColor(LiveRoomFragment.this.getActivity(), R.color.white)).setIndicatorSliderGap(ScreenUtil.dpToPx(3.0f)).setIndicatorSliderRadius(ScreenUtil.dpToPx(2.0f)).setIndicatorMargin(0, 0, 0, 6).setUserInputEnabled(true).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                                @Override
                                public void onPageClick(int position) {
                                    // The clicked item is looked up in the pager's current data,
                                    // so positions match after refreshData.
                                    List data = LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).getData();
                                    LiveRoomFragment.showTip(LiveRoomFragment.this, ((GiftBao) data.get(position)).getId());
                                }
                            }).create(list);
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).setLifecycleRegistry(LiveRoomFragment.this.getLifecycle());
                        } else {
                            LiveRoomFragment.getBottomBannerPager(LiveRoomFragment.this).refreshData(list);
                        }
                        // For the first entry, an untagged item always shows its tip. A tagged
                        // item shows its tip only once per tag and only while its status is 0,
                        // because the tag is marked right after.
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
        // The map must have more than one entry before seat key 1 is passed as the top master.
        // resetApplyState still runs for a null or single-entry map.
        if (userMap != null && userMap.size() > 1) {
            this.flag2 = true;
            updateTopMasterSeat(userMap.get(1));
        }
        resetApplyState();
    }

    @Override
    public void onSuperWin(MarqueeMessage.SuperMarqueeContent superWinContent) {
        // The content is localized before it reaches both the win view and the message list, so
        // both show the same text.
        superWinContent.localizationMsg();
        if (this.luckGiftView != null) {
            this.luckGiftView.showSuperWinTips(superWinContent);
        }
        RoomMsgBean msgBean = new RoomMsgBean();
        msgBean.setType(RoomMsgType.WinSuper);
        msgBean.setUid(superWinContent.getUid());
        msgBean.setNickname(superWinContent.getNickname());
        msgBean.setMarqueeContent(superWinContent);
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
        // Nothing is posted while the message list is null. Otherwise the message is added on the
        // main thread.
        if (this.messageList != null) {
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
        // Pushes a critical-hit progress of 0 only when a turntable manager exists.
        if (holder.getInstance().getTurntableManager() != null) {
            GetLuckTurntableCfg.CriticalHitInfo criticalHitInfo = new GetLuckTurntableCfg.CriticalHitInfo();
            criticalHitInfo.setCurrent_progress(0.0f);
            holder.getInstance().getTurntableManager().updateCriticalHit(criticalHitInfo);
        }
    }

    @Override
    public void onUserInfoUpdate(final RoomUserInfo user, boolean refresh) {
        // A null user is ignored. Seats are redrawn only when refresh is true, but the user is
        // stored either way.
        if (user != null) {
            LiveRoomManager.getInstance().addUser(user);
            if (refresh) {
                refreshSeats();
            }
        }
    }

    void updateTouchState() {
        DelayedTaskRunner.Companion.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean isMicOn = LiveRoomManager.getInstance().isMicOn();
                // The touch view is locked while the user is broadcasting or on the mic.
                if (LiveRoomManager.getInstance().isBroadcasting(String.valueOf(UserLoginInfo.getInstance().getUid())) || isMicOn) {
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(false);
                } else {
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(true);
                }
                LiveRoomFragment.getActiveMenuLayout(LiveRoomFragment.this).changeActiveMenuStatus(LiveRoomFragment.isRoomLoaded(LiveRoomFragment.this));
                if (!isMicOn) {
                    // This runs after the broadcast check above, so mic state alone decides the
                    // final result: a broadcasting user with the mic off still ends up able to
                    // move the touch view.
                    LiveRoomFragment.getTouchView(LiveRoomFragment.this).setCanMove(true);
                }
                // The avatar is visible only when the room is open and the mic is on. Every other
                // case hides it (8 is View.GONE).
                if (LiveRoomManager.getInstance().isRoomOpen()) {
                    if (LiveRoomManager.getInstance().isMicOn()) {
                        LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(0);
                    } else {
                        LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(8);
                    }
                } else {
                    LiveRoomFragment.getAvatarView(LiveRoomFragment.this).setVisibility(8);
                }
            }
        }, this);
    }

    @Override
    public void onMsgSpanClick(TextView textView, RoomMsgBean roomMsgBean) {
        String tag = (String) textView.getTag(R.id.span_tag_uid);
        if (!TextUtils.isEmpty(tag)) {
            // Only the lucky-game win tag reacts. The game id from the message is applied and then
            // the microphone state is updated for that game.
            if (tag.equals("unit_game_luck_win")) {
                applyGameIdFromString(String.valueOf(roomMsgBean.getGameId()));
                updateMicrophoneState(roomMsgBean.getGameId());
            }
        }
    }

    @Override
    public void onPKIntroMatch(RoomPKInfo roomPKInfo) {
        RoomPKLayout roomPKLayout = this.pkLayout;
        if (roomPKLayout != null && roomPKInfo != null) {
            roomPKLayout.pkIntroMatch(roomPKInfo);
        }
    }

    @Override
    public void onSpanTagClick(TextView textView) {
        String tag = (String) textView.getTag(R.id.span_tag_uid);
        // The empty check also guards the string switch, since switching on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "unit_luck_gift_bao":
                    showMemberInfo(null, 0, false, true);
                    break;
                case "unit_super_win":
                    showMemberInfo(null, 0, false, true);
                    break;
                case "unit_luck_game_award": {
                    int gameId = LuckNumManager.Companion.getInstance().findLuckNumGameId(LiveRoomManager.getInstance().getCurrentGameId());
                    // A result of 0 means the current game has no lucky-number game, and the click
                    // does nothing.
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
        // Entry effects are skipped for the current user and for members that lack a card, an
        // honor or an entry-room value.
        if (member != null && member.get_card() != null && !member.get_card().getUid().equals(LiveRoomManager.getInstance().getCurrentUid()) && member.getUser_honor() != null && member.getUser_honor().getEntryroom() != null) {
            DebugLog.log("测试进场1", new Gson().toJson(member));
            this.inRoomLayout.addUser(member.getUser_honor().getEntryroom());
        }
    }

    public void updateTopMasterSeat(RoomUserInfo topMaster) {
        LiveTopLayout topBarLayout;
        // Skipped when the user, the top layout or its inner bar is null.
        if (topMaster != null && this.topLayout != null && (topBarLayout = this.topLayout.topLayout) != null) {
            topBarLayout.updateTopMasterSeatInfo(topMaster);
        }
    }

    @Override
    public void onSystemTips(SystemTipsAttachment system_tip) {
        // A toast and the PK dialog update happen only for a non-empty message.
        if (!TextUtils.isEmpty(system_tip.getMsg())) {
            CommonUtils.showToast(system_tip.getMsg());
            if (this.pkHomeDialog != null) {
                this.pkHomeDialog.d2(system_tip.getUid(), 1);
            }
        }
        // This runs whether or not the tip message was empty. The PK layout is switched only while
        // the room is open, in PK state and the layout is visible (0 is View.VISIBLE).
        if (LiveRoomManager.getInstance().isRoomOpen() && LiveRoomManager.getInstance().getRoomState() == RoomConstants.RoomState.PK && this.pkLayout != null && this.pkLayout.getVisibility() == 0) {
            this.pkLayout.pkAgainState(true);
        }
    }

    @Override
    public void showUserApplyTip(Boolean onoff) {
        this.topLayout.topLayout.showUserApplyTip(onoff);
    }


}
