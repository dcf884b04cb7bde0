package app.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.GiftController;
import com.rentavan.melo.component.game.utils.GameID;
import com.rentavan.melo.component.msg.newmsg.manager.RoomMsgCallback;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.RoomPresenter;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$AcceptStatus;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants$ApplyType;
import com.rentavan.melo.component.vlive.room.view.TipsPopupWindow;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.thirds.nim.bean.ActivityGuide;
import com.rentavan.melo.widget.view.GradientRoundProgressBar;
import com.common.other.vlive.LiveRoomTopLayout;
import com.common.other.vlive.RoomPKLayout;
import com.zhpan.bannerview.BannerViewPager;

import banner.ActivityGuideAdapter;
import base.BaseFragment;
import chat.ChatPresenterCallback;
import app.density.ScreenUtil;
import game.GameRoomCache;
import giftmsg.GiftMsgListener;
import elbedex.ElbeDexDialog;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import roomuser.RoomUserListener;
import router.LiveRoomLauncher;
import util.AppLog;
import util.CommonUtils;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.List;

public class LiveRoomFragment extends BaseFragment implements
        View.OnClickListener, LiveHelperCallback, RoomView,
        GiftMsgListener, RoomUserListener, ChatPresenterCallback, RoomMsgCallback {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean guideShown = false;
    private boolean applyLocked = false;

    /**
     * Approves the seat request through the master accept call. A result of 1 clears the pending
     * flag and replays any broadcast messages. A result of 4 retries the request with the LIMITED
     * apply type. Any other result shows the server message. A failure is ignored.
     */
    @Override
    public void setStatus(int i, boolean b, boolean b1) {
        String toId = LiveRoomManager.getInstance().getRoomId();
        RoomPresenter.AcceptByMaster(toId, i, LiveRoomManager.getInstance().getLiveId(), RoomConstants$AcceptStatus.APROVED, new ResultCallback<LiveRoomMsgResponse>() {
            @Override
            public void onSuccess(LiveRoomMsgResponse result) {
                if (result.getResult() == 1) {
                    LiveRoomFragment.setApplyPending(LiveRoomFragment.this, false);
                    refreshBottomButtons();
                    if (result.getData() != null) {
                        if (result.getData().get_broadcast_msg() != null) {
                            for (MsgBody<Object> body : result.getData().get_broadcast_msg()) {
                                ObserverHub.getInstance().handleBroadcastMsg(body);
                            }
                        }
                        // Passes false for the joined flag, so a scheduled applyResetRunnable
                        // stays queued and can still fire.
                        onUserInfoChanged(LiveRoomManager.getInstance().getMyInfo().getUid(), false);
                    }
                } else if (result.getResult() == 4) {
                    applyForLianMai(RoomConstants$ApplyType.LIMITED, i);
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

    /**
     * Acts only when userId matches the logged-in uid, ignoring case. A null or empty id returns
     * at once. A true joined flag cancels any queued applyResetRunnable so it cannot reset the
     * state after the user has joined.
     */
    public void onUserInfoChanged(String userId, boolean isJoinedRoom) {
        if (TextUtils.isEmpty(userId) || !userId.equalsIgnoreCase("" + UserLoginInfo.getInstance().getUid())) return;
        applyLocked = false;
        if (isJoinedRoom) {
            mainHandler.removeCallbacks(applyResetRunnable);
        }

        resetApplyState();
    }

    @Override
    public synchronized void clearScreen() {
        // Removing before reposting collapses rapid calls into a single refresh, run 100 ms after
        // the last call.
        if (getMainHandler() == null) return;
        getMainHandler().removeCallbacks(refreshTopUsersRunnable);
        getMainHandler().postDelayed(refreshTopUsersRunnable, 100);
    }

    @Override
    public void setKeepScreenOn(final boolean b) {
        // Showing the top ad waits 2000 ms. Hiding it is still posted rather than run inline, so
        // it runs on the main thread after the current work.
        final long delay;
        if (b) {
            delay = 2000;
        } else {
            delay = 0;
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveRoomFragment.getTopLayout(LiveRoomFragment.this).topLayout.setUpTopRoomAdv(b);
            }
        }, delay);
    }

    private LiveRoomTopLayout topLayout;

    @Override
    public void onTagClick(TextView tv) {
        String identify = (String) tv.getTag(R.id.span_tag_uid);
        // The tag must equal the FollowMaster ordinal followed by "_guid". If the ordinal were 3,
        // the tag would be "3_guid". The follow call happens only while the follow status is zero
        // or less.
        if (identify != null && identify.equalsIgnoreCase(RoomMsgType.FollowMaster.ordinal() + "_guid")) {
            AppLog.getInstance().debug("测试关注", "点击");
            if (LiveRoomManager.getInstance().getFollowStatus() <= 0) {
                AppLog.getInstance().debug("测试关注", "调用关注接口-addFollowRoom()");
                followAnchor();
            }
        } else {
            RoomMsgBean msg = (RoomMsgBean) tv.getTag(R.id.span_tag_bean);
            // Opening a link needs both the uri type and the param. A null context means the
            // fragment is detached, so nothing opens.
            if (msg != null && msg.uriParam != null && msg.uriType != null) {
                Context ctx = getContext();
                if (ctx != null) {
                    LiveRoomLauncher.openUri(new WeakReference<Context>(ctx), msg.uriType, msg.uriParam);
                }
            }
        }
    }

    private WeakReference<Activity> activityRef;
    private GradientRoundProgressBar progressBar;
    private RoomMenuView giftHelper;

    // Resets the apply state unless the user has meanwhile taken a mic seat
    Runnable applyResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LiveRoomManager.getInstance().isOnMic("" + UserLoginInfo.getInstance().getUid())
                    && LiveRoomFragment.isRoomLoaded(LiveRoomFragment.this)) {
                LiveRoomFragment.setApplyPending(LiveRoomFragment.this, false);
                resetApplyState();
            }
        }
    };

    RoomPKLayout pkLayout;
    private View anchorView;
    private GiftController giftController2;

    @Override
    public void bindPkLayout(RoomPKLayout pkLayout) {
        this.pkLayout = pkLayout;
    }

    @Override
    public void showTagBanners(List<ChatRoomUserInfoResponse.TagBanner> banners) {
        topLayout.topLayout.setUpHonorRank(banners);
    }

    @Override
    public void hideTagBanner() {
        new TipsPopupWindow(activityRef.get(), CommonUtils.getString(R.string.live_pop_av_per_tips), 6f)
                .showAboveAnchor(anchorView);
    }

    private BannerViewPager bannerPager;

    @Override
    public void showActivityGuides(List<ActivityGuide> banners) {
        // Tasks and the task count are reloaded on every call, even when the banner list is empty
        // or null.
        loadLiveTasks();
        loadTaskNum();
        if (banners != null && banners.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            // The adapter is built only once. Later calls just swap the data, so roomType keeps
            // whatever role was seen at creation.
            if(bannerPager.getAdapter() == null){
                int roomType = 0;
                // Being on mic is checked before host, so an on-mic host gets 4. A user with none
                // of the roles gets 0.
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
                            if ("go_racing".equals(id)) {
                                LiveRoomFragment.consumeItemFor(LiveRoomFragment.this, GameID.RACING.getId());
                            }
                        }

                        @Override
                        public void onLuckNumClick() {
                            // LuckNum opens only when that game is enabled, while LuckR and racing
                            // open without that check.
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
                // Ties the pager to the fragment lifecycle so its auto play follows the fragment.
                bannerPager.setLifecycleRegistry(getLifecycle());
            }else{
                bannerPager.refreshData(banners);
            }

        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Orders users by sort value, highest first, then by score, highest first. For example, sort 5
     * comes before sort 3, and with equal sort a score of 10 comes before 2. A null entry is
     * placed after any non-null one.
     */
    public static class RoomUserComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo one, RoomUserInfo another) {
            // Returning 1 for a null left side pushes nulls toward the end of the list.
            if (one == null) return 1;
            if (another == null) return -1;

            long others_sort = another.getSort();
            long ones_sort = one.getSort();
            if (ones_sort < others_sort) {
                return 1;
            } else if (ones_sort > others_sort) {
                return -1;
            }

            long others_score = another.getScore();
            long ones_score = one.getScore();
            if (ones_score < others_score) {
                return 1;
            } else if (ones_score > others_score) {
                return -1;
            }
            return 0;
        }
    }

    private View bottomBar;
    private View bottomView, boxLayout;
    private CountDownTimer guideTimer;
    private ElbeDexDialog boxRewardDialog;

}
