package com.rentavan.melo.component.vlive.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import util.CommonUtils;
import util.ImageHelper;

/**
 * The card of a user tapped in the room: avatar, name, id, sex and level, and a follow button
 * (not on the user's own card). A follow is sent to the server; the room then reloads the user's
 * scores, and when the card is the anchor's the room's follow state changes too.
 */
public class UserCardDialog extends RoomCardDialog {

    /** Reloads the room's scores (its figures and the user's coins) after the card changed something. */
    public interface ScoreLoader {
        void loadUserScore(String uid);
    }

    private final ScoreLoader scoreLoader;
    private final boolean isAnchorInfo;

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView idView;
    private final TextView infoView;
    private final TextView followButton;

    /** frame: 1 when the user wears a card frame (the card is drawn framed), else 0. */
    public UserCardDialog(Context context, String uid, int frame, ScoreLoader scoreLoader, boolean isAnchorInfo) {
        super(context);
        this.uid = uid;
        this.scoreLoader = scoreLoader;
        this.isAnchorInfo = isAnchorInfo;
        setContentView(R.layout.dialog_user_card);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.user_card_frame).setVisibility(frame == 1 ? View.VISIBLE : View.GONE);
        avatarView = findViewById(R.id.user_card_avatar);
        nameView = findViewById(R.id.user_card_name);
        idView = findViewById(R.id.user_card_id);
        infoView = findViewById(R.id.user_card_info);
        followButton = findViewById(R.id.user_card_follow);
        followButton.setOnClickListener(v -> follow());
        findViewById(R.id.user_card_close).setOnClickListener(v -> dismiss());
        idView.setText(context.getString(R.string.user_card_id, uid));
        followButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
    }

    private boolean isSelf() {
        return uid != null && uid.equals(LiveRoomManager.getInstance().getSelfUid());
    }

    @Override
    protected void bind(UserCardResponse.UserCardInfo info) {
        nameView.setText(info.getNickname() == null ? "" : info.getNickname());
        ImageHelper.loadRoundedUrl(avatarView, info.getAppface(), 36);
        infoView.setText(getContext().getString(info.getSex() == 1 ? R.string.user_card_info_male : R.string.user_card_info_female,
                info.getLevel()));
        boolean followed = info.getIs_follow() == 1;
        followButton.setText(followed ? R.string.user_card_followed : R.string.user_card_follow);
        followButton.setEnabled(!followed);
        followButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
    }

    /** Follows the card's user; the button turns to "Following" once the server took it. */
    void follow() {
        if (uid == null || isSelf()) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("target_uid", uid);
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                if (userInfo == null) {
                    userInfo = new UserCardResponse.UserCardInfo();
                    userInfo.setUid(uid);
                }
                userInfo.setIs_follow(1);
                bind(userInfo);
                if (scoreLoader != null) {
                    scoreLoader.loadUserScore(uid);
                }
                if (isAnchorInfo && listener != null) {
                    listener.setFollowState(true, Long.parseLong(uid));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }
}
