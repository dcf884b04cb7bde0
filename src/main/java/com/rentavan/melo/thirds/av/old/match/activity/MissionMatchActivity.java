package com.rentavan.melo.thirds.av.old.match.activity;

import android.os.Bundle;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import params.ApiParams;

/**
 * The quick-match screen. Here it holds only what its callers pass (the match type and the source
 * that started it); the matching it hosts comes with the match area.
 */
public class MissionMatchActivity extends BaseActivity {

    /** The kind of match: 4 is the video quick match. */
    public int matchType;
    /** The AvChatSource value of the entry that started the match, or null. */
    public String chatSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object type = getIntent().getSerializableExtra(ApiParams.EXTRA_TYPE);
        matchType = type instanceof Integer ? (Integer) type : 0;
        chatSource = getIntent().getStringExtra("intent_chat_source");
    }
}
