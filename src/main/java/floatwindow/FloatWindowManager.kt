package floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * A view that floats over the app's screens: shown on an activity, it moves to each activity that
 * comes to the front (except the filtered ones) until it is dismissed.
 */
class FloatWindowManager private constructor() {

    private val filtered = HashSet<Class<out Activity>>()
    private var layoutParams: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var floatView: View? = null
    private var hostRef: WeakReference<Activity>? = null
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (floatView != null && activity.javaClass !in filtered) attachTo(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (hostRef?.get() === activity) detach()
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (hostRef?.get() === activity) detach()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /** Activities the float never shows on. */
    fun addFilterActivity(type: Class<out Activity>): FloatWindowManager {
        filtered.add(type)
        return this
    }

    fun setLayoutParams(params: FrameLayout.LayoutParams): FloatWindowManager {
        layoutParams = params
        floatView?.layoutParams = params
        return this
    }

    /** Shows view floating over activity (replacing any float shown before). */
    fun show(activity: Activity, view: View) {
        dismiss(hostRef?.get())
        floatView = view
        if (application == null) {
            application = activity.application
            application?.registerActivityLifecycleCallbacks(callbacks)
        }
        if (activity.javaClass !in filtered) attachTo(activity)
    }

    /** Removes the float; it no longer follows the screens. */
    fun dismiss(activity: Activity?) {
        detach()
        floatView = null
        application?.unregisterActivityLifecycleCallbacks(callbacks)
        application = null
    }

    private fun attachTo(activity: Activity) {
        val view = floatView ?: return
        detach()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.addView(view, layoutParams)
        hostRef = WeakReference(activity)
    }

    private fun detach() {
        val view = floatView
        (view?.parent as? ViewGroup)?.removeView(view)
        hostRef = null
    }

    companion object {
        private val holder = FloatWindowManager()

        @JvmStatic
        val instance: FloatWindowManager
            get() = holder
    }

    /** What a tap on the float does (view: the float's part tapped, or null for the whole float). */
    private var clickHandler: ((View) -> Unit)? = null

    fun setClickListener(view: View?, handler: ((View) -> Unit)?): FloatWindowManager {
        clickHandler = handler
        (view ?: floatView)?.setOnClickListener(handler?.let { h -> View.OnClickListener { h(it) } })
        return this
    }
}
