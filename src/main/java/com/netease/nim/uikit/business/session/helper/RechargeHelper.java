package com.netease.nim.uikit.business.session.helper;

import android.app.Dialog;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.data.bean.http.RechargeSuccessResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The server's side of a paid message: asks whether one may be sent (the coins, the receiver's
 * settings), then has the sent message charged and recorded. Each answer goes to the one listener
 * set; a request that fails answers null.
 */
public class RechargeHelper {
    /** May the message be sent: 1 yes, -5 too few coins, 12 only close friends may write. */
    static final String IM_CHECK = "/social/im/check";
    /** Charges and records a sent message (a comment on a moment names the moment). */
    static final String MESSAGE_CHARGE = "/social/im/msgSpend";

    public interface RechargeResultListener {
        void result(HttpBaseResponse response);
    }

    private RechargeResultListener listener;

    public void setRechargeResultListener(RechargeResultListener listener) {
        this.listener = listener;
    }

    /**
     * Asks whether message may go to receiverId from the entry "from" (such as "feed"); the dialog
     * (may be null) closes when the answer comes. extraParams (may be null) go with the request.
     */
    public void imCheck(final Dialog dialog, String receiverId, Map<String, String> extraParams, IMMessage message, String from) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("touid", receiverId);
        params.put("from", from);
        params.put("category", getCategory(com.zenroro.club.sv.chat.message.MessageCategoryHelper.getMessageCategory(message).getCategory()));
        HttpClient.post(ApiUrls.getUrl(IM_CHECK), new RequestParams(params), new JSONHttpResponseHandler<Object>(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismiss(dialog);
                tell(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismiss(dialog);
                tell(null);
            }
        });
    }

    /**
     * Has the sent message (uuid) to receiverId charged as category; a comment names its moment
     * (dynamicId, may be null). The answer carries the sender's coins and levels after it.
     */
    public void sendMessageKF(String receiverId, String category, String uuid, IMMessage message, Map<String, String> extraParams, String dynamicId) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("touid", receiverId);
        params.put("category", category);
        params.put("msgid", uuid);
        params.put("content", message.getPushContent() == null ? "" : message.getPushContent());
        if (dynamicId != null) {
            params.put("dynamic_id", dynamicId);
        }
        HttpClient.post(ApiUrls.getUrl(MESSAGE_CHARGE), new RequestParams(params), new JSONHttpResponseHandler<Object>(RechargeSuccessResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                tell(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                tell(null);
            }
        });
    }

    /** The server's name of a message category (see MessageCategoryHelper). */
    public String getCategory(int category) {
        switch (category) {
            case 2:
                return "image";
            case 3:
                return "audio";
            case 4:
                return "video";
            case 5:
                return "custom";
            case 6:
                return "dynamic_comment";
            default:
                return "text";
        }
    }

    private void tell(HttpBaseResponse response) {
        if (listener != null) {
            listener.result(response);
        }
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
