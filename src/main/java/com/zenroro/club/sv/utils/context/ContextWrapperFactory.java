package com.zenroro.club.sv.utils.context;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import android.content.SharedPreferences;

import java.util.Locale;

import appcontext.AppContext;

/** Applies the language the user chose in the app to the application's resources. */
public class ContextWrapperFactory {

    private static final ContextWrapperFactory INSTANCE = new ContextWrapperFactory();

    private Locale language;

    public static ContextWrapperFactory getInstance() {
        return INSTANCE;
    }

    /** A context that shows the chosen language; without a choice, the one given. */
    public Context wrap(Context base) {
        restore(base);
        if (language == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(language);
        return base.createConfigurationContext(config);
    }

    /** After a configuration change, puts the chosen language back; without a choice the system's stays. */
    public void refresh() {
        if (language == null) {
            return;
        }
        Resources resources = AppContext.getContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(language);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The languages the app offers, by their number in setLanguage (1 the first); 0 follows the system. */
    private static final String[] LANGUAGE_CODES = {"zh-CN", "zh-TW", "en", "ms"};
    private static final String PREFS = "language_settings";
    private static final String KEY_LANGUAGE = "language_type";

    /** The application the saved choice was read for: each start of the app reads it once. */
    private Context restoredFor;
    private Locale systemLocale;

    /** The language the app shows, as "zh-CN", "zh-TW", "en" or "ms" (another system language: its own code). */
    public String getLanguage() {
        restore(AppContext.getContext());
        return toCode(language != null ? language : Locale.getDefault());
    }

    /**
     * Switches the app to a language: 1 zh-CN, 2 zh-TW, 3 en, 4 ms, 0 the system's. With save, the choice is kept
     * for the next starts of the app.
     */
    public void setLanguage(int type, boolean save) {
        Context app = AppContext.getContext();
        restore(app);
        language = type >= 1 && type <= LANGUAGE_CODES.length ? Locale.forLanguageTag(LANGUAGE_CODES[type - 1]) : null;
        Locale.setDefault(language != null ? language : systemLocale);
        if (language != null) {
            refresh();
        } else {
            Resources resources = app.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(systemLocale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        if (save) {
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LANGUAGE, type).apply();
        }
    }

    /** Reads the saved choice at the app's start and makes it the default locale of the process. */
    private synchronized void restore(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app == null || app == restoredFor) {
            return;
        }
        restoredFor = app;
        systemLocale = Locale.getDefault();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int type = prefs.getInt(KEY_LANGUAGE, 0);
        language = type >= 1 && type <= LANGUAGE_CODES.length ? Locale.forLanguageTag(LANGUAGE_CODES[type - 1]) : null;
        if (language != null) {
            Locale.setDefault(language);
        }
    }

    private static String toCode(Locale locale) {
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "zh-TW" : "zh-CN";
        }
        return locale.getLanguage();
    }
}
