package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/** The app's general settings file (timeouts and flags the server hands down). */
public class SharedPrefUtils {
    private static final String FILE_NAME = "app_prefs";
    private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();

    public static SharedPrefUtils getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
