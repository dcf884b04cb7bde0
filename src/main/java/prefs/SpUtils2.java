package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file. */
public class SpUtils2 {

    private final SharedPreferences prefs;

    private SpUtils2(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtils2 getInstance(Context context, String name) {
        return new SpUtils2(context, name);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
