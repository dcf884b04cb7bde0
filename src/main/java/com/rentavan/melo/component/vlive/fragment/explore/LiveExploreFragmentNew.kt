/*
 * Shows a paged two-column grid of live items for one column, with tag, country and
 * region/language filter controls above it. getData is the single loader: a refresh resets paging
 * and requests FILTER pages with the chosen country and language. When the first filter page is
 * sparse, it switches requestSource to RECOMMEND and appends unfiltered pages behind a tip row.
 * requestGeneration and loading keep overlapping calls apart, so only the newest request hides the
 * loading dialog, finishes the refresh layout or scrolls to top. Tag, chip and popup selections
 * all go through reloadWithFilter, while load-more first passes isLoadMoreBlocked, which caps
 * non-VIP paging from the synced live_limit config.
 */
package com.rentavan.melo.component.vlive.fragment.explore

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.gift.adapter.LiveCfgListAdapter
import com.rentavan.melo.component.home.dialog.LiveLimitDialog
import com.rentavan.melo.component.home.fragment.HomeBaseFragment
import com.rentavan.melo.component.vlive.activity.LiveCountryActivity
import com.rentavan.melo.component.vlive.dialog.LiveFilterChip
import com.rentavan.melo.component.vlive.dialog.LiveFilterChipAdapter
import com.rentavan.melo.component.vlive.dialog.LiveFilterPopupWindow
import com.rentavan.melo.component.vlive.fragment.LiveCountryAdapter
import com.rentavan.melo.component.vlive.fragment.LiveTagsAdapter
import com.rentavan.melo.data.bean.http.hall.LiveCfgListResponse
import com.rentavan.melo.data.bean.http.hall.LiveFilterBean
import com.rentavan.melo.data.bean.http.hall.LiveFilterConfigData
import com.rentavan.melo.data.bean.live.LiveCfgItem
import com.rentavan.melo.data.bean.live.LiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.other.view.LoadingDialog
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import api.ApiUrls
import balance.BalanceManager
import base.BaseBindingFragment
import bus.EventBusHolder
import converter.JsonConverter
import app.databinding.LiveExploreBinding
import kotlinx.coroutines.CoroutineScope
import launcher.LiveRoomLauncher
import com.rentavan.melo.component.vlive.LiveRoomManager
import popup.CountryMenuPopup
import track.TrackManager
import util.AppLog
import util.CommonUtils
import java.lang.ref.WeakReference

/**
 * Owns cfgItems, the one list behind the grid; filter pages and recommendation pages are both
 * written into it, and it is cleared only when a FILTER page 1 succeeds.
 */
class LiveExploreFragmentNew : BaseBindingFragment<LiveExploreBinding>() {
    // 请求来源：筛选请求 or 大神推荐请求。
    private enum class RequestSource { FILTER, RECOMMEND }
    // 当前翻页来源，是否首次加载
    private var requestSource = RequestSource.FILTER
    /**
     * Cleared by the first applyListBean call that finds the tag list empty, so the preselected
     * tag is reported at most once.
     */
    private var firstLoad = true
    /**
     * Tracks whether a region item is chosen, apart from currentCountry: clearing the filter
     * stores an empty sid with this flag false, and setPageParams can preset currentCountry
     * without setting it.
     */
    private var hasRegionFilter = false
    private var hasLanguageFilter = false
    /**
     * Last filter config from a list response; it is replaced only when a new one is not equal to
     * it, and a replacement rebuilds the chips.
     */
    private var filterData: LiveFilterConfigData? = null
    /**
     * At most one popup is kept here; its dismiss listener clears the field only if it is still
     * the current popup.
     */
    private var filterPopup: LiveFilterPopupWindow? = null
    private var loadingDialog: LoadingDialog? = null
    private val cfgItems: MutableList<LiveCfgItem> = mutableListOf()
    /**
     * Set by the vip_subscribe_success event; once true, load-more is never blocked and
     * pull-to-refresh is enabled again.
     */
    private var vipSubscribed: Boolean = false
    // 筛选与大神推荐有各自独立的分页进度。
    private var filterPage: Int = 0
    private var recommendPage: Int = 0
    /**
     * Makes sure the type 1001 tip row is inserted once, just before the first recommendation
     * items in cfgItems.
     */
    private var recommendTipAdded: Boolean = false
    // 展示用的页码，用于加载限制的判断。
    private var currentPage: Int = 1
    // 防止并发请求，并忽略过期的回包。
    private var loading = false
    private var requestGeneration = 0
    /**
     * Set by tag and filter reloads; the list jumps to top only if that reload also cleared
     * cfgItems, and the flag is reset once the newest request ends.
     */
    private var scrollTopPending = false

