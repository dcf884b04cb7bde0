package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentavan.melo.data.bean.UserLoginInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import appcontext.AppContext;
import util.JsonUtils;

/** The signed-in user's profile as last seen, kept on the device under a key (the user's openid). */
public class UserInfoCache {

    private static final String PREFS = "user_info_cache";
    private static final UserInfoCache INSTANCE = new UserInfoCache();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Saves the user's profile (uid, nickname, avatar, sex) under key; an empty key saves nothing. */
    public void saveUser(UserLoginInfo info, String key) {
        if (info == null || TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", info.getUid());
        user.put("nickname", info.getNickname());
        user.put("appface", info.getAppface());
        user.put("sex", info.getSex());
        prefs().edit().putString(key, JsonUtils.toJson(user)).apply();
    }

    /** The signed-in user's resident area as last saved on this device: its keys, top key first (empty when none). */
    public java.util.List<String> getCurrentArea() {
        String keys = prefs().getString("area_" + UserLoginInfo.getInstance().getUid(), "");
        return TextUtils.isEmpty(keys) ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.Arrays.asList(keys.split(",")));
    }

    /** Keeps the signed-in user's resident area (its keys, top key first). */
    public void saveAreaList(java.util.List<String> keys) {
        prefs().edit().putString("area_" + UserLoginInfo.getInstance().getUid(), TextUtils.join(",", keys)).apply();
    }
}
