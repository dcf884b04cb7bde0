package analytics

import android.content.Context
import android.util.Log

/** The app's analytics events; the analytics service can't be had here, so events go to the log. */
class Analytics {
    companion object {
        private const val TAG = "Analytics"

        @JvmStatic
        fun init(context: Context) {
            Log.d(TAG, "analytics started for ${context.packageName}")
        }

        @JvmStatic
        fun logEvent(event: String) {
            Log.d(TAG, event)
        }

        /** An event of the older screens (a page shown). */
        @JvmStatic
        fun trackEvent(event: String) {
            Log.d(TAG, event)
        }

        @JvmStatic
        fun onPageStart(page: String) {
            Log.d(TAG, "page start $page")
        }

        @JvmStatic
        fun onPageEnd(page: String) {
            Log.d(TAG, "page end $page")
        }

        /** A tap on a server-configured item (type 8: the splash ad), with the item's target. */
        fun report(type: Int, subType: Int, param: String?) {
            Log.d(TAG, "report type=$type sub=$subType param=$param")
        }

        /** An event with a label that tells its case apart (such as the sender of a push). */
        @JvmStatic
        fun logEventWithLabel(event: String, label: String) {
            Log.d(TAG, "$event $label")
        }

        /** The app rating prompt was shown; fromType tells where it was asked for. */
        @JvmStatic
        fun reportShow(fromType: String?) {
            Log.d(TAG, "rating show $fromType")
        }

        /** The app rating prompt was closed without rating. */
        @JvmStatic
        fun reportCancel(fromType: String?) {
            Log.d(TAG, "rating cancel $fromType")
        }

        /** The app rating prompt's button was tapped: the store's review flow is asked for. */
        @JvmStatic
        fun reportConfirm(fromType: String?) {
            Log.d(TAG, "rating confirm $fromType")
        }

        /** A numbered event of the older screens (5: a gift sent to a moment). */
        @JvmStatic
        fun reportEvent(type: Int) {
            Log.d(TAG, "event $type")
        }
    }
}
