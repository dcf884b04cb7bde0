package com.zenroro.club.sv.utils.context;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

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
}
