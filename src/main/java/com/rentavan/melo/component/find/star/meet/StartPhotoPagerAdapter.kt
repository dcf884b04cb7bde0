/*
 * Feeds a ViewPager2 one StartPhotoFragment per StartPhoto, with the page count fixed to the size
 * of the list.
 */
package com.rentavan.melo.component.find.star.meet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse

class StartPhotoPagerAdapter(fragmentActivity: FragmentActivity, private val data: List<DiscoverMatchResponse.DiscoverData.StartPhoto>) : FragmentStateAdapter(fragmentActivity) {
    // Created fragments, kept so their players can be released
    private val fragments = mutableMapOf<Int, StartPhotoFragment>()

    override fun getItemCount(): Int = data.size
    override fun createFragment(position: Int): Fragment {
        val fragment = StartPhotoFragment.newInstance(data[position])
        // Overwrites any earlier fragment for the same position, so the map holds only the latest
        // fragment for each page.
        fragments[position] = fragment
        return fragment
    }

    /**
     * Releases every tracked player and forgets the fragments. The fragments themselves are still
     * managed by FragmentStateAdapter.
     */
    fun clearFragments() {
        fragments.values.forEach { it.releasePlayer() }
        fragments.clear()
    }

}
