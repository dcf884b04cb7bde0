/*
 * Adds view binding to BaseDialog. The binding is made during construction, becomes the content
 * view in onCreate before initViews() runs, and onRelease() follows window detach after the scope
 * is cancelled.
 */
package app.dialog

import android.content.Context
import android.os.Bundle

import androidx.viewbinding.ViewBinding

abstract class BindingDialog<VB : ViewBinding>(
    context: Context,
    isLoginOutShow: Boolean = false,
    themeResId: Int = 0
) : BaseDialog(context, isLoginOutShow, themeResId) {
    private val context = context
    private val loginOutShow = isLoginOutShow
    private val themeResId = themeResId

    protected lateinit var mBinding: VB

    init {
        // This runs before subclass property initialisers, so createBinding() must not depend on
        // the subclass's own fields.
        mBinding = createBinding()
    }

    protected abstract fun createBinding(): VB

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(mBinding.root)
        initViews()
    }

    /** The dialog's views. */
    protected val binding: VB
        get() = mBinding

    /** The dialog's window is gone: what it holds may be let go. */
    open fun onRelease() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onRelease()
    }
}
