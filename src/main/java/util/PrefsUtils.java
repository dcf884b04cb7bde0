/*
 * Gives typed get and put access to one private SharedPreferences file whose name is prefsName.
 * Every call reopens the file by that name. prefsName is public and not final, so reassigning it
 * sends later calls to another file. Each put edits one key and calls commit, which writes
 * synchronously on the calling thread and returns whether the write succeeded. That makes these
 * methods block on disk I/O.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import constants.LoginConstants;

public class PrefsUtils {

    /**
     * Built once when the class loads by joining the two LoginConstants parts.
     */
    public static String prefsName = LoginConstants.namePrefix + LoginConstants.nameSuffix;

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Getters return the default when the key is absent and throw
        // ClassCastException when the key holds another type.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        // A false return means the value was not persisted.
        return edit.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }
}
