/*
 * Feeds a ViewPager2 from a fixed list of prebuilt fragments, with itemIds giving each position a
 * stable id. The two lists must be the same length and line up by index.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment 容器的 ViewPager2 Adapter。
 *
 * 每个位置对应一个 Fragment 实例，通过 containsItem/getItemId 绑定标识。
 */
class FragmentItemAdapter(
    fragmentActivity: FragmentActivity,
    private val fragments: List<Fragment>,
    private val itemIds: List<Long>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the existing instance at that index rather than creating a new one.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = itemIds[position]

    /**
     * FragmentStateAdapter calls this to decide whether a kept fragment's id still belongs to the
     * data set.
     */
    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)
}
