package com.common.other.vlive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;

import java.util.ArrayList;
import java.util.List;

import room.view.RoomView;
import util.ImageHelper;

/**
 * The room's top bar: the room's name, the host (avatar, name, scores), the first online users,
 * the online count, the rank's top three, the follow button and the small hints (apply, call
 * beans, gift countdown, honor rank, room advert, the host speaking).
 */
public class LiveTopLayout extends LinearLayout {

    /** How long the speaking ring stays after the last volume report. */
    static final long VOLUME_MILLIS = 1000L;
    /** How many online users the bar shows. */
    static final int TOP_USERS = 3;

    private final TextView roomName;
    private final ImageView masterAvatar;
    private final TextView masterName;
    private final TextView masterScore;
    private final TextView fansScore;
    private final View speakingRing;
    private final LinearLayout topUsers;
    private final TextView onlineNum;
    private final LinearLayout rankLayout;
    private final View followButton;
    private final View applyTip;
    private final TextView callBean;
    private final TextView giftUpTime;
    private final TextView honorRank;
    private final View roomAdv;

    private final List<RoomUserInfo> shownUsers = new ArrayList<>();
    private RoomUserInfo master;
    private RoomView proxy;

    private final Runnable hideSpeaking = new Runnable() {
        @Override
        public void run() {
            speakingRing.setVisibility(View.INVISIBLE);
        }
    };

    public LiveTopLayout(Context context) {
        this(context, null);
    }

