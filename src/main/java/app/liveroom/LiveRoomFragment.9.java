package app.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentavan.melo.common.gift.GiftHelper;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveDialogHelper;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper;
import com.rentavan.melo.component.vlive.pk.new0.PkShadeDialog;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.UserCardDialog;
import com.rentavan.melo.customview.view.wiget.SmartPopupWindow;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.game.GameViewStatus;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.utils.guid.GuidController;
import com.common.other.gift.BigGiftPanel;
import com.common.other.marquee.LiveInRoomLayout;
import com.common.other.marquee.MarqueeHonorLayout;
import com.common.other.marquee.MarqueeSystemLayout;
import com.common.other.view.MoveFrameLayout;
import com.common.other.vlive.LiveVipWelcomeView;
import com.common.other.vlive.RoomHeartLayout;
import com.common.other.vlive.RoomPKLayout;
import com.maiz.luckygame.view.SmallGameView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

import util.AppLog;
import util.CommonUtils;
import util.ImageHelper;

import gameroom.GameRoomCache;
import roommsg.RoomMessageQueue;
import click.ClickFilter;
import game.GameProviderHolder;
import game.lucky.LuckyGameManager;
import app.game.state.GameMessageHub;
import router.LiveRoomLauncher;
import smallgame.SmallGameListener;
import giftmsg.GiftMsgListener;
import roomuser.RoomUserListener;
import chat.ChatPresenterCallback;
import room.view.RoomView;
import base.BaseFragment;
import giftcontrol.GiftController;
import gifteffect.GiftAnimator;
import bottombar.GiftPanel;
import bus.EventBusHolder;
import analytics.SocialTracker;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback, RoomView,
        GiftMsgListener,
        RoomUserListener, ChatPresenterCallback, RoomMsgCallback {
    private int onlineNum;

    private long boxCountdown;
    private MarqueeSystemLayout systemMarquee;
    private MarqueeHonorLayout honorMarquee;
    private SmallGameView smallGameView; // 小游戏界面
    private RoomMenuPopupWindow menuPopup;
    private FrameLayout effectContainer;
    private RoomMessageQueue messageList;
    private UserCardDialog cardDialog;
    private LiveInRoomLayout inRoomLayout;
    private WeakReference<Activity> activityRef;
    private TextView headerTextView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean isInitialized = false; // 判断是否有无点击过工具栏
    Handler delayHandler = new Handler(Looper.getMainLooper());

    private LiveVipWelcomeView vipWelcomeView;
    private GiftPanel bottomBarHelper;
    private MoveFrameLayout moveLayout;
    private View boxLayout;
    private ElbeDexInfoResponse boxInfo;

    SmartPopupWindow popupWindow;
    private GiftAnimator effectView;
    private BigGiftPanel bigGiftPanel;
    private RoomHeartLayout heartLayout;
    GiftController giftController;
    RoomPKLayout pkLayout;
    private GiftDialogNew giftDialog;
    private CountDownTimer guideTimer;
    private GiftHelper giftHelper;

    public void setOnlineNum(int n) {
        onlineNum = n;
        // mainHandler is null once onDestroy has finished, and then no UI update is scheduled.
        if (mainHandler != null)
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    getTopLayout(LiveRoomFragment.this).topLayout.setUpOnlineNum(CommonUtils.formatCount(getSeatIndex(LiveRoomFragment.this), false));
                }
            });
    }

    @Override
    public void dismissLoading() {
        GameProviderHolder.Companion instance = GameProviderHolder.Companion;
        int lastGameId = instance.getInstance().getGameStore().getLastGameId();
        AppLog.getInstance().debug("RoomGame", "onShowSmallGameWindow lastGameId=" + lastGameId);
        // A lastGameId of 0 means no game was last opened, so there is nothing to show.
        if (ImageHelper.isActivityDestroyed(getActivity()) || lastGameId == 0) return;

        // 查不到对应的游戏状态时, 不显示小游戏窗口和指引
        if (lastGameId == GameID.LuckNum.getId() ||
                lastGameId == GameID.LuckNumNormal.getId() ||
                lastGameId == GameID.LuckNumPro.getId() ||
                lastGameId == GameID.LuckNumProMax.getId()
        ) {
            GameViewStatus viewStatus =
                    instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNum.getId());
            GameViewStatus viewStatus2 =
                    instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumNormal.getId());
            GameViewStatus viewStatus3 =
                    instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumPro.getId());
            GameViewStatus viewStatus4 =
                    instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), GameID.LuckNumProMax.getId());

            // The four lucky-number variants share one window, so it is shown if any one of them
            // has a status in this room. The window is skipped only when all four are missing.
            if (viewStatus == null &&
                    viewStatus2 == null &&
                    viewStatus3 == null &&
                    viewStatus4 == null
            ) {
                return;
            }
        } else {
            // Every other game needs its own status in the current room, or no guide icon is
            // shown.
            GameViewStatus viewStatus = instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), lastGameId);
            if (viewStatus == null) {
                return;
            }
        }

        if (lastGameId == GameID.LuckNum.getId() ||
                lastGameId == GameID.LuckNumNormal.getId() ||
                lastGameId == GameID.LuckNumPro.getId() ||
                lastGameId == GameID.LuckNumProMax.getId()) {
            if (smallGameView == null) {
                // Created on first use and kept for later calls. onDestroy drops the reference.
                smallGameView = new SmallGameView(getActivity(), new SmallGameListener() {
                    @Override
                    public void onOpen() {
                        // The game id is read again when the window opens rather than captured
                        // here, because the view is created once and outlives later changes to the
                        // last game.
                        consumeItemFor(LiveRoomFragment.this, instance.getInstance().getGameStore().getLastGameId());
                    }

                    @Override
                    public void onClose() {
                        refreshRoom();
                    }
                });
            }
            // The same smallGameView or effectContainer instance is reused on every call, and a
            // view can have only one parent. Clearing moveLayout first stops a re-add from
            // throwing and keeps only one game window inside it.
            moveLayout.removeAllViews();
            moveLayout.addView(smallGameView);

            // LuckNum tracks its current game through LuckyGameManager, and the other three
            // variants use GameMessageHub. Either way, a game room is joined only when it has a
            // non-empty id that GameRoomCache has not yet joined, so repeated calls do not join it
            // twice.
            if (lastGameId == GameID.LuckNum.getId()) {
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
            if (effectContainer == null) {
                // Inflated once and reused. Its click listeners are set again on every call,
                // replacing the earlier ones.
                effectContainer = (FrameLayout) getLayoutInflater().inflate(com.rentavan.melo.R.layout.layout_game_guide, null);
            }

            if (lastGameId == GameID.LuckR.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_luck_gift);
            } else if (lastGameId == GameID.RACING.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_car);
            } else if (lastGameId == GameID.LuckR_Web.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_luck_turntable);
            } else if (lastGameId == GameID.Animal.getId()) {
                ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)).setImageResource(com.rentavan.melo.R.drawable.ic_game_guide_animal);
            } else {
                // Games without a bundled drawable take their icon from the status image. If the
                // status is null, the image keeps whatever it last showed.
                GameViewStatus viewStatusInfoLiveset = instance.getInstance().getGameStore().getGameStatus(LiveRoomManager.getInstance().getRoomId(), lastGameId);
                if (viewStatusInfoLiveset != null) {

                    ImageHelper.loadWithScale(getActivity(), ((ImageView) effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img)), viewStatusInfoLiveset.getImg(), 10, com.rentavan.melo.R.drawable.ic_placeholder_head_10dp);
                }
            }


            effectContainer.findViewById(com.rentavan.melo.R.id.live_game_guide_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickFilter.INSTANCE.isFastClick(500L)) {
                        // The last game id is read again at click time, since the icon stays on
                        // screen while it can change. Clicks within 500 ms of the previous one are
                        // dropped.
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
                            // In the fallback branch only positive ids are passed on, so an unset
                            // id of 0 or below never triggers consumeItemFor.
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
            // effectContainer is inflated with a null root, so it has no layout params until
            // addView gives it defaults from moveLayout. Reading and resizing the params must
            // therefore come after addView; before it, getLayoutParams returns null. The cast
            // assumes moveLayout hands out FrameLayout params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) effectContainer.getLayoutParams();
            // Example: 51 dp becomes 153 px on a screen with a density of 3.0.
            lp.height = DimenUtils.dp2px(51.0F);
            lp.width = DimenUtils.dp2px(51.0F);
            effectContainer.setLayoutParams(lp);
        }
        moveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChatInput() {
        // Reports the box's visibility and its remaining countdown to the room manager.
        LiveRoomManager.getInstance().updateBoxState(boxLayout.getVisibility() == View.VISIBLE, boxCountdown);
    }

    @Override
    public void refreshRoom() {
        // Empties and hides the floating game window and clears the lucky-game state. Both close
        // buttons lead here.
        moveLayout.removeAllViews();
        moveLayout.setVisibility(View.GONE);
        LuckyGameManager.Companion.getInstance().clear();
    }

    /**
     * 在线用户列表
     */
    @Override
    public synchronized void showUsers(List<RoomUserInfo> list, boolean off, int online_num_show) {
        // A null list is ignored. Users in the list are added through the manager one by one.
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
        // The local uid is turned into a string to compare it with the uid from the message. The
        // own record is updated in the manager's own info as well as in the user list below.
        if (("" + UserLoginInfo.getInstance().getUid()).equals(info.getUid()) && LiveRoomManager.getInstance().getMyInfo() != null) {
            //本人
            if (!TextUtils.isEmpty(info.getUser_score_format())) {
                LiveRoomManager.getInstance().getMyInfo().setUser_score_format(info.getUser_score_format());
                // Sort and score are applied only together with a non-empty score format, and
                // negative values are skipped. A message can therefore leave sort and score
                // unchanged.
                if (info.getSort() >= 0) {
                    LiveRoomManager.getInstance().getMyInfo().setSort(info.getSort());
                }
                if (info.getScore() >= 0) {
                    LiveRoomManager.getInstance().getMyInfo().setScore(info.getScore());
                }
            }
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
            // Heartbeat is updated on its own, whether or not a score format is present.
            if (!TextUtils.isEmpty(info.getHeartbeat())) {
                u.setHeartbeat(info.getHeartbeat());
            }
        }
        clearScreen();
    }

    @Override
    public void showAnnouncement(String content) {
        // Only the anchor is shown the announcement dialog.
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
        // Live events are registered on attach, and onDetach removes the matching event bus keys.
        registerLiveEvents();
    }

    /**
     * 点击时间处理
     */
    @Override
    public void onClick(View v) {
        // Every button is inert while room info is missing or the room is not live (islive == 0).
        if (LiveRoomManager.getInstance().getRoomInfo() == null
                || LiveRoomManager.getInstance().getRoomInfo().getIslive() == 0) return;
        switch (v.getId()) {
            case com.rentavan.melo.R.id.btn_pk_shade:
                PkShadeDialog pkShadeDialog = new PkShadeDialog();
                pkShadeDialog.setShadeMode(true);
                pkShadeDialog.show(getParentFragmentManager(), null);
                break;
            case com.rentavan.melo.R.id.btn_pk:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // Only the anchor, and only during a PK, is asked to end it.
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
                onBoxCountdownFinished(false);
                break;
            case com.rentavan.melo.R.id.room_box_bao:
                if (ClickFilter.INSTANCE.isFastClick(500L)) return;
                // The rule page opens only when the award type is -1, is_show is 1 and a rule
                // title is present.
                if (boxInfo != null && boxInfo.getData().getAward_type().intValue() == -1 && boxInfo.getData().is_show().intValue() == 1 && !TextUtils.isEmpty(boxInfo.getData().getBox_rule_title())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), boxInfo.getData().getBox_rule_uri_type(), boxInfo.getData().getBox_rule_uri_param());
                }
                break;
            case com.rentavan.melo.R.id.live_btm_wheel_surf:
                if (LiveRoomManager.getInstance().getRoomConfig() != null && LiveRoomManager.getInstance().getRoomConfig().getLuck_game() != null && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_type()) && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_params())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_type(), LiveRoomManager.getInstance().getRoomConfig().getLuck_game().getLuck_uri_params());
                }
                break;
            case com.rentavan.melo.R.id.iv_follow:
                followAnchor();
                // Any failure in tracking is swallowed, so it cannot undo or interrupt the follow
                // that already ran.
                try {
                    SocialTracker.instance.track(4, LiveRoomManager.getInstance().getAnchorId());
                } catch (Throwable t) {

                }
                break;
            case com.rentavan.melo.R.id.live_btm_more:
                // This does nothing while the menu is already showing, so a second tap cannot open
                // a second popup.
                if (!(menuPopup != null && menuPopup.isShowing())) {
                    // The tool-click flag is set in memory and also persisted under
                    // "live_click_tool", so it survives this fragment.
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
                if (LiveRoomManager.getInstance().getRoomConfig() != null && LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump() != null && !TextUtils.isEmpty(LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_type())) {
                    LiveRoomLauncher.jump(new WeakReference<Activity>(getActivity()), LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_type(), LiveRoomManager.getInstance().getRoomConfig().getFans_rank_jump().getUri_param());
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, while the message listener is removed in onDestroy.
        ObserverHub.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            // Pending posts from setOnlineNum and delayed tasks are dropped, so none of them run
            // against a destroyed fragment.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        // A failure to dismiss is logged, and the remaining releases below still run.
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
        releaseTimers();
        // Nulled only after both handlers are cleared. setOnlineNum checks this field, so a count
        // arriving after destruction posts nothing.
        mainHandler = null;
    }

    @Override
    public void onDestroyView() {
        yo.c_2.c().q(this);
        super.onDestroyView();
        cancelPendingRunnable();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // These removals pair with the registration made in onAttach.
        EventBusHolder.getInstance().remove("change_task");
        EventBusHolder.getInstance().remove("change_today_task");
        EventBusHolder.getInstance().remove(LiveRoomFragment.class.getName());
        EventBusHolder.getInstance().remove("show_live_user_tips_dialog");
        EventBusHolder.getInstance().remove("refresh_top_online_user");
        EventBusHolder.getInstance().remove("live_im_page");
    }
}
