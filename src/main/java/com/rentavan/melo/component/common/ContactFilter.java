package com.rentavan.melo.component.common;

import android.text.TextUtils;

import com.rentavan.melo.data.bean.UserLoginInfo;

/** Which conversations a list never shows: one without an account, and one with the signed-in user. */
public class ContactFilter {

    private static final ContactFilter INSTANCE = new ContactFilter();

    public static ContactFilter getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked(String account) {
        return TextUtils.isEmpty(account) || UserLoginInfo.getInstance().isSelf(account);
    }
}