    public LiveTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_live_top_bar, this, true);
        roomName = findViewById(R.id.top_room_name);
        masterAvatar = findViewById(R.id.top_master_avatar);
        masterName = findViewById(R.id.top_master_name);
        masterScore = findViewById(R.id.top_master_score);
        fansScore = findViewById(R.id.top_master_fans_score);
        speakingRing = findViewById(R.id.top_master_speaking);
        topUsers = findViewById(R.id.top_online_users);
        onlineNum = findViewById(R.id.online_num_more);
        rankLayout = findViewById(R.id.rank_top_layout);
        followButton = findViewById(R.id.iv_follow);
        applyTip = findViewById(R.id.top_apply_tip);
        callBean = findViewById(R.id.top_call_bean);
        giftUpTime = findViewById(R.id.top_gift_up_time);
        honorRank = findViewById(R.id.top_honor_rank);
        roomAdv = findViewById(R.id.top_room_adv);
        masterAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proxy != null && master != null) {
                    proxy.showMemberInfo(master, 0, false, false);
                }
            }
        });
    }

    /** The room screen the bar's taps go to. */
    void setProxy(RoomView proxy) {
        this.proxy = proxy;
    }

    /** The host's avatar, which guides and the gift panel point at. */
    View getMasterView() {
        return masterAvatar;
    }

    /** Shows or hides the host's scores; a single host's live shows them, a party room does not. */
    void showScores(boolean show) {
        masterScore.setVisibility(show ? View.VISIBLE : View.GONE);
        fansScore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTopRoomName(String name) {
        roomName.setText(name == null ? "" : name);
    }

    /** The host's avatar and name (a seat user); any other kind of user leaves the bar as it is. */
    public void setUpMasterInfo(BaseRoomUserInfo info) {
        if (info instanceof RoomUserInfo) {
            updateTopMasterSeatInfo((RoomUserInfo) info);
        }
    }

    /** The host as the seats now hold it. */
    public void updateTopMasterSeatInfo(RoomUserInfo info) {
        master = info;
        masterName.setText(info.getNickname() == null ? "" : info.getNickname());
        if (!TextUtils.isEmpty(info.getAppface())) {
            ImageHelper.loadCircle(masterAvatar, info.getAppface());
        }
    }

    public void setUpMasterScore(String score) {
        masterScore.setText(score);
    }

    public void setUpMasterFansScore(String score) {
        fansScore.setText(score);
    }

    public void setUpOnlineNum(String num) {
        onlineNum.setText(num);
    }

    /** Adds one user to the row of online users (at most TOP_USERS; a user already shown is not added twice). */
    public void addTopUser(RoomUserInfo user) {
        if (user == null || shownUsers.size() >= TOP_USERS) {
            return;
        }
        for (RoomUserInfo shown : shownUsers) {
            if (shown.getUid() != null && shown.getUid().equals(user.getUid())) {
                return;
            }
        }
        shownUsers.add(user);
        final RoomUserInfo tapped = user;
        ImageView avatar = new ImageView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.live_top_user_size);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        avatar.setContentDescription(user.getNickname());
        avatar.setImageResource(R.drawable.views_avatar_placeholder);
        if (!TextUtils.isEmpty(user.getAppface())) {
            ImageHelper.loadCircle(avatar, user.getAppface());
        }
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proxy != null) {
                    proxy.showMemberInfo(tapped, 0, false, false);
                }
            }
        });
        topUsers.addView(avatar);
    }

    public void clearTopOnlineUser() {
        shownUsers.clear();
        topUsers.removeAllViews();
    }

    /** The users the row shows now. */
    public List<RoomUserInfo> getTopUsers() {
        return new ArrayList<>(shownUsers);
    }

    /** Asks the room to load its online users again (the row and count follow when they come). */
    public void setUpNewOnlineData() {
        if (proxy != null) {
            proxy.refreshOnline();
        }
    }

    /** The rank's top three: each room user of the list as an avatar; an empty list hides the rank. */
    public void setUpTopRankInfo(List<?> list) {
        rankLayout.removeAllViews();
        if (list == null || list.isEmpty()) {
            rankLayout.setVisibility(View.GONE);
            return;
        }
        rankLayout.setVisibility(View.VISIBLE);
        int size = getResources().getDimensionPixelSize(R.dimen.live_top_user_size);
        for (int i = 0; i < list.size() && i < 3; i++) {
            Object item = list.get(i);
            ImageView avatar = new ImageView(getContext());
            avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            avatar.setImageResource(R.drawable.views_avatar_placeholder);
            if (item instanceof RoomUserInfo) {
                RoomUserInfo user = (RoomUserInfo) item;
                avatar.setContentDescription(user.getNickname());
                if (!TextUtils.isEmpty(user.getAppface())) {
                    ImageHelper.loadCircle(avatar, user.getAppface());
                }
            }
            rankLayout.addView(avatar);
        }
    }

    public void showLiveFollowBtn(int visibility) {
        followButton.setVisibility(visibility);
    }

    public void showUserApplyTip(boolean show) {
        applyTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The call beans the host asks for a call; an empty text hides it. */
    public void setCallBeanShow(String beans) {
        callBean.setText(beans);
        callBean.setVisibility(TextUtils.isEmpty(beans) ? View.GONE : View.VISIBLE);
    }

    /** While status is on, the seconds left until the follow gift (time, in seconds); off hides it. */
    public void setUpGiftUpTime(boolean status, long time) {
        if (status && time > 0) {
            giftUpTime.setText(getResources().getString(R.string.live_top_gift_up_time, time));
            giftUpTime.setVisibility(View.VISIBLE);
        } else {
            giftUpTime.setVisibility(View.GONE);
        }
    }

    /** The honor-rank tags the room's users hold: their count, hidden when there are none. */
    public void setUpHonorRank(List<ChatRoomUserInfoResponse.TagBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            honorRank.setVisibility(View.GONE);
            return;
        }
        honorRank.setText(getResources().getString(R.string.live_top_honor_rank, banners.size()));
        honorRank.setVisibility(View.VISIBLE);
    }

    public void setUpTopRoomAdv(boolean show) {
        roomAdv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The host is speaking: the ring shows, and goes VOLUME_MILLIS after the last report. */
    public void showAudioVolumeIndication() {
        speakingRing.setVisibility(View.VISIBLE);
        removeCallbacks(hideSpeaking);
        postDelayed(hideSpeaking, VOLUME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideSpeaking);
        super.onDetachedFromWindow();
    }
}
