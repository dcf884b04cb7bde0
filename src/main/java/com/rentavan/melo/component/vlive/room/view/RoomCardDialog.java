package com.rentavan.melo.component.vlive.room.view;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import app.dialog.BaseDialog;
import room.view.ResultCallback;
import room.view.RoomMenuView;
import room.view.RoomView;
import util.CommonUtils;

/**
 * A user's card in a live room: it holds whose card it is and what the room knows of them, loads
 * the card from the server, and tells the room (its RoomView) what was done on it. The look is the
 * subclass's (bind).
 */
public abstract class RoomCardDialog extends BaseDialog {

    protected String uid;
    protected UserCardResponse.UserCardInfo userInfo;
    protected RoomMenuView roomMenuView;
    protected RoomView listener;

    public RoomCardDialog(Context context) {
        super(context, false, 0);
    }

    /** Whose card this is and what is known of them so far (shown at once). */
    public void setUserInfo(String uid, UserCardResponse.UserCardInfo userInfo) {
        this.uid = uid;
        this.userInfo = userInfo;
        if (userInfo != null) {
            bind(userInfo);
        }
    }

    /** The room's menu: the card's actions that belong to the room menu go through it. */
    public void setRoomMenuView(RoomMenuView roomMenuView) {
        this.roomMenuView = roomMenuView;
    }

    /** The room screen, told what the card changed (a follow). */
    public void setListener(RoomView listener) {
        this.listener = listener;
    }

    /**
     * Loads uid's card in the room; the card shows it, then the callback hears the answer (or the
     * server's refusal, or the network failure).
     */
    public void loadUserCard(String uid, ResultCallback<UserCardResponse> callback) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        params.put("touid", uid);
        HttpClient.post(ApiUrls.getUrl("/live/room/user_card"), new RequestParams(params), new JSONHttpResponseHandler<UserCardResponse>(UserCardResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                UserCardResponse card = (UserCardResponse) response;
                if (card.getResult() != 1 || card.getData() == null) {
                    CommonUtils.showToast(card.getMsg());
                    if (callback != null) {
                        callback.onFailed(card.getMsg());
                    }
                    return;
                }
                setUserInfo(uid, card.getData());
                if (callback != null) {
                    callback.onSuccess(card);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
                if (callback != null) {
                    callback.onFailed(throwable.getMessage());
                }
            }
        });
    }

    /** Shows the card's user; the subclass's look. */
    protected abstract void bind(UserCardResponse.UserCardInfo info);
}
