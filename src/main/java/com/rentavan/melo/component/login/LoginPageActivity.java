package com.rentavan.melo.component.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

import navigation.ActivityTransitions;

/** A sign-in page that logs in through LoginHelper (email, phone): what LoginHelper asks of the page. */
public abstract class LoginPageActivity extends BaseActivity implements LoginHelper.LoginListener {

    @Override
    public void OnBackPressedDispatcher() {
        LoginHelper.getInstance().onBackPressed();
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public WeakReference<Context> getPageContext() {
        return new WeakReference<>(this);
    }

    @Override
    public void initImmersionBar() {
        SystemBarHelper.INSTANCE.setupSystemBar(this, SystemBarHelper.SystemBarIconMode.AUTO, SystemBarHelper.StatusBarBackgroundMode.TRANSPARENT, false, true);
    }

    /**
     * Opens the page the login leads to; the sign-in screen below is told of the login, so it
     * closes once that page covers it.
     */
    @Override
    public void jumpToPage(Intent intent, boolean finishSelf) {
        startActivity(intent);
        ActivityTransitions.applyTransition(this);
        Activity signIn = ActivityStack.findActivityByClass(LoginActivity.class.toString());
        if (signIn instanceof LoginActivity) {
            ((LoginActivity) signIn).loginSuccess();
        }
    }

    @Override
    public void loading(boolean dark) {
        super.loading(true);
    }

    @Override
    protected void onDestroy() {
        LoginHelper.getInstance().setListener(null);
        super.onDestroy();
    }
}
