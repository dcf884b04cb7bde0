/*
 * Runs the launch splash and routes the user onward. handIntent picks a path: a VIEW link keeps
 * its type and value and shows the splash, an FCM payload or intent goes to handleImPayload, a
 * repeated launcher start just finishes, and anything else shows the splash. The splash checks the
 * phone-state permission and saves any invite code. It then sends logged-out users to
 * LoginActivity or asks the server for config through ConfigCallback. The handler, jumpRunnable
 * and views are shared with ConfigCallback and the ad listeners, which schedule or cancel the same
 * jump.
 */
package com.zenroro.club.sv.start.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentavan.melo.R;
import com.rentavan.melo.notice.NoticeInfo;
import com.rentavan.melo.notice.SessionRouter;
import com.rentavan.melo.task.WorkReceiver;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.manager.api.ApiUrls;
import com.zenroro.club.sv.manager.route.ActivityTracker;
import com.zenroro.club.sv.manager.route.BannerRouter;
import com.zenroro.club.sv.manager.user.UserManager;
import com.zenroro.club.sv.msg.view.CircleProgress;
import com.zenroro.club.sv.utils.AppUtils2;
import com.zenroro.club.sv.utils.InviteCodeUtils;
import com.zenroro.club.sv.utils.core.AppContext;
import com.zenroro.club.sv.utils.core.PreferenceStore;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import json.util.base.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartActivity extends BaseActivity {

    /**
     * Package-private so ConfigCallback and the ad listeners can set the image, progress ring and
     * skip button. All three are assigned only in showSplash, so they stay null on paths that
     * never call it.
     */
    ImageView startImage;
    CircleProgress circleProgress;

    TextView skipButton;

    /**
     * Filled from the type and value query parameters of a VIEW link, otherwise null. Every use
     * that passes them to jumpTo turns empty strings into null.
     */
    String jumpType;
    String jumpValue;

    /**
     * Delay in milliseconds before jumpRunnable leaves the splash, used on every path where
     * ConfigCallback schedules it.
     */
    int countDownMillis = 3000;
    Handler handler = new Handler();
    /**
     * Posted on handler by ConfigCallback; the skip and image listeners remove it before
     * navigating themselves.
     */
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpTo(TextUtils.isEmpty(jumpType) ? null : jumpType,
                    TextUtils.isEmpty(jumpValue) ? null : jumpValue);
        }
    };

    private void startHomeActivity(final Intent imInfoIntent) {
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and drops the
        // screens above it, instead of stacking a second copy. The given intent's extras are
        // copied onto it.
        Intent intent = new Intent(StartActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (imInfoIntent != null) {
            intent.putExtras(imInfoIntent);
        }
        startActivity(intent);
        finish();
    }

    private void handleImPayload(String payload) {
        // A payload that doesn't parse to a map still reaches HomeActivity, just without extras.
        Map map = JsonUtils.fromJson(payload, Map.class);
        if (map == null) {
            startHomeActivity(null);
            return;
        }
        String sessionID = (String) map.get("sessionID");
        String sessionType = (String) map.get("sessionType");
        NoticeInfo notice = SessionRouter.getInstance().getNotice(map);
        // A notice recognised by SessionRouter takes precedence over the session fields and is
        // passed on as sessionData.
        if (notice != null) {
            Intent intent = new Intent().putExtra("sessionData", notice);
            startHomeActivity(intent);
            return;
        }

        Intent imInfoIntent = null;
        // Opening a session needs both sessionID and a non-empty sessionType. sessionType must be
        // a decimal integer such as "1", because Integer.valueOf throws NumberFormatException
        // otherwise.
        if (sessionID != null && !TextUtils.isEmpty(sessionType)) {
            IMMessage message = MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType)), 0L);
            imInfoIntent = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message);
        }
        startHomeActivity(imInfoIntent);
    }

    final void jumpTo(String type, String value) {
        Intent intent;
        // A non-empty type means a deep-link target, so HomeActivity gets jump_key and jump_value.
        // Otherwise BannerRouter picks the start screen, and any notification_extra_bundle from
        // the launching intent is carried over.
        if (!TextUtils.isEmpty(type)) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("jump_key", type);
            intent.putExtra("jump_value", value);
        } else {
            intent = BannerRouter.getStartIntent(StartActivity.this);
            if (getIntent().getBundleExtra("notification_extra_bundle") != null) {
                intent.putExtra("notification_extra_bundle", getIntent().getBundleExtra("notification_extra_bundle"));
            }
        }
        startActivity(intent);
        finish();
        ActivityTracker.onActivityFinished(StartActivity.this);
    }

    private boolean shouldSkipLogin() {
        return false;
    }

    private void requestInitConfig() {
        // Read now so ConfigCallback can compare it with the ad's act_type when the reply arrives.
        final int actType = UserManager.getInstance().getActType();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/cfg/initCfg"), new RequestParams(params),
                new ConfigCallback(this, PayProportionResponse.class, actType));
    }

    @Override
	protected void initImmersionBar() {

	}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WorkReceiver.sendStartBroadcast(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending jump from starting a new screen after this activity is destroyed.
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showSplash() {
        setContentView(R.layout.activity_start);
        initProgressView();
        startImage = (ImageView) findViewById(R.id.startimg);
        skipButton = (TextView) findViewById(R.id.jump_start);

        // Both outcomes continue with onPermissionChecked, so denying READ_PHONE_STATE doesn't
        // block startup; 200 is the request code.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, List<String> deniedList) {
                onPermissionChecked();
            }

            @Override
            public void onSucceed(int requestCode, List<String> grantedList) {
                onPermissionChecked();
            }
        }).checkPermission(this, 200, Manifest.permission.READ_PHONE_STATE);
    }

    private void onPermissionChecked() {
        HttpClient.execute(new Runnable() {
            @Override
            public void run() {
                checkLoginAndEnter();
            }
        });
    }

    private void initProgressView() {
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        circleProgress.setVisibility(View.INVISIBLE);
        // The ring's 3000 ms countdown matches countDownMillis but is set separately. The ring
        // stays hidden until ConfigCallback shows it for an ad.
        circleProgress.setRingColors(new int[]{ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)})
                .setRingBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray_2))
                .setCircleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .setRingWidth(2.5f)
                .setTextSize(16.0f)
                .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_desc))
                .setCountDown(3000, new CircleProgress.OnCountDownListener() {
                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void checkLoginAndEnter() {
        saveInviteCode();

        HttpClient.prepare();

        final UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin()) {
            requestInitConfig();
        } else if (!shouldSkipLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            ActivityTracker.onActivityFinished(this);
        }
    }

    private void saveInviteCode() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(),
                "file_settings");
        String inviteCode = InviteCodeUtils.getInviteCode(this);
        // Only a non-empty code is written, so a previously stored code is kept when none is found
        // now.
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        preferenceStore.putString("msg_invite_code", inviteCode);
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // Parsed up front for the second branch, which also accepts an FCM intent whose payload is
        // empty.
        String payload = NIMClient.getService(MixPushService.class).parseFCMPayload(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                jumpType = uri.getQueryParameter("type");
                jumpValue = uri.getQueryParameter("value");
                showSplash();
            }
        } else if (!TextUtils.isEmpty(payload) || NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
            handleImPayload(payload);
        } else if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            } else {
                showSplash();
            }
        } else {
            showSplash();
        }
    }
}
