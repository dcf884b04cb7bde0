package com.zenroro.club.sv.core.user;

import com.rentavan.melo.data.bean.UserLoginInfo;

import api.ApiUrls;

/** The signed-in user as the older screens see it: their own settings file and the help page. */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The settings of the signed-in user: the store the start-up writes them into (cleared at log-out). */
    public prefs.SpUtils2 getPreferences() {
        return UserLoginInfo.getInstance().getSpUtils();
    }

    /** The help and customer-service page on the app's server. */
    public String getHelpUrl() {
        return ApiUrls.getUrl(ApiUrls.CUSTOMER_SERVICE);
    }

    /** The user's sex: 1 male, 2 female (0 not set). */
    public int getSex() {
        return UserLoginInfo.getInstance().getSex();
    }

    /** The user's kind, told by sex: 1 a man (the paying side), 2 a woman (the earning side). */
    public int getUserType() {
        return UserLoginInfo.getInstance().getSex();
    }

    /** Whether the user passed the real-person check, as the "me" page last loaded it: 2 passed, 1 not (yet). */
    public int getAuthStatus() {
        com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room =
                com.rentavan.melo.component.common.UserRoomManager.getInstance().getUserRoom();
        return room != null && room.getUid() == UserLoginInfo.getInstance().getUid()
                && room.getRealpersoncomplete() == com.rentavan.melo.component.common.AppConstants.RealPersonVerify.YES.getValue() ? 2 : 1;
    }

    /** Keeps the remark name the user gave another user (uid); empty when the remark was cleared. */
    public void setRemarkName(String uid, String remark) {
        getPreferences().put("remark_" + uid, remark == null ? "" : remark);
    }

    /** The real-person check as the older screens read it: 2 passed, 1 not (yet). */
    public int getRealPersonStatus() {
        return getAuthStatus();
    }

    /** Whether uid is the signed-in user's. */
    public boolean isSelf(String uid) {
        return uid != null && uid.equals(String.valueOf(UserLoginInfo.getInstance().getUid()));
    }

    public long getUid() {
        return UserLoginInfo.getInstance().getUid();
    }

    /** The signed-in user's id, as the analytics events carry it. */
    public long getUserId() {
        return UserLoginInfo.getInstance().getUid();
    }

    public String getUname() {
        return UserLoginInfo.getInstance().getNickname();
    }

    public String getAppface() {
        return UserLoginInfo.getInstance().getAppface();
    }
}
