package com.zenroro.club.sv.core.data;

import com.rentavan.melo.data.bean.UserLoginInfo;

/** The signed-in user's own profile data as the screens show it (kept by the sign-in in UserLoginInfo). */
public class UserDataManager {

    private static final UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    public String getNickname() {
        String nickname = UserLoginInfo.getInstance().getNickname();
        return nickname == null ? "" : nickname;
    }

    /** The avatar's address ("" when there is none). */
    public String getAvatar() {
        String appface = UserLoginInfo.getInstance().getAppface();
        return appface == null ? "" : appface;
    }
}
