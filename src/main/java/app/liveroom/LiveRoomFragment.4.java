package app.liveroom;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.common.gift.giftnew.track.GiftTrackLayout;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel$GiftWinData;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.pk.new0.PkGuideDialog;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.gift.BaoGiftListBean;
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg;
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg;
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsgGift;
import com.rentavan.melo.data.bean.gift.RoomGiftModel;
import com.rentavan.melo.data.bean.gift.RoomUser;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.utils.guid.GuidCallback;
import com.rentavan.melo.utils.guid.GuidController;
import com.rentavan.melo.utils.language.LanguageManager;
import com.rentavan.melo.utils.others.TimeIntervalUtils;
import com.rentavan.melo.widget.view.GradientRoundProgressBar;
import com.common.other.gift.BigGiftPanel;
import com.maiz.luckygame.view.SmallGameView;
import api.ApiUrls;
import apply.ApplyCallback;
import base.BaseFragment;
import chat.ChatPresenterCallback;
import dialog.LiveRoomDialog;
import app.dialog.MikeGuideDialog;
import gift.GiftMsgListener;
import app.dialog.LuckGiftRobStartDialog;
import room.view.RoomView;
import app.density.DateUtil;
import app.ui.dialog.TwoButtonDialog;
import user.RoomUserListener;
import util.AppLog;
import util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.libpag.PAGView;

