package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's fragments (the pages of the pay screen). */
open class BaseFragment : Fragment() {

    private val loadTask = Runnable { if (isAdded && view != null) onLoadData() }

    /** The page's view, made by the subclass; null leaves it to Fragment (a layout given to its constructor). */
    open fun createContentView(): View? = null

    /** Sets the page's views up once they exist. */
    open fun initView(view: View) {
    }

    /** How long after the page shows its data is loaded, in ms. */
    open fun getLoadDelay(): Long = 0L

    /** Loads the page's data; runs each time the page shows (resumes), getLoadDelay() after it. */
    open fun onLoadData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView(inflater, container, savedInstanceState) ?: super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (settingUpContentView) {
            return
        }
        settingUpContentView = true
        try {
            initView(view)
            initView()
            onContentViewCreated(view, savedInstanceState)
        } finally {
            settingUpContentView = false
        }
    }

    /** Set while the views are being set up: a subclass's onContentViewCreated may call super.onViewCreated. */
    private var settingUpContentView = false

    /** Sets the page's views up once createContentView made them (the live room's layer). */
    protected open fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        view?.let {
            it.removeCallbacks(loadTask)
            it.postDelayed(loadTask, getLoadDelay())
        }
    }

    override fun onPause() {
        super.onPause()
        view?.removeCallbacks(loadTask)
    }

    /** The page's view made with the inflater and container (the messages pages); by default createContentView(). */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView()

    /** Sets the page's views up once they exist (pages that keep their views in a binding). */
    open fun initView() {
    }

    /** The activity the page is in, held weakly (null once it is gone). */
    fun getActivityRef(): java.lang.ref.WeakReference<androidx.fragment.app.FragmentActivity?> =
        java.lang.ref.WeakReference(activity)

    /** The page's id for tracking; 0 when it has none. */
    open fun getPageId(): Long = 0L

    /** Set once the page's views exist (the lazily loading lists set it in onViewCreated). */
    @JvmField
    var isViewCreated = false

    /** Whether the page is the one shown (its host says so through setUserVisibleHint). */
    @JvmField
    var isVisibleToUser = false

    /** Loads the page's data once its views exist and it is shown; the lazily loading lists override it. */
    open fun lazyLoad() {
    }

    @Deprecated("Fragment's own is deprecated")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        lazyLoad()
    }
}
