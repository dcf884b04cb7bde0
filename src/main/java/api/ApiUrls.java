package api;

import com.rentavan.melo.R;

import appcontext.AppContext;

/** The addresses of the app's API: paths on the server that the setting api_base_url names. */
public class ApiUrls {

    public static final String PRIVACY_POLICY = "/h5/privacy_policy";
    public static final String USER_AGREEMENT = "/h5/user_agreement";

    /**
     * How request payloads are sent: 0 encrypted, any other value plain. The server here takes them plain,
     * so the requests' Encryption-Type header says 0.
     */
    public static int encryptionMode = 1;

    /** Whether the app talks to its release servers: a build that is not debuggable. */
    public static boolean isReleaseEnv() {
        return (AppContext.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static String getBaseUrl() {
        return AppContext.getContext().getString(R.string.api_base_url);
    }

    /** A path of the API as a whole address; an address that is whole already stays as it is. */
    public static String getUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    public static final String CUSTOMER_SERVICE = "/h5/customer_service";

    /** Login with phone number and code. */
    public static final String PHONE_LOGIN = "/passport/phone_login";
    /** Login with the operator's one-key token. */
    public static final String ONE_KEY_LOGIN = "/passport/onekey_login";
    /** Login with a third party's authorization code (driver google, facebook, line, ...). */
    public static final String THIRD_PARTY_LOGIN = "/passport/third_login";
    /** Login with only the base parameters (no known login kind). */
    public static final String LOGIN = "/passport/login";
    /** Report of an IM login that failed after a server login. */
    public static final String IM_LOGIN_REPORT = "/passport/im_login_report";
    /** Revokes a pending account deletion so the account can log in again. */
    public static final String KICK_NOTICE = "/passport/revoke_cancel";
    /** Daily report that the IM service could not be reached. */
    public static final String NETEASE_FAILURE = "/trace/netease_fail";
    /** The per-user start data (levels, lists, routes) fetched after login. */
    public static final String INIT_SYNC_PATH = "/cfgv2/init_sync";
    /** Where the network monitor sends its samples. */
    public static final String MONITOR_PATH = "/trace/net_monitor";
    /** The user's coin, bean and gold balances. */
    public static final String COIN_INFO = "/user/coin_info";
    /** The coins of the lucky game. */
    public static final String LUCKY_COIN = "/game/luck/coin";
    /** Rating of a call or match. */
    public static final String SUBMIT_RATING = "/avchat/rating/submit";

    /** The gift configuration of the last start configuration. */
    public static com.rentavan.melo.data.bean.http.pay.PayProportionResponse.GiftConfig giftConfig;

    /** One page of the live list: page, tag, country, filter_lang, column. */
    public static final String LIVE_CFG_LIST = "/live/cfg/list";
    /** Checks the signed-in user's password before the account is deleted; msg carries the bound phone. */
    public static final String VERIFY_PASSWORD = "/passport/verify_password";
    /** Sends an SMS code to the signed-in user's bound phone. */
    public static final String SEND_CODE = "/passport/send_code";
    /** Deletes the signed-in account, with the SMS code. */
    public static final String ACCOUNT_LOGOUT = "/passport/account_logout";
    /** The signed-in user's account data. */
    public static final String USER_INFO = "/account/userinfo";

    /** Binds an email to the signed-in account, with the code sent to it. */
    public static final String BIND_EMAIL = "/account/bind_email";

    /** The users recommended on the find tab, for an area (empty: any). */
    public static final String FIND_RECOMMEND_LIST = "/social/recommend/getList";

    /** The users recommended to follow after sign-up. */
    public static final String HOME_ROOM_RECOMMEND = "/live/room/recommend";

    /** One level of the resident-area choices. */
    public static final String USER_CHOICE = "/account/user_choice";
    /** Saves the chosen resident area. */
    public static final String SAVE_CHOICE = "/account/save_choice";

    /** Changes the signed-in user's birthday. */
    public static final String UPDATE_BIRTHDAY = "/account/update_birthday";
    /** Changes the signed-in user's nickname. */
    public static final String UPDATE_NICKNAME = "/account/update_nickname";
    /** Sets the signed-in user's gender (sex: 1 male, 2 female), from the sign-up's profile page. */
    public static final String UPDATE_SEX = "/account/update_sex";
    /** Binds a phone number (account) to the signed-in account, with the SMS code sent to it. */
    public static final String BIND_PHONE = "/account/bind_phone";
    /** The find tab's filter options (age ranges, areas) and the ones the user chose last. */
    public static final String FIND_FILTER = "/social/recommend/getFilter";

    /** A one-tap greeting (tuid) to a recommended user; each user is greeted once. */
    public static final String GREET_ONLY = "/social/autoreply/greetOnly";
    /** Says a message in the live room (msg, msgId, roomid); answers the room message to show. */
    public static final String SEND_MSG = "/live/chat/send_msg";
    /** Likes the live room (roomid, chatRoomid, msgId); answers the room's like count. */
    public static final String SEND_LIKE = "/live/chat/send_like";

    /** Translates a call's chat message (input, target_uid); answers output. */
    public static final String TRANSLATE = "/v1-1/im/msg_trans";

    /** Publishes a moment (type, imgs, content, visible): the path the moment composer posts to. */
    public static final String PUBLISH_DYNAMIC = "/feed/dynamic/add";

    /** A path of the API as a whole address (as getUrl). */
    public static String getAPIUrl(String path) {
        return getUrl(path);
    }

    /** The address of the mid server (face verification drivers and runs), as the setting api_mid_url names it. */
    public static String getDomainMid() {
        return AppContext.getContext().getString(R.string.api_mid_url);
    }

    /** A path of the mid server as a whole address. */
    public static String getMidAPIUrl(String path) {
        return getDomainMid() + (path.startsWith("/") ? path : "/" + path);
    }

    /** Asks whether a one-to-one call may start (to_uid, chat_source): its session, price and channel. */
    public static final String ASK_FOR_REALTIME = "/social/im/askforrealtime";
    /** Charges a minute of the call in progress (rt_id, nochatting); answers the coins left. */
    public static final String SEND_KF_URL = "/social/im/realtimeSpend";
    /** Checks a call snapshot (rt_id, file_key); result 4 ends the call. */
    public static final String SHE_HUANG_CHECK_URL = "/social/im/snapshotCheck";
    /** Uploads a call snapshot (image); answers its file_key. */
    public static final String SNAPSHOT_UPLOAD = "/object-storage/snapshot";
    /** Where a failed request is reported (url, msg). */
    public static final String errorReportPath = "/trace/error_report";

    /** The full address of path (same as getUrl). */
    public static String resolve(String path) {
        return getUrl(path);
    }

    /** A moment with its comments and gifts. */
    public static final String DYNAMIC_DETAIL = "/feed/dynamic/detail";
    /** Chat: may this message be sent (its charge checked), charge a sent one, send a gift. */
    public static final String IM_CHECK = "/social/im/im_check";
    public static final String MESSAGE_CHARGE = "/social/im/message_charge";
    public static final String SEND_GIFT = "/social/gift/send_gift";
    /** The intimacy with a chat peer, and the secret space page shared with them. */
    public static final String INTIMACY = "/social/im/intimacy";
    public static final String SECRET_SPACE = "/h5/secret_space";
    /** The first-screen dialog queue: the type codes to show, then the alert (type 8) it names. */
    public static final String DIALOG_LIST = "/dialog/list";
    public static final String DIALOG_ALERT = "/dialog/alert";
    /** The user's default area: read it, and keep it as the default location. */
    public static final String USER_DEFAULT_LOCATION = "/account/getlocation";
    public static final String SET_DEFAULT_LOCATION = "/account/update_location";
    /** The user's message push settings (the switches /pushsetting/set changes). */
    public static final String MSG_PUSH_SETTING = "/pushsetting/get";
    /** The words the server blocks (the home start-up's blocked-word list). */
    public static final String DIRTY_WORD_PATH = "/cfg/dirty_word";
    /** The mid server's token of the signed-in account (sent there as its Bearer authorization). */
    public static final String MID_TOKEN = "/passport/mid_token";
    /** Uploads the trace log lines of a day the start configuration asks for (date, log). */
    public static final String LOGAN_UPLOAD = "/trace/logan_upload";
    /** The resource configuration, read to check whether the user's profile still needs completing. */
    public static final String CFG_RESOURCE = "/cfg/resource";
    /** A speed-match mission turned down (type 1: by going to the home screen). */
    public static final String HTTP_MISSION_REFUSE = "/social/supei/refuse";
    /** The industries a user may choose. */
    public static final String INDUSTRY_LIST = "/account/get_all_trade";
    /** Sets the user's industry (trade_id). */
    public static final String UPDATE_TRADE = "/account/update_trade";
    /** Sends a gift in a live room (tuid, chatRoomid, giftId, giftNum, msgId, pk_id, from "bag"); answers the coins left. */
    public static final String GIFT_REALTIME = "/live/chat/send_gift";
    /** The noble centre page (opened in the web view). */
    public static final String NOBLE_CENTER = "/u/noble/center";
    /** Ends the room's PK (pk_id, state 1 in its punishment, tuid, from): the match gives its result, the punishment ends it. */
    public static final String PK_END = "/live/pk/endPk";

    /** The icon of gift giftId. */
    public static String getGiftIconUrl(String giftId) {
        return getUrl("/cfg/gift/icon/" + giftId + ".png");
    }

    /** The icon of honor hid of a kind ("user"). */
    public static String getHonorIconUrl(String kind, int hid) {
        return getUrl("/cfg/honor/" + kind + "/" + hid + ".png");
    }
    /** A user's real-person verification state (realpersonverify, realpersoncomplete). */
    public static final String GETPERSONVERIFY = "/user/getPersonVerify";

    /** The reasons a user may be reported for, and a report's submission (rid, touid). */
    public static final String REPORT_LIST = "/social/report/reasons";
    public static final String REPORT_SUBMIT = "/social/report/submit";

    /** The icon of gift giftId (the moments feed passes the id as a number). */
    public static String giftIconUrl(int giftId) {
        return getGiftIconUrl(String.valueOf(giftId));
    }


    /** The user's gift bag (from=1 in a room): the gifts held and how many of each. */
    public static final String GIFT_BAG_LIST = "/gift/bag/list";

    /** The picture of gift giftId. */
    public static String getGiftImageUrl(String giftId) {
        return getUrl("/cfg/gift/pic/" + giftId + ".png");
    }

    /** Where a user's agreement to a switchable notice (type, status) is posted. */
    public static final String APPFACE_AUTH = "/v1-1/user/appface_auth";

    /** The player's coins (wallet and lucky game). */
    public static final String COIN = COIN_INFO;

    /** The full address of path on the API server. */
    public static String getFullUrl(String path) {
        return getUrl(path);
    }

    /** Where the user's live status (0 idle, 1 live) is posted. */
    public static final String UPDATE_STATUS = "/live/user/update_status";
}
