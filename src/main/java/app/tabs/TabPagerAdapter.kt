/*
 * Gives a ViewPager fixed, prebuilt fragments and their titles from two lists matched by position.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import indicator.TabIndicator

class TabPagerAdapter(
    fm: FragmentManager,
    private val tabIndicators: List<TabIndicator>,
    private val tabItemList: List<Fragment>,
) :
    FragmentPagerAdapter(fm, 1) {

    override fun getPageTitle(position: Int): CharSequence? {
        // Uses the same position as tabItemList, so tabIndicators needs at least getCount()
        // entries or this throws.
        return tabIndicators[position].title
    }

    override fun getItem(position: Int): Fragment {
        return tabItemList[position]
    }

    override fun getCount(): Int {
        return tabItemList.size
    }

}
