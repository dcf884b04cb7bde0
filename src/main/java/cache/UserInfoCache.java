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
}
