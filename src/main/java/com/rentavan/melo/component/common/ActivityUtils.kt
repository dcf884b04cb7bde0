package com.rentavan.melo.component.common

import android.app.Activity
import java.lang.ref.WeakReference

/** Checks on activities, and the top activity that dialogs and overlays attach to. */
object ActivityUtils {

    /** True for an activity that is neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** True for an activity that is finishing or destroyed (or none). */
    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity?): Boolean = !isActivityAlive(activity)

    /**
     * The activity on top as ActivityStack knows it, unless one was set here; cleared at logout so
     * nothing attaches to the screens of the old session.
     */
    object TopActivityHolder {
        private var topRef: WeakReference<Activity>? = null

        @JvmStatic
        fun setTopActivity(activity: Activity?) {
            topRef = activity?.let { WeakReference(it) }
        }

        @JvmStatic
        fun getTopActivity(): Activity? = topRef?.get() ?: ActivityStack.getCurrentActivityRef()

        @JvmStatic
        fun clear() {
            topRef = null
            ActivityStack.setCurrentActivityRef(null)
        }
    }

    /** The activity on top (TopActivityHolder's), or null. */
    @JvmStatic
    fun getTopActivity(): Activity? = TopActivityHolder.getTopActivity()

    /** The activity on top of [activity] (it may be covered by another screen), or [activity] when none is known. */
    @JvmStatic
    fun getTopActivity(activity: Activity): Activity? = getTopActivity() ?: activity

    /** True for an activity that can host a dialog window: neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isActivityAlive(activity)
}
