package util;

import storage.KvStoreHolder;

/** Switches the server sets for this app, kept in the key-value store; an unset switch is off. */
public class ServerFlags {

    /** Whether the sign-in screen hides its title image. */
    public static boolean isTitleHidden() {
        return KvStoreHolder.getInstance().getMmkv().decodeBool("server_flag_login_title_hidden", false);
    }

    /** Whether the app lays its screens out right to left (the server's switch for RTL languages). */
    public static boolean isRtl() {
        return KvStoreHolder.getInstance().getMmkv().decodeBool("server_flag_rtl", false);
    }

    /** Whether the server switched the live room's new message lines on (names and badges laid out without a lead space). */
    public static boolean isEnabled() {
        return KvStoreHolder.getInstance().getMmkv().decodeBool("server_flag_room_msg_new", false);
    }
}
