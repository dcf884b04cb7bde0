package app.liveroom;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.common.gift.download2.AppCfgDownloadManager;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomActions;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.room.view.RoomCardDialog;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.component.vlive.ui.dialogs.cardiac.LiveCardiacManageDialog;
import com.rentavan.melo.component.vlive.ui.dialogs.share.LiveShareDialog;
import com.rentavan.melo.data.bean.RoomHistoryTextMsg;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.RoomMenu;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.game.GameStyle;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.rentavan.melo.data.bean.live.ElbeDexRewardResponse;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.pk.RoomPKBao;
import com.rentavan.melo.data.bean.pk.RoomPKResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.other.view.AvChatGirlQuickCallView;
import com.common.other.vlive.RoomPKLayout;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.sdk.res.view.BoldTextView;
import app.dialog.LianmaiApplyDialog;
import app.dialog.EffectSettingsDialog;
import app.room2.RoomWheatToggle;

import api.ApiUrls;
import base.BaseFragment;
import click.ClickUtils;
import convert.UserInfoConverter;
import download.DownloadHelper;
import download.DownloadListener;
import editroom.EditRoomDialog;
import effect.EffectView;
import game.GameCenter;
import game.LuckGameCenter;
import elbedex.BoxRewardDialog;
import elbedex.ElbeDexDialog;
import log.Logger;
import net.HttpUtils;
import pk.RoomPkCallback;
import richtext.SpanInfo;
import room.view.RoomMenuView;
import room.view.RoomViewCallback;
import roombg.ChangeLiveRoomBgDialog;
import roomevent.RoomEventListener;
import roommsg.RoomMessageQueue;
import router.Router;
import statistics.LiveStatistics;
import textclick.OnSpanClickListener;
import time.TimeUtils;
import track.EventTracker;
import usercard.CardSourceTracker;
import util.CommonUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveHelperCallback,
        RoomViewCallback, OnSpanClickListener, RoomPkCallback, RoomEventListener, RoomMsgCallback {
    private BoldTextView boldTitleView;
    private TextView titleText;
    private ElbeDexInfoResponse boxInfo;
    private LianmaiApplyDialog dataHelper;
    private WeakReference<Activity> activityRef;
    EditRoomDialog editRoomDialog;
    private RoomMenuView giftHelper;
    private RoomCardDialog cardDialog;
    private RoomMenuPopupWindow menuPopup;
    private ImageView avatarView;
    private ImageView boxImageView;
    private View bottomBar;
    RoomPKLayout pkLayout;
    private RoomMessageQueue messageList;
    private EffectView effectView;
    private ElbeDexDialog boxRewardDialog;
    private long boxCountdown;
    private View bottomView;
    private boolean isLiveStarted = false;
    private long lastClickTime = 0L;
    private boolean applyLocked = false;
    private int currentState = 0;
    private CountDownTimer boxCountDownTimer = null;
    /**
     * Guards box claims from the countdown dialog: a second tap within 500 ms is dropped, so one
     * box is never claimed twice, and a tap that passes goes straight to the award request with
     * claim set to true.
     */
    private ElbeDexDialog.OnOpenListener boxRewardListener = new ElbeDexDialog.OnOpenListener() {
        @Override
        public void onRewardReceived() {
            if (ClickUtils.INSTANCE.isFastClick(500L)) {
                return;
            }
            onBoxCountdownFinished(true);
        }
    };
    boolean joined = false;
    boolean leaving = false;
    private GiftController giftController;

    /**
     * Handles a click on an item of the room menu popup.
     */
    private void handleMenuItemClick(View view, BaseQuickAdapter adapter, View item, int position) {
        // The popup is closed first for every item type, including unknown ones, before any dialog
        // or toggle below runs.
        menuPopup.dismiss();
        RoomMenu menuItem = (RoomMenu) adapter.getItem(position);
        switch (menuItem.getType()) {
            case TYPE_AVCHAT_QUICK:
                // Only 1 counts as on. Any other value is treated as off and switched to 1.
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
                if (LiveRoomManager.getInstance().getRoomSetting() != null && LiveRoomManager.getInstance().getRoomSetting().getOpen_live_recieve_call() != null) {
                    // A status of 0 or less means receiving calls is currently off, so the inverse
                    // is sent: status 0 sends 1, status 1 sends 0. Nothing is sent when the
                    // setting or its entry is absent.
                    boolean isOn = LiveRoomManager.getInstance().getRoomSetting().getOpen_live_recieve_call().getStatus() <= 0;
                    giftHelper.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                }
                break;

            case TYPE_VIDEO:
                // While video is prohibited, no toggle is sent and only the toast is shown.
                if (LiveRoomManager.getInstance().isVideoProhibited()) {
                    CommonUtils.showToastRes(R.string.party_master_prohibit_turn_camera);
                } else {
                    // A video value of 0 or less means the camera is off, so 1 is sent to turn it
                    // on.
                    boolean isOn = LiveRoomManager.getInstance().getStreamState().getVideo() <= 0;
                    giftHelper.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                }
                break;

            case TYPE_AUDIO:
                if (LiveRoomManager.getInstance().getStreamState() != null) {
                    // The mic goes through switchMic rather than the menu helper. A null stream
                    // state skips it.
                    boolean isOn = LiveRoomManager.getInstance().getStreamState().getAudio() <= 0;
                    switchMic(isOn ? 1 : 0);
                }
                break;

            case TYPE_VIDEO_INVITATION_PERMISSION_SETTING:
                if (LiveRoomManager.getInstance().getRoomSetting() != null && LiveRoomManager.getInstance().getRoomSetting().getMatch_chat_video() != null) {
                    // This branch passes the current state (status above 0), not its inverse as
                    // the other toggles do.
                    boolean isOn = LiveRoomManager.getInstance().getRoomSetting().getMatch_chat_video().getStatus() > 0;
                    LiveRoomActions.updateRoomSetting(30, isOn);
                }
                break;

            case TYPE_EDIT_ROOM:
                // The edit dialog is created once and reused. If it is still added, it is
                // dismissed before being shown again, because a DialogFragment that is already
                // added cannot be shown a second time.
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
                // Joining the mic requires a ready connection. Otherwise only a reconnect toast is
                // shown.
                if (giftHelper.isReady()) {
                    reserved();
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
                if (giftHelper.isReady()) {
                    showBottomSheet();
                }
                break;

            case TYPE_CAMERA:
                giftHelper.hideLoading();
                break;

            case TYPE_CARDIAC_MANAGER:
                new LiveCardiacManageDialog().show(getActivity().getSupportFragmentManager(), "LiveCardiacManageDialog");
                break;

            case TYPE_EDIT_BG:
                new ChangeLiveRoomBgDialog(LiveRoomManager.getInstance().getRoomBg()).show(getChildFragmentManager(), "ChangeLiveRoomBgDialog");
                break;

            case TYPE_BEAUTI:
                giftHelper.showPopupAt(view);
                break;

            case TYPE_MIRROR:
                // Mirror and ear-return send the inverse of the current state: 1 when it is off, 0
                // when it is on.
                boolean isOn = !LiveRoomManager.getInstance().isMirrorOn();
                giftHelper.onMenuItemClicked(menuItem.getType(), isOn ? 1 : 0);
                break;

            case TYPE_EARS_BACK:
                boolean isOn2 = !LiveRoomManager.getInstance().isEarsBackOn();
                giftHelper.onMenuItemClicked(menuItem.getType(), isOn2 ? 1 : 0);
                break;

            case TYPE_CLOSE_ROOM:
                giftHelper.selectTab(2);
                break;

            case TYPE_SHARE:
                new LiveShareDialog().show(getChildFragmentManager(), "LiveShareDialog");
                break;

            case TYPE_CLEAR_CHAT:
                // The server clear is fired without waiting for a result, and the local list is
                // emptied immediately.
                LiveRoomActions.clearChat(LiveRoomManager.getInstance().getRoomId(), null);
                messageList.clear();
                break;

            case TYPE_LEAVE_AUDIECE:
                giftHelper.selectTab(4);
                break;

            case TYPE_IM:
                resolveMicState(true);
                break;

            case TYPE_BLOCK_SET:
                EffectSettingsDialog effectSettingsDialog = new EffectSettingsDialog(requireContext());
                effectSettingsDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * These static helpers expose private fields and methods to callbacks that only hold a
     * fragment reference.
     */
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
        // Score updates arriving while the PK layout is missing or hidden are dropped, not queued.
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            Logger.debug("\u6d4b\u8bd5pk\u503c", "updatePKScore\uff0c\u5de6\uff1a" + leftScore + "\uff0c \u53f3\uff1a" + rightScore);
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
     * The game is started for this room and anchor before it is opened. The loading indicator is
     * dismissed in either case.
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

    private void applyGameSeat(int gameId) {
        GameCenter.Companion gameCenter = GameCenter.Companion;
        gameCenter.getInstance()
                .getGameProvider()
                .startGameWithStyle(gameId,
                        LiveRoomManager.getInstance().getRoomId(),
                        LiveRoomManager.getInstance().getAnchorId(),
                        GameStyle.GAME_CENTER.getType()
                );
        // The game is opened only if one for this anchor and game id exists after the start call.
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
        String localPath = manager.getLocalPath(animId);
        // An empty local path means the animation is not cached yet. It is downloaded and played
        // from the downloaded file.
        if (localPath.isEmpty()) {
            String url = manager.getDownloadUrl(animId);
            DownloadHelper.Companion.getInstance().download(url, new DownloadListener() {
                private void playAnim(String path) {
                    showBoxAnim(LiveRoomFragment.this, path);
                }

                @Override
                protected void onCompleted(@NonNull com.liulishuo.filedownloader.a_2 task) {
                    String path = task.D();
                    // The cache entry is recorded under the download URL before playback.
                    AppCfgDownloadManager.INSTANCE.savePath(url, path);
                    // Posting onto the view runs playback on the main thread.
                    getPagView(LiveRoomFragment.this).post(() -> playAnim(path));
                }
            });
            // Returns here so the uncached path is only played once the download completes.
            return;
        }
        showBoxAnim(localPath);
    }

    @Override
    public void showSystemTips(RoomMsgType type, @NonNull String uid, String nickname, String msg) {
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
        // A null result or a missing layout ignores the whole result, including the chat tip.
        if (layout != null && result != null) {
            layout.pkResult(result);
            // The tip has no uid or nickname and is posted only when the result carries text.
            if (!TextUtils.isEmpty(result.getContent())) {
                showSystemTips(RoomMsgType.PKMsg, "", "", result.getContent());
            }
        }
    }

    @Override
    public void onRoomJoined() {
        // Join resets the mic and leave flags and unlocks applying. Apply state is reset only for
        // users not on the mic, so a user already on the mic keeps their state after a rejoin.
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
        // The tag is either a message-type marker "<ordinal>_guid", a fixed unit key, or a user
        // id. Since markers use the enum ordinal, reordering RoomMsgType changes them. For
        // example, an ordinal of 3 gives "3_guid".
        String tag = (String) view.getTag(R.id.span_tag_uid);
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase(RoomMsgType.APPLY.ordinal() + "_guid")) {
                // While applying is locked, the tap does nothing. Otherwise a free apply is used
                // when allowed, and a limited apply only when it is not.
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
                // Following happens only while the follow status is 0 or less. Already-followed
                // users get no request.
                if (LiveRoomManager.getInstance().getFollowStatus() <= 0) {
                    followAnchor();
                }
            } else {
                switch (tag) {
                    case "unit_luck_game_award": {
                        int gameId = LuckGameCenter.Companion.getInstance().getLuckGameId(LiveRoomManager.getInstance().getAnchorId());
                        // A game id of 0 means the anchor has no luck game, so nothing opens.
                        if (gameId != 0) {
                            consumeItem(gameId);
                            showGamePanel(gameId);
                        }
                        break;
                    }
                    case "unit_wheel_surf_award":
                    case "unit_wheel_surf_bao": {
                        GameID id = GameID.LuckR;
                        consumeItem(id.getId());
                        showGamePanel(id.getId());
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
                        showGamePanel(id.getId());
                        break;
                    }
                    default:
                        if (span.getExtra() != null) {
                            String extra = span.getExtra().toString();
                            // A "live_share" extra opens sharing, and the break skips the user
                            // card.
                            if (!TextUtils.isEmpty(extra) && extra.equals("live_share")) {
                                showShareDialog();
                                break;
                            }
                        }
                        // The card source is 2 for the anchor and 7 for a user on the mic, and
                        // otherwise stays as it was. Tracker failures are ignored so the card
                        // still opens.
                        try {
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
            // Spans with no tag fall back to the route stored on the message bean, which is used
            // only when both uri type and uri param are set.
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
        pkLayout.onPkstop();
        RoomMessageQueue messages = messageList;
        if (messages != null) {
            messages.setPkMode(false);
        }
    }

    @Override
    public void onUserClick(boolean fromMessage, String uid) {
        // An empty uid, or a click within 1500 ms of the last accepted one, shows nothing and
        // resets the card source to 0. This keeps a stale source from being reported with a later
        // card.
        if (TextUtils.isEmpty(uid)) {
            CardSourceTracker.Companion.getInstance().setSource(0);
            return;
        }
        if (!TimeUtils.isIntervalPassed(lastClickTime, 1500L)) {
            CardSourceTracker.Companion.getInstance().setSource(0);
            return;
        }
        // The timestamp moves only on accepted clicks, so rejected clicks do not extend the wait.
        lastClickTime = System.currentTimeMillis();
        Dialog dialog = cardDialog;
        // Any previous card is dismissed and dropped, so at most one card is held at a time.
        if (dialog != null) {
            if (dialog.isShowing()) {
                cardDialog.dismiss();
            }
            cardDialog = null;
        }
        // The online list is searched first, then the general user lookup.
        BaseRoomUserInfo info = LiveRoomManager.getInstance().findOnlineUser(uid);
        if (info == null) {
            info = LiveRoomManager.getInstance().findUser(uid);
        }
        UserCardResponse.UserCardInfo cardInfo = new UserCardResponse.UserCardInfo();
        // A copy failure is only logged. The card is still shown with whatever fields were set.
        try {
            UserInfoConverter.copy(info, cardInfo);
            cardInfo.setUid(info.getUid());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showUserCard(uid, cardInfo, fromMessage);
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
        // With claim false and countdown time left, the dialog is shown or box info is reloaded,
        // and the method always returns before the award request. With claim true or a countdown
        // of 0, the award is requested. For example, claim false with boxCountdown 0 still posts
        // the award.
        if (!claim && boxCountdown > 0L) {
            ElbeDexInfoResponse response = boxInfo;
            if (response != null && response.getData() != null) {
                boxRewardDialog = null;
                boxRewardDialog = new ElbeDexDialog(activityRef.get(), boxInfo.getData(), boxCountdown, boxRewardListener);
                boxRewardDialog.show();
            } else {
                loadBoxInfo(1);
            }
            try {
                // Award type 1 is reported as 2, and any other type as 1. Exceptions are only
                // logged.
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
        HashMap map = CommonUtils.createParams();
        map.put("roomid", LiveRoomManager.getInstance().getRoomId());
        // The award type is sent as a string via concatenation. A null Integer becomes the text
        // "null".
        map.put("award_type", "" + boxInfo.getData().getAward_type());
        map.put("burst_id", boxInfo.getData().getBurst_id());
        HttpUtils.post(ApiUrls.getFullUrl("/live/box/awardNewBox"), new RequestParams(map),
                new JSONHttpResponseHandler(ElbeDexRewardResponse.class) {
            private void showReward(ElbeDexRewardResponse response) {
                // The reward dialog is shown only while the activity is neither destroyed nor
                // finishing.
                if (!((Activity) getActivityRef(LiveRoomFragment.this).get()).isDestroyed()
                        && !((Activity) getActivityRef(LiveRoomFragment.this).get()).isFinishing()) {
                    new BoxRewardDialog((Context) getActivityRef(LiveRoomFragment.this).get(), response.getData(),
                            boxInfo.getData(), boxInfo.getData().getAward_type()).show();
                    handleTick(LiveRoomFragment.this, 2);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                ElbeDexRewardResponse response = (ElbeDexRewardResponse) baseResponse;
                if (response.getResult() == 1 && response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getBox_anim_id())) {
                        loadBoxAnimFor(LiveRoomFragment.this, response.getData().getBox_anim_id());
                        // When an animation id is returned, the reward dialog waits 2000 ms so the
                        // animation plays first.
                        getPagView(LiveRoomFragment.this).postDelayed(() -> showReward(response), 2000L);
                    } else if (!((Activity) getActivityRef(LiveRoomFragment.this).get()).isDestroyed()
                            && !((Activity) getActivityRef(LiveRoomFragment.this).get()).isFinishing()) {
                        new BoxRewardDialog((Context) getActivityRef(LiveRoomFragment.this).get(), response.getData(),
                                boxInfo.getData(), boxInfo.getData().getAward_type()).show();
                        handleTick(LiveRoomFragment.this, 2);
                    }
                } else {
                    // On a failed claim, award type 1 still calls handleTick with 2 before the
                    // error toast.
                    if (boxInfo.getData().getAward_type().intValue() == 1) {
                        handleTick(LiveRoomFragment.this, 2);
                    }
                    CommonUtils.showToast(response.getMsg());
                }
                // The countdown dialog is closed after every response, whether it succeeded or
                // failed.
                if (boxRewardDialog != null && boxRewardDialog.isShowing()) {
                    boxRewardDialog.dismiss();
                }
            }
        });
        // Box-open statistics are sent right after the request is posted, without waiting for its
        // result.
        try {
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
        if (bean == null) {
            return;
        }
        // Null messages are dropped without reaching the queue.
        messageList.enqueue(bean);
    }

    @Override
    public void onHistoryMsgs(List<RoomHistoryTextMsg> list) {
        List<RoomMsgBean> beans = new ArrayList<>();
        for (RoomHistoryTextMsg msg : list) {
            RoomMsgBean bean = new RoomMsgBean();
            // History entries are always added as Normal messages.
            bean.setType(RoomMsgType.Normal);
            bean.setUid(msg.getUid());
            bean.setNickname(msg.getNickname());
            bean.setAppface(msg.getNickname());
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
                // The honor text color is preferred for the nickname, with the plain honor color
                // as the fallback.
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
        // History is appended to the backing data in one batch with a single refresh, rather than
        // enqueued one message at a time.
        messageList.getData().addAll(beans);
        messageList.refresh();
    }

    @Override
    public void onRoomInfoChanged() {
        updateRoomInfo();
    }
}
