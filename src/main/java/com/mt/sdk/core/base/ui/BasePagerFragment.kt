package com.mt.sdk.core.base.ui

import androidx.fragment.app.Fragment

/** A page of a tabbed pager: a fragment that gives its tab's title. */
abstract class BasePagerFragment : Fragment() {
    abstract fun getPageTitle(): CharSequence?
}