    private val cfgAdapter = lazy {
        LiveCfgListAdapter(cfgItems, 1)
    }

    private val tagsAdapter = lazy {
        LiveTagsAdapter(0, null)
    }

    /**
     * Filled once from the first response that carries tags; the selection lives in each bean's
     * selected field, set to 1 for the chosen tag.
     */
    private var tagsList = lazy {
        mutableListOf<LiveListBean.TagsBean>()
    }

    private var countriesList = lazy {
        mutableListOf<LiveListBean.CountriesBean>()
    }

    /**
     * Filled once from a response and shown by the CountryMenuPopup opened from the more button.
     */
    private var extendCountriesList = lazy {
        mutableListOf<LiveListBean.ExtendCountryBean>()
    }

    private val countryAdapter = lazy {
        LiveCountryAdapter(0, null)
    }

    /**
     * Compared with HomeBaseFragment.PageType.PARTY to pick the empty-state text.
     */
    private var currentPageType = ""
    /**
     * Sent as the tag parameter on every request, for filter and recommendation pages alike.
     */
    private var currentTag = ""

    private var currentTagTitle = ""
    private var currentCountry = ""
    private var currentFilterLang = ""
    private val filterChipAdapter = lazy {
        LiveFilterChipAdapter()
    }
    /**
     * Sent as column on every request and restored from saved state; the literal values compared
     * below switch limit, tracking and diamond behaviour.
     */
    private var currentColumn = ""

    /**
     * Returns true only when live_limit has is_limit 1 and the next page would exceed
     * show_page_num, showing LiveLimitDialog as a side effect. VIP users, column 6013054 and the
     * first recommendation request are exempt. Any exception is logged and treated as not blocked.
     */
    private fun isLoadMoreBlocked(): Boolean {
        try {
            if (vipSubscribed) {
                return false
            }
            if (currentColumn == "6013054") {
                return false
            }
            // recommendPage 0 here means the RECOMMEND source has not loaded a page yet; getData
            // does not advance currentPage for that request either, so it must not count against
            // the cap.
            if (requestSource == RequestSource.RECOMMEND && recommendPage == 0) {
                return false
            }
            val limitModel = AppConfigManager.getInstance().initSyncBean?.live_limit
            if (limitModel?.is_limit == 1) {
                if ((currentPage + 1) > limitModel.show_page_num) {
                    showLiveLimitDialog()
                    return true
                }
            }
        } catch (e: Exception) {
            AppLog.getInstance().error("LiveExploreFragmentNew", e)
        }
        return false
    }

    /**
     * Does nothing when detached or when the config has no live_limit.
     */
    private fun showLiveLimitDialog() {
        val activity = activity ?: return
        val liveLimit = AppConfigManager.getInstance().initSyncBean?.live_limit ?: return
        LiveLimitDialog(activity, liveLimit).show()
    }

