/*
 * Shows chat settings for the account and nickname passed in, with rows that open the remark-name
 * editor and the report screen for that user. Nothing is read back from those screens; each row
 * only forwards extras.
 */
package com.zenroro.club.sv.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.my.activity.ReportActivity;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.my.activity.SetRemarkNameActivity;

import params.ApiParams;

/**
 * The settings of a chat with another user ("account": their uid, "nickname"): give them a remark
 * name, or report them (ReportActivity).
 */
public class MsgChatSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat_setting);
        String account = getIntent().getStringExtra("account");
        String nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.top_title)).setText(R.string.chat_setting_title);
        // Back closes this screen without setting a result.
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.chat_setting_nickname)).setText(nickname);
        // The remark editor gets the account as its uid extra, together with the nickname.
        findViewById(R.id.chat_setting_remark).setOnClickListener(v -> startActivity(
                new Intent(this, SetRemarkNameActivity.class)
                        .putExtra("uid", account)
                        .putExtra("nickname", nickname)));
        // The report screen gets only the account, under the ApiParams.TUID key.
        findViewById(R.id.chat_setting_report).setOnClickListener(v -> startActivity(
                new Intent(this, ReportActivity.class).putExtra(ApiParams.TUID, account)));
    }
}
