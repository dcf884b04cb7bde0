package contact;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContext;

/**
 * The name and avatar shown for a conversation's user: what the relation data (UserShipManager)
 * holds of them, else the IM's profile of the account, else the account itself. The app's own accounts have
 * fixed names.
 */
public class ContactNameHelper {

    /** The names of the app's own accounts (the fixed entries of the messages list). */
    private static final Map<String, Integer> FIXED_NAMES = new HashMap<>();

    static {
        FIXED_NAMES.put(SystemMessageConfig.getSystemMessageUid(), R.string.official_msg);
        FIXED_NAMES.put(SystemMessageConfig.getCustomServiceUid(), R.string.customer_service);
        FIXED_NAMES.put(SystemMessageConfig.getLittleHelper(), R.string.av_rating_little_helper);
        FIXED_NAMES.put(SystemMessageConfig.getPopularityLittleHelper(), R.string.score_little_helper);
        FIXED_NAMES.put(SystemMessageConfig.getActiveCenter(), R.string.active_center);
        FIXED_NAMES.put("10040", R.string.cupid_arrow);
        FIXED_NAMES.put("10080", R.string.p2p_high_boys);
        FIXED_NAMES.put("123460", R.string.want_to_know_people);
        FIXED_NAMES.put("10041", R.string.match_history);
        FIXED_NAMES.put("10011", R.string.interactive_message);
    }

    public static String getDisplayName(String account, SessionTypeEnum sessionType) {
        Integer fixed = FIXED_NAMES.get(account);
        if (fixed != null) {
            return AppContext.getContext().getString(fixed);
        }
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
