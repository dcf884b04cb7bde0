// Stand-in for Tencent MMKV (key-value store backed by a native library, which can't load here): only what this app
// calls. A small working store: each ID is a map kept in memory and persisted in SharedPreferences of the context
// given to initialize().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike MMKV, this class does not implement SharedPreferences or its Editor, so it cannot be
 * passed where those interfaces are expected, and its put methods return MMKV.
 */
public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> instances = new HashMap<>();
    private static Context appContext;
    private static String rootDir;

    private final SharedPreferences prefs;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
        values.putAll(prefs.getAll());
    }

    /** Must be called once before any instance is opened; returns the store's root directory. */
    public static String initialize(Context context) {
        synchronized (instances) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
            return rootDir;
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (instances) {
            if (appContext == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                // Each ID is kept in SharedPreferences named mmkv_ plus the ID, so the directory
                // initialize() returns holds nothing here, unlike MMKV, which keeps its files
                // there.
                kv = new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    // ---- MMKV-style API ----

    public boolean encode(String key, boolean value) {
        // Always true here, whereas MMKV returns whether the write succeeded.
        put(key, value);
        return true;
    }

    public boolean encode(String key, int value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, long value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        put(key, value);
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public void removeValueForKey(String key) {
        synchronized (values) {
            values.remove(key);
            prefs.edit().remove(key).apply();
        }
    }

    public void removeValuesForKeys(String[] keys) {
        synchronized (values) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keys) {
                values.remove(key);
                editor.remove(key);
            }
            editor.apply();
        }
    }

    // ---- SharedPreferences-style API ----

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return decodeLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    // ---- storage ----

    private Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    private void put(String key, Object value) {
        synchronized (values) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                values.remove(key);
                editor.remove(key);
            } else {
                values.put(key, value);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, (String) value);
                }
            }
            editor.apply();
        }
    }
}
