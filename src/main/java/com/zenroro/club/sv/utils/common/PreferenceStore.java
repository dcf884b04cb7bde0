package com.zenroro.club.sv.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file whose values are read back with the type of their default. */
public class PreferenceStore {

    private final SharedPreferences prefs;

    private PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore get(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    /** The stored value, or the default when the key is missing; the default's type picks how it is read. */
    public Object get(String key, Object defaultValue) {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** Stores the value under the key, by its type (text for any other kind). */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
