package util;

import android.content.Context;
import android.content.SharedPreferences;

import constants.LoginConstants;

public class PrefsUtils {

    /**
     * Every helper uses this one file name, built once at class load. Changing it points to a
     * different file, and stored values are no longer seen.
     */
    public static String prefsName = LoginConstants.namePrefix + LoginConstants.nameSuffix;

    public static boolean getBoolean(Context context, String str, boolean z) {
        // Mode 0 is MODE_PRIVATE. Getters return the default when the key is absent and throw
        // ClassCastException when the key holds another type.
        return context.getSharedPreferences(prefsName, 0).getBoolean(str, z);
    }

    public static int getInt(Context context, String str, int i) {
        return context.getSharedPreferences(prefsName, 0).getInt(str, i);
    }

    public static long getLong(Context context, String str, long j) {
        return context.getSharedPreferences(prefsName, 0).getLong(str, j);
    }

    public static String getString(Context context, String str, String str2) {
        return context.getSharedPreferences(prefsName, 0).getString(str, str2);
    }

    public static boolean putBoolean(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putBoolean(str, z);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return edit.commit();
    }

    public static boolean putInt(Context context, String str, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putInt(str, i);
        return edit.commit();
    }

    public static boolean putLong(Context context, String str, long j) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putLong(str, j);
        return edit.commit();
    }

    public static boolean putString(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putString(str, str2);
        return edit.commit();
    }
}
