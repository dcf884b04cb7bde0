/*
 * Shows MeetViewModel's star cards in a vertical list and pages more in as the user scrolls down.
 * The title and online line come from the view model's title data, falling back to a string
 * resource and to blank. Star data and error messages both clear the loading flag and recompute
 * the empty label. The cards list is changed in place and the adapter is then told to redraw. The
 * adapter's streams are enabled on resume, disabled on pause and released on destroy.
 */
package com.rentavan.melo.component.find.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityFindStartBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.find.star.meet.MeetAdapter
import com.rentavan.melo.component.find.star.meet.MeetViewModel
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import util.CommonUtils

/**
 * The star girls page: MeetViewModel's pages of star cards in MeetAdapter, the page title and
 * online line from the server; scrolling to the end asks for the next page. Live previews are
 * muted while the page is away and released when it closes.
 */
class FindStartGirlActivity : BaseActivity() {

    private lateinit var binding: ActivityFindStartBinding
    private lateinit var viewModel: MeetViewModel
    private lateinit var adapter: MeetAdapter
    private val cards = ArrayList<DiscoverMatchResponse.DiscoverData.DiscoverBean>()
    /**
     * Keeps the scroll listener to one outstanding further-page request. It is cleared by
     * whichever answer comes back, data or error.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFindStartBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.backIcon.setOnClickListener { finish() }

        adapter = MeetAdapter(this, cards)
        val list = findViewById<RecyclerView>(R.id.meet_list)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on a downward scroll while the last card is visible. With 10 cards,
                // position 9 showing asks once for the next page.
                if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() >= cards.size - 1) {
                    loading = true
                    viewModel.loadStars(false)
                }
            }
        })

        viewModel = ViewModelProvider(this).get(MeetViewModel::class.java)
        viewModel.getTitleData().observe(this) { title ->
            binding.titleText.text = title.title ?: getString(R.string.meet_title)
            binding.meetTitleText.text = title.online_content ?: ""
        }
        viewModel.getStarData().observe(this) { resource ->
            loading = false
            // A missing data or list counts as an empty page.
            val page = resource.data?.list ?: emptyList()
            // skip 0 is a first page (refresh), 1 a further page.
            if (resource.isSuccess) {
                cards.clear()
            }
            cards.addAll(page)
            // The whole list is redrawn after each page.
            adapter.notifyDataSetChanged()
            showEmpty()
        }
        viewModel.errorMsg.observe(this) { error ->
            loading = false
            CommonUtils.showToastText(error.msg)
            showEmpty()
        }
        // true asks for the first page; scrolling later asks with false.
        viewModel.loadStars(true)
    }

    private fun showEmpty() {
        findViewById<TextView>(R.id.meet_empty).visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        adapter.enableAllStreams()
    }

    override fun onPause() {
        super.onPause()
        adapter.disableAllStreams()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releaseAllConnections()
    }
}
