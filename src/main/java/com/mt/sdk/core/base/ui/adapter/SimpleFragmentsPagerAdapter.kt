/*
 * Serves a fixed list of pager fragments, taking each tab title from the fragment at the same
 * position.
 */
package com.mt.sdk.core.base.ui.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mt.sdk.core.base.ui.BasePagerFragment

/**
 *
 * 简单Fragment适配器
 */
class SimpleFragmentsPagerAdapter(
    var fragments: List<BasePagerFragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    /**
     * Reuses getItem, so an out-of-range position throws here too.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return getItem(position).getPageTitle()
    }

    override fun getItem(position: Int): BasePagerFragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