    /**
     * Clears the field before dismissing, so the dismiss listener's identity check already finds
     * it null and no popup outlives the view.
     */
    override fun onDestroyView() {
        filterPopup?.let {
            filterPopup = null
            if (it.isShowing) it.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Needs both a binding and filterData from a response, and returns early if a popup is already
     * showing. Only active selections are passed in, so a country preset by setPageParams is not
     * shown as chosen.
     */
    private fun showFilterPopup() {
        val b = bindingOrNull ?: return
        val data = filterData ?: return
        if (filterPopup?.isShowing == true) return
        TrackManager.reportFilterPopupShow(getStatsType(), 1)
        val activeRegion = if (hasRegionFilter) currentCountry else null
        val activeLanguage = if (hasLanguageFilter) currentFilterLang else null
        val popup = LiveFilterPopupWindow(requireContext(), data, activeRegion, activeLanguage) { type, item ->
            onFilterChanged(type, item)
        }
        // The identity check stops a late dismiss from an older popup from clearing a newer one.
        popup.setOnDismissListener { if (filterPopup === popup) filterPopup = null }
        filterPopup = popup
        popup.show(b.liveFilterList)
    }

    /**
     * Recommendations are appended only when a region or language filter is active and the page
     * holds at most 6 type 0 items. For example, 4 such items with a language chosen qualify, 7 do
     * not, and an empty page counts as 0.
     */
    private fun isFilterEligible(filterItems: List<LiveCfgItem>): Boolean {
        val hasCriteria = hasRegionFilter || hasLanguageFilter
        val nonRecommendCount = filterItems.count { it.type == 0 }
        return hasCriteria && nonRecommendCount <= 6
    }

    /**
     * Appends one recommendation page. It returns false on a missing binding, a failed result or
     * an empty list, leaving recommendPage and currentPage as they were; otherwise recommendPage
     * advances even if nothing is appended.
     */
    private fun appendCfgItems(page: Int, response: LiveCfgListResponse?): Boolean {
        if (bindingOrNull == null) return false
        if (response?.data == null || response.result != 1 || response.data.list.isNullOrEmpty()) {
            return false
        }
        recommendPage = page
        val filterItems = LiveCfgListAdapter.convertList(response.data.list)
        // 尚未展示推荐语且没有主播条目时，不追加。
        val hasNonRecommend = filterItems.any { it.type == 0 }
        // A page with no type 0 items, taken before the tip exists, is used up without showing
        // anything, so the tip never stands alone at the end of the list.
        if (!hasNonRecommend && !recommendTipAdded) {
            return true
        }

        if (!recommendTipAdded) {
            // The tip row uses type 1001, which onCfgItemClick ignores because only type 0 opens a
            // room.
            cfgItems.add(LiveCfgItem().apply {
                type = 1001
                title = getString(R.string.live_filter_recommend_tip)
            })
            recommendTipAdded = true
        }
        cfgItems.addAll(filterItems)
        return true
    }

    private fun isTrackedColumnA(): Boolean {
        return currentColumn == "70000405"
    }

    private fun isTrackedColumnB(): Boolean {
        return currentColumn == "6013113"
    }

    /**
     * Only type 0 rows open a room. A non-empty masterData.recommend list passes "3" as the last
     * launch argument, otherwise "0"; columns 70000405 and 6013113 first call updateDiamond with 8
     * and 7.
     */
    private fun onCfgItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = cfgAdapter.value.getItem(position)
        if (item == null || item.type != 0) return

        val isRecommendationVipRoom =
                if (item.masterData.recommend != null && item.masterData.recommend.size > 0) {
                    "3"
                } else {
                    "0"
                }

        if (isTrackedColumnA()) {
            BalanceManager.getInstance().updateDiamond(8)
        } else if (isTrackedColumnB()) {
            BalanceManager.getInstance().updateDiamond(7)
        }
        LiveRoomLauncher.startLiveRoom(
                WeakReference(context),
                item.masterData,
                false,
                isRecommendationVipRoom
        )
    }

    /**
     * Clicking the already selected tag does nothing. Otherwise the clicked bean is marked first,
     * and only if its value is non-null are the other beans cleared, currentTag updated and the
     * list reloaded; errors from the report are swallowed.
     */
    private fun onTagClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (tagsList.value[position].selected == 1) {
            return
        }

        tagsList.value[position].selected = 1
        tagsList.value[position].value?.let {
            currentTag = tagsList.value[position].value
            currentTagTitle = tagsList.value[position].title
            for ((index, bean) in tagsList.value.withIndex()) {
                if (index != position) {
                    bean.selected = 0
                }
            }
            adapter.notifyDataSetChanged()
            // 标签变化，触发列表重置
            reloadWithFilter()
            try {
                if (currentTag.isNotEmpty()) {
                    LiveRoomManager.reportTagSelected(currentColumn, currentTag)
                }
            } catch (_: Throwable) {

            }
        }
    }

