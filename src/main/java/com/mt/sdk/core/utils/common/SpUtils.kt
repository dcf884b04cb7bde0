package com.mt.sdk.core.utils.common

import android.content.Context
import appcontext.AppContext

/**
 * Small preferences kept across launches (file "sp_utils"): put stores a value by its type, get
 * answers it, or the default (whose type tells what kind of value is read) when none was stored.
 */
object SpUtils {
    private const val FILE = "sp_utils"

    private fun prefs() = AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun get(key: String, defaultValue: Any?): Any? {
        val sp = prefs()
        if (!sp.contains(key)) return defaultValue
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue as String?)
        }
    }
}
