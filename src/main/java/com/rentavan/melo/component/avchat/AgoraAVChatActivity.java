package com.rentavan.melo.component.avchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.mission.IAgoraAVChatUI;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatControl;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.NoOpAvChatListener;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import app.avchat.AvChatPresenter;
import app.databinding.ChatBinding;

/**
 * The one-to-one audio or video call screen (opened by ChatSessionHelper.startVideoCall with
 * to_uid, nickname, chat_type and intent_chat_source). It shows whom the call is with, the
 * call's state, its talk time and the coins left, and runs the call's per-minute billing
 * (AgoraAVChatControl) while it is open. Hang up ends the call; a call that ends elsewhere (the
 * billing's refusal) closes the screen through AvChatManager.hangup. Over the video the call's
 * presenter (AvChatPresenter) draws the other user's profile, the network icon, the gifts and
 * the in-call chat.
 */
public class AgoraAVChatActivity extends BaseActivity implements IAgoraAVChatUI {

    /** The other user of the call. */
    public String toUid;

    private TextView stateView;
    private TextView durationView;
    private TextView coinsView;
    private final AgoraAVChatControl control = new AgoraAVChatControl();
    private AvChatPresenter presenter;

    private final NoOpAvChatListener callListener = new NoOpAvChatListener() {
        @Override
        public void onDurationUpdate(long duration) {
            showDuration(duration);
        }

        @Override
        public void onStateChanged(AgoraAVChatState state) {
            showState(state);
            presenter.onCallStateChange(state);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            presenter.setRemoteVideoUid(uid);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            presenter.setRemoteMuted(uid, muted);
        }

        @Override
        public void onNetworkQuality(int uid, int txQ, int rxQ) {
            // The worse of the two directions (Agora's quality: 1 best ... 6 down).
            presenter.setWifiLevel(Math.max(txQ, rxQ));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toUid = getIntent().getStringExtra("to_uid");
        AvChatManager manager = AvChatManager.getInstance();
        // The screen belongs to the call in progress: with none (or another user's), nothing to show.
        if (toUid == null || !manager.isInCall() || !toUid.equals(manager.getPeerUid())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_agora_avchat);
        String nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.avchat_peer_name)).setText(nickname == null || nickname.isEmpty() ? toUid : nickname);
        stateView = findViewById(R.id.avchat_state);
        durationView = findViewById(R.id.avchat_duration);
        coinsView = findViewById(R.id.avchat_coins);
        findViewById(R.id.avchat_hangup).setOnClickListener(this::onHangupClick);
        presenter = new AvChatPresenter(this, ChatBinding.bind(findViewById(R.id.avchat_root)));
        if (AgoraAVChatType.isVideo(getIntent().getIntExtra("chat_type", AgoraAVChatType.VIDEO.getValue()))) {
            presenter.setCameraRenderer(AgoraManager.getInstance().setupCameraPreview((ViewGroup) findViewById(R.id.avchat_video_container)));
        }
        manager.setListener(callListener);
        manager.setControl(control);
        showState(manager.getCallState());
        if (manager.getCallState() != null) {
            presenter.onCallStateChange(manager.getCallState());
        }
        showDuration(manager.getDuration());
        control.start(manager, false);
    }

    private void onHangupClick(View view) {
        AvChatManager.getInstance().hangup(true, AvHangupType.HANGUP_CLICK_TOP_CLOSE);
    }

    private void showState(AgoraAVChatState state) {
        stateView.setText(state == AgoraAVChatState.CHATTING ? R.string.avchat_state_chatting : R.string.avchat_state_calling);
    }

    private void showDuration(long duration) {
        long seconds = duration / 1000;
        durationView.setText(getString(R.string.avchat_duration, seconds / 60, seconds % 60));
        coinsView.setText(getString(R.string.avchat_coins, AppConfigManager.getInstance().getCoin()));
    }

    @Override
    protected void onDestroy() {
        AvChatManager manager = AvChatManager.getInstance();
        if (stateView != null) {
            control.release();
            presenter.destroy();
            presenter.release();
            manager.setControl(null);
            manager.setListener(null);
            // Leaving the screen (back) ends the call it shows.
            if (manager.isInCall() && toUid.equals(manager.getPeerUid())) {
                manager.hangup(true, AvHangupType.HANGUP_CLICK_TOP_CLOSE);
            }
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** A call a quick match started keeps the match's own profile layout. */
    @Override
    public AgoChatUIType agoAvUIType() {
        return AvChatManager.getInstance().isMatchCall() ? AgoChatUIType.MATCHING : AgoChatUIType.NORMAL;
    }

    /** The other user turned live translation of the call on (1) or off (0): they are told so. */
    public void setAvTranState(int status) {
        util.CommonUtils.showToast(getString(status == 1 ? R.string.av_tran_on : R.string.av_tran_off));
    }
}
