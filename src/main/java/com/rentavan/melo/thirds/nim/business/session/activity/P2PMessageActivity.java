package com.rentavan.melo.thirds.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The one-to-one chat screen with a user. Here it holds only the session (the other user's
 * account) that its callers read; the message list it hosts comes with the chat area.
 */
public class P2PMessageActivity extends BaseActivity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICKNAME = "nickname";

    /** The other user's account: the chat session's id. */
    public String sessionId;

    public static void start(Context context, String account, String nickname) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sessionId = intent.getStringExtra(EXTRA_ACCOUNT);
    }
}
