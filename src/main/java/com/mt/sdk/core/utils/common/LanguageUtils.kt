package com.mt.sdk.core.utils.common

import android.content.res.Configuration
import appcontext.AppContext
import java.util.Locale

/** Applies a language to the application's resources. */
object LanguageUtils {

    /** Makes [locale] the language of the application's resources. */
    @JvmStatic
    fun applyLanguage(locale: Locale) {
        val resources = AppContext.getContext().resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
