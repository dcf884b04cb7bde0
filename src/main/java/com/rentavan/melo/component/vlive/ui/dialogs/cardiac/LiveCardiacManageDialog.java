/*
 * Lets the host read and change the room's heart-value counting through a single call, operate,
 * whose code picks the action: empty to query, "0" off, "1" on, "2" clear. Once the view exists it
 * queries. Each accepted answer carries the room's status and total, which show stores and draws.
 * The toggle asks for the opposite of the stored status, so it does nothing until a first answer
 * has set one.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.cardiac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The host manages the seats' heart values (cardiac): counting them is switched on or off, and
 * what was counted can be cleared. The dialog shows the room's state as the server keeps it.
 */
public class LiveCardiacManageDialog extends DialogFragment {

    /**
     * Sent as the request's operate value; the empty code is the one sent when the view opens, to
     * fetch the state.
     */
    static final String OPERATE_QUERY = "";
    static final String OPERATE_OFF = "0";
    static final String OPERATE_ON = "1";
    static final String OPERATE_CLEAR = "2";

    /** The state the server last told: counting (1) or not (0), and the total counted. */
    public static class CardiacResponse extends HttpBaseResponse {
        /**
         * A null data object counts as a failed answer in operate.
         */
        private CardiacData data;

        public CardiacData getData() {
            return data;
        }
    }

    public static class CardiacData {
        private int status;
        private long total;

        public int getStatus() {
            return status;
        }

        public long getTotal() {
            return total;
        }
    }

    private TextView statusText;
    private TextView toggleButton;
    /**
     * -1 until the first answer arrives; the toggle's status >= 0 check reads it.
     */
    private int status = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_cardiac_manage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusText = view.findViewById(R.id.cardiac_status);
        toggleButton = view.findViewById(R.id.cardiac_toggle);
        toggleButton.setOnClickListener(v -> {
            // Nothing is switched before the state is known.
            if (status >= 0) {
                // Example: status 1 sends OPERATE_OFF ("0"); status 0, or any other known value,
                // sends OPERATE_ON ("1").
                operate(status == 1 ? OPERATE_OFF : OPERATE_ON);
            }
        });
        view.findViewById(R.id.cardiac_clear).setOnClickListener(v -> operate(OPERATE_CLEAR));
        view.findViewById(R.id.cardiac_close).setOnClickListener(v -> dismissAllowingStateLoss());
        operate(OPERATE_QUERY);
    }

    /**
     * Query, toggle and clear all post the room id with their code, and share this one answer
     * handler.
     */
    void operate(String operate) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        params.put("operate", operate);
        HttpClient.post(ApiUrls.getUrl("/party/admin/cardiac"), new RequestParams(params), new JSONHttpResponseHandler<CardiacResponse>(CardiacResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result other than 1 shows the server's message and keeps the stored status and
                // the text as they were.
                if (response.getResult() != 1 || ((CardiacResponse) response).getData() == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                show(((CardiacResponse) response).getData());
                // Only a clear adds its own toast; other answers just redraw.
                if (OPERATE_CLEAR.equals(operate)) {
                    CommonUtils.showToast(R.string.cardiac_cleared);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a network failure the stored status stays, so the toggle still acts on the
                // last known state.
                CommonUtils.showToastRes(com.mt.httpclient.R.string.fail_to_net);
            }
        });
    }

    private void show(CardiacData data) {
        // Stored before the view check, so a late answer still sets what the next toggle sends
        // even when nothing can be drawn.
        status = data.getStatus();
        if (statusText == null || !isAdded()) {
            return;
        }
        // Example: status 1 with total 42 fills the "on" string with 42, and the button then
        // offers to turn counting off.
        statusText.setText(getString(status == 1 ? R.string.cardiac_status_on : R.string.cardiac_status_off, data.getTotal()));
        toggleButton.setText(status == 1 ? R.string.cardiac_turn_off : R.string.cardiac_turn_on);
    }
}
