package base

import androidx.fragment.app.Fragment

/** Base of the app's fragments (the pages of the pay screen). */
open class BaseFragment : Fragment()
