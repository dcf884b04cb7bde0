package app.liveroom;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import analytics.NobilityTracker;
import app.dialog.CallWarnDialog;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftManager;
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackLayout;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.noble.NobleJumpHelper;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$ApplyType;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsgGift;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.live.RoomTopIcon;
import com.rentavan.melo.utils.language.LanguageManager;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.rentavan.melo.widget.view.GradientRoundProgressBar;
import com.common.other.gift.BigGiftPanel;
import com.common.other.gift.GiftWinFrameLayout;
import com.common.other.im.LiveImBottomDrawerLayout;
import com.common.other.marquee.JumpCallBack;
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
import com.common.other.vlive.RoomTouchView;
import com.common.other.vlive.renew.VerticalScrollRecyclerView2;
import com.mt.sdk.core.utils.ext.NumExt;
import com.mt.sdk.res.view.BoldTextView;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import api.ApiUrls;

import click.ClickFilter;

import base.BaseFragment;

import router.LiveRoomLauncher;

import gift.GiftMsgListener;

import elbedex.ElbeDexDialog;

import msglist.MsgListHelper;

import controller.GiftController;

import user.RoomUserListener;

import util.CommonUtils;

import chat.ChatPresenterCallback;

import room.view.RoomMenuView;

import room.view.RoomView;

import roommsg.ContactSearchViewModel;

import roommsg.RoomMessageQueue;

import anim.GiftAnimator;

import panel.GiftPanel;

import balance.BalanceManager;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.libpag.PAGView;

