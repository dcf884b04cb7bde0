package com.rentavan.melo.thirds.nim.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The IM accounts that belong to the app rather than to users: the official inbox, customer
 * service, the two little helpers, the active center, the moments square and the fixed entries of
 * the messages list (cupid 10040, mission logs 10041, tall boys 10080, want-to-know 123460,
 * interactive messages 10011, system tips 911). Their rows open the app's own screens, not a chat.
 */
public class SystemMessageConfig {

    private static final String SYSTEM_MESSAGE_UID = "10001";
    private static final String CUSTOM_SERVICE_UID = "10002";
    private static final String LITTLE_HELPER_UID = "10003";
    private static final String POPULARITY_LITTLE_HELPER_UID = "10004";
    private static final String ACTIVE_CENTER_UID = "10005";
    private static final String DYNAMIC_SQUARE_UID = "10006";
    /** The account of the new customer-service chat. */
    private static final String NEW_CUSTOMER_SERVICE_UID = "10007";
    /** A row that is a section title in the messages list, not a conversation. */
    private static final String MSG_TITLE_UID = "msg_title";

    /** The entries of the messages list that stand for a screen of the app. */
    private static final Set<String> ENTRY_IDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "10040", "10041", "10080", "123460", "10011")));

    public static String getSystemMessageUid() {
        return SYSTEM_MESSAGE_UID;
    }

    public static String getCustomServiceUid() {
        return CUSTOM_SERVICE_UID;
    }

    public static String getLittleHelper() {
        return LITTLE_HELPER_UID;
    }

    public static String getPopularityLittleHelper() {
        return POPULARITY_LITTLE_HELPER_UID;
    }

    public static String getActiveCenter() {
        return ACTIVE_CENTER_UID;
    }

    public static String getDynamicSquareUid() {
        return DYNAMIC_SQUARE_UID;
    }

    public static boolean isLittleHelper(String id) {
        return LITTLE_HELPER_UID.equals(id) || POPULARITY_LITTLE_HELPER_UID.equals(id);
    }

    public static boolean isNewCustomerService(String id) {
        return NEW_CUSTOMER_SERVICE_UID.equals(id);
    }

    /** Whether the row is a section title of the messages list. */
    public static boolean isMsgTitleUI(String id) {
        return MSG_TITLE_UID.equals(id);
    }

    /** Whether the account is one of the app's own (official accounts, entries, system tips). */
    public static boolean isOfficialId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return isOfficialIdShow(id) || "911".equals(id) || "10037".equals(id)
                || isNewCustomerService(id) || isMsgTitleUI(id);
    }

    /** The app's own rows shown in the messages list: never deleted by age, no long-press menu. */
    public static boolean isOfficialIdShow(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return SYSTEM_MESSAGE_UID.equals(id) || CUSTOM_SERVICE_UID.equals(id) || isLittleHelper(id)
                || ACTIVE_CENTER_UID.equals(id) || DYNAMIC_SQUARE_UID.equals(id) || ENTRY_IDS.contains(id);
    }

    /** Whether the row is a user whose profile (name, avatar, relation) is shown. */
    public static boolean isShowId(String id) {
        return !TextUtils.isEmpty(id) && !isOfficialId(id);
    }
}
