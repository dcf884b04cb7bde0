package params;

/** Names of the parameters and extras the app's API and screens pass. */
public class ApiParams {

    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CLIENT_PARAM = "client_param";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String CHALLENGE_ID = "challenge_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ONE_KEY_TOKEN = "one_key_token";
    /** The anti-fraud device id of the device. */
    public static final String SHU_MEI_ID = "shumei_id";
    public static final String NETEASE_TOKEN = "netease_token";
    public static final String PLATFORM = "platform";
    public static final String REGION = "region";
    /** Intent extra: the screen was opened by the login flow (1). */
    public static final String FROM_LOGIN = "from_login";
    /** Intent extra: the kind of the screen's content. */
    public static final String EXTRA_TYPE = "type";
    /** The other user of a call or chat. */
    public static final String toUidKey = "touid";
    /** The user who asks. */
    public static final String fromUidKey = "fromuid";
    /** The user an action is aimed at. */
    public static final String TUID = "tuid";
    /** The anti-fraud device id, as the email code request names it. */
    public static final String PARAM_DEVICE_SHUMEI_NAME = "shumei_id";
    /** The kind of call (video or audio), as a request parameter and an intent extra. */
    public static final String KEY_CHAT_TYPE = "chat_type";
    /** The kind of SMS code asked for (11: deleting the account). */
    public static final String CODE_TYPE = "code_type";
    public static final String DEVICE_ID = "device_id";
    /** A code the user was sent and typed. */
    public static final String CODE = "code";

    /** The address of the web page a web screen opens. */
    public static final String EXTRA_URL = "url";
    /** The user an action (follow) is aimed at. */
    public static final String TARGET_UID = "target_uid";

    /** The kinds of a one-to-one call a charge names, and the call's room. */
    public static final String CHAT_TYPE_VIDEO = "video";
    public static final String CHAT_TYPE_AUDIO = "audio";
    public static final String KEY_ROOM_ID = "room_id";

    /** Who a gift is sent to. */
    public static final String GIFT_TO_UID = "tuid";

    /** The user whose profile is asked for (space_light, space_extend). */
    public static final String KEY_USER_UID = "touid";
    /** The user to follow. */
    public static final String KEY_FOLLOW_UID = "target_uid";
    /** The user to follow (the in-call follow guide). */
    public static final String FOLLOW_ID = "target_uid";
    /** The user to greet. */
    public static final String KEY_GREET_UID = "tuid";
    /** Intent extra: the avatar to show while a profile loads. */
    public static final String KEY_AVATAR = "avatar";
    /** The other user of a request (a call's peer). */
    public static final String KEY_TO_UID = "to_uid";

    public static final String ROOM_ID = "roomid";

    /** The signed-in user, as the live cover upload names it. */
    public static final String USER_ID = "user_id";
    /** The form field an uploaded file is sent in. */
    public static final String FILE_FIELD = "file";
}