    /**
     * Returns the first selected tag's value, or an empty string when none is selected.
     */
    private fun getSelectedTagValue(): String {
        tagsList.value.forEach {
            if (it.selected == 1) {
                return it.value
            }
        }
        return ""
    }

    /**
     * Opens LiveCountryActivity with this entry's value and tag and the current column; this
     * fragment's list and filters stay as they are.
     */
    private fun onCountryClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 去各国人
        Intent(context, LiveCountryActivity::class.java).apply {
            putExtra("country", countriesList.value[position].value)
            putExtra("countryTag", countriesList.value[position].tag)
            putExtra("column", currentColumn)
        }.apply { startActivity(this) }
    }

    /**
     * Tapping a selected chip opens the popup to change it; the only unselected chips are regions,
     * so tapping one applies that region directly.
     */
    private fun onFilterChipClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val chip = filterChipAdapter.value.getItem(position) ?: return
        if (chip.selected) {
            showFilterPopup()
            return
        }
        onFilterChanged(chip.type, chip.item)
    }

    private fun onFilterButtonClick(view: View) {
        showFilterPopup()
    }

    /**
     * Reports the selection (1 for region, 2 for language) before the no-change check, then
     * returns if both sid and presence match. A null item clears that filter. Any real change
     * rebuilds the chips and reloads from page 1.
     */
    private fun onFilterChanged(type: LiveFilterPopupWindow.FilterType, item: LiveFilterBean?) {
        val sid = item?.sid.orEmpty()
        val hasValue = item != null
        TrackManager.reportFilterSelect(
                getStatsType(),
                if (type == LiveFilterPopupWindow.FilterType.REGION) {
                    1
                } else {
                    2
                },
                sid
        )
        when (type) {
            LiveFilterPopupWindow.FilterType.REGION -> {
                if (currentCountry == sid && hasRegionFilter == hasValue) return
                currentCountry = sid
                hasRegionFilter = hasValue
            }
            LiveFilterPopupWindow.FilterType.LANGUAGE -> {
                if (currentFilterLang == sid && hasLanguageFilter == hasValue) return
                currentFilterLang = sid
                hasLanguageFilter = hasValue
            }
        }
        updateFilterChips()
        reloadWithFilter()
    }

    /**
     * Marks scroll-to-top, shows the blocking dialog and refreshes; getData's finally hides the
     * dialog for the newest generation.
     */
    private fun reloadWithFilter() {
        scrollTopPending = true
        showLoading()
        getData(true)
    }

    /**
     * Creates one non-cancelable dialog when first needed and reuses it; show is skipped when it
     * is already up.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Rebuilds the chip row: the selected language chip, then the selected region chip, then every
     * other region unselected. Selection matches by sid only while the flag is set, so a cleared
     * filter adds no selected chip. The identity check works because selectedRegion is taken from
     * this same regions list.
     */
    private fun updateFilterChips() {
        val b = bindingOrNull ?: return
        val data = filterData ?: return
        val regions = LiveFilterPopupWindow.buildFilterList(data.regions)
        val languages = LiveFilterPopupWindow.buildFilterList(data.languages)
        val selectedLanguage = languages.firstOrNull { hasLanguageFilter && it.sid == currentFilterLang }
        val selectedRegion = regions.firstOrNull { hasRegionFilter && it.sid == currentCountry }

        val chipItems = mutableListOf<LiveFilterChip>()
        selectedLanguage?.let {
            chipItems.add(LiveFilterChip(LiveFilterPopupWindow.FilterType.LANGUAGE, it, true))
        }
        selectedRegion?.let {
            chipItems.add(LiveFilterChip(LiveFilterPopupWindow.FilterType.REGION, it, true))
        }
        regions.forEach { region ->
            if (region !== selectedRegion) {
                chipItems.add(LiveFilterChip(LiveFilterPopupWindow.FilterType.REGION, region, false))
            }
        }

        filterChipAdapter.value.setNewData(chipItems)
        b.liveFilterChipList.scrollToPosition(0)
    }

    override fun initListener() {
    }

    companion object;

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): LiveExploreBinding {
        return LiveExploreBinding.inflate(inflater)
    }

    /**
     * Wires the refresh layout, the four RecyclerViews and their click handlers, then shows the
     * empty state until the first load fills the list.
     */
    override fun initView() {
        val b = mBinding ?: return
        // A country preset through setPageParams switches the root to a white background.
        if (currentCountry != "") {
            b.liveExploreRootLayout.setBackgroundColor(Color.WHITE)
        }
        // 初始化刷新/加载更多
        try {
            val liveLimit = AppConfigManager.getInstance().initSyncBean?.live_limit
            // Pull-to-refresh starts disabled when the live limit applies to this column; the VIP
            // event below turns it back on.
            if (!vipSubscribed && liveLimit?.is_limit == 1 && currentColumn != "6013054") {
                b.smartRefreshLayout.setEnableRefresh(false)
            }
        } catch (e: Exception) {
            AppLog.getInstance().error("LiveExploreFragmentNew", e)
        }
        // Observed with viewLifecycleOwner, so the observer is removed along with the view.
        EventBusHolder.getInstance().get("vip_subscribe_success", Boolean::class.java).observe(viewLifecycleOwner) {
            vipSubscribed = true
            bindingOrNull?.smartRefreshLayout?.setEnableRefresh(true)
        }
        b.smartRefreshLayout.setOnRefreshListener {
            AppLog.getInstance().debug("测试直播", "setOnRefreshListener")
            getData(true)
        }
        // A blocked load-more still calls finishLoadMore to end the layout's load-more state.
        b.smartRefreshLayout.setOnLoadMoreListener {
            if (isLoadMoreBlocked()) {
                mBinding.smartRefreshLayout.finishLoadMore()
            } else {
                getData(false)
            }
        }
        b.smartRefreshLayout.setEnableLoadMore(true)

        //将recyclerView焦点去掉重置一下
        b.liveList.isFocusableInTouchMode = false;
        b.liveList.requestFocus()

        // Two columns for the live grid.
        b.liveList.layoutManager = GridLayoutManager(context, 2)

        b.liveTypeList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        b.liveTypeList.setHasFixedSize(true)
        b.liveTypeList.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        b.liveExploreCountryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        b.liveExploreCountryList.setHasFixedSize(true)

        cfgAdapter.value.setOnItemClickListener { adapter, view, position ->
            onCfgItemClick(adapter, view, position)
        }
        tagsAdapter.value.setOnItemClickListener { adapter, view, position ->
            onTagClick(adapter, view, position)
        }
        countryAdapter.value.setOnItemClickListener { adapter, view, position ->
            onCountryClick(adapter, view, position)
        }

        b.liveList.adapter = cfgAdapter.value
        b.liveTypeList.adapter = tagsAdapter.value
        b.liveExploreCountryList.adapter = countryAdapter.value
        b.liveFilterChipList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        b.liveFilterChipList.adapter = filterChipAdapter.value
        filterChipAdapter.value.setOnItemClickListener { adapter, view, position ->
            onFilterChipClick(adapter, view, position)
        }
        b.liveFilterMore.setOnClickListener { onFilterButtonClick(it) }
        updateFilterChips()
        updateStateView(1)
        // 更多国家
        b.liveExploreMore.setOnClickListener {
            onExtendButtonClick(it)
        }
    }

    override fun initViewModelListener() {
    }

    /**
     * Saves currentColumn under home_live_column; onViewCreated reads it back before calling
     * super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("home_live_column", currentColumn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.getString("home_live_column")?.let {
            // An empty saved value leaves currentColumn as set by setPageParams.
            if (it.isNotEmpty()) {
                currentColumn = it
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun isGetDataAuto(): Boolean {
        return false
    }

    /**
     * Column and country are read each time a request is built, so changes here apply from the
     * next getData.
     */
    fun setPageParams(column: String, country: String, pageType: String, pageTitle: String) {
        currentColumn = column
        currentCountry = country
        currentPageType = pageType
    }

    /**
     * Builds a new CountryMenuPopup on each click with the extra countries, anchored below the
     * view with id top; both selecting and dismissing call onExtendDismiss.
     */
    private fun onExtendButtonClick(view: View) {
        val extendPopup = context?.let { CountryMenuPopup(it, 1) }
        extendPopup?.setData(extendCountriesList.value)
        extendPopup?.showAsDropDown(this.view?.findViewById<View>(R.id.top))
        extendPopup?.setOnItemSelectListener { position, extendCountryBean ->
            onExtendDismiss()
        }
        extendPopup?.setOnDismissListener {
            onExtendDismiss()
        }
    }

    private fun onExtendDismiss() {

    }

    /**
     * First load: shows the blocking dialog and refreshes from page 1.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        showLoading()
        getData(true)
    }

    /**
     * A refresh resets all paging and goes back to FILTER; load-more continues whichever source is
     * active.
     */
    override fun getData(isRefresh: Boolean) {
        // 非滚动加载时，上一轮未结束则忽略本次触发。
        if (!isRefresh && loading) {
            // Only load-more is dropped while loading. A refresh always starts and bumps
            // requestGeneration, which makes the one in flight stale.
            bindingOrNull?.smartRefreshLayout?.finishRefresh()
            bindingOrNull?.smartRefreshLayout?.finishLoadMore()
            return
        }

        if (isRefresh) {
            currentPage = 1
            filterPage = 0
            recommendPage = 0
            requestSource = RequestSource.FILTER
            recommendTipAdded = false
        }

        // 筛选与推荐各自按已加载的页码递增请求。
        val source = requestSource
        // Example: after filter pages 1 and 2, filterPage is 2, so load-more asks for page 3.
        val requestPage = when (source) {
            RequestSource.FILTER -> filterPage + 1
            RequestSource.RECOMMEND -> recommendPage + 1
        }
        // True when RECOMMEND is active but has not loaded a page; that request keeps currentPage
        // as it is, matching the exemption in isLoadMoreBlocked.
        val shouldToggleFilterRequest = source == RequestSource.RECOMMEND && recommendPage == 0
        val displayPage = if (isRefresh || shouldToggleFilterRequest) {
            currentPage
        } else {
            currentPage + 1
        }
        val currentGeneration = ++requestGeneration
        loading = true
        var filterListReplaced = false
        var requestFailed = false
        scopeNetLife {
            // Recommendation requests send an empty country and language so results are
            // unfiltered; tag and column still apply.
            val response = requestLiveList(
                    this,
                    requestPage,
                    if (source == RequestSource.FILTER) currentCountry else "",
                    if (source == RequestSource.FILTER) currentFilterLang else ""
            )
            // Stale or viewless responses stop here before touching cfgItems; finally still runs
            // its own generation check.
            if (currentGeneration != requestGeneration || bindingOrNull == null) return@scopeNetLife
            if (response?.data != null && response.result == 1) {
                when (source) {
                    RequestSource.FILTER -> {
                        // Page 1 replaces the list. Clearing happens only after a successful
                        // response, so a failed refresh keeps the old items.
                        if (requestPage == 1) {
                            cfgItems.clear()
                            filterListReplaced = true
                        }
                        // An empty page leaves filterPage and currentPage unchanged, so the next
                        // load-more asks for the same page again.
                        if (!response.data.list.isNullOrEmpty()) {
                            filterPage = requestPage
                            currentPage = displayPage
                        }
                        applyListBean(response.data)
                        val filterItems = LiveCfgListAdapter.convertList(response.data.list)
                        cfgItems.addAll(filterItems)
                        // 筛选结果较少时，追加大神推荐列表。
                        if (requestPage == 1 && isFilterEligible(filterItems)) {
                            requestSource = RequestSource.RECOMMEND
                            recommendPage = 0
                            // false keeps the empty state from showing while recommendations are
                            // still pending.
                            refreshCfgList(false)
                            loadPageAndApply(this, 1, currentGeneration)
                        }
                    }
                    RequestSource.RECOMMEND -> {
                        if (appendCfgItems(requestPage, response)) {
                            currentPage = displayPage
                        }
                    }
                }
            } else if (source == RequestSource.FILTER) {
                // Only filter requests show the server message; recommendation failures are
                // silent.
                CommonUtils.showToast(response?.msg)
            }
        }.catch {
            // requestFailed makes finally show the network state when nothing is listed.
            requestFailed = true
        }.finally {
            // Only the newest generation clears loading, hides the dialog and finishes the refresh
            // layout; older requests leave these to the newer one.
            if (currentGeneration == requestGeneration) {
                hideLoading()
                loading = false
                bindingOrNull?.let { b ->
                    refreshCfgList(!requestFailed)
                    if (requestFailed && cfgItems.isEmpty()) updateStateView(2)
                    b.smartRefreshLayout.finishRefresh()
                    b.smartRefreshLayout.finishLoadMore()
                    if (scrollTopPending && filterListReplaced) {
                        scrollToTop()
                    }
                }
                scrollTopPending = false
            }
        }
    }

    /**
     * Fetches an unfiltered recommendation page and appends it unless a newer getData started
     * meanwhile, returning false when stale or appendCfgItems' result otherwise.
     */
    private suspend fun loadPageAndApply(scope: CoroutineScope, page: Int, generation: Int): Boolean {
        val response = requestLiveList(scope, page, "", "")
        if (generation != requestGeneration) return false // 丢弃过期回包，避免污染当前请求列表。
        return appendCfgItems(page, response)
    }

    /**
     * Shows the list when cfgItems has entries, or else the empty state unless applyEmptyState is
     * false, then redraws the adapter.
     */
    private fun refreshCfgList(applyEmptyState: Boolean = true) {
        if (cfgItems.isEmpty()) {
            if (applyEmptyState) updateStateView(1)
        } else {
            updateStateView(0)
        }
        cfgAdapter.value.notifyDataSetChanged()
    }

    /**
     * Posts to LIVE_CFG_LIST and awaits the parsed response; tag and column come from fields,
     * while page, country and language come from the caller.
     */
    private suspend fun requestLiveList(
        scope: CoroutineScope,
        page: Int,
        country: String,
        filterLang: String,
    ): LiveCfgListResponse? {
        return scope.Post<LiveCfgListResponse>(ApiUrls.getUrl(ApiUrls.LIVE_CFG_LIST)) {
            converter = JsonConverter()
            param("page", page.toString())
            param("tag", currentTag)
            param("country", country)
            param("filter_lang", filterLang)
            param("column", currentColumn)
            param("live_tabs_version", "v2")
            param("v", "1")
        }.await()
    }

    /**
     * Expands the app bar without animation and stops any fling before jumping, so a running
     * scroll does not carry on past the jump.
     */
    private fun scrollToTop() {
        bindingOrNull?.let {
            it.appBar.setExpanded(true, false)
            it.liveList.stopScroll()
            it.liveList.scrollToPosition(0)
        }
    }

    private fun getStatsType(): Int {
        // column(6013054) 的埋点类型为 2，其余为 1。
        return when {
            // This branch returns the same value as the default.
            isColumn6013412() -> 1
            isColumn6013054() -> 2
            else -> 1
        }
    }

    private fun isColumn6013412(): Boolean {
        return currentColumn == "6013412"
    }

    private fun isColumn6013054(): Boolean {
        return currentColumn == "6013054"
    }

    /**
     * Runs on every filter response. It shows or hides the filter bar and swaps filterData when it
     * changes. Tags, countries and extra countries are filled only while their lists are still
     * empty, so later pages and refreshes never replace them.
     */
    private fun applyListBean(it: LiveListBean) {
        // is_show_new_filter 1 shows the filter bar; any other value hides it.
        mBinding.liveFilterList.visibility = if (it.is_show_new_filter == 1) View.VISIBLE else View.GONE
        it.filter_data?.let { newFilterData ->
            if (newFilterData != filterData) {
                filterData = newFilterData
                updateFilterChips()
            }
        }
        // tag 不变，标签列表只设置一次
        if (tagsList.value.isEmpty()) {
            if (!it.tags.isNullOrEmpty()) {
                mBinding.liveTypeList.visibility = View.VISIBLE
                applyTags(it.tags)
            } else {
                mBinding.liveTypeList.visibility = View.GONE
            }

            try {
                if (firstLoad) {
                    //第一次进去时
                    val value = getSelectedTagValue()
                    if (!TextUtils.isEmpty(value)) {
                        LiveRoomManager.reportTagSelected(currentColumn, value)
                    }
                    firstLoad = false
                }
            } catch (_: Throwable) {

            }
        }

        // 国家列表只设置一次
        if (countriesList.value.isEmpty() && it.countries != null) {
            applyCountries(it.countries)
        }

        // The top area hides when both the tag and country rows are gone, and the recommend icon
        // shows only when both are visible; neither change is undone later in this method.
        if (mBinding.liveTypeList.visibility == View.GONE && mBinding.liveExploreCountryLayout.visibility == View.GONE) {
            mBinding.liveExploreTopLayout.visibility = View.GONE
        }
        if (mBinding.liveExploreCountryLayout.visibility == View.VISIBLE && mBinding.liveTypeList.visibility == View.VISIBLE) {
            mBinding.iconRecommendLayout.visibility = View.VISIBLE
        }

        if (extendCountriesList.value.isEmpty() && it.extend_country != null) {
            extendCountriesList.value.addAll(it.extend_country)
        }
    }

    /**
     * 更新缺省
     */
    private fun updateStateView(state: Int) {
        // State 0 shows the list, 1 the empty state with text chosen by page type, and 2 the
        // network-error state; other values change nothing.
        val b = mBinding ?: return
        when (state) {
            0 -> {
                //visible
                b.liveList.visibility = View.VISIBLE
                b.liveNoContent.visibility = View.GONE
            }
            1 -> {
                // gone
                b.liveList.visibility = View.GONE
                b.liveNoContent.visibility = View.VISIBLE
                b.liveNoContentImg.setImageResource(R.drawable.icon_empty_party)
                if (currentPageType == HomeBaseFragment.PageType.PARTY.pageType) {
                    b.liveNoContentText.text = CommonUtils.getString(R.string.live_list_empty)
                } else {
                    b.liveNoContentText.text = CommonUtils.getString(R.string.live_stream_list_empty)
                }
            }
            2 -> {
                // gone
                b.liveList.visibility = View.GONE
                b.liveNoContent.visibility = View.VISIBLE
                b.liveNoContentImg.setImageResource(R.drawable.icon_empty_net)
                b.liveNoContentText.text = CommonUtils.getString(R.string.network_unavailable)
            }
        }
    }

    /**
     * 推荐标签
     */
    private fun applyTags(tags: List<LiveListBean.TagsBean>) {
        // Called only while tagsList is empty and tags is non-empty, so the size check always
        // finds entries here.
        tagsList.value.addAll(tags)
        if (tagsList.value.size == 0) {
            mBinding.liveTypeList.visibility = View.GONE
        } else {
            mBinding.liveTypeList.visibility = View.VISIBLE
        }
        tagsAdapter.value.setNewData(tagsList.value)
    }

    private fun applyCountries(countries: List<LiveListBean.CountriesBean>) {
        // Unlike tags, an empty countries list can reach here, since only null is filtered out by
        // the caller; that hides the country row.
        countriesList.value.addAll(countries)
        if (countriesList.value.size == 0) {
            mBinding.liveExploreCountryLayout.visibility = View.GONE
        } else {
            mBinding.liveExploreCountryLayout.visibility = View.VISIBLE
        }
        countryAdapter.value.setNewData(countriesList.value)
    }

}
