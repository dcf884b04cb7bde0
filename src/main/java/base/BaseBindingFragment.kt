package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding: createViewBinding makes it, then initView,
 * initListener and initViewModelListener set it up, and the first data comes either at once
 * (isGetDataAuto) or the first time the page is shown (onLazyLoad).
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    /** The binding of the last view made; stays set after the view is gone. */
    protected lateinit var mBinding: VB

    /** The binding while the view exists, else null. */
    protected var bindingOrNull: VB? = null
        private set

    private var lazyLoaded = false

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract override fun initView()

    abstract fun initListener()

    abstract fun initViewModelListener()

    /** True: getData(true) runs as soon as the view is made; false: on the first showing (onLazyLoad). */
    open fun isGetDataAuto(): Boolean = true

    open fun getData(isRefresh: Boolean) {
    }

    /** The first time the page shows (resumes) with its view. */
    open fun onLazyLoad() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = createViewBinding(inflater, container)
        mBinding = binding
        bindingOrNull = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyLoaded = false
        initListener()
        initViewModelListener()
        if (isGetDataAuto()) {
            getData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded && bindingOrNull != null) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        bindingOrNull = null
        super.onDestroyView()
    }
}
