/*
 * Runs one peer-to-peer chat screen: it hosts the message list and input panels, checks every
 * outgoing message, call and gift against session state and server replies, and plays animations
 * for gifts arriving in the open conversation. Arguments are read in onCreateView and again in
 * onActivityCreated, where initSession builds a SessionContext with this fragment as its
 * SessionCallback and hands it to both panels. Each onResume fetches chat_room_v2 into sessionInfo
 * and, on success, chat_room_extend into topSessionInfo; sending, calling and gifting each refuse
 * while sessionInfo is still null. Per-account counters in chatRoomConfig are loaded in
 * initSession, reset daily and saved in onStop, while onDestroy nulls the handler so pending
 * chat-room replies and delayed tasks stop.
 */
package com.rentavan.melo.thirds.nim.business.session.fragment;

import provider.AppContextProvider;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.home.dialog.FirstRechargeDialog;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.msg.MsgFeatureGate;
import com.rentavan.melo.component.msg.config.chatroom.ChatRoomConfig;
import com.rentavan.melo.component.msg.config.chatroom.ChatRoomConfigControl;
import com.rentavan.melo.component.msg.config.chatroom.ChatTruthTipsBean;
import com.rentavan.melo.component.msg.config.chatroom.ChatVideoPopControlBean;
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum;
import com.rentavan.melo.component.msg.cupid.LevelUpDialog;
import com.rentavan.melo.component.msg.db.SessionDb;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;
import com.rentavan.melo.component.msg.session.extension.GiftAttachment;
import com.rentavan.melo.component.msg.session.extension.GuideAvChatAttachment;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.my.sweet.SecretSpaceActivity;
import com.rentavan.melo.component.newpay.AvChatRechargeContext;
import com.rentavan.melo.component.noble.KickoutNobleDialog;
import com.rentavan.melo.component.vip.help.VipManager;
import com.rentavan.melo.data.bean.Gift;
import com.rentavan.melo.data.bean.GiftInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.event.match.MessFragmentRefreshEvent;
import com.rentavan.melo.data.bean.game.GameStyle;
import com.rentavan.melo.data.bean.http.ImCheckResponse;
import com.rentavan.melo.data.bean.http.IntimacyResponse;
import com.rentavan.melo.data.bean.http.RechargeSuccessResponse;
import com.rentavan.melo.data.bean.http.VideoCallToParams;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.rentavan.melo.data.bean.im.RelationInfo;
import com.rentavan.melo.data.bean.vip.VipChatCouponResponse;
import com.rentavan.melo.thirds.nim.api.model.session.SessionCustomization;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDResponse;
import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse;
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewResponse;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;
import com.rentavan.melo.thirds.nim.business.session.actions.BaseAction;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PChatNewCustomerServiceActivity;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;
import com.rentavan.melo.thirds.nim.business.session.module.input.InputPanel;
import com.rentavan.melo.thirds.nim.business.session.module.list.MessageListPanel;
import com.rentavan.melo.thirds.nim.impl.cache.GiftCache;
import com.rentavan.melo.thirds.rtc.avchat.helper.AVChatScene;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatHelper;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;
import com.common.other.gift.GiftWinFrameLayout;
import com.common.other.gift.ImBigGiftPanel;
import com.common.other.gift.NewGiftFrameLayout;
import com.common.other.gift.SendFlowerTipDialog;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.logan.LoganEngine;
import com.mt.sdk.core.utils.permission.PermissionResult;
import com.mt.sdk.core.utils.permission.PermissionUtils;
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.photo.picker.MediaData;
import com.photo.picker.MediaPicker;
import com.photo.picker.MediaType;
import com.photo.picker.MimeType;
import com.zhpan.bannerview.BannerViewPager;

import report.ErrorReporter;

import app.dialog.FunctionDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import avcall.AvChatCallRequest;
import chat.RecentSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import session.SessionCallback;
import session.SessionContext;

import util.AppUtils;
import util.CommonUtils;
import common.ErrorTexts;
import util.ImageHelper;
import util.JsonUtils;

import dialogs.SweetDialog;
import dialogs.SweetPopDialog;
import app.ui.dialog.TwoButtonDialog;

import gift.GiftMessageFactory;
import gift.GiftQueue;

import animutil.SimpleAnimationListener;
import api.ApiUrls;
import banner.GuideBannerAdapter;
import bus.EventBusHolder;
import callback.ResultCallback;
import game.GameProviderHolder;
import giftanim.GiftAnimator;
import helpers.ChatBackgroundLoader;
import launcher.LiveRoomLauncher;
import app.imageloader.ImageLoaderFacade;
import loading.DialogFactory;
import com.common.other.view.LoadingDialog;
import account.AccountManager;
import util.AppLog;
import mediapick.PickCallback;
import com.zenroro.club.sv.common.net.HttpClient;
import params.ApiParams;
import balance.BalanceManager;
import sessionsync.SessionNotifier;
import com.rentavan.melo.common.gift.GiftHelper;
import thread.ThreadUtils;
import app.tracking.TempTracking;
import analytics.ActionTracker;
import track.GiftTracker;
import com.zenroro.club.sv.user.session.state.UserSession;
import app.density.DateUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import verify.VerifyLauncher;

