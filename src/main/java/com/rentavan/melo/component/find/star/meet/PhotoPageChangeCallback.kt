package com.rentavan.melo.component.find.star.meet

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse

/**
 * Keeps a card's thumbnail strip in step with its photo pager: the page shown becomes the one
 * selected thumbnail, scrolled into view.
 */
class PhotoPageChangeCallback(
    private val rvPhoto: RecyclerView,
    private val meetAdapter: MeetAdapter,
    private val photoAdapter: StartPhotoAdapter,
    private val item: DiscoverMatchResponse.DiscoverData.DiscoverBean
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val photos = item.photo ?: return
        if (position !in photos.indices || photos[position].select == 1) return
        photos.forEachIndexed { index, photo -> photo.select = if (index == position) 1 else 0 }
        photoAdapter.notifyDataSetChanged()
        rvPhoto.scrollToPosition(position)
    }
}
