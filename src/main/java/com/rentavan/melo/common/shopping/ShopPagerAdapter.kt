/*
 * Serves the shop's pages to a ViewPager: position n gets pages[n], titled from titles[n]. The
 * count comes from pages alone, and with this behavior only the current page reaches the resumed
 * state.
 */
package com.rentavan.melo.common.shopping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentavan.melo.common.shopping.bean.ShopTitleResponse

/** The shop's pages, one a tab, titled by the tab's name. */
class ShopPagerAdapter(
    fm: FragmentManager,
    private val titles: List<ShopTitleResponse.DataBean.ListBean>,
    private val pages: List<ShopPageItem>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    /**
     * getOrNull gives a page past the end of titles a null title instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)?.name
}