public class MessageFragment extends Fragment implements SessionCallback {
    /**
     * Latest intimacy reply, set only by loadIntimacy on success; refreshSweetPopup reads it and
     * is called only right after it is set, so it is filled by then.
     */
    IntimacyResponse intimacyResponse;
    // 传入参数
    public String account;
    /**
     * Only ever assigned P2P in initSession; passed with account to setChattingAccount on resume
     * and into the session context.
     */
    protected SessionTypeEnum sessionType;
    /**
     * Auto-start request from the toStartType argument: 1 asks for an audio call and 2 for a video
     * call once chat_room_v2 answers. handleChatRoomInfo sets it to 0 after acting on it, so later
     * resumes do not start the call again.
     */
    protected int startType;
    /**
     * Source tag from intent_chat_source, sent as chat_source by startAvChatDefault; the gift and
     * intimacy entry points pass their own source values to startAvChat instead.
     */
    protected String chatSource;
    /**
     * Created once in initSession and reloaded on later setups; onPause, isInputUnlocked and
     * collapseInput use it without a null check, so they rely on initSession having run.
     */
    protected InputPanel inputPanel;
    /**
     * Created in initSession on rootView; messageObserver, onResume and onPause dereference it
     * directly, so it must exist before observers are registered and the screen resumes.
     */
    protected MessageListPanel messageList;
    /**
     * Background URL last returned by ChatBackgroundLoader; handleChatRoomInfo compares the
     * server's user_bg with it to skip reloading an unchanged background.
     */
    private String userBgUrl;
    // 用户等级
    private int userLevel;
    /**
     * True from onResume until onStop; big gift animations and the system tips function dialog
     * only play while it is set.
     */
    private boolean resumed = false;
    // 聊天文件扩展定制
    private SessionCustomization customization;
    private int pageType = 0;//0默认样式；1隐藏底部输入区；2爱神背景样式；3隐藏亲密度入口
    /**
     * Copied from the extend reply's is_free_1v1; for P2PMessageActivity hosts a value of 1 also
     * switches the input panel into free chat.
     */
    public int isFree1v1 = 0;
    private ImageView chatBgImage;
    /**
     * Session state from chat_room_v2 (balances, send rights, verification and level flags). Coin
     * values from check, gift and charge replies are written back into it, so the direct send path
     * in sendMessage compares against the latest known balance.
     */
    private EnergyQMDBean sessionInfo;
    /**
     * State from chat_room_extend, loaded after sessionInfo; it drives top tips, activity banners,
     * free chat, host activity flags and the firstpay check made after each reported message.
     */
    private EnergyQMDBean topSessionInfo;
    /**
     * One requester shared by the call check, the message check and send reporting. Each path
     * installs its own callback with setCallback right before issuing its request.
     */
    private AvChatCallRequest chatRequester;
    /**
     * Built in initSession and set to null in onDestroy; pickVideo tests it so a pick that
     * finishes after destruction sends nothing.
     */
    private SessionContext sessionContext;
    /**
     * 是否已经发过消息
     */
    private boolean hasSentMessage = false;
    /**
     * 标识聊天框是否弹泡泡，默认0
     */
    private int isBubble = 0;
    /**
     * Counts gift list attempts; it is incremented before each request and never reset, and
     * retries stop once it reaches three.
     */
    private int giftListRetryCount = 0;
    /**
     * The three banner slots handed together to GiftQueue in initGiftViews.
     */
    private NewGiftFrameLayout giftLayout1;
    private NewGiftFrameLayout giftLayout2;
    private NewGiftFrameLayout giftLayout3;
    /**
     * Queues small gift banners built from incoming gift messages; released in onDestroy.
     */
    private GiftQueue giftAnimController;
    private GiftWinFrameLayout giftWinLayout;
    /**
     * Animator bound to giftWinLayout in initGiftViews and released in onDestroy.
     */
    private GiftAnimator giftWinController;
    /**
     * Returns true only when isMsgTypeBlocked reports the type. A picture action returns false at
     * once when sessionInfo has is_can_send_pic 1; otherwise pictures and voice go to
     * isMsgTypeBlocked, and every other action returns false.
     */
    InputPanel.InputEventListener inputActionListener = new InputPanel.InputEventListener() {
        @Override
        public boolean onInputEvent(InputPanel.InputEventType mte) {
            switch (mte) {
                case IMAGE_ACTION:
                    if (sessionInfo != null && sessionInfo.getIs_can_send_pic() == 1) {
                        return false;
                    }
                    if (isMsgTypeBlocked(MsgTypeEnum.image)) {
                        return true;
                    }
                    break;
                case ACTION_VOICE:
                    if (isMsgTypeBlocked(MsgTypeEnum.audio)) {
                        return true;
                    }
                    break;
                default: {
                }
            }
            return false;
        }

    };
    // 收到消息监听
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        // Receives every incoming batch from NIM, across all sessions. Messages of the open
        // conversation may trigger gift animations or the free chat flag, tips from session 911
        // adjust account state, and then the whole batch goes to the list panel.
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A null or empty batch returns before the list panel is called.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage imMessage : messages) {
                if (messageList.isCurrentSession(imMessage)) {
                    if (ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_gift || ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_dynamic_gift) {
                        GiftAttachment giftAttachment = (GiftAttachment) imMessage.getAttachment();
                        // Sender info comes from the app's user info provider; without it, or
                        // without an avatar, neither banner nor big animation plays for this gift.
                        UserInfo imSenderInfo = AppContextProvider.getUserInfoProvider().getUserInfo(imMessage.getFromAccount());
                        // The receiver is whichever side did not send: the peer of this session
                        // when the current uid sent it, otherwise the current user. The uid is
                        // compared as a decimal string.
                        UserInfo imReceiverInfo = imMessage.getFromAccount().equals(UserLoginInfo.getInstance().getUid() + "") ? AppContextProvider.getUserInfoProvider().getUserInfo(imMessage.getSessionId()) : AppContextProvider.getUserInfoProvider().getUserInfo(UserLoginInfo.getInstance().getUid() + "");
                        if (imSenderInfo != null && !TextUtils.isEmpty(imSenderInfo.getAvatar()) && imReceiverInfo != null && giftAttachment.getGiftID() != null) {
                            // Incoming messages use t_giftName and all others giftName.
                            String giftName = imMessage.getDirect() == MsgDirectionEnum.In ? giftAttachment.getT_giftName() : giftAttachment.getGiftName();
                            // Attachments with magic_award_gift 1 get no small banner and, unless
                            // they carry a magic ball list, no big animation either.
                            if (giftAttachment.getMagic_award_gift() != 1) {
                                giftAnimController.enqueue(GiftMessageFactory.create(giftAttachment.getGiftID(), giftAttachment.getGiftNum(), giftAttachment.getPic(), giftName, imSenderInfo.getName(), imSenderInfo.getAvatar(), imReceiverInfo.getName()));
                            }

                            // Big animations need the fragment resumed and a panel injected
                            // through setBigGiftPanel; otherwise only the small banner plays.
                            if (resumed && bigGiftPanel != null) {
                                ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg imReceiverGiftMsg = new ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg();
                                //是否带有魔法球礼物
                                if (giftAttachment.getMagic_ball_list() != null && giftAttachment.getMagic_ball_list().size() > 0) {
                                    List<Gift> magic_ball_list = giftAttachment.getMagic_ball_list();
                                    ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg prepareImBigGiftMsg = new ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg();
                                    // The main gift is queued first, ahead of the ball gifts added
                                    // below.
                                    prepareImBigGiftMsg.setGiftId(Integer.parseInt(giftAttachment.getGiftID()));
                                    prepareImBigGiftMsg.setSupergift(giftAttachment.getSupergift());
                                    prepareImBigGiftMsg.setGiftNum(giftAttachment.getGiftNum());
                                    prepareImBigGiftMsg.setAppface(imSenderInfo.getAvatar());
                                    prepareImBigGiftMsg.setToAppface(imReceiverInfo.getAvatar());
                                    prepareImBigGiftMsg.setSvgaurl(giftAttachment.getSvgaurl());
                                    prepareImBigGiftMsg.setEffect(giftAttachment.getEffect());
                                    prepareImBigGiftMsg.setShan(0);
                                    prepareImBigGiftMsg.setIs_mp4(giftAttachment.getIs_mp4());
                                    prepareImBigGiftMsg.setEffect_width(giftAttachment.getEffect_width());
                                    prepareImBigGiftMsg.setEffect_height(giftAttachment.getEffect_height());
                                    bigGiftPanel.addGiftToQueue(prepareImBigGiftMsg);
                                    // Each ball gift is queued once per unit: an entry with
                                    // giftNum 3 adds three GiftInfo items, each still carrying
                                    // giftNum 3.
                                    for (Gift gift : magic_ball_list) {
                                        for (int i = 0; i < gift.getGiftNum(); i++) {
                                            GiftInfo giftInfo = new GiftInfo();
                                            giftInfo.setGiftId(gift.getGiftId());
                                            giftInfo.setFromAppface(prepareImBigGiftMsg.getAppface());
                                            giftInfo.setToAppface(prepareImBigGiftMsg.getToAppface());
                                            giftInfo.setEffect(gift.getEffect());
                                            giftInfo.setShan(gift.getShan());
                                            giftInfo.setIs_mp4(gift.getIs_mp4());
                                            giftInfo.setRepeatNumBeans(imReceiverGiftMsg.getRepeatNum());
                                            giftInfo.setGiftNum(gift.getGiftNum());
                                            giftInfo.setReduceCoin_person(imReceiverGiftMsg.getReduceCoin_person());
                                            // A ball item is flagged big only when
                                            // GiftHelper.isBigGift returns true for its id and
                                            // supergift value.
                                            if (GiftHelper.isBigGift(gift.getGiftId(), gift.getSupergift(), 0, imReceiverGiftMsg.getShan())) {
                                                giftInfo.setBigGift(true);
                                            }
                                            bigGiftPanel.addGiftToQueue(giftInfo);
                                        }
                                    }
                                    // Playback is started once, after the main gift and every ball
                                    // item are queued.
                                    bigGiftPanel.showGiftAnim();
                                } else {
                                    // Without a ball list, one big animation is shown directly
                                    // rather than through the queue, and award gifts are skipped.
                                    if (giftAttachment.getMagic_award_gift() != 1) {
                                        imReceiverGiftMsg.setGiftId(Integer.parseInt(giftAttachment.getGiftID()));
                                        imReceiverGiftMsg.setSupergift(giftAttachment.getSupergift());
                                        imReceiverGiftMsg.setGiftNum(giftAttachment.getGiftNum());
                                        imReceiverGiftMsg.setAppface(imSenderInfo.getAvatar());
                                        imReceiverGiftMsg.setToAppface(imReceiverInfo.getAvatar());
                                        imReceiverGiftMsg.setSvgaurl(giftAttachment.getSvgaurl());
                                        imReceiverGiftMsg.setEffect(giftAttachment.getEffect());
                                        imReceiverGiftMsg.setShan(0);
                                        imReceiverGiftMsg.setIs_mp4(giftAttachment.getIs_mp4());
                                        imReceiverGiftMsg.setEffect_width(giftAttachment.getEffect_width());
                                        imReceiverGiftMsg.setEffect_height(giftAttachment.getEffect_height());
                                        bigGiftPanel.showImBigGiftAnim(imReceiverGiftMsg);
                                    }
                                }
                            }
                        }
                    } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.im_guide_avchat) {
                        // Any failure reading the guide attachment, such as an unexpected
                        // attachment class, is swallowed and leaves the free flag untouched.
                        try {
                            GuideAvChatAttachment guideAvChatAttachment = (GuideAvChatAttachment) imMessage.getAttachment();
                            //能否免费私聊的判断
                            if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                                ((P2PMessageActivity) getActivity()).isFree = guideAvChatAttachment.is_free();
                                // The is_free value is always stored on the activity, but only 1
                                // turns free chat on; other values leave the input panel as it is.
                                if (guideAvChatAttachment.is_free() == 1) {
                                    inputPanel.setFreeChat(true);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (imMessage.getSessionId() != null && imMessage.getSessionId().equals("911") && ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage) == ClubMsgTypeEnum.custom_system_tips) {
                    //911消息
                    SystemTipsAttachment systemTipsAttachment = (SystemTipsAttachment) imMessage.getAttachment();
                    // Type 202 applies only when its tuid, turned into a string, equals this
                    // session's account.
                    if (systemTipsAttachment.getTipsType() == 202 && ("" + systemTipsAttachment.getTuid()).equals(account)) {
                        // level_msg_type 1 shows the level up dialog, where both buttons reset the
                        // host's UI style to 0; any other value reloads intimacy instead.
                        if (systemTipsAttachment.getLevel_msg_type() == 1) {
                            new LevelUpDialog(getContext(), systemTipsAttachment.getLevel() + "", systemTipsAttachment.getAppface_f(), systemTipsAttachment.getAppface_t(), new ResultCallback() {
                                @Override
                                public void onConfirm() {
                                    if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                                        ((P2PMessageActivity) getHostActivity()).changeUiStyle(0);
                                    }
                                }

                                @Override
                                public void onCancel(@NotNull String msg) {
                                    if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                                        ((P2PMessageActivity) getHostActivity()).changeUiStyle(0);
                                    }
                                }
                            }).display();
                            // The session is notified by id only when the context still holds a
                            // non-empty one.
                            if (!TextUtils.isEmpty(sessionContext.sessionId)) {
                                SessionNotifier.notifySession(sessionContext.sessionId);
                            }
                        } else {
                            loadIntimacy();
                        }
                    } else if (systemTipsAttachment.getTipsType() == 201) {
                        // Type 201 carries the current user's sex and balances: sex is synced
                        // through LoginHelper only when it differs, and balances are applied only
                        // once sessionInfo exists.
                        if (UserLoginInfo.getInstance().getSex() != systemTipsAttachment.get_mysex()) {
                            LoginHelper.getInstance().setSex(systemTipsAttachment.get_mysex());
                        }
                        if (sessionInfo != null) {
                            applyCoinInfo(systemTipsAttachment.get_mycoin(), systemTipsAttachment.get_mybean(), systemTipsAttachment.get_mygold());
                        }
                    } else if (systemTipsAttachment.getTipsType() == 198) {
                        // Type 198 updates the global coin and luck coin totals, skipped for a
                        // zero coin value or before sessionInfo is loaded.
                        if (sessionInfo != null && systemTipsAttachment.getCoin() != 0) {
                            AppConfigManager.getInstance().updateCoin(systemTipsAttachment.getCoin(), systemTipsAttachment.getLuck_coin());
                        }
                    } else if (systemTipsAttachment.getTipsType() == 216) {
                        // Type 216 inserts a recent session tip for its tuid; type 209 goes to
                        // showFunctionDialog, which applies its own conditions.
                        RecentSessionHelper.insertTips(systemTipsAttachment.getTuid() + "", 3, true, systemTipsAttachment.getMsg());
                    } else if (systemTipsAttachment.getTipsType() == 209) {
                        showFunctionDialog(systemTipsAttachment);
                    }
                }
            }
            // The list panel gets the full batch, including messages of other sessions and the
            // system tips handled above.
            messageList.onIncomingMessages(messages);
        }
    };
    // 已读回执监听
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        // Any receipt batch refreshes receipt display in the list, without checking which session
        // it belongs to.
        @Override
        public void onEvent(List<MessageReceipt> messages) {
            refreshMessageList();
        }
    };
    /**
     * Runs retries and delayed UI tasks. onDestroy clears its queue and sets it to null, and the
     * chat room callbacks and delayed tasks test for null to stop work after destruction.
     */
    private Handler handler = new Handler();
    /**
     * Reflex coin flag copied from sessionInfo and forwarded to chatRequester in
     * handleChatRoomInfo.
     */
    private int reflexCoinFlag;
    /**
     * Per-account counters for truth tips, first recharge prompts and video pop control, loaded by
     * resetChatRoomConfig and saved back in onStop.
     */
    private ChatRoomConfig chatRoomConfig;
    private View msgContentView;
    /**
     * 首次tip
     */
    private TextView secretFriendTips;
    /**
     * 蜜友图标布局，红心布局
     */
    private RelativeLayout sweetFriendGroup;
    private FrameLayout chatHeartLayout;
    private ImageView chatHeartImage;
    private LinearLayout chatHeartTipsLayout;
    private TextView sweetFriendLevelText;
    private ImageView sweetFriendLevelIcon;

    /**
     * Intimacy level from sessionInfo, set by showSweetLevel; onSecretSpaceClick uses it to choose
     * between the web page and the secret space activity.
     */
    int sweetLevel = 0;
    /**
     * Two-button dialog created on first use in startAvChat and reused for later prompts, with its
     * message and both buttons set again each time.
     */
    private TwoButtonDialog loadingDialog;
    String type;
    /**
     * Root view inflated in onCreateView; initSession builds both panels on it, so it must exist
     * before onActivityCreated runs.
     */
    private View rootView;
    /**
     * 顶部广场气泡
     */
    private ViewGroup topTipsLayout;
    private ImageView topTipsIcon;
    private TextView topTipsContent;
    /**
     * Retry counter shared by chat_room_v2 and chat_room_extend: each failure retries after 2000
     * ms while it is below 5, and a success of either request resets it to 0, so failures of one
     * request use up retries of the other.
     */
    private int roomRetryCount = 0;
    /**
     * Host cached in onAttach, cleared in onDetach and filled again on demand by getHostActivity.
     */
    Activity hostActivity;
    /**
     * 活动引导
     */
    private BannerViewPager guideBanner;
    /**
     * When false, activity banners from the extend reply are not shown; public and writable from
     * outside.
     */
    public boolean guideBannerEnabled = true;
    private FrameLayout bottomLayout;

    // 初始化消息记录和发送区域
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for MessFragmentRefreshEvent on the default EventBus; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // Needs rootView from onCreateView, since both panels are built on it.
        initSession();
        //无礼物缓存时请求礼物列表
        if (GiftCache.getInstance().getGiftList() == null || GiftCache.getInstance().getGiftList().size() <= 0) {
            // Requests the gift list only when the shared GiftCache is null or empty.
            loadGiftList();
        }
        // Pages of type 2 load the heart level now and follow friend changes; onDestroy removes
        // the friend observer under the same check.
        if (pageType == 2) {
            loadFatebellLevel();
            observeFriendChanges();
        }
        // A greeting_set value of 1 shows the greeting again in the input panel, except on pages
        // of type 1 or 3; the observer follows the view lifecycle.
        EventBusHolder
                .getInstance()
                .get("greeting_set", Integer.class)
                .observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        if (integer == 1 && inputPanel != null && pageType != 1 && pageType != 3) {
                            inputPanel.showGreeting(hasSentMessage);
                        }
                    }
                });
        AppLog.log("测试秒开音视频", "MessageFragment-onActivityCreated");
    }

    /**
     * Back presses are consumed in order: first a collapsing input panel, then the list panel;
     * false lets the host handle it.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageList.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be parsed before initViews, because updateLayoutForPageType reads
        // pageType.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);

        initParams();
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The handler is stopped and nulled first, so delayed retries and tips never run and chat
        // room replies that arrive later see null and return.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (bigGiftPanel != null) {
            bigGiftPanel.onDestroy();
        }
        if (inputPanel != null) {
            inputPanel.release();
        }
        // Nulling the context makes pickVideo ignore a pick that finishes later.
        sessionContext = null;

        super.onDestroy();
        if (messageList != null) {
            messageList.release();
        }
        // Unregisters the message and receipt observers registered in initSession.
        registerMessageObservers(false);
        if (pageType == 2) {
            NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedObserver, false);
        }

        if (giftAnimController != null) {
            giftAnimController.release();
        }
        if (giftWinController != null) {
            giftWinController.release();
        }
        // Drops the greeting_set channel and the EventBus registration made in onActivityCreated.
        EventBusHolder.getInstance().unregister("greeting_set");

        EventBus.getDefault().unregister(MessageFragment.this);
        // Clears the luck game data stored by handleChatRoomExtend.
        LuckGameHolder.Companion.getInstance().clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells NIM that no conversation is open while paused; onResume marks this account again.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageList.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.onResume();
        // Marks this account and session type as the open conversation in NIM while the screen is
        // in front.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        getHostActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Session state is fetched again on every resume; success chains into chat_room_extend and
        // may start the call requested by startType.
        getChatRoomInfo(account);
        resumed = true;
        AppLog.log("测试秒开音视频", "MessFrag页面-onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        // Saves the per-account counters so the next visit, through resetChatRoomConfig, continues
        // from them.
        if (chatRoomConfig != null) {
            ChatRoomConfigControl.getInstance().putObject(account, chatRoomConfig);
        }
    }

    /**
     * A refresh event reloads only the extend data (tips, banners, free chat), not sessionInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(MessFragmentRefreshEvent event) {
        getChatRoomExtend(account);
    }

    /**
     * Asks the server whether a call may start and, on result 1, starts it through AvChatHelper. A
     * user with sex value 2 is refused when sessionInfo has realtimeFlg 0, matching the disabled
     * entry set in handleChatRoomInfo; a missing sessionInfo also aborts.
     */
    @Override
    public void startAvChat(AgoraAVChatType type, String chatSource) {
        if ((UserLoginInfo.getInstance().getSex() == 2 && (sessionInfo != null && sessionInfo.getRealtimeFlg() == 0))) {
            CommonUtils.showToastRes(R.string.no_chat_tips);
            return;
        } else if (sessionInfo == null) {
            CommonUtils.toast(ErrorTexts.get(2));
            return;
        }
        // The account is held in a local for the recharge lambdas below.
        String account_ = account;
        chatRequester.setCallback(new AvChatCallRequest.Callback() {
            @Override
            public void onResponse(HttpBaseResponse response) {
                if (response == null) {
                    CommonUtils.showToastRes(R.string.fail_to_net);
                    try {
                        ErrorReporter.INSTANCE.report(ApiUrls.getUrl(ApiUrls.ASK_FOR_REALTIME), "response == null");
                    } catch (Throwable t) {
                    }
                } else if (response.getResult() == 1) {
                    ImCheckResponse checkResponse = (ImCheckResponse) response;
                    if (checkResponse.getData() != null) {
                        // A negative _mycoin is ignored, so only non-negative balances overwrite
                        // sessionInfo.
                        if (checkResponse.getData().get_mycoin() >= 0) {
                            sessionInfo.setCoin(checkResponse.getData().get_mycoin());
                        }
                        AppLog.log("测试秒开音视频", "MessageFragment-askforrealtime接口返回，去调用打电话");
                        AvChatHelper.startCall(account, type.getValue(), 1, checkResponse.getData(), AVChatScene.AVCHAT.getValue());
                    }
                } else if (response.getResult() == -5) {// 余额不足
                    // Result -5 opens the recharge flow with pay source 10 and a context carrying
                    // the account, the call type and the reply.
                    BalanceManager.Companion.getInstance().setPaySource("10");
                    LiveRoomLauncher.openRecharge(AvChatRechargeContext.forCall(account_, type.getValue(), response, "ps_av_chat_pay_guide"));
                } else if (response.getResult() == -10008) {//余额不足
                    // Result -10008 shows the server message in the reused dialog; pay opens the
                    // same recharge flow with an empty guide tag, cancel only dismisses.
                    if (loadingDialog == null) {
                        loadingDialog = new TwoButtonDialog(getContext());
                        loadingDialog.setCanceledOnTouchOutside(true);
                    }
                    loadingDialog.setMessage(response.getMsg());
                    loadingDialog.setPositiveButton(CommonUtils.getString(R.string.pay), (view) -> {
                        loadingDialog.dismiss();
                        BalanceManager.Companion.getInstance().setPaySource("10");
                        LiveRoomLauncher.openRecharge(AvChatRechargeContext.forCall(account_, type.getValue(), response, ""));
                    });
                    loadingDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), (view) -> {
                        loadingDialog.dismiss();
                    });
                    loadingDialog.show();

                } else if (response.getResult() == -10013) {
                    // Result -10013 shows the server message with a single acknowledge button; 23
                    // does nothing and -5009 shows KickoutNobleDialog.
                    TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getContext());
                    twoButtonDialog.setMessage(response.getMsg());
                    twoButtonDialog.setPositiveButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            twoButtonDialog.dismiss();
                        }
                    });
                    twoButtonDialog.show();

                } else if (response.getResult() == 23) {

                } else if (response.getResult() == -5009) {

                    new KickoutNobleDialog(getActivity()).show();

                } else {
                    // Any other result shows the server message as a toast.
                    CommonUtils.toast(response.getMsg());
                }
            }
        });

        // The loading dialog is created before the canStart gate and handed to the requester with
        // the request.
        LoadingDialog progressDialog = DialogFactory.createLoading(getHostActivity(), CommonUtils.getString(R.string.loading1), false);
        // LiveRoomLauncher.canStart(1) can stop the call before any request is made.
        if (!LiveRoomLauncher.canStart(1)) return;
        VideoCallToParams params = new VideoCallToParams(account);
        params.setTuid(account);
        params.setChat_source(chatSource);//启动校验IM音视频来源
        chatRequester.askForRealtime(progressDialog, params);
        // Logs the target uid to Logan under agora_video_tag, then reports the private call action
        // with code 2.
        String text = "startVideoCallByMessageFragment--->tuid:" + account;
        LoganEngine.getInstance().insertLog("agora_video_tag", text);
        //私聊音视频
        ActionTracker.report(2, account);
    }

    /**
     * Returns false when the message is refused locally and true once it has been sent or handed
     * to the server check; each refusal shows a toast or dialog.
     */
    @Override
    public boolean sendMessage(IMMessage message, File file) {

        //网络状态检测
        int netState = AppUtils.getNetworkType(getHostActivity());
        // A network type of -1 refuses the send with a network toast and an error report.
        if (netState == -1) {
            CommonUtils.showToastRes(R.string.fail_to_net);
            try {
                ErrorReporter.INSTANCE.report("sendMessage网络检测", "网络异常");
            } catch (Throwable t) {
            }
            return false;
        }
        if (sessionInfo == null) {
            CommonUtils.toast(ErrorTexts.get(2));
            return false;
        }
        //屏蔽拉黑等
        if (sessionInfo != null && sessionInfo.getPrivateMsg() == -4) {
            // privateMsg values -4 to -1 each refuse with their own message; -2 shows
            // KickoutNobleDialog on the top activity when that activity is alive.
            CommonUtils.showToastRes(R.string.not_accept_harass_news);
            return false;
        }
        if (sessionInfo != null && sessionInfo.getPrivateMsg() == -3) {
            CommonUtils.showToastRes(R.string.im_banned);
            return false;
        }
        if (sessionInfo != null && sessionInfo.getPrivateMsg() == -2) {

            Activity activity = ActivityUtils.INSTANCE.getTopActivity();
            if (ActivityUtils.isActivityAlive(activity)) {
                new KickoutNobleDialog(activity).show();
            }

            return false;
        }
        if (sessionInfo != null && sessionInfo.getPrivateMsg() == -1) {
            CommonUtils.showToastRes(R.string.black_to_you);
            return false;
        }
        // Images skip this type check; pictures are screened in inputActionListener instead.
        if (message.getMsgType() != MsgTypeEnum.image) {
            if (isMsgTypeBlocked(message.getMsgType())) {
                return false;
            }
        }
        // Direct path without a server check: sessionInfo user_level 1 while the current user has
        // sex value 2.
        if (sessionInfo.getUser_level() == 1 && UserLoginInfo.getInstance().getSex() == 2) {
            disablePush(message);
            sendCheckedMessage(message);
        } else if (sessionInfo.getCoin() >= 1000 && sessionInfo.getPrivateMsg() == 1 && (AppConfigManager.getInstance().isRealPersonVerified() || !AppConfigManager.getInstance().isToUserFemale())) {
            // Second direct path: at least 1000 coins, privateMsg 1, and either real person
            // verification or a target who is not female. Example: 1200 coins, privateMsg 1 and a
            // verified user go straight to sendCheckedMessage; 999 coins goes to the server check.
            disablePush(message);
            sendCheckedMessage(message);
        } else {
            // Server check path. resetSendState runs only on a null reply; a success sends through
            // sendCheckedMessage, which resets it.
            LoadingDialog loadingDialog = DialogFactory.createLoading(getHostActivity(), CommonUtils.getString(R.string.sending), true);
            // The check reply decides whether the message is sent at all; only result 1 reaches
            // sendCheckedMessage.
            chatRequester.setCallback(new AvChatCallRequest.Callback() {
                @Override
                public void onResponse(HttpBaseResponse response) {
                    if (response == null) {
                        inputPanel.resetSendState();
                        CommonUtils.showToastRes(R.string.fail_to_net);
                        try {
                            ErrorReporter.INSTANCE.report(ApiUrls.getUrl(ApiUrls.IM_CHECK), "response == null");
                        } catch (Throwable t) {
                        }
                    } else if (response.getResult() == 1) {
                        ImCheckResponse checkResponse = (ImCheckResponse) response;
                        // The balance from _mycoin is stored before sending, when it is not
                        // negative.
                        if (checkResponse.getData() != null && checkResponse.getData().get_mycoin() >= 0) {
                            sessionInfo.setCoin(checkResponse.getData().get_mycoin());
                        }
                        disablePush(message);
                        sendCheckedMessage(message);
                    } else if (response.getResult() == -5) {// 余额不足
                        // For result -5, a user with sex value 1 on a VIP channel whose host has a
                        // positive no-balance dialog state sees the coupon offer first; every
                        // other case opens the recharge page with pay source 13.
                        if (VipManager.INSTANCE.isShowVip() && UserLoginInfo.getInstance().getSex() == 1) {
                            if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                                if (((P2PMessageActivity) getActivity()).getShowVipChatDialogNoEnoughState() > 0) {
                                    showVipChatCoupon(false, 2, new ResultCallback() {
                                        @Override
                                        public void onConfirm() {
                                            BalanceManager.Companion.getInstance().setPaySource("13");
                                            LiveRoomLauncher.openRechargePage("msg_chat");
                                        }

                                        @Override
                                        public void onCancel(@NotNull String msg) {

                                        }
                                    });
                                } else {
                                    BalanceManager.Companion.getInstance().setPaySource("13");
                                    LiveRoomLauncher.openRechargePage("msg_chat");
                                }
                            } else {
                                BalanceManager.Companion.getInstance().setPaySource("13");
                                LiveRoomLauncher.openRechargePage("msg_chat");
                            }
                        } else {
                            BalanceManager.Companion.getInstance().setPaySource("13");
                            LiveRoomLauncher.openRechargePage("msg_chat");
                        }
                    } else if (response.getResult() == -10013) {
                        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getContext());
                        twoButtonDialog.setMessage(response.getMsg());
                        twoButtonDialog.setPositiveButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                twoButtonDialog.dismiss();
                            }
                        });
                        twoButtonDialog.show();
                    } else if (response.getResult() == -10014) {
                        // Result -10014 offers verification: confirming asks for camera and audio
                        // permission and then opens the verify flow.
                        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getContext());
                        twoButtonDialog.setMessage(CommonUtils.getString(R.string.verify_limit_tip));
                        twoButtonDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                twoButtonDialog.dismiss();
                            }
                        });
                        twoButtonDialog.setPositiveButton(CommonUtils.getString(R.string.to_verify), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                twoButtonDialog.dismiss();
                                requestCameraPermission();
                            }
                        });
                        twoButtonDialog.show();
                    }  else if (response.getResult() == -5009) {
                        // Result -5009 shows KickoutNobleDialog on the top activity only when that
                        // activity is alive.
                        Activity activity = ActivityUtils.INSTANCE.getTopActivity();
                        if (ActivityUtils.isActivityAlive(activity)) {
                            new KickoutNobleDialog(activity).show();
                        }
                    } else {
                        CommonUtils.toast(response.getMsg());
                    }
                }
            });

            // Sends the account and message to the server check together with the sending dialog.
            chatRequester.checkMessage(loadingDialog, account, message, null);
        }
        // True also covers a pending check that may still refuse the message.
        return true;
    }

    /**
     * Big gift animations in messageObserver play only after the host has called this.
     */
    public void setBigGiftPanel(ImBigGiftPanel bigGiftPanel) {
        this.bigGiftPanel = bigGiftPanel;
    }

    /**
     * Replaces the message's config with a new one that disables push, so any config set on it
     * earlier is dropped.
     */
    public void disablePush(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        message.setConfig(config);
    }

    /**
     * Gift 293 first shows a confirmation dialog until the user has confirmed once, tracked by the
     * isShowSendFlowerTips flag; other gifts are sent at once and tracked.
     */
    @Override
    public void sendGiftMessage(String giftId, final int giftCount, int giftNum, String receiveUid, boolean fromBag) {
        FragmentActivity context = getActivity();
        if (sessionInfo == null) {
            CommonUtils.toast(ErrorTexts.get(2));
            return;
        }
        if ("293".equals(giftId)) {
            boolean isShowSendFlowerTips = AppConfigManager.getInstance().getMmkv().getBoolean("isShowSendFlowerTips", true);
            if (isShowSendFlowerTips) {
                // Confirming stores false so later sends of this gift skip the dialog; only the
                // confirm listener sends, so closing the dialog sends nothing.
                new SendFlowerTipDialog(context, receiveUid, giftCount, 0, 0, new SendFlowerTipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppConfigManager.getInstance().getMmkv().putBoolean("isShowSendFlowerTips", false);
                        sendGift(giftId, giftCount, giftNum, receiveUid, fromBag);
                    }
                }).show();
            } else {
                sendGift(giftId, giftCount, giftNum, receiveUid, fromBag);
            }
        } else {
            sendGift(giftId, giftCount, giftNum, receiveUid, fromBag);
            // Tracking errors are swallowed so they cannot affect the send that has already
            // started.
            try {
                GiftTracker.INSTANCE.trackGift(1, account, "" + giftNum);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Requests the VIP chat coupon guide for this peer; a failure, a result other than 1 or
     * missing data opens the recharge page with pay source 13. The guide is shown only when the
     * host is P2PMessageActivity, which receives the callback; exceptions while building the
     * request are swallowed.
     */
    public void showVipChatCoupon(boolean showGrantVipTip, int dialogType, ResultCallback callback) {
        //vip聊天优惠券弹窗
        try {
            Map params = CommonUtils.createParams();
            params.put("tuid", account);
            params.put("type", dialogType + "");
            HttpClient.request(ApiUrls.getUrl("/u/Vip/getVipChatCouponGuide"), new RequestParams(params), new JSONHttpResponseHandler(VipChatCouponResponse.class) {
                @Override
                public void onFailure(Throwable exception) {

                    BalanceManager.Companion.getInstance().setPaySource("13");
                    LiveRoomLauncher.openRechargePage("msg_chat");

                }

                @Override
                public void onSuccess(HttpBaseResponse result) {
                    VipChatCouponResponse model = (VipChatCouponResponse) result;
                    if (result.getResult() == 1 && model.getData() != null) {
                        if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                            ((P2PMessageActivity) getActivity()).showVipChatGuideDialog(showGrantVipTip, model.getData(), dialogType, callback);
                        }
                    } else {
                        BalanceManager.Companion.getInstance().setPaySource("13");
                        LiveRoomLauncher.openRechargePage("msg_chat");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Audio needs record audio permission and video needs camera plus record audio; on grant the
     * call starts with the fragment's chatSource, on denial nothing happens.
     */
    public void requestAvChatPermission(AgoraAVChatType type) {
        if (type == AgoraAVChatType.AUDIO) {
            PermissionUtils utils = new PermissionUtils();
            utils.requestPermission(getHostActivity(), PermissionStrategyConstants.PER_RECORDAUDIO, new PermissionResult() {
                @Override
                public void onDenied(@Nullable List<String> failPermissions) {

                }

                @Override
                public void onGranted(@Nullable List<String> grantedPermissions) {
                    startAvChatDefault(AgoraAVChatType.AUDIO);
                }
            });
        } else {
            PermissionUtils utils = new PermissionUtils();
            utils.requestPermission(getHostActivity(), PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO, new PermissionResult() {
                @Override
                public void onDenied(@Nullable List<String> failPermissions) {

                }

                @Override
                public void onGranted(@Nullable List<String> grantedPermissions) {
                    startAvChatDefault(AgoraAVChatType.VIDEO);
                }
            });
        }
    }

    /**
     * 顶部广场状态显示
     * 底部礼物等状态显示
     */
    private void getChatRoomExtend(String account) {
        // Skips when the fragment has no account or the requested account is the current user's
        // uid.
        if (TextUtils.isEmpty(this.account) || account.equals(UserLoginInfo.getInstance().getUid() + "")) {
            return;
        }
        Map params = CommonUtils.createParams();
        params.put(ApiParams.TARGET_UID, account);
        params.put("v", "1");
        HttpClient.request(ApiUrls.getUrl("/social/im/chat_room_extend"), new RequestParams(params), new JSONHttpResponseHandler(EnergyQMDResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                // Retries after 2000 ms while the shared counter is below 5; the retry uses the
                // field account rather than the argument.
                if (roomRetryCount < 5 && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roomRetryCount++;
                            getChatRoomExtend(MessageFragment.this.account);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                // Any success resets the shared counter, even when the result is not 1.
                roomRetryCount = 0;
                // A null handler means onDestroy has run, so the reply is dropped.
                if (handler == null) {
                    return;
                }
                if (result.getResult() == 1) {
                    EnergyQMDResponse model = (EnergyQMDResponse) result;
                    handleChatRoomExtend(model);
                }
            }
        });

    }

    /**
     * 获取聊天室信息
     */
    private void getChatRoomInfo(String account) {
        AppLog.log("测试秒开音视频", "MessFrag页面-getChatRoomInfo开始调用");
        // Same guard as getChatRoomExtend: no request without an account or for the current user's
        // own uid.
        if (TextUtils.isEmpty(this.account) || account.equals(UserLoginInfo.getInstance().getUid() + "")) {
            return;
        }
        Map params = CommonUtils.createParams();
        params.put(ApiParams.TARGET_UID, account);
        HttpClient.request(ApiUrls.getUrl("/social/im/chat_room_v2"), new RequestParams(params), new JSONHttpResponseHandler(EnergyQMDResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                if (roomRetryCount < 5 && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roomRetryCount++;
                            getChatRoomInfo(MessageFragment.this.account);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                roomRetryCount = 0;
                if (handler == null) {
                    return;
                }
                AppLog.log("测试秒开音视频", "MessFrag页面-getChatRoomInfo返回");
                if (result.getResult() == 1) {
                    EnergyQMDResponse model = (EnergyQMDResponse) result;
                    // Only a result of 1 starts the extend request and replaces sessionInfo.
                    getChatRoomExtend(MessageFragment.this.account);
                    handleChatRoomInfo(model);
                }
            }
        });

    }

    /**
     * session记录检测
     */
    private void resetChatRoomConfig(String account) {
        // Loads this account's stored config; when none exists a fresh one is used and the daily
        // resets below are skipped.
        chatRoomConfig = ChatRoomConfigControl.getInstance().getObject(account, ChatRoomConfig.class);
        if (chatRoomConfig == null) {
            chatRoomConfig = new ChatRoomConfig();
            return;
        }
        // Every reset uses a 24-hour window (86400000 ms): for users with sex value 1 the video
        // pop control is renewed, and for everyone the truth tips count restarts at 0 with the
        // current time.
        if (UserLoginInfo.getInstance().getSex() == 1 && DateUtil.isExpired(chatRoomConfig.getChatVideoPopControlBean().getLastShowTime(), 86400000L)) {//判断是否过了一天
            chatRoomConfig.setChatVideoPopControlBean(new ChatVideoPopControlBean(0, false, System.currentTimeMillis(), false));
        }
        if (DateUtil.isExpired(chatRoomConfig.getChatTruthTipsBean().getLastTime(), 86400000L)) {
            chatRoomConfig.setChatTruthTipsBean(new ChatTruthTipsBean(0, System.currentTimeMillis()));
        }
        //首充弹窗计数每天重置
        if (DateUtil.isExpired(AppConfigManager.getInstance().getMmkv().getLong("lastShowRechargeTime", System.currentTimeMillis()), 86400000L)) {
            // When the global first recharge window has passed, this chat's message count and the
            // global shown count restart and a new window begins now.
            chatRoomConfig.setChatMsgNums(0);
            AppConfigManager.getInstance().getMmkv().putInt("ShowRechargeTimes", 0);
            AppConfigManager.getInstance().getMmkv().putLong("lastShowRechargeTime", System.currentTimeMillis());
        }
    }

    /**
     * Fetches gift_list_v2 into GiftCache; failures retry at once with no delay.
     */
    private void loadGiftList() {
        giftListRetryCount++;
        HashMap<String, String> params = CommonUtils.createParams();
        HttpClient.request(ApiUrls.getUrl("/social/gift/gift_list_v2"), new RequestParams(params), new JSONHttpResponseHandler(IMGiftBeanResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                // Trace: the first call sets the count to 1, a failure retries at 2, another at 3,
                // and a third failure stops because 3 is not below 3.
                if (giftListRetryCount < 3) {
                    loadGiftList();
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                // A reply other than 1 is dropped without retrying.
                if (result == null || result.getResult() != 1) {
                    return;
                }

                IMGiftBeanResponse giftBeanResponse = (IMGiftBeanResponse) result;
                // The cache is filled only when list and kiss are present; flower is passed on
                // without a check.
                if (giftBeanResponse.getData() != null && giftBeanResponse.getData().getList() != null && giftBeanResponse.getData().getKiss() != null) {
                    GiftCache.getInstance().setGifts(giftBeanResponse.getData().getList(), giftBeanResponse.getData().getFlower(), giftBeanResponse.getData().getKiss());
                }
            }
        });
    }

    /**
     * Lets the host reset the input panel; does nothing before initSession.
     */
    public void resetInputPanel() {
        if (inputPanel != null) {
            inputPanel.reset();
        }
    }

    /**
     * Binds views and click handlers, then gift views and the page layout, so pageType must
     * already be parsed.
     */
    private void initViews(View rootView) {
        chatBgImage = rootView.findViewById(R.id.message_chat_bg);
        topTipsLayout = rootView.findViewById(R.id.message_top_tips);
        topTipsIcon = rootView.findViewById(R.id.message_top_tips_icon);
        topTipsContent = rootView.findViewById(R.id.message_top_tips_content);
        // Top tips stay hidden until an extend reply supplies tips.
        topTipsLayout.setVisibility(View.GONE);
        msgContentView = rootView.findViewById(R.id.rl_msg_content);
        secretFriendTips = rootView.findViewById(R.id.secret_friend_first_tips);
        sweetFriendGroup = rootView.findViewById(R.id.message_sweet_friend_group);
        sweetFriendLevelText = rootView.findViewById(R.id.message_sweet_friend_level_tv);
        sweetFriendLevelIcon = rootView.findViewById(R.id.message_sweet_friend_level_iv);
        sweetFriendGroup.setOnClickListener((view) -> {
            onSweetSpaceClick(view);
        });
        chatHeartLayout = rootView.findViewById(R.id.chat_heart_layout);
        chatHeartImage = rootView.findViewById(R.id.chat_heart_img);
        chatHeartTipsLayout = rootView.findViewById(R.id.chat_heart_tips_layout);
        chatHeartLayout.setOnClickListener((view) -> {
            onHeartClick(view);
        });
        // The heart starts at level 0 until loadFatebellLevel or a friend change supplies another
        // level.
        new ImageLoaderFacade().loadDefaults(chatHeartImage, R.drawable.webp_cupid_love0);
        guideBanner = rootView.findViewById(R.id.chat_guide_banner);
        bottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
        initGiftViews(rootView);
        updateLayoutForPageType(pageType);
    }

    /**
     * Applies one of four layouts; values other than 1, 2 or 3 fall back to the default layout
     * with the sweet friend group and activity banner visible.
     */
    public void updateLayoutForPageType(int pageType) {
        // pageType 1 hides the whole bottom area. The first-visit tip is left to showSweetLevel
        // here and in the default branch.
        if (pageType == 1) {
            bottomLayout.setVisibility(View.GONE);
            chatBgImage.setImageResource(R.color.transparent);
            chatHeartLayout.setVisibility(View.GONE);
            sweetFriendGroup.setVisibility(View.GONE);
            guideBanner.setVisibility(View.GONE);
        } else if (pageType == 2) {//爱神聊天
            bottomLayout.setVisibility(View.VISIBLE);
            chatBgImage.setImageResource(R.drawable.bg_chat_cupid);
            chatHeartLayout.setVisibility(View.VISIBLE);
            sweetFriendGroup.setVisibility(View.GONE);
            secretFriendTips.setVisibility(View.GONE);
            guideBanner.setVisibility(View.GONE);
        } else if (pageType == 3) {
            bottomLayout.setVisibility(View.VISIBLE);
            chatBgImage.setImageResource(R.color.transparent);
            chatHeartLayout.setVisibility(View.GONE);
            sweetFriendGroup.setVisibility(View.GONE);
            secretFriendTips.setVisibility(View.GONE);
            guideBanner.setVisibility(View.GONE);
        } else {//默认样式
            bottomLayout.setVisibility(View.VISIBLE);
            chatBgImage.setImageResource(R.color.transparent);
            chatHeartLayout.setVisibility(View.GONE);
            sweetFriendGroup.setVisibility(View.VISIBLE);
            guideBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores sessionInfo, pushes balances to AppConfigManager, sets the call entry, acts on
     * startType and updates intimacy, picture rights and background. A reply without data changes
     * nothing.
     */
    private void handleChatRoomInfo(EnergyQMDResponse response) {
        if (response.getData() != null) {
            sessionInfo = response.getData();
            AppConfigManager.getInstance().setCoin(response.getData().getCoin());
            AppConfigManager.getInstance().setBean(response.getData().getBean());
            AppConfigManager.getInstance().setGold(response.getData().getGold());
            if (inputPanel != null) {
                // The call entry is disabled (0) only for a user with sex value 2 whose
                // sessionInfo has realtimeFlg 0; everyone else gets 1.
                if (UserLoginInfo.getInstance().getSex() == 2) {
                    if (sessionInfo != null && sessionInfo.getRealtimeFlg() == 0) {
                        inputPanel.setAvEntryState(0);
                    } else {
                        inputPanel.setAvEntryState(1);
                    }
                } else {
                    inputPanel.setAvEntryState(1);
                }
            }
            // The bubble flag read here is applied to each later message in sendCheckedMessage.
            isBubble = sessionInfo.getIsBubble();//后台返回
            AppLog.log("测试秒开音视频", "MessageFragment-startAudioVideo");
            // A requested call first goes through the permission request; startType is then
            // cleared so the next resume does not repeat it.
            if (startType == 1) {//语音
                requestAvChatPermission(AgoraAVChatType.AUDIO);
            } else if (startType == 2) {//视频
                requestAvChatPermission(AgoraAVChatType.VIDEO);
            }
            startType = 0;
            //同好亲密度
            showSweetLevel(sessionInfo.getSweetLevel());
            //获取等级
            userLevel = sessionInfo.getUser_level();
            // The reflex coin flag is copied to chatRequester for its later requests.
            reflexCoinFlag = sessionInfo.getReflext_coin_flg();
            chatRequester.setReflexCoinFlag(reflexCoinFlag);
            // Stores true under the account key in MMKV when the peer is verified and nothing has
            // been sent yet; it is written only while still false.
            if (!hasSentMessage && sessionInfo.getIsVerfy() == 1 && !AppConfigManager.getInstance().getMmkv().getBoolean(account, false)) {
                AppConfigManager.getInstance().getMmkv().putBoolean(account, true);
            }
            messageList.refreshItems();
            if (inputPanel != null) {
                inputPanel.setCanSendPic(sessionInfo.getIs_can_send_pic());
            }

            final String bgUrl = response.getData().getUser_bg();
            // Returns early when the background URL is unchanged, including when both are null;
            // all updates above have already been applied.
            if ((userBgUrl != null && userBgUrl.equals(bgUrl)) || (userBgUrl == null && bgUrl == null)) {
                return;
            }

            // The first load passes true with a callback; when the loader reports back, it loads
            // once more with false and no callback, so reloads cannot chain. The returned value
            // becomes userBgUrl for the next comparison.
            userBgUrl = ChatBackgroundLoader.load(chatBgImage, account, bgUrl, true, pageType, new ChatBackgroundLoader.Callback() {
                @Override
                public void onResult(boolean isSuperError) {
                    userBgUrl = ChatBackgroundLoader.load(chatBgImage, account, bgUrl, false, pageType, null);
                }
            });
        }
    }

    /**
     * Applies the extend reply to the luck game holder, input panel, host activity, banners, top
     * tips and free chat; a reply without data changes nothing.
     */
    private void handleChatRoomExtend(EnergyQMDResponse response) {
        if (response.getData() != null) {
            topSessionInfo = response.getData();
            isFree1v1 = topSessionInfo.getIs_free_1v1();
            // Luck game data is stored only when both uri type and params are non-empty, so a
            // partial entry leaves earlier values in place.
            if (response.getData().getLuck_game() != null && !TextUtils.isEmpty(response.getData().getLuck_game().getLuck_uri_type()) && !TextUtils.isEmpty(response.getData().getLuck_game().getLuck_uri_params())) {
                LuckGameHolder.Companion.getInstance().setUriType(response.getData().getLuck_game().getLuck_uri_type());
                LuckGameHolder.Companion.getInstance().setUriParams(response.getData().getLuck_game().getLuck_uri_params());
                LuckGameHolder.Companion.getInstance().setShowWinNotifications(response.getData().getLuck_game().getShow_win_notifications());
            }

            if (inputPanel != null) {
                inputPanel.setTopData(topSessionInfo);
            }
            //底部活动图标处理
            if (topSessionInfo.getActivity() != null && topSessionInfo.getActivity().size() > 0) {
                // A missing or empty activity list leaves the banner as it was.
                showActivityGuide(topSessionInfo.getActivity());
            }

            // P2PMessageActivity and P2PChatNewCustomerServiceActivity each get their own setters;
            // other hosts get none.
            if (getActivity() != null) {
                if (getActivity() instanceof P2PMessageActivity) {
                    ((P2PMessageActivity) getHostActivity()).setTopData(topSessionInfo);
                    ((P2PMessageActivity) getHostActivity()).setShowAvRetentionDialogState(topSessionInfo.getCheck_retention_dialog());
                    ((P2PMessageActivity) getHostActivity()).setShowVipChatDialogState(topSessionInfo.getCheck_retention_vip_dialog());
                    ((P2PMessageActivity) getHostActivity()).setShowVipChatDialogNoEnoughState(topSessionInfo.getCheck_retention_vip_dialog_noenough());
                } else if (getActivity() instanceof P2PChatNewCustomerServiceActivity) {
                    ((P2PChatNewCustomerServiceActivity) getHostActivity()).setTopData(topSessionInfo);
                }
            }
            //顶部vip引导开关
            if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                // The top VIP guide shows (1) only on a VIP channel, for a non-VIP user with sex
                // value 1 and top_vip_chat_guide 1; any other combination hides it with 0.
                if (VipManager.INSTANCE.isShowVip() && VipManager.INSTANCE.isNonVip() && UserLoginInfo.getInstance().getSex() == 1 && response.getData().getTop_vip_chat_guide() == 1) {//是vip渠道且是普通会员才显示
                    ((P2PMessageActivity) getHostActivity()).showTopVipChatGuide(1);
                } else {
                    ((P2PMessageActivity) getHostActivity()).showTopVipChatGuide(0);
                }
            }

            if (response.getData().getTips() != null) {
                topTipsLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(response.getData().getTips().getContent())) {
                    topTipsContent.setText(response.getData().getTips().getContent());
                    // An unparsable text_color is caught and logged, and the text keeps its
                    // previous color.
                    try {
                        topTipsContent.setTextColor(Color.parseColor(response.getData().getTips().getText_color()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(response.getData().getTips().getIcon())) {
                    ImageHelper.loadImage(topTipsIcon, response.getData().getTips().getIcon(), R.color.transparent);
                }
                // Without a uri type the click listener is removed, so a tip from an earlier reply
                // cannot keep its old target.
                if (!TextUtils.isEmpty(response.getData().getTips().getUri_type())) {
                    topTipsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LiveRoomLauncher.jumpByUri(new WeakReference<>(getHostActivity()), response.getData().getTips().getUri_type(), response.getData().getTips().getUri_value());
                        }
                    });
                } else {
                    topTipsLayout.setOnClickListener(null);
                }
                // Each reply with tips plays the slide-in again and schedules another hide.
                showTopTipsAnimation();
            } else {
                topTipsLayout.setVisibility(View.GONE);
            }
            // Free chat follows is_free_1v1 only for P2PMessageActivity hosts: 1 enables it, any
            // other value disables it.
            if (getActivity() != null && getActivity() instanceof P2PMessageActivity) {
                ((P2PMessageActivity) getHostActivity()).setIsFree(topSessionInfo.getIs_free_1v1());
                messageList.refreshItems();
                if (topSessionInfo.getIs_free_1v1() == 1) {
                    inputPanel.setFreeChat(true);
                } else {
                    inputPanel.setFreeChat(false);
                }
            }
        }
    }

    /**
     * 顶部提示滑入，5秒后滑出隐藏
     */
    private void showTopTipsAnimation() {
        // Both animations are loaded on each call; the out animation sets the layout to GONE when
        // it ends.
        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_in2);
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_out2);
        outAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                topTipsLayout.setVisibility(View.GONE);
            }
        });
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topTipsLayout.startAnimation(inAnimation);
            }
        });
        // After 5000 ms the tip slides out, but only while the host is neither finishing nor
        // destroyed; with a nulled handler nothing is scheduled.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        topTipsLayout.startAnimation(outAnimation);
                    }
                }
            }, 5000);
        }
    }

    /**
     * A refresh request loads older history through the list panel.
     */
    @Override
    public void onRefreshRequested() {
        messageList.loadMoreHistory(true);
    }

    /**
     * Reads the arguments initViews needs, including pageType; initSession reads most of them
     * again, plus the anchor message.
     */
    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            account = arguments.getString("account");
            startType = arguments.getInt("toStartType");
            chatSource = arguments.getString("intent_chat_source");
            pageType = arguments.getInt("pageType");
        }
    }

    private void initSession() {
        Bundle arguments = getArguments();
        IMMessage anchor = null;
        if (arguments != null) {
            type = arguments.getString("type");
            account = arguments.getString("account");
            startType = arguments.getInt("toStartType");
            chatSource = arguments.getString("intent_chat_source");
            anchor = (IMMessage) arguments.getSerializable("anchor");
        }
        // A new requester is created on each session setup.
        chatRequester = new AvChatCallRequest();

        sessionType = SessionTypeEnum.P2P;
        customization = ChatSessionHelper.getP2pCustomization();
        // The fragment passes itself as the SessionCallback, and this context goes to both panels.
        sessionContext = new SessionContext(getHostActivity(), account, sessionType, this);
        //已有消息列表时重新加载
        if (messageList == null) {
            // The first setup builds the list on rootView around the optional anchor message; a
            // later setup reloads it with the new context.
            messageList = new MessageListPanel(sessionContext, rootView, anchor, false, false, pageType);
        } else {
            messageList.reload(sessionContext, anchor);
        }

        // Must run before any send, because sendCheckedMessage reads and updates chatRoomConfig.
        resetChatRoomConfig(account);

        // The input panel gets its actions from getSessionActions, which needs customization set
        // above.
        if (inputPanel == null) {
            inputPanel = new InputPanel(sessionContext, rootView, getSessionActions(), getHostActivity());
            inputPanel.setInputEventListener(inputActionListener);
        } else {
            inputPanel.reload(sessionContext, customization);
        }
        // Applied only when sessionInfo already exists; on the first setup onResume has not
        // fetched it yet.
        if (sessionInfo != null) {
            inputPanel.setSweetLevel(sessionInfo.getSweetLevel());
        }

        // 注册消息接收和已读回执监听
        registerMessageObservers(true);
        // 定制背景
        if (customization != null) {
            messageList.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
        // The background starts from a null URL with no callback; the returned value seeds
        // userBgUrl.
        userBgUrl = ChatBackgroundLoader.load(chatBgImage, account, null, false, pageType, null);
        loadRecentMessages();
    }

    private void loadRecentMessages() {
        // An empty message stamped with the current time is the anchor, so the pull returns up to
        // five messages before now.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 5, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    // Shows the greeting guide unless something was sent or guides are disabled
                    // for this account, and the input greeting except on pages of type 1 or 3.
                    private void refreshGreeting() {
                        if (!hasSentMessage && !MsgFeatureGate.INSTANCE.isGuideDisabled(account)) {
                            messageList.showGreetingGuide();
                        }
                        if (inputPanel != null && pageType != 1 && pageType != 3) {
                            inputPanel.showGreeting(hasSentMessage);
                        }
                    }

                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // With no history the guide is shown (unless disabled) without checking
                        // hasSentMessage.
                        if (messages == null || messages.size() == 0) {
                            if (!MsgFeatureGate.INSTANCE.isGuideDisabled(account)) {
                                messageList.showGreetingGuide();
                            }
                            if (inputPanel != null && pageType != 1 && pageType != 3) {
                                inputPanel.showGreeting(hasSentMessage);
                            }
                        } else {
                            // hasSentMessage becomes true if any of the pulled messages came from
                            // the current uid; older messages are not inspected.
                            for (IMMessage message : messages) {
                                if (message.getFromAccount().equals(UserLoginInfo.getInstance().getUid() + "")) {
                                    hasSentMessage = true;
                                }
                            }
                            ThreadUtils.runOnUiThread(() -> refreshGreeting());
                        }
                    }
                });
    }

    /**
     * Copies the customization's actions into a new list; with no customization or actions the
     * list is empty.
     */
    protected List<BaseAction> getSessionActions() {
        List<BaseAction> list = new ArrayList<>();

        if (customization != null && customization.actions != null) {
            list.addAll(customization.actions);
        }
        return list;
    }

    /**
     * Falls back to getActivity when nothing is cached and caches that result, which is null while
     * detached.
     */
    Activity getHostActivity() {
        if (hostActivity == null) {
            hostActivity = getActivity();
        }
        return hostActivity;
    }

    /**
     * 注册消息观察者
     *
     * @param register 注册或注销
     */
    private void registerMessageObservers(boolean register) {
        // One flag registers or removes both the incoming message and receipt observers, so they
        // always change together.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
    }

    /**
     * Updates only sessionInfo's balance; AppConfigManager is left unchanged.
     */
    @Override
    public void onCoinChanged(long coin) {
        if (sessionInfo != null) {
            sessionInfo.setCoin(coin);
        }
    }

    @Override
    public EnergyQMDBean getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Inverts the panel's lock state; needs inputPanel to exist.
     */
    @Override
    public boolean isInputUnlocked() {
        return !inputPanel.isLocked();
    }

    /**
     * Collapses the input with false, unlike the back press path, which passes true.
     */
    @Override
    public void collapseInput() {
        inputPanel.collapse(false);
    }

    /**
     * Only P2PMessageActivity hosts show the ear icon.
     */
    @Override
    public void showEarIcon() {
        FragmentActivity activity = getActivity();
        if (activity != null && getActivity() instanceof P2PMessageActivity) {
            ((P2PMessageActivity) activity).setEarIcon();
        }
    }

    /**
     * Uses the chatSource argument read at setup.
     */
    @Override
    public void startAvChatDefault(AgoraAVChatType type) {
        startAvChat(type, chatSource);
    }

    /**
     * Only the first picked item is used, and only when it is a video file that exists; the rest
     * of the selection is ignored.
     */
    @Override
    public void pickVideo() {
        MediaPicker.getInstance().pick(requireActivity(), MediaType.VIDEO, new PickCallback() {

            @Override
            public void onPicked(@NonNull List<MediaData> list) {
                if (sessionContext == null || list.isEmpty()) {
                    return;
                }
                MediaData mediaData = list.get(0);
                if (mediaData.getMimeType() == MimeType.VIDEO) {
                    String moviePath = mediaData.getFilePath();
                    File movieFile = new File(moviePath);
                    if (movieFile.exists()) {
                        sendVideoMessage(movieFile);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    boolean isMsgTypeBlocked(MsgTypeEnum mte) {
        return false;
    }

    /**
     * 送礼物
     */
    private void sendGift(String giftId, int giftCount, final int giftNum, final String fromAppface, final boolean fromBag) {
        // Posts to SEND_GIFT with this session's account as receiver, giftCount as giftNum,
        // from=bag for bag gifts and source=im.
        Map params = CommonUtils.createParams();
        params.put(ApiParams.GIFT_TO_UID, account);
        params.put("giftId", giftId);
        params.put("giftNum", giftCount + "");
        if (fromBag) {
            params.put("from", "bag");
        }
        params.put("source", "im");
        HttpClient.request(ApiUrls.getUrl(ApiUrls.SEND_GIFT), new RequestParams(params), new JSONHttpResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                CommonUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                if (result.getResult() == 1) {
                    IMSendGiftNewResponse model = (IMSendGiftNewResponse) result;
                    if (sessionInfo == null) {
                        CommonUtils.toast(ErrorTexts.get(2));
                        return;
                    }

                    // For bag gifts, an isim of 1 starts a video call with the coupon source and
                    // skips the coin update; otherwise the bag count in the input panel is
                    // updated.
                    if (fromBag) {
                        //接口返回 is_im=1 时直接发起视频
                        if (model.getData().getIsim() == 1) {
                            startAvChat(AgoraAVChatType.VIDEO, AvChatSource.IM_VIDEO_COUPON.getValue());
                            return;
                        } else {
                            if (inputPanel != null) {
                                inputPanel.updateBagGift(model.getData().getId(), model.getData().get_num());
                            }
                        }
                    }
                    // The returned balance updates both the input panel and sessionInfo.
                    inputPanel.updateCoin(model.getData().get_mycoin());
                    onCoinChanged(model.getData().get_mycoin());
                } else if (result.getResult() == -5) {
                    // Result -5 opens the recharge dialog; any other failure shows the server
                    // message, and a transport failure shows a network toast.
                    LiveRoomLauncher.showRechargeDialog();
                } else {
                    CommonUtils.toast(result.getMsg());
                }
            }
        });
    }

    /*
     * 设置大礼物
     * */
    private ImBigGiftPanel bigGiftPanel;

    /**
     * English users get a sex-specific text and others one shared text; the text is inserted into
     * recent sessions for this account after one second.
     */
    private void showChatTruthTips() {
        String text;
        if(AccountManager.getInstance().getLanguage().equals("en")){
            if(UserLoginInfo.getInstance().getSex()==1){
                text = CommonUtils.getString(R.string.chat_truth_tips_en_boy);
            }else {
                text = CommonUtils.getString(R.string.chat_truth_tips_en_girl);
            }
        }else {
            text = CommonUtils.getString(R.string.chat_truth_tips);
        }
        // A null handler, after onDestroy, skips the insert.
        if (!TextUtils.isEmpty(text) && handler != null) {
            handler.postDelayed(new Runnable() {
                final String protectionText = text;

                @Override
                public void run() {
                    RecentSessionHelper.insertTruthTips(account + "", protectionText);
                }
            }, 1000);
        }
    }

    /**
     * 发送视频消息
     *
     * @param file
     */
    private void sendVideoMessage(File file) {
        String sessionId = sessionContext.sessionId;
        SessionTypeEnum sessionType = sessionContext.sessionType;
        IMMessage message;

        // Duration and size come from a temporary MediaPlayer; if it cannot be created they are
        // all 0.
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(requireContext(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = mp == null ? 0 : mp.getDuration();
        int width = mp == null ? 0 : mp.getVideoWidth();
        int height = mp == null ? 0 : mp.getVideoHeight();
        // The player is released right after reading, before the message is built.
        if (mp != null) {
            mp.release();
        }

        message = MessageBuilder.createVideoMessage(sessionId, sessionType, file, duration, width, height, null);
        // The file path is kept in the local extension, which NIM does not send to the peer.
        Map<String, Object> extension = new HashMap<String, Object>();
        extension.put("filePath", file.getPath());
        message.setLocalExtension(extension);
        message.setDirect(MsgDirectionEnum.Out);
        // The video then goes through the same checks and charging as any message in sendMessage.
        sendMessage(message, null);
    }

    /**
     * Banners appear only while guideBannerEnabled is true.
     */
    private void showActivityGuide(List<ActivityGuide> guideList) {
        if (guideBannerEnabled) {
            setGuideBannerItems(guideList);
        }
    }

    public void setGuideBannerItems(List<ActivityGuide> guideList) {
        // The banner is built once: 5000 ms interval, autoplay, 800 ms scroll, tracking code 4
        // when an item shows and 5 on click. Later lists only refresh its data.
        if (guideBanner.getAdapter() == null) {
            guideBanner
                    .setInterval(5000)
                    .setAutoPlay(true)
                    .setScrollDuration(800)
                    //设置适配器
                    .setAdapter(new GuideBannerAdapter(new GuideBannerAdapter.Listener() {
                        @Override
                        public void onItemClick(String banId) {
                            GameProviderHolder.Companion.getInstance().getProvider().track(5, account, GameStyle.IM.getType());
                        }

                        @Override
                        public void onItemShow() {
                            GameProviderHolder.Companion.getInstance().getProvider().track(4, account, GameStyle.IM.getType());
                        }

                        @Override
                        public void onClose() {
                        }
                    },1))
                    //设置指示器位置
                    .setIndicatorGravity(0)
                    //设置指示器颜色
                    .setIndicatorSliderColor(CommonUtils.getColor(R.color.white_alpha_50), CommonUtils.getColor(R.color.white))
                    .setIndicatorSliderGap(ScreenUtil.dip2px(3.0F))
                    .setIndicatorSliderRadius(ScreenUtil.dip2px(2.0F))
                    .create(guideList);
            // Binds the banner to the fragment's lifecycle.
            guideBanner.setLifecycleRegistry(getLifecycle());
        } else {
            guideBanner.refreshData(guideList);
        }
    }

    /*
     * 初始化礼物动画布局
     * */
    private void initGiftViews(View rootView) {
        // The three layouts share one GiftQueue for incoming gift banners.
        giftLayout1 = rootView.findViewById(R.id.im_gift_layout1);
        giftLayout2 = rootView.findViewById(R.id.im_gift_layout2);
        giftLayout3 = rootView.findViewById(R.id.im_gift_layout3);
        giftAnimController = new GiftQueue();
        giftAnimController.attach(giftLayout1, giftLayout2, giftLayout3);

        giftWinLayout = rootView.findViewById(R.id.im_gift_win_layout);
        // The win animator is bound to the host activity and its own layout.
        giftWinController = new GiftAnimator(getHostActivity());
        giftWinController.attach(giftWinLayout);
    }

    /**
     * 亲密空间按钮点击
     *
     * @param view
     */
    private void onSweetSpaceClick(View view) {
        // Clicks are ignored while there is no current user session.
        if (UserSession.getCurrent() != null) {
            onSecretSpaceClick();
        }
    }


    /**
     * 跳转到密友空间页
     */
    void onSecretSpaceClick() {
        secretFriendTips.setVisibility(View.GONE);//点击后直接消失
        // Level 0 or below always opens the web page and sets no flag; a positive level opens the
        // web page on the first visit and sets the account's flag, and later visits open
        // SecretSpaceActivity.
        if (sweetLevel <= 0) {
            LiveRoomLauncher.openWeb(getContext(), CommonUtils.getString(R.string.secret_space), ApiUrls.getUrl(ApiUrls.SECRET_SPACE), true, true);
            //无同好不用做特殊记录
        } else {
            //判断是否首次进入密友空间
            if (!AppConfigManager.isPrefixedFlagSet(account)) {
                LiveRoomLauncher.openWeb(getContext(), CommonUtils.getString(R.string.secret_space), ApiUrls.getUrl(ApiUrls.SECRET_SPACE), true, true);
                AppConfigManager.setPrefixedFlag(account);//标记已经进入过密友空间
            } else {
                SecretSpaceActivity.startMyAcitivity(getContext(), account);
            }
        }
    }


    /**
     * 爱神红心点击
     *
     * @param view
     */
    private void onHeartClick(View view) {
        // Each tap toggles the heart tips panel.
        if (chatHeartTipsLayout.getVisibility() == View.VISIBLE) {
            chatHeartTipsLayout.setVisibility(View.GONE);
        } else {
            chatHeartTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 亲密度
     *
     * @param level
     */
    private void showSweetLevel(int level) {
        // Pages of type 1 and 3 skip all updates. Needs a non-null sessionInfo, since sweetLevel
        // is read from it while the text and icon use the level argument.
        if (pageType != 1 && pageType != 3) {
            sweetLevel = sessionInfo.getSweetLevel();
            sweetFriendLevelText.setText("Lv." + level);
            CommonUtils.setSweetLevelIcon(sweetFriendLevelIcon, level);
            // A positive level shows the first visit tip until the account's flag is set; level 0
            // or below hides it.
            if (level > 0) {
                //未进入过密友空间时展示首次提示
                if (!AppConfigManager.isPrefixedFlagSet(account)) {
                    secretFriendTips.setVisibility(View.VISIBLE);
                } else {
                    secretFriendTips.setVisibility(View.GONE);
                }
            } else {
                secretFriendTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs intimacyResponse from loadIntimacy. Closes any open intimacy dialog, then shows
     * SweetPopDialog when sweetPopFlg is positive, otherwise SweetDialog with audio and video call
     * buttons.
     */
    void refreshSweetPopup() {
        // With the flag set, the next showSweetLevel hides the first-visit tip.
        AppConfigManager.setPrefixedFlag(account);//在展示亲密度弹层的时候，把对应的flag写入
        //更新亲密度
        if (sweetDialog != null && sweetDialog.isShowing()) {
            sweetDialog.dismiss();
            sweetDialog = null;
        }
        if (sweetPopDialog != null && sweetPopDialog.isShowing()) {
            sweetPopDialog.dismiss();
            sweetPopDialog = null;
        }
        if (intimacyResponse.getData().getSweetPopFlg() > 0) {
            sweetPopDialog = new SweetPopDialog(getHostActivity(), intimacyResponse.getData());
            sweetPopDialog.show();
        } else {
            sweetDialog = new SweetDialog(getHostActivity(), intimacyResponse.getData());
            sweetDialog.setAudioClickListener(view -> onAudioIntimacyClick(view));
            sweetDialog.setVideoClickListener(view -> onVideoIntimacyClick(view));
            sweetDialog.show();
        }
    }

    /**
     * 音频亲密度点击
     *
     * @param view
     */
    private void onAudioIntimacyClick(View view) {
        // Starts an audio call tagged with the intimacy dialog source.
        startAvChat(AgoraAVChatType.AUDIO, AvChatSource.IM_INTIMACY_DIALOG.getValue());
    }


    /**
     * 视频亲密度点击
     *
     * @param view
     */
    private void onVideoIntimacyClick(View view) {
        // Starts a video call tagged with the intimacy dialog source.
        startAvChat(AgoraAVChatType.VIDEO, AvChatSource.IM_INTIMACY_DIALOG.getValue());
    }


    /**
     * 好友系统回调
     *
     * @param notify
     */
    private void onFriendChanged(FriendChangedNotify notify) {
        // 新增或更新的好友
        List<Friend> friendList = notify.getAddedOrUpdatedFriends();
        // Only the friend matching this account updates the heart; a missing or malformed
        // extension throws and is caught and logged.
        for (Friend friend : friendList) {
            if (friend.getAccount().equals(account)) {
                try {
                    String extension = friend.getExtension().toString();
                    RelationInfo relationInfo = JsonUtils.fromJson(extension, RelationInfo.class);
                    updateFatebellIcon(relationInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receipt changes only refresh receipt state in the list.
     */
    public void refreshMessageList() {
        messageList.refreshReceipts();
    }

    /**
     * 爱神补充红心的获取
     */
    private void loadFatebellLevel() {
        try {
            // Reads the local friend entry; a missing friend or extension throws and is caught,
            // leaving the current heart image.
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
            String extension = friend.getExtension().toString();
            RelationInfo relationInfo = JsonUtils.fromJson(extension, RelationInfo.class);
            updateFatebellIcon(relationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    private Observer<FriendChangedNotify> friendChangedObserver = (notify) -> {
        onFriendChanged(notify);
    };

    private void observeFriendChanges() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedObserver, true);
    }

    private void updateFatebellIcon(RelationInfo relationInfo) {
        // A null relation is replaced by a default RelationInfo.
        if (relationInfo == null) {
            relationInfo = new RelationInfo();
        }

        // Levels 0 to 3 each pick a heart image; any other level leaves the current image.
        int level = relationInfo.getFatebell_level();
        switch (level) {
            case 3:
                new ImageLoaderFacade().loadDefaults(chatHeartImage, R.drawable.webp_cupid_love3);
                break;
            case 2:
                new ImageLoaderFacade().loadDefaults(chatHeartImage, R.drawable.webp_cupid_love2);
                break;
            case 1:
                new ImageLoaderFacade().loadDefaults(chatHeartImage, R.drawable.webp_cupid_love1);
                break;
            case 0:
                new ImageLoaderFacade().loadDefaults(chatHeartImage, R.drawable.webp_cupid_love0);
                break;
            default:
        }
    }

    /**
     * 显示系统提示弹窗
     */
    private void showFunctionDialog(SystemTipsAttachment systemTipsAttachment) {
        // Shows only while resumed, for type 209, for a user with sex value 2, with function data
        // and an attached context.
        if (resumed && systemTipsAttachment.getTipsType() == 209 && UserLoginInfo.getInstance().getSex() == 2
                && systemTipsAttachment.get_function() != null && getContext() != null) {
            // A dialog already showing is kept; a new one is built only after the previous one is
            // gone.
            if (systemTipsDialog == null || !systemTipsDialog.isShowing()) {//上次弹窗消失后再显示
                systemTipsDialog = new FunctionDialog(getContext());
                systemTipsDialog.setCancelable(true);
                systemTipsDialog.setCanceledOnTouchOutside(true);
                systemTipsDialog.bind(systemTipsAttachment.getLevel(), systemTipsAttachment.get_function(), systemTipsAttachment.getUrl());
                systemTipsDialog.show();
            }
        }
    }

    private FunctionDialog systemTipsDialog;

    /**
     * Clears the list, refreshes it and scrolls to the newest message; does nothing before
     * initSession.
     */
    public void resetMessageList() {
        if (messageList != null) {
            messageList.clear();
            messageList.refresh();
            messageList.scrollToBottom();
        }
    }

    @Override
    public void onAttach(@NonNull @NotNull Activity activity) {
        // Caches the host here so getHostActivity has it from attach onward.
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    private SweetDialog sweetDialog;
    SweetPopDialog sweetPopDialog;

    /**
     * Writes balances to both sessionInfo and AppConfigManager, but only when sessionInfo exists;
     * otherwise nothing is stored.
     */
    private void applyCoinInfo(long coin, long bean, long gold) {
        EnergyQMDBean energyQMDBean = sessionInfo;
        if (energyQMDBean != null) {
            energyQMDBean.setCoin(coin);
            energyQMDBean.setBean(bean);
            energyQMDBean.setGold(gold);
            AppConfigManager.getInstance().setCoin(coin);
            AppConfigManager.getInstance().setBean(bean);
            AppConfigManager.getInstance().setGold(gold);
        }
    }

    /**
     * Fetches intimacy for this peer; on result 1 with data and a loaded sessionInfo it updates
     * the level, badge and popup. Failures show a network toast.
     */
    private void loadIntimacy() {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("tuid", account);
        HttpClient.request(ApiUrls.getUrl(ApiUrls.INTIMACY), new RequestParams(params), new JSONHttpResponseHandler(IntimacyResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                CommonUtils.toast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                if (result.getResult() == 1) {
                    intimacyResponse = (IntimacyResponse) result;
                    if (intimacyResponse.getData() != null && sessionInfo != null) {
                        sessionInfo.setSweetLevel(intimacyResponse.getData().getLevel());
                        showSweetLevel(intimacyResponse.getData().getLevel());
                        refreshSweetPopup();
                    }
                }
            }
        });
    }

    /**
     * Sends an approved message through NIM and, on SDK success, reports it through chatRequester;
     * the report reply updates counters and balances. The list panel receives the message at the
     * end without waiting for either callback.
     */
    private void sendCheckedMessage(IMMessage message) {
        // Resets the input panel's send state before the asynchronous send starts.
        inputPanel.resetSendState();
        // A bubble flag of 1 decorates the message with sessionInfo data before sending.
        if (isBubble == 1) {
            RecentSessionHelper.applyBubble(sessionInfo, message);
        }

        TempTracking.Companion.logMessageClick(message.getSessionId());
        // The false argument sends it as a new message, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                // The report callback is installed before reportSend is called below, replacing
                // the callback used by the check step.
                chatRequester.setCallback(new AvChatCallRequest.Callback() {
                    @Override
                    public void onResponse(HttpBaseResponse result) {
                        // Toasts are guarded by isAdded because the reply can arrive after the
                        // fragment is gone.
                        if (result == null) {
                            if (isAdded()) {
                                CommonUtils.showToastRes(R.string.fail_to_net);
                                try {
                                    ErrorReporter.INSTANCE.report(ApiUrls.getUrl(ApiUrls.MESSAGE_CHARGE), "response == null");
                                } catch (Throwable t) {
                                }
                            }
                        } else {
                            if (sessionInfo == null) {
                                if (isAdded()) {
                                    CommonUtils.toast(ErrorTexts.get(2));
                                }
                                return;
                            }

                            RechargeSuccessResponse model = (RechargeSuccessResponse) result;
                            if (model.getData() != null) {
                                // 新人客服会话不计真心话提示
                                if (!SystemMessageConfig.isNewCustomerService(account) && chatRoomConfig != null) {
                                    // Truth tips count only chats that are not the new customer
                                    // service session: the count is incremented and the tip fires
                                    // when it equals chat_truth_tips_times. Example: with 3
                                    // configured, the third reported message triggers it; the
                                    // fourth does not, and the daily reset restarts the count.
                                    int chatMsgNums = chatRoomConfig.getChatTruthTipsBean().getMsgNum();
                                    chatRoomConfig.getChatTruthTipsBean().setMsgNum(++chatMsgNums);//消息数自增
                                    if (chatMsgNums == AppConfigManager.getInstance().getSyncInitMatchConfig().getChat_truth_tips_times()) {
                                        showChatTruthTips();
                                        chatRoomConfig.getChatTruthTipsBean().setLastTime(System.currentTimeMillis());
                                    }
                                }

                                if (inputPanel != null) {
                                    inputPanel.onMessageSent();
                                }
                                // The first recharge prompt applies only to users with sex value 1
                                // whose extend data has firstpay 1.
                                if (topSessionInfo != null && UserLoginInfo.getInstance().getSex() == 1) {
                                    if (topSessionInfo.getFirstpay() == 1 && chatRoomConfig != null) {
                                        int chatMsgNums = chatRoomConfig.getChatMsgNums();
                                        chatRoomConfig.setChatMsgNums(++chatMsgNums);//消息数自增
                                        int val = AppConfigManager.getInstance().getMmkv().getInt("ShowRechargeTimes", 0);
                                        // Shown when the daily shown count is below
                                        // chat_first_recharge_dialog_max_show and this chat's
                                        // count exactly equals chat_first_recharge_dialog_times.
                                        // Example: max 2, times 5, stored count 0: the fifth
                                        // message shows it and stores 1.
                                        if (val < AppConfigManager.getInstance().getSyncInitMatchConfig().getChat_first_recharge_dialog_max_show() && chatRoomConfig.getChatMsgNums() == AppConfigManager.getInstance().getSyncInitMatchConfig().getChat_first_recharge_dialog_times()) {
                                            AppConfigManager.getInstance().getMmkv().putInt("ShowRechargeTimes", (val + 1));
                                            AppConfigManager.getInstance().getMmkv().putLong("lastShowRechargeTime", System.currentTimeMillis());
                                            new FirstRechargeDialog(ActivityStack.getCurrentActivityRef(), "").show();
                                        }
                                    }
                                }

                                // Balances from the reply are applied even when the result is not
                                // 1; the server message is then shown as well.
                                applyCoinInfo(model.getData().get_mycoin(), model.getData().get_mybean(), model.getData().get_mygold());
                                onCoinChanged(model.getData().get_mycoin());
                                if (result.getResult() != 1) {
                                    if (isAdded()) {
                                        CommonUtils.toast(result.getMsg());
                                    }
                                }
                                // The chat counts as having a sent message once a reply with data
                                // arrives.
                                hasSentMessage = true;
                            }
                        }
                    }
                });
                // Reports the sent message with a type code from its club message type and its
                // uuid.
                chatRequester.reportSend(account, chatRequester.getMsgTypeCode(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()), message.getUuid(), message, null);
                SessionDb.getInstance().updateSessionState(account, false);
            }

            @Override
            public void onFailed(int code) {
                AppLog.log("测试消息", "onFailed:" + code);
                // Code 7101 gets its own toast and no report; any other code shows a network toast
                // and is reported.
                if (code == 7101) {
                    //拉黑
                    if (isAdded()) {
                        CommonUtils.showToastRes(R.string.you_be_blacked_not_chat);
                    }
                } else {
                    if (isAdded()) {
                        CommonUtils.showToastRes(R.string.fail_to_net);
                    }
                    try {
                        ErrorReporter.INSTANCE.report("NIMClient.getService(MsgService::class.java).sendMessage", "error：" + code);
                    } catch (Throwable t) {
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (isAdded()) {
                    CommonUtils.showToastRes(R.string.fail_to_net);
                    try {
                        ErrorReporter.INSTANCE.reportException("NIMClient.getService(MsgService::class.java).sendMessage", exception);
                    } catch (Throwable t) {
                    }
                }
            }
        });
        // Hands the message to the list panel at once, without waiting for the NIM callback.
        messageList.onMessageSent(message);
    }

    private void requestCameraPermission() {
        PermissionUtils utils = new PermissionUtils();
        utils.requestPermission(getContext(), PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO, new PermissionResult() {
            @Override
            public void onDenied(@Nullable List<String> failPermissions) {

            }

            @Override
            public void onGranted(@Nullable List<String> grantedPermissions) {
                // After camera and audio are granted, canStart(6) can still stop the verify flow.
                if (!LiveRoomLauncher.canStart(6)) return;
                VerifyLauncher.INSTANCE.start(getContext());
            }
        });
    }
}
