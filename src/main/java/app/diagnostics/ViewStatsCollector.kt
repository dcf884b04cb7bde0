/*
 * On the main thread only, walks the current activity's decor view tree depth first. It counts
 * SurfaceView/TextureView, Lottie, SVGA and AnimView instances along with how many are visible.
 * The result is one string such as "lottie=3/1,svga=2/0,mp4=0/0,video=1/1,svga_hold=2". It returns
 * an empty string off the main thread, without an activity or window, or on any exception. At most
 * MAX_NODES views are visited, counted through a shared one-element IntArray.
 */
package app.diagnostics

import android.os.Looper
import com.rentavan.melo.component.common.ActivityTracker
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlin.jvm.JvmStatic

/**
 * 视图树统计采集器 —— 统计当前 Activity 视图树中动画/视频控件的数量和可见状态。
 */
object ViewStatsCollector {

    private const val MAX_NODES = 4000

    private class ViewCounts {
        var lottieTotal = 0
        var lottieVisible = 0
        var svgaTotal = 0
        var svgaVisible = 0
        var svgaHold = 0
        var mp4Total = 0
        var mp4Visible = 0
        var videoTotal = 0
        var videoVisible = 0

        /**
         * Each pair is written as total/visible.
         */
        fun summary(): String =
            "lottie=$lottieTotal/$lottieVisible,svga=$svgaTotal/$svgaVisible," +
                "mp4=$mp4Total/$mp4Visible," +
                "video=$videoTotal/$videoVisible," +
                "svga_hold=$svgaHold"
    }

    @JvmStatic
    fun collectViewStats(): String {
        // View state is read only on the UI thread; other callers get an empty string.
        if (Looper.myLooper() != Looper.getMainLooper()) return ""
        return try {
            val activity = ActivityTracker.currentActivity() ?: return ""
            val decor = activity.window?.decorView ?: return ""
            val c = ViewCounts()
            // The single-element IntArray is a mutable counter shared by every recursive call.
            walkViewTree(decor, c, intArrayOf(0))
            c.summary()
        } catch (_: Throwable) {
            ""
        }
    }

    private fun walkViewTree(v: View, c: ViewCounts, budget: IntArray) {
        if (budget[0] >= MAX_NODES) {
            return
        }
        budget[0]++
        countView(v, c)
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i) ?: continue
                walkViewTree(child, c, budget)
                // Stops scanning siblings as soon as a child's subtree has used up the budget.
                if (budget[0] >= MAX_NODES) return
            }
        }
    }

    private fun countView(v: android.view.View, c: ViewCounts) {
        // isShown also needs every ancestor to be visible and attached to a window, so a VISIBLE
        // view inside a GONE parent counts as not visible.
        val isVisible = v.visibility == View.VISIBLE && v.isShown
        when {
            // 视频控件先判
            v is SurfaceView || v is TextureView -> {
                // Only the first matching branch runs, so each view is counted once, with video
                // checked first.
                c.videoTotal++
                if (isVisible) c.videoVisible++
            }

            // Lottie
            v.javaClass.name.contains("LottieAnimationView") -> {
                // Matching is on the runtime class name, so no Lottie classes are referenced, and
                // a subclass with a different name is not counted.
                c.lottieTotal++
                if (isVisible) c.lottieVisible++
            }

            // SVGA：不可见但仍持有 drawable 的计为 hold
            v.javaClass.name.contains("SVGAImageView") -> {
                c.svgaTotal++
                if (isVisible) {
                    c.svgaVisible++
                } else {
                    // A view that is not an ImageView gives null here and is not counted as hold.
                    val drawable = (v as? ImageView)?.drawable
                    if (drawable != null) c.svgaHold++
                }
            }

            // MP4 (AnimView)
            v.javaClass.name.contains(".animplayer.AnimView") -> {
                c.mp4Total++
                if (isVisible) c.mp4Visible++
            }

            else -> {}
        }
    }
}
