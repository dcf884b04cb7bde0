/*
 * Opens the one-to-one chat: start packs the peer's account and nickname into an intent, and
 * onCreate reads them back, sets the title and hosts a MessageFragment built from the intent's
 * options. Back presses and style changes are passed to that fragment first. Other code pushes
 * chat state in through the setters (free chat, dialog states, top data) and drives the VIP guide
 * bar, the coupon dialog and the earpiece icon. Those views are found in onCreate, so these calls
 * need onCreate to have run.
 */
package com.rentavan.melo.thirds.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.vip.VipChatCouponResponse;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;
import com.rentavan.melo.thirds.nim.business.session.fragment.MessageFragment;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;

import app.ui.dialog.TwoButtonDialog;
import callback.ResultCallback;

/**
 * The one-to-one chat screen with a user. Here it holds only the session (the other user's
 * account) that its callers read; the message list it hosts comes with the chat area.
 */
public class P2PMessageActivity extends BaseActivity {

    /**
     * Intent keys that start writes and onCreate reads back; the fragment's argument keys below
     * are separate literals.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICKNAME = "nickname";

    /** The other user's account: the chat session's id. */
    public String sessionId;

    public static void start(Context context, String account, String nickname) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs the new-task flag, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setContentView(R.layout.activity_p2p_message);
        titleView = findViewById(R.id.p2p_title);
        topVipGuide = findViewById(R.id.p2p_top_vip_guide);
        earIcon = findViewById(R.id.p2p_ear_icon);
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        // The title falls back to the account when the nickname is missing or empty.
        titleView.setText(nickname != null && !nickname.isEmpty() ? nickname : sessionId);
        // Only a fresh start builds the fragment. After recreation the fragment manager has
        // already restored it, so it is looked up by its container id rather than adding a second
        // one.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("account", sessionId);
            arguments.putString("type", getIntent().getStringExtra("type"));
            // The call type maps to toStartType: audio gives 1, video gives 2, anything else gives
            // 0. An intent without chat_type gets UNKNOWN's value and so 0.
            int chatType = getIntent().getIntExtra("chat_type", AgoraAVChatType.UNKNOWN.getValue());
            arguments.putInt("toStartType", chatType == AgoraAVChatType.AUDIO.getValue() ? 1
                    : chatType == AgoraAVChatType.VIDEO.getValue() ? 2 : 0);
            arguments.putString("intent_chat_source", getIntent().getStringExtra("intent_chat_source"));
            arguments.putInt("pageType", getIntent().getIntExtra("pageType", 0));
            messageFragment = new MessageFragment();
            messageFragment.setArguments(arguments);
            // commitNow attaches the fragment at once, so messageFragment is usable as soon as
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_fragment_container, messageFragment).commitNow();
        } else {
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only sessionId follows the new intent; the title and the fragment keep what onCreate set
        // up.
        sessionId = intent.getStringExtra(EXTRA_ACCOUNT);
    }

    /** 1: the chat with this user is free (set by the server's extended info or a guide message). */
    public int isFree = 0;
    /**
     * Null until onCreate has made or restored the fragment; the methods that use it check for
     * that.
     */
    private MessageFragment messageFragment;
    private TextView titleView;
    private TextView topVipGuide;
    private View earIcon;
    private EnergyQMDBean topData;
    private int showAvRetentionDialogState;
    private int showVipChatDialogState;
    private int showVipChatDialogNoEnoughState;

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; the screen handles it only when the fragment
        // returns false.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Switches the chat's look (MessageFragment's page types). */
    public void changeUiStyle(int pageType) {
        if (messageFragment != null) {
            messageFragment.updateLayoutForPageType(pageType);
        }
    }

    public void setTopData(EnergyQMDBean topData) {
        this.topData = topData;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setShowAvRetentionDialogState(int state) {
        this.showAvRetentionDialogState = state;
    }

    public void setShowVipChatDialogState(int state) {
        this.showVipChatDialogState = state;
    }

    public void setShowVipChatDialogNoEnoughState(int state) {
        this.showVipChatDialogNoEnoughState = state;
    }

    /** Above 0: a chat refused for too few coins first offers the VIP chat coupons. */
    public int getShowVipChatDialogNoEnoughState() {
        return showVipChatDialogNoEnoughState;
    }

    /** 1 shows the VIP chat guide at the top; a tap opens the membership page. */
    public void showTopVipChatGuide(int show) {
        // Any value other than 1 hides the bar and removes its click listener.
        topVipGuide.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        topVipGuide.setOnClickListener(show == 1 ? v -> launcher.LiveRoomLauncher.openVipPage(13, "msg_chat") : null);
    }

    /** The VIP chat-coupon offer; its buttons answer callback. */
    public void showVipChatGuideDialog(boolean showGrantVipTip, VipChatCouponResponse.Data data, int dialogType, ResultCallback callback) {
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        // The server's text is used when present; otherwise a default offer is formatted with the
        // coupon count.
        dialog.setMessage(data.getContent() != null ? data.getContent() : getString(R.string.vip_chat_coupon_offer, data.getCoupon_num()));
        // Each button closes the dialog first and then reports the choice: Pay calls onConfirm,
        // and Cancel calls onCancel with an empty string.
        dialog.setPositiveButton(getString(R.string.pay), v -> {
            dialog.dismiss();
            callback.onConfirm();
        });
        dialog.setNegativeButton(getString(R.string.cancel), v -> {
            dialog.dismiss();
            callback.onCancel("");
        });
        dialog.show();
    }

    /** Shows that audio plays through the earpiece. */
    public void setEarIcon() {
        // This only ever shows the icon; nothing here hides it again.
        earIcon.setVisibility(View.VISIBLE);
    }
}
