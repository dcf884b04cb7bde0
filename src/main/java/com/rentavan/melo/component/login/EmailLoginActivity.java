package com.rentavan.melo.component.login;

import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.EmailAuthHelper;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.login.helper.LoginMethodConfig;


import analytics.RegisterTracker;
import java.util.List;

import kotlin.Unit;
import util.AppLog;
import util.CommonUtils;

/**
 * Sign-in with an email address, opened from the sign-in screen, in the modes the server's email
 * method lists (LoginMethodConfig.getEmailModes, the first shown first): "code" - the email gets a
 * code (EmailAuthHelper, scene "login"), and the email, the code and the challenge id of that send
 * log in through LoginHelper (login type 10); "password" - the email and password log in (login
 * type 9). A new account then goes to PerfectDataActivity, an existing one to HomeActivity.
 */
public class EmailLoginActivity extends LoginPageActivity {

    /** The purpose the code is sent for; the cooldown and challenge id are kept per scene. */
    public static final String SCENE_LOGIN = "login";

    private EditText emailView;
    private EditText codeView;
    private EditText passwordView;
    private TextView modeView;
    private List<String> modes;
    private String mode;
    private EmailAuthHelper.CountdownButton countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        emailView = findViewById(R.id.email_login_email);
        codeView = findViewById(R.id.email_login_code);
        TextView sendCodeView = findViewById(R.id.email_login_send_code);
        countdown = new EmailAuthHelper.CountdownButton(sendCodeView, SCENE_LOGIN, () -> emailView.getText().toString());
        sendCodeView.setOnClickListener(v -> sendCode());
        findViewById(R.id.email_login_submit).setOnClickListener(v -> login());
        passwordView = findViewById(R.id.email_login_password);
        modeView = findViewById(R.id.email_login_mode);
        modes = LoginMethodConfig.getEmailModes();
        modeView.setVisibility(modes.contains(MODE_CODE) && modes.contains(MODE_PASSWORD) ? View.VISIBLE : View.GONE);
        modeView.setOnClickListener(v -> {
            showMode(MODE_CODE.equals(mode) ? MODE_PASSWORD : MODE_CODE);
            RegisterTracker.Companion.switchEmailLoginMode(mode);
        });
        showMode(modes.get(0));
        countdown.start();
    }

    public static final String MODE_CODE = "code";
    public static final String MODE_PASSWORD = "password";

    /** Shows the code row or the password field; the switch names the other mode. */
    private void showMode(String mode) {
        this.mode = mode;
        boolean password = MODE_PASSWORD.equals(mode);
        passwordView.setVisibility(password ? View.VISIBLE : View.GONE);
        findViewById(R.id.email_login_code_row).setVisibility(password ? View.GONE : View.VISIBLE);
        modeView.setText(password ? R.string.email_login_use_code : R.string.email_login_use_password);
    }

    /** The typed email, trimmed and in lower case, as the cooldown and the server key it. */
    private String email() {
        return EmailAuthHelper.INSTANCE.normalizeEmail(emailView.getText().toString());
    }

    /** Shows why the email can't be used, or returns true when it can. */
    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            CommonUtils.showToast(R.string.email_err_empty);
            return false;
        }
        if (!EmailAuthHelper.INSTANCE.isValidEmail(email)) {
            CommonUtils.showToast(R.string.email_err_invalid);
            return false;
        }
        return true;
    }

    private void sendCode() {
        String email = email();
        if (countdown.isSending() || !checkEmail(email)) {
            return;
        }
        countdown.setSending(true);
        EmailAuthHelper.INSTANCE.sendCode(SCENE_LOGIN, email, () -> {
            countdown.setSending(false);
            CommonUtils.showToast(R.string.email_code_sent);
            codeView.requestFocus();
            return Unit.INSTANCE;
        }, msg -> {
            countdown.setSending(false);
            CommonUtils.showToast(TextUtils.isEmpty(msg) ? CommonUtils.getString(R.string.email_err_send_net) : msg);
            return Unit.INSTANCE;
        });
    }

    private void login() {
        String email = email();
        if (!checkEmail(email)) {
            return;
        }
        if (MODE_PASSWORD.equals(mode)) {
            String password = passwordView.getText().toString();
            if (TextUtils.isEmpty(password)) {
                CommonUtils.showToast(R.string.email_err_password_empty);
                return;
            }
            RegisterTracker.Companion.clickEmailLogin(mode);
            LoginHelper.getInstance().loginByEmail(this, email, password);
            return;
        }
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(R.string.email_err_code_empty);
            return;
        }
        String challengeId = EmailAuthHelper.INSTANCE.getChallengeId(SCENE_LOGIN, email);
        if (TextUtils.isEmpty(challengeId)) {
            CommonUtils.showToast(R.string.email_err_code_not_sent);
            return;
        }
        try {
            RegisterTracker.Companion.clickEmailLogin("code");
        } catch (Exception e) {
            AppLog.logException(e);
        }
        LoginHelper.getInstance().loginByEmailCode(this, email, code, challengeId);
    }

    @Override
    protected void onDestroy() {
        countdown.stop();
        super.onDestroy();
    }
}
