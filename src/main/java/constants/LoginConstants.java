package constants;

/** Keys of the login flow: intent extras and preferences. */
public class LoginConstants {

    public static final String EXTRA_URI_TYPE = "uri_type";
    public static final String EXTRA_URI_PARAM = "uri_param";
    public static final String KEY_CHECK_PERMISSION_SITE = "check_permission_site";

    public static final String namePrefix = "melo_";
    public static final String nameSuffix = "prefs";

    /** Preference (int): 1 once the user agreement was accepted, 0 or absent before. */
    public static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";
    /** Extra of the login screen: a message to show as a toast when it opens. */
    public static final String EXTRA_MESSAGE = "message";

    /** The log tag of the login and start configuration. */
    public static final String LOG_TAG = "LoginFlow";
    /** When the app was last opened after a login (ms). */
    public static final String KEY_LAST_OPEN_TIME = "last_open_time";
    /** Prefix of the flags AppConfigManager sets once per user. */
    public static final String FLAG_PREFIX = "flag_";
    /** When the daily task last ran (ms). */
    public static final String KEY_DAILY_TIME = "daily_time";
    /** The last start sync data, as JSON. */
    public static final String KEY_INIT_SYNC = "init_sync_data";

    /** Intent extra: a moment (Dynamic) a screen changed or deleted. */
    public static final String DYNAMIC = "dynamic";

    /** Key prefix (then the guide's type) of a one-time guide that has been shown. */
    public static final String GUIDE_PREFIX = "guide_shown_";
}
