package com.rentavan.melo.utils.systembar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

/** Lets a screen draw under a transparent status bar. */
object SystemBarHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** The colour of the status bar's icons and text; AUTO follows the window background. */
    enum class SystemBarIconMode { LIGHT, DARK, AUTO }

    enum class StatusBarBackgroundMode { TRANSPARENT }

    /**
     * immersive lets the content draw under the status bar; fitsSystemWindows then pads the
     * content view by the bar's height.
     */
    @JvmStatic
    fun setupSystemBar(
        activity: Activity,
        iconMode: SystemBarIconMode,
        backgroundMode: StatusBarBackgroundMode,
        fitsSystemWindows: Boolean,
        immersive: Boolean
    ) {
        val window = activity.window
        when (backgroundMode) {
            StatusBarBackgroundMode.TRANSPARENT -> window.statusBarColor = Color.TRANSPARENT
        }
        WindowCompat.setDecorFitsSystemWindows(window, !immersive)
        activity.findViewById<ViewGroup>(android.R.id.content)?.fitsSystemWindows = fitsSystemWindows
        val darkIcons = when (iconMode) {
            SystemBarIconMode.DARK -> true
            SystemBarIconMode.LIGHT -> false
            // Dark icons on a light background; a background that is no plain colour counts as light.
            SystemBarIconMode.AUTO -> (window.decorView.background as? ColorDrawable)
                ?.let { ColorUtils.calculateLuminance(it.color) > 0.5 } ?: true
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }

    /** The height (px) of the status bar, which a screen drawn under it keeps its top bar below. */
    @JvmStatic
    fun getSystemBarHeight(activity: Activity): Int =
        com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity)

    /**
     * Draws the screen under a transparent status bar with icons of iconMode; fitsSystemWindows pads
     * the content by the bar, keyboardEnable lets the window resize for the keyboard.
     */
    @JvmStatic
    fun setImmersionBar(activity: Activity, iconMode: SystemBarIconMode, fitsSystemWindows: Boolean, keyboardEnable: Boolean) {
        setupSystemBar(activity, iconMode, StatusBarBackgroundMode.TRANSPARENT, fitsSystemWindows, true)
        if (keyboardEnable) {
            activity.window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /** setupSystemBar under a transparent status bar. */
    @JvmStatic
    fun setSystemBar(activity: Activity, iconMode: SystemBarIconMode, fitsSystemWindows: Boolean, immersive: Boolean) =
        setupSystemBar(activity, iconMode, StatusBarBackgroundMode.TRANSPARENT, fitsSystemWindows, immersive)

    /** The status bar's height (px), as getSystemBarHeight. */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int = getSystemBarHeight(activity)

    /** The height (px) of the navigation bar, which the room's bottom bar keeps clear of; 0 when there is none. */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity?): Int =
        if (activity == null) 0 else com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(activity)
}