/**
 * Fragment for the live room screen; it wires the room views in initViews and also serves as the
 * click, touch, message, gift, user and chat callback for them.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {


    private View contentView;

    private View bottomLayout2;
    private VerticalScrollRecyclerView2 msgListView;
    private LiveActiveMenuManagerLayout activeMenuLayout;
    private LiveRoomTopLayout topLayout;
    private TextView headerTextView;
    private View liveMasterLayout;
    private PAGView boxPagView;
    private View anchorView;
    private TextView nameText;
    private View bottomBar;
    TasksLayout tasksLayout;
    private ImageView flashIcon;
    private ViewGroup invisibleLayout;
    private TextView invisibleTitle;
    private TextView boxCountdownText;
    private ImageView giftIcon;
    private CountDownTimer boxCountDownTimer;
    private RoomMessageQueue messageList;
    private RoomTouchView touchView;
    private RoomMenuView giftHelper;
    private ContactSearchViewModel dataManager;
    private MarqueeSystemLayout systemMarquee;
    private MarqueeHonorLayout honorMarquee;
    private BigGiftPanel bigGiftPanel;
    private RoomHeartLayout heartLayout;
    private ImageView coverImage;
    private LiveSeatMeasureLayout seatLayout;
    private RelativeLayout bottomLayout;
    private View gameEntryView;
    private ImageView avatarView;
    private ImageView boxImageView;
    private GiftPanel bottomBarHelper;
    private LiveImBottomDrawerLayout imDrawerLayout;
    private GiftTrackLayout giftTrackLayout;
    private LiveLuckGiftSuperWinView luckGiftView;
    private LiveVipWelcomeView vipWelcomeView;
    private GiftAnimator effectView;
    private View imLayout;
    private GiftWinFrameLayout giftWinLayout;
    private ElbeDexInfoResponse boxInfo;
    private View boxLayout;
    private View boxBaoView;
    private View boxContainer;
    private BoldTextView boldText;
    private ImageView boxImage;
    private TextView boxText;
    private GradientRoundProgressBar progressBar;
    private MoveFrameLayout moveLayout;
    private View bannerView;
    private BannerViewPager bannerPager;
    private FrameLayout frameLayout;
    private BannerViewPager bottomBanner;
    private LiveInRoomLayout inRoomLayout;
    private WeakReference<Activity> activityRef;
    GiftController giftController;
    View guidAnchorView;
    public boolean isInitialized = false;
    private ElbeDexDialog boxRewardDialog;
    private int invisibleState = 0;
    private GiftManager giftManager;


    /**
     * Lookup order matters: topLayout must be bound before bigGiftPanel reads its online_num_more
     * view, and giftWinLayout before effectView attaches to it.
     */
    private void initViews(View view) {
        liveMasterLayout = view.findViewById(R.id.live_master_layout);

        topLayout = view.findViewById(R.id.room_top_layout);
        topLayout.setRoomFragmentProxy(this);

        bottomLayout = view.findViewById(R.id.live_master_layout);
        touchView = view.findViewById(R.id.room_touch_layout);
        seatLayout = view.findViewById(R.id.layout_seat_measure);
        moveLayout = view.findViewById(R.id.game_small_view);
        touchView.setListener(giftHelper, this);


        guidAnchorView = view.findViewById(R.id.online_num_more);

        coverImage = view.findViewById(R.id.iv_follow);

        coverImage.setOnClickListener(this);
        view.findViewById(R.id.iv_follow).setOnClickListener(this);
        view.findViewById(R.id.rank_top_layout).setOnClickListener(this);


        guidAnchorView.setOnClickListener(this);
        imDrawerLayout = view.findViewById(R.id.live_im_bottom_layout);
        imLayout = view.findViewById(R.id.im_layout);

        // Only ACTION_DOWN is handled. Its return value from updateMicState decides whether this
        // listener consumes the gesture; every other action returns false and is left to the view.
        imLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return updateMicState(LiveRoomFragment.this, false);
                }
                return false;
            }
        });


        giftController = new GiftController(view, activityRef);
        bottomBar = (View) view.findViewById(R.id.room_guide_pk_layout);

        ((TextView) view.findViewById(R.id.guide_tips))
                .setText(Html.fromHtml(CommonUtils.getString(R.string.pk_guide_dialog_tips)));

        bottomBar.setOnClickListener(clickedView -> onPkGuideClick(clickedView));

        {
            msgListView = view.findViewById(R.id.room_msg_list_view);
            MsgListHelper.INSTANCE.setup(msgListView);

            // The queue is built only once. If initViews runs again, the existing queue keeps its
            // original list view and tips layout and is only refreshed.
            if (messageList == null) {
                messageList = new RoomMessageQueue(activityRef, msgListView, this, this);
                messageList.setTipsLayout(view.findViewById(R.id.room_msg_tips_layout));
            }
            messageList.refresh();
        }
        tasksLayout = view.findViewById(R.id.tasks_guide_banner);
        frameLayout = view.findViewById(R.id.tasks_day_banner_layout);
        flashIcon = view.findViewById(R.id.tasks_day_banner_img);
        headerTextView = view.findViewById(R.id.tasks_day_banner_tv);
        inRoomLayout = view.findViewById(R.id.room_in_layout);
        giftTrackLayout = view.findViewById(R.id.im_gift_layout_new);
        giftWinLayout = view.findViewById(R.id.im_gift_win_layout1);

        // The animator is built from getActivity(), so initViews must run while the fragment is
        // attached.
        effectView = new GiftAnimator(getActivity());
        effectView.attach(giftWinLayout);

        heartLayout = view.findViewById(R.id.room_heart_layout);
        bigGiftPanel = view.findViewById(R.id.big_gift_panel);
        bigGiftPanel.setStarPositionView(topLayout.topLayout.findViewById(R.id.online_num_more));
        systemMarquee = view.findViewById(R.id.room_marquee_system_layout);
        honorMarquee = view.findViewById(R.id.room_marquee_send_gift_layout);
        // Both marquees route jumps through the same rules: an empty type or id is ignored,
        // "single_game_room" opens the box reward for that id, and a "live" link to the current
        // room is dropped.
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
                // For "live" jumps the balance source is set to 11 before launching, so it is
                // already in place when the target room opens.
                if (redirectType.equals("live")) {
                    BalanceManager.Companion companion = BalanceManager.Companion;
                    BalanceManager balanceManager = companion.getInstance();
                    balanceManager.setSource(11);
                }
                LiveRoomLauncher.jump(new WeakReference<>(getActivity()),
                        redirectType, redirectId);
            }
        });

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
        // This is a Kotlin Function0 implemented from Java; it returns null rather than
        // Unit.INSTANCE.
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
        boxBaoView = view.findViewById(R.id.room_box_bao);
        boldText = view.findViewById(R.id.room_box_bao_t);
        boxPagView = view.findViewById(R.id.live_anim_pag);
        boxBaoView.setOnClickListener(this);
        boxLayout.setOnClickListener(this);


        bannerPager = view.findViewById(R.id.live_guide_banner);
        bottomBanner = view.findViewById(R.id.live_luck_banner);

        bottomLayout2 = view.findViewById(R.id.live_bottom_layout);
        contentView = view.findViewById(R.id.live_btm_msg);

        bannerView = view.findViewById(R.id.live_btm_gift);

        // The bottom bar's bottom margin is set to the navigation bar height so it sits above the
        // system navigation bar and is not covered by it.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomLayout2.getLayoutParams();
        lp.bottomMargin = SystemBarHelper.INSTANCE.getNavigationBarHeight(getActivity());
        bottomLayout2.setLayoutParams(lp);

        invisibleLayout = view.findViewById(R.id.room_invisible_layout);
        invisibleTitle = view.findViewById(R.id.room_invisible_title);
        boxCountdownText = view.findViewById(R.id.room_invisible_btn);
        giftIcon = view.findViewById(R.id.room_invisible_btn_arrow);
        invisibleLayout.setVisibility(View.VISIBLE);
        invisibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 500 ms apart are dropped so one tap can't start two timers or
                // open two pages.
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;

                if (isPkStarted(LiveRoomFragment.this)) {
                    // A zero count shows the hint texts and the open arrow for 5 s. Any other
                    // count hides them and opens the privilege settings instead.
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

                        // This is 5000 ms total with 1000 ms ticks. Ticks do nothing; only
                        // onFinish matters, and it restores the hidden state and index 0.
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
                        // Index 1 marks the hint as shown. It returns to 0 either when the timer
                        // finishes or through the other branch.
                        setOnlineIndex(LiveRoomFragment.this, 1);

                    } else {
                        if (getNobleStatusTextView(LiveRoomFragment.this) != null)
                            getNobleStatusTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                        if (getBoxTextView(LiveRoomFragment.this) != null)
                            getBoxTextView(LiveRoomFragment.this).setVisibility(View.GONE);
                        if (getTaskImageView(LiveRoomFragment.this) != null)
                            getTaskImageView(LiveRoomFragment.this).setImageResource(R.drawable.ic_noble_invisible_arrow);
                        setOnlineIndex(LiveRoomFragment.this, 0);

                        // The settings page opens only while the held activity is alive and not
                        // finishing. The tracker report with 2 is sent either way.
                        Activity activity = getActivityRef(LiveRoomFragment.this) == null ? null : (Activity) getActivityRef(LiveRoomFragment.this).get();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            NobleJumpHelper.jumpPrivilegeSet(getActivity());
                        }
                        NobilityTracker.instance.report(2);
                    }

                } else {
                    // When isPkStarted is false, the user goes to the privilege page for
                    // "invisible_mode" instead.
                    NobleJumpHelper.jumpByPrivilegeType(LiveRoomFragment.this.getActivity(), "invisible_mode");
                }
            }
        });
        activeMenuLayout = view.findViewById(R.id.live_active_menu_layout);
        activeMenuLayout.setApplyBlock(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The apply type follows the room's free-apply flag at tap time, not at setup
                // time, and the second argument is always 0.
                if (LiveRoomManager.getInstance().isFreeApply()) {
                    applyForLianMai(RoomConstants$ApplyType.FREE, 0);
                } else
                    applyForLianMai(RoomConstants$ApplyType.LIMITED, 0);
                return null;
            }
        });
        activeMenuLayout.setLeaveBlock(new Function0<Unit>() {
            @Override
            public Unit invoke() {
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
        dataManager = new ContactSearchViewModel(
                this,
                new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The banner data is cast to RoomTopIcon, so any other item type would
                        // throw here. Only type 3 is acted on, and every other type is ignored.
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
        updateSeatIconVisibility();
        loadCoinInfo();

        // Reads the persisted "live_click_tool" flag from MMKV, which is false when the key has
        // never been written.
        isInitialized = AppConfigManager.getInstance().getMmkv().getBoolean("live_click_tool", false);

        onUnReadChange(MsgManagerHolder.Companion.getInstance().getUnReadState());
        // Delayed tasks are posted on the main handler: the first-enter tip after 6 s, the PK
        // guide view after 3 s, the new-user guide after 30 s, and the PK guide dialog after 20 *
        // 60 * 1000 = 1,200,000 ms (20 min).
        getMainHandler().postDelayed(() -> showFirstEnterTip(), 6000);
        getMainHandler().postDelayed(() -> showPkGuideDialog(), 20 * 60 * 1000);
        getMainHandler().postDelayed(() -> showPkGuideView(), 3 * 1000);
        getMainHandler().postDelayed(() -> showNewGuideDialog(), 30 * 1000);
    }

    /**
     * The dialog is shown only while in a call with call info present, warnings enabled,
     * warn_tips_show equal to "1", and a context available. The literal is compared first so a
     * null flag is treated as false.
     */
    private void showWarnTips() {
        if (LiveRoomManager.getInstance().isInCall()
                && LiveRoomManager.getInstance().getCallInfo() != null
                && LiveRoomManager.getInstance().isWarnEnabled()
                && "1".equals(LiveRoomManager.getInstance().getCallInfo().getWarn_tips_show())
                && getContext() != null
        ) {
            new CallWarnDialog(getContext(), LiveRoomManager.getInstance().getCallInfo()).showIfHidden();
        }
    }

    /**
     * Static setter so code outside the instance can replace the box reward dialog reference.
     */
    static void setBoxRewardDialog(LiveRoomFragment fragment, ElbeDexDialog dialog) {
        fragment.boxRewardDialog = dialog;
    }

    /**
     * Builds a NormalNew room message for an aggregated gift win and posts it. The flag `is`
     * selects the "won total" wording instead of the plain "won" wording.
     */
    private void addGiftWinMsg(GiftWinAggregateMsg data, boolean is) {
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(RoomMsgType.NormalNew);
        bean.setAppface(data.getAppface());

        bean.setNickname(data.getNickname());
        bean.setNicknameColor(data.getNickname_color());
        bean.setSex(data.getSex());
        // The level comes from rcost_level when sex is 2 and from cost_level for any other value.
        if (data.getSex() == 2)
            bean.setLevel(data.getRcost_level());
        else
            bean.setLevel(data.getCost_level());

        // Only the bubble id is carried over; the rest of the products bean stays at its defaults.
        PayProportionResponse.HonourProDucts.ProductsBean productsBean = new PayProportionResponse.HonourProDucts.ProductsBean();
        productsBean.setId(data.getBubble_id());
        bean.setProductsBean(productsBean);

        bean.setHonor(data.getUser_medal());
        bean.setUid(data.getUid());
        bean.setNoble_type_id(data.getNoble_type_id());
        bean.setNoble_custom_auth_icon(data.getNoble_custom_auth_icon());
        bean.setVip_type(data.getVip_type());


        List<GiftWinAggregateMsgGift> messages = data.getGift_list();
        // A null or empty gift list leaves msg unset, but the message is still posted with sender
        // fields only.
        if (messages != null && messages.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("<span style=\"display: inline-block; vertical-align: middle;\">");
            builder.append(CommonUtils.getString(R.string.gift_send_push));
            builder.append(" ");
            int len = messages.size();
            GiftWinAggregateMsgGift g = null;
            String name = "";
            // Each gift becomes a colored name followed by a 22px icon. For example, gifts A and B
            // give "<font…>A<img…></img>、</font><font…>B<img…></img></font>", with no separator
            // after the last gift.
            for (int i = 0; i < len; i++) {
                g = messages.get(i);

                name = LanguageManager.Companion.getInstance()
                        .getText(g.getGift_name(),
                                g.getGift_name_code());

                builder.append("<font color=#FFC43A>");
                builder.append(name);
                builder.append("<img src=\"").append(ApiUrls.getGiftIconUrl(g.getGift_id())).append("\" height=\"22px\" width=\"22px\"></img>");
                // The separator is appended inside the font tag, so it takes the gift color.
                if (i < len - 1)
                    builder.append("、");
                builder.append("</font>");
            }

            // The tail adds a space, the won wording, a 14px coin icon and the grand total
            // formatted by NumExt.formatNum in the same color, then closes the outer span opened
            // before the loop.
            builder.append(" ")
                    .append(CommonUtils.getString(is ? R.string.live_send_gift_won_total :
                            R.string.live_send_gift_won))
                    .append("<img src=\"").append(data.getCoin_icon())
                    .append("\" height=\"14px\" width=\"14px\"></img>")
                    .append("<font color=#FFC43A>")
                    .append(NumExt.formatNum(data.getWin_grand_total()))
                    .append("</font>")
                    .append("</span>");

            bean.setMsg(builder.toString());
        }

        // Posted whether or not a gift list was present.
        showRoomMsg(RoomMsgType.NormalNew, bean);
    }

}
