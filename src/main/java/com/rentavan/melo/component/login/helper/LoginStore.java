package com.rentavan.melo.component.login.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentavan.melo.data.bean.UserLoginInfo;

/**
 * The saved login session: the user's uid, token and profile, saved under a key (the uid as text)
 * after a login and read back at the next start.
 */
class LoginStore {

    private static final String PREFS = "login_store";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private LoginStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static LoginStore create(Context context) {
        return new LoginStore(context);
    }

    /** Saves the session of info under key. */
    void save(UserLoginInfo info, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Saved saved = new Saved();
        saved.uid = info.getUid();
        saved.token = info.getToken();
        saved.sex = info.getSex();
        saved.openid = info.getOpenid();
        saved.numid = info.getNumid();
        saved.nickname = info.getNickname();
        saved.appface = info.getAppface();
        saved.type = info.getType();
        prefs.edit().putString(key, gson.toJson(saved)).apply();
    }

    /**
     * Restores the session saved under key into UserLoginInfo and returns it; null when there is
     * none (an empty key included).
     */
    UserLoginInfo load(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Saved saved;
        try {
            saved = gson.fromJson(json, Saved.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (saved == null) {
            return null;
        }
        UserLoginInfo info = UserLoginInfo.getInstance();
        info.setUid(saved.uid);
        info.setToken(saved.token);
        info.setSex(saved.sex);
        info.setOpenid(saved.openid);
        info.setNumid(saved.numid);
        info.setNickname(saved.nickname);
        info.setAppface(saved.appface);
        info.setType(saved.type);
        return info;
    }

    private static class Saved {
        long uid;
        String token;
        int sex;
        String openid;
        long numid;
        String nickname;
        String appface;
        int type;
    }
}