/**
 * Live-room screen that receives room, gift, user, chat and message callbacks and turns them into
 * chat lines, gift tracks, big-gift animations and guide dialogs.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView, GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {
    private LuckGiftRobStartDialog luckGiftDialog;
    private PAGView boxPagView;
    private LiveRoomDialog roomDialog;
    private ElbeDexInfoResponse boxInfo;
    private WeakReference<Activity> activityRef;
    View guidAnchorView;
    private CountDownTimer timer;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private View contentView;
    /**
     * Holds the single delayed follow-tip runnable, so it can be cancelled before another is
     * posted.
     */
    private Runnable pendingRunnable;
    private ImageView avatarView;
    private SmallGameView smallGameView;
    private View bottomBar;
    private GiftTrackLayout giftTrackLayout;
    private BigGiftPanel bigGiftPanel;
    private View boxLayout;
    private long boxCountdown;
    private GradientRoundProgressBar progressBar;
    private long followCheckTime = 0L;
    private boolean hasGuide = false;
    private boolean hasPkGuide = false;
    private int onlineIndex = 0;
    private CountDownTimer liveRoomCountDownTimer = null;
    private boolean hasShowOpen = false;
    /**
     * Bound to the main looper, so the delayed follow-tip runnable runs on the UI thread.
     */
    private final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    final String TAG;
    ApplyCallback applyCallback;
    private boolean liveStarted;
    private GiftController giftController;

    /**
     * Static accessors expose private fields to other classes in this package. They only read or
     * assign the field.
     */
    static void setLiveRoomCountDownTimer(LiveRoomFragment fragment, CountDownTimer timer) {
        fragment.liveRoomCountDownTimer = timer;
    }

    private void onPkGuideClick(View view) {
        clearSeatState();
    }

    static void setHasPkGuide(LiveRoomFragment fragment, boolean hasPkGuide) {
        fragment.hasPkGuide = hasPkGuide;
    }

    private void showFirstEnterTip() {
        // Guide type 1 is requested only while the activity is neither finishing nor destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            requestNewUserGuide(1);
        }
    }

    /**
     * Shows the follow tip at most once per day for each anchor, after the viewer has been in the
     * room for three minutes (180,000 ms). If the tip has never been shown, the stored time
     * defaults to 0, so the one-day check always passes. For example, if the first entry was 60 s
     * ago, the check is re-run after the remaining 120 s.
     */
    private void checkFollowTimer() {
        long shouldShowFollowTipTime = 3 * 60 * 1000;
        long hasShowFollowTipTimeStr = DateUtil.getServerTimeMillis();
        //一天只能出现一个关注提示
        long hasShowTime = (Long) UserLoginInfo.getInstance().getSpUtils().get("room_follow_uid_pre_" + LiveRoomManager.getInstance().getAnchorUid(), 0L);
        // 24 * 60 * 60 * 1000L is 86,400,000 ms. The L suffix keeps the product a long.
        if (hasShowFollowTipTimeStr - hasShowTime > 24 * 60 * 60 * 1000L) {
            long fristLiveRoomEnterTimeStr = LiveRoomManager.getInstance().getFirstEnterTime();
            long delayTime = shouldShowFollowTipTime;
            // A first-entry time of 0 means none has been recorded yet. In that case the current
            // server time becomes the first entry, and the full three-minute delay is used.
            if (fristLiveRoomEnterTimeStr > 0) {
                long hasStayTime = hasShowFollowTipTimeStr - fristLiveRoomEnterTimeStr;
                if (hasStayTime >= shouldShowFollowTipTime) {
                    showRoomFollowDialog();
                    return;
                }
                delayTime = shouldShowFollowTipTime - hasStayTime;
            } else {
                LiveRoomManager.getInstance().setFirstEnterTime(hasShowFollowTipTimeStr);
            }
            // Cancelling first means at most one delayed runnable is pending, so calling this
            // again does not stack callbacks.
            cancelPendingRunnable();
            pendingRunnable = () -> restoreLayout();
            delayHandler2.postDelayed(pendingRunnable, delayTime);
        }
    }

    static void setLiveStarted(LiveRoomFragment fragment, boolean liveStarted) {
        fragment.liveStarted = liveStarted;
    }

    /**
     * The PK guide is offered only to a living anchor who is not in a PK, has PK enabled, and
     * whose live session has not ended. The cast requires the hosting activity to be a
     * LiveOnActivity.
     */
    private void showPkGuideDialog() {
        if (LiveRoomManager.getInstance().isAnchor() && LiveRoomManager.getInstance().isLiving()) {
            if (activityRef != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                if (LiveRoomManager.getInstance().isInPk()) {
                    //PK过程中
                    return;
                }
                if (!LiveRoomManager.getInstance().isPkEnabled()) {
                    return;
                }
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
        // The interval check comes first. It only passes when TimeIntervalUtils allows the PK
        // guide view, and then the bar is shown only for a living anchor whose activity is still
        // alive.
        if (TimeIntervalUtils.Companion.getInstance().shouldShow(TimeIntervalUtils.TypeEnum.EnumPKGuideView, false, true)) {
            if (LiveRoomManager.getInstance().isAnchor() && LiveRoomManager.getInstance().isLiving()) {
                if (activityRef != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindTopUsers(List<RoomUserInfo> topUsersList) {
        // Posted to the main handler so the guide view is built on the UI thread. In party mode it
        // is anchored to the online-count "more" view instead of guidAnchorView. When the guide
        // completes, the PK status is checked.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                View anchorView = guidAnchorView;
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
        // The mic guide is rate-limited by TimeIntervalUtils. It is then limited further to users
        // with sex 1 who are neither the anchor nor a room admin.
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
            // The admin lookup takes the uid as a string.
            if (!LiveRoomManager.getInstance().isRoomAdmin(UserLoginInfo.getInstance().getUid() + "")) {  //是否是房间管理员
                MikeGuideDialog mikeGuideDialog = new MikeGuideDialog(activityRef.get(), LiveRoomManager.getInstance().getRoomId(), LiveRoomManager.getInstance().getLiveId(), new RoomFragmentRetryListener(this));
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
                BaoGiftListBean giftItem = (BaoGiftListBean) msg.getGift_list().get(i);
                RoomMsgBean bean = new RoomMsgBean();
                bean.setType(RoomMsgType.NormalNew);
                bean.setAppface(msg.getAppface());
                bean.setNickname(msg.getNickname());
                bean.setNicknameColor(msg.getNickname_color());
                bean.setSex(msg.getSex());
                // Sex 2 uses the rcost level. Every other value, including unknown ones, uses the
                // cost level.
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
                // Magic gifts are joined with a full-width comma. The last one is removed below,
                // so two magic gifts read "AxN，BxM".
                if (giftItem.getMagic_list() != null && giftItem.getMagic_list().size() > 0) {
                    builder.append(CommonUtils.getString(R.string.gift_magic_bao));
                    String magicText = "";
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
     * Builds a single chat line listing every receiver of an aggregated gift, followed by the gift
     * name, count and icon.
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
        // With a null or empty receiver list, no message text is set, but the bean is still passed
        // to showRoomMsg.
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
                    builder.append("<font color=\"");
                    builder.append(escapeHtml(msg.getReceiver_color()));
                    builder.append("\">");
                    builder.append(escapeHtml(user.getNickname()));
                    builder.append("</font>");
                    selfReceived = true;
                } else {
                    builder.append(escapeHtml(user.getNickname()));
                }
                // The separator goes between names only. Three receivers give two separators and
                // none after the last name.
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
        // The current user's bubble id is used only when they are among the receivers. Otherwise
        // the sender's bubble id is used.
        productsBean.setId(selfReceived ? msg.getReceiver_bubble_id() : msg.getBubble_id());
        bean.setProductsBean(productsBean);
        showRoomMsg(RoomMsgType.NormalNew, bean);
    }

    static void setBoxCountdown(LiveRoomFragment fragment, long boxCountdown) {
        fragment.boxCountdown = boxCountdown;
    }

    /**
     * Every dynamic value is HTML-encoded before being placed in the message markup, so names and
     * colours cannot add tags. String.valueOf turns a null into the text "null" instead of
     * throwing.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void handleGiftRealtimeMsg(GiftRealtimeMsg msg) {
        LiveRoomExtendInfo extendInfo = LiveRoomManager.getInstance().getExtendInfo();
        if (extendInfo != null) {
            // Empty score strings leave the previous values in place rather than blanking them.
            if (!TextUtils.isEmpty(msg.getRecommend_score())) {
                extendInfo.setRecommend_score(msg.getRecommend_score());
            }
            if (!TextUtils.isEmpty(msg.getFans_rank_score_format())) {
                extendInfo.setFans_rank_score_format(msg.getFans_rank_score_format());
            }
            bindRoomInfo(null, LiveRoomManager.getInstance().getRoomInfo(), extendInfo);
        }
        RoomUserInfo sender = LiveRoomManager.getInstance().getRoomUser(msg.getUid());
        if (sender != null) {
            sender.setSort(msg.getSort());
            sender.setUser_score_format(msg.getUser_score_format());
            updateUserInfo(sender);
        }
        // Scores are applied only when the message belongs to the PK currently tracked by the room
        // manager.
        if (msg.getPk_id() == LiveRoomManager.getInstance().getPkId()) {
            updateRank(msg.getRoom_score(), msg.getRoom2_score());
        }
        if (msg.getWin_coin() > 0L) {
            GiftWinModel$GiftWinData winData = new GiftWinModel$GiftWinData();
            winData.setNickname(msg.getNickname());
            winData.setWinCoin(msg.getWin_coin());
            winData.setGiftName(msg.getGiftName());
            winData.setAppFace(msg.getAppface());
            winData.setGiftid(String.valueOf(msg.getGift_id()));
            showGiftWin(winData);
        }
        long giftUpTime;
        // Zero or negative gift-up times are treated as absent, so setFollowState is called only
        // with a positive time.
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
            if (receiverList != null && receiverList.size() > 0) {
                ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg giftMsg = new ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg();
                // The gift id must be a decimal integer string here. Integer.parseInt throws
                // NumberFormatException otherwise.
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
                // Uids are compared as strings, so the numeric login uid is turned into text
                // first.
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
            for (int i = 0; i < receiverCount; i++) {
                List<RoomUser> list = new ArrayList<>();
                RoomUser user = receiverList.get(i);
                list.add(user);
                int repeatNum;
                // A missing per-receiver repeat count is treated as 0 for both the initial and the
                // final count.
                if (user.getGiftRepeatNum() == null) {
                    repeatNum = 0;
                } else {
                    repeatNum = user.getGiftRepeatNum();
                }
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
        // The self-win display needs all three conditions: coins were won, the win category is 1,
        // and the sender is the logged-in user. Other wins are handled only by the showGiftWin
        // call above.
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
            winSelfData.giftId = msg.getGift_id();
            winSelfData.setGiftNum(msg.getGift_num());
            showSelfWin(winSelfData);
        }
    }

    static WeakReference getActivityRef(LiveRoomFragment fragment) {
        return fragment.activityRef;
    }

    static void setHasGuide(LiveRoomFragment fragment, boolean hasGuide) {
        fragment.hasGuide = hasGuide;
    }

    /**
     * The dialog is dismissed even when no apply callback is set.
     */
    private void onKickUserClick(RoomUserInfo info, TwoButtonDialog dialog, View view) {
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

    /**
     * Each tick reloads the box info for the given type.
     */
    static void handleTick(LiveRoomFragment fragment, int type) {
        fragment.loadBoxInfo(type);
    }
}
