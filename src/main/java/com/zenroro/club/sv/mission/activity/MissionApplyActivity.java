package com.zenroro.club.sv.mission.activity;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/** The screen where a mission is applied for; no mission overlay shows over it. */
public class MissionApplyActivity extends BaseActivity {
}
