package contact;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager;

/**
 * The name and avatar shown for a conversation's user: what the relation data (UserShipManager)
 * holds of them, else the IM's profile of the account, else the account itself.
 */
public class ContactNameHelper {

    public static String getDisplayName(String account, SessionTypeEnum sessionType) {
        String nickname = UserShipManager.Companion.getInstance().getNickname(account);
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return account;
    }

    /** The avatar address, or null when none is known. */
    public static String getAvatarUrl(String account) {
        String appface = UserShipManager.Companion.getInstance().getAvatar(account);
        if (!TextUtils.isEmpty(appface)) {
            return appface;
        }
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getAvatar()) ? info.getAvatar() : null;
    }
}
