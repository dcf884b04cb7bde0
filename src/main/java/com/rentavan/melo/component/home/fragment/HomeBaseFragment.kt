package com.rentavan.melo.component.home.fragment

import base.BaseFragment

/** Base of the home screen's list pages; PageType tells which kind of list a page shows. */
abstract class HomeBaseFragment : BaseFragment() {

    enum class PageType(val pageType: String) {
        DEFAULT("default"),
        PARTY("party"),
    }
}
