/*
 * Shows a bottom gift picker: it fetches gift categories and the user's bag from the server,
 * splits them into pages of eight, and lets the user pick a gift and a count. For dialog type 2 it
 * also lets the user pick seats to send to. dialogType chooses the styling and which gift-list
 * endpoint is called. giftLists is the one list shared by the page adapter, the category tabs
 * (tagNames), the page dots and the default selection, and selectedGiftNum feeds the count strip,
 * the count popup, the tip text and sending. The load order is initViews, then initPageRecycler,
 * then loadGiftList, which builds the tabs, selects the default gift and then appends the bag
 * pages.
 */
package com.rentavan.melo.common.gift.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiUrls
import appcontext.AppContext
import balance.BalanceManager
import click.ClickListenerWrapper
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.seat.adapter.GiftSeatAdapterNew
import com.rentavan.melo.data.bean.Gift
import com.rentavan.melo.data.bean.RoomUserInfo
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.CoinResponse
import com.rentavan.melo.data.bean.http.GetGiftListResponse
import com.rentavan.melo.data.bean.http.GiftResponseNew
import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse
import com.rentavan.melo.thirds.pay.PaySelector
import com.rentavan.melo.widget.rv.GiftPageRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.gift.GiftSelectNumDialog
import com.common.other.gift.GiftSelectNumItemLayout
import com.common.other.gift.GiftSender
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.sdk.core.utils.common.ColorUtils
import com.mt.sdk.core.utils.common.SpUtils
import com.mt.sdk.core.utils.common.StringUtils
import request.RequestExtras
import databinding.DialogGiftBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import app.dialog.BindingDialog
import com.zenroro.club.sv.common.net.HttpClient
import image.loader.loadImage
import launcher.LiveRoomLauncher
import util.AppLog
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import util.CommonUtils
import java.lang.ref.WeakReference
import java.util.LinkedList

class GiftDialogNew(
    private val hostContext: Context,
    var dialogType: Int,
    private var seatSelList: List<RoomUserInfo>?,
    private var defaultSelId: Int,
    private val defaultSelIsBag: Boolean
) : BindingDialog<DialogGiftBinding>(hostContext) {

    /**
     * Mirrors whether every seat in seatSelList is selected; it decides what the select-all toggle
     * does next and which icon it shows.
     */
    private var allSelected = false

    /**
     * User ids that sending targets, rebuilt from seatSelList by syncSelectAllState and by the
     * select-all toggle.
     */
    private var selectedUids: MutableList<String> = LinkedList()
    /**
     * Every gift page in display order, each of at most eight gifts with its category tag; bag
     * pages are always kept at the end by setBagGifts.
     */
    private var giftLists: MutableList<GetGiftListResponse.Giftlist> = ArrayList()
    /**
     * Lazy because it needs binding and dialogType; it holds giftLists itself, so changes to that
     * list show only after a notify call.
     */
    private val pageAdapter by lazy { createPageAdapter() }

    /**
     * Distinct category names in tab order, derived from giftLists by buildTagNames; tab indexes
     * used by the indicator are indexes into this list.
     */
    private var tagNames: MutableList<String> = ArrayList()
    /**
     * Count currently picked; 0 until a gift's number options are loaded.
     */
    private var selectedGiftNum = 0
    /**
     * Full set of count options for the selected gift; the strip shows only a window of four of
     * them.
     */
    private var giftNumbers: ArrayList<Int> = ArrayList()
    /**
     * Count options used when a gift sends no gift_number list of its own.
     */
    private var defaultNumbers: MutableList<Int> = arrayListOf(1, 2, 5, 10, 30, 66, 188, 520, 1314, 9999)
    private var numberAdapter: GiftNumberAdapter = GiftNumberAdapter(ArrayList<Int>())
    private val numberDialog by lazy { createNumberDialog() }
    /**
     * Tip of the last gift that had one; kept so the tip text can be recomputed when the count
     * changes.
     */
    private var describeBean: Gift.DescribeBean? = null
    private val seatAdapter by lazy { createSeatAdapter() }
    internal var listener: GiftSelectListener? = null

    /**
     * Used by show to skip the bag refresh on the first display, since loadGiftList already
     * fetches the bag.
     */
    private var firstShow = true

    /**
     * Starts fetching the gift list at construction, so loadGiftList can reuse it when the view is
     * built. An answer that comes after loadGiftList has filled the list itself is dropped, so the
     * gifts on screen are not swapped for copies that lose their selection.
     */
    init {
        preLoadGiftData()
    }

    /**
     * Seat adapter callback. The uid and flag are not read; it rebuilds selection from seatSelList
     * and rewrites the shared selectedUserMap so it holds only the selected seats, each with value
     * 1.
     */
    private fun syncSelectedUsers(uid: String?, selected: Boolean) {
        syncSelectAllState()
        LiveRoomManager.getInstance().selectedUserMap.clear()
        seatSelList?.filter { it.isSelecte }
            ?.forEach {
                LiveRoomManager.getInstance().selectedUserMap[it.uid] = if (it.isSelecte) 1 else 0
            }
    }

    fun setCoinNum(coinNum: Long) {
        binding.dialogGiftCoinText.text = coinNum.toString()
    }

    fun setDefaultSelIdValue(defaultSelId: Int) {
        this.defaultSelId = defaultSelId
    }

    /**
     * After the base dismiss, each visible page is searched by tag for the combo views of the last
     * combo position. The Lottie animation is cancelled and hidden, and the gift layout is shown
     * again, so a reopened dialog does not show a stuck combo.
     */
    override fun dismiss() {
        super.dismiss()
        binding.dialogGiftRipple.clearAnimation()
        for (i in 0 until binding.dialogGiftRv.childCount) {
            val itemView: View = binding.dialogGiftRv.getChildAt(i)
            val holder = binding.dialogGiftRv.getChildViewHolder(itemView)
            // The view tags are built as prefix plus position, so they must match the tags the
            // page adapter sets on its items.
            val lotLayout = holder.itemView.findViewWithTag<ConstraintLayout>("lottieLayout" + pageAdapter.getLastComboPosition())
            val lottieAnimationView = lotLayout?.findViewById<LottieAnimationView>(R.id.combo_lot)
            lottieAnimationView?.cancelAnimation()
            lotLayout?.visibility = View.GONE

            val giftLayout = holder.itemView.findViewWithTag<FrameLayout>("giftLayout" + pageAdapter.getLastComboPosition())
            giftLayout?.visibility = View.VISIBLE
        }
    }

    override fun onRelease() {
        super.onRelease()
        // Resets the shared balance entry type when the dialog is released.
        BalanceManager.getInstance().setEntryType(0)
    }

    override fun createBinding(): DialogGiftBinding {
        return DialogGiftBinding.inflate(layoutInflater)
    }

    fun setListener(listener: GiftSelectListener) {
        this.listener = listener
    }

    /**
     * Posts the common params to the coin info endpoint. Only a result of 1 with non-null data
     * updates the label and the global coin value; any other answer leaves the old text in place.
     */
    fun loadCoinBalance() {
        val requestParams = CommonUtils.getCommonParams()
        HttpClient.post(
            ApiUrls.getAPIUrl(ApiUrls.COIN_INFO),
            RequestParams(requestParams),
            object : JSONHttpResponseHandler<Any?>(CoinResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        val coinRes = response as CoinResponse
                        if (coinRes.data != null) {
                            setCoinNum(coinRes.data.coin)
                            AppConfigManager.getInstance().updateCoin(coinRes.data.coin, -1)
                        }
                    }
                }
            })
    }

    /**
     * Also pushes the list into the seat adapter, which creates that lazy adapter if it does not
     * exist yet.
     */
    fun setSeatSelList(seatSelList: List<RoomUserInfo>?) {
        this.seatSelList = seatSelList
        seatAdapter.users = seatSelList
    }

    /**
     * Without a window there is nothing to style, so setup stops there. initPageRecycler comes
     * last and ends by starting the gift list load, which fills pages, tabs and the default
     * selection.
     */
    override fun initViews() {
        if (window == null) {
            return
        }

        setupWindow()
        applyTypeStyle(dialogType)
        initSeatList()
        loadCoinBalance()
        initNumberList()
        initPageRecycler()

        binding.dialogGiftTopLayout.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onCloseClick() }))
        binding.dialogGiftNumMore.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onNumberMoreClick() }))
        binding.dialogGiftCoinBtn.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onRechargeClick() }))
    }

    fun getListOfSeats(): List<RoomUserInfo>? {
        return seatSelList
    }

    interface GiftSelectListener {
        fun onGiftSelected(giftBean: Gift, giftNum: Int)
    }

    /**
     * Later shows reload only the bag, with setCurSel false so the user's current pick is not
     * replaced. Each show also redraws the seats and recomputes the select-all state, because seat
     * selection may have changed elsewhere.
     */
    override fun show() {
        super.show()
        if (!firstShow) {
            loadBagGifts(false) //刷新背包礼物
        } else {
            firstShow = false
        }
        seatAdapter.notifyDataSetChanged()
        syncSelectAllState()
    }

    /**
     * An empty or null seat list counts as all selected, because 0 equals 0. Example: three seats
     * with two selected gives two ids, which is not equal to three, so allSelected is false and
     * the off icon is shown.
     */
    private fun syncSelectAllState() {
        selectedUids.clear()
        seatSelList?.filter { it.isSelecte }
            ?.forEach { selectedUids.add(it.uid) }

        if (selectedUids.size == (seatSelList?.size ?: 0)) {
            allSelected = true
            binding.dialogGiftAllSelect.setBackgroundResource(R.drawable.icon_party_switch_sel)
        } else {
            allSelected = false
            binding.dialogGiftAllSelect.setBackgroundResource(R.drawable.icon_party_switch_dis)
        }
    }

    /**
     * Wraps the bag in one category tagged with the package string and marks each gift as bag,
     * copying id into giftId so default selection can match by giftId. It then replaces any
     * existing package pages with the new ones. A null list still yields one empty package page.
     */
    private fun setBagGifts(bagGiftList: ArrayList<Gift>?, setCurSel: Boolean) {
        val giftBeans = arrayOf(
            GetGiftListResponse.Giftlist(
                if (bagGiftList == null) ArrayList() else bagGiftList,
                StringUtils.getString(R.string.package_str)
            )
        )
        val bagLists = arrayListOf(*giftBeans)
        for (giftListBean in bagLists) {
            for (gift in giftListBean.list) {
                gift.setIs_bag(1)
                gift.setGiftId(gift.id)
            }
        }

        // Walks backward so removeAt does not shift indexes that are still to be checked.
        for (i in giftLists.indices.reversed()) {
            val listBean = giftLists[i]
            if (listBean.tag_name == StringUtils.getString(R.string.package_str)) {
                giftLists.removeAt(i)
            }
        }
        // Example: 19 bag gifts become three pages of 8, 8 and 3, appended after every shop page.
        giftLists.addAll(splitIntoPages(bagLists))
        pageAdapter.notifyDataSetChanged()

        if (setCurSel) {
            selectDefaultGifts(giftLists)
        }
    }

    // 每页最多 8 个礼物，按分类拆成多页
    private fun splitIntoPages(giftListBean: List<GetGiftListResponse.Giftlist>): List<GetGiftListResponse.Giftlist> {
        // Example: a category of 20 gifts becomes pages of 8, 8 and 4 that share its tag. A
        // category with no gifts still gets one empty page, so its tab has somewhere to land.
        val processedList: MutableList<GetGiftListResponse.Giftlist> = ArrayList()
        for (listBean in giftListBean) {
            var itemList: List<Gift>? = listBean.list
            if (itemList == null) {
                itemList = emptyList()
            }
            if (itemList.isEmpty()) {
                processedList.add(GetGiftListResponse.Giftlist(ArrayList(), listBean.tag_name))
                continue
            }
            val chunks = itemList.chunked(8)
            for (chunk in chunks) {
                processedList.add(GetGiftListResponse.Giftlist(ArrayList(chunk), listBean.tag_name))
            }
        }
        if (processedList.isEmpty()) {
            if (giftListBean.isNotEmpty()) {
                processedList.add(GetGiftListResponse.Giftlist(ArrayList(), giftListBean[0].tag_name))
            }
        }
        return processedList
    }

    /**
     * Types 1 and 2 share the dark style and differ only in whether the seat strip is shown. Types
     * 3 and 4 use the light style. Any other type keeps the layout's defaults.
     */
    private fun applyTypeStyle(type: Int) {
        when (type) {
            1 -> {
                binding.dialogGiftContentLayout.setBackgroundResource(R.drawable.shape_rect_corners_10_top_100a1d)
                binding.dialogGiftSeatLayout.visibility = View.GONE
                binding.dialogGiftCoinText.setTextColor(Color.parseColor("#FFDF79"))
                binding.dialogGiftCoinArrow.setImageResource(R.drawable.arrow_yellow)
                binding.dialogGiftNumLayout.setBackgroundResource(R.drawable.bg_cirle_gift_0f)
            }

            2 -> {
                binding.dialogGiftContentLayout.setBackgroundResource(R.drawable.shape_rect_corners_10_top_100a1d)
                binding.dialogGiftSeatLayout.visibility = View.VISIBLE
                binding.dialogGiftCoinText.setTextColor(Color.parseColor("#FFDF79"))
                binding.dialogGiftCoinArrow.setImageResource(R.drawable.arrow_yellow)
                binding.dialogGiftNumLayout.setBackgroundResource(R.drawable.bg_cirle_gift_0f)
            }

            3, 4 -> {
                binding.dialogGiftContentLayout.setBackgroundResource(R.drawable.shape_rect_corners_10_white_top)
                binding.dialogGiftSeatLayout.visibility = View.GONE
                binding.dialogGiftCoinText.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.black_light_333333))
                binding.dialogGiftCoinArrow.setImageResource(R.drawable.icon_im_enter)
                binding.dialogGiftNumLayout.setBackgroundResource(R.drawable.bg_cirle_gift_f0)
            }
        }
    }

    private fun initNumberList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.dialogGiftNumRv.layoutManager = layoutManager
        binding.dialogGiftNumRv.adapter = numberAdapter
        // Tapping a number makes it the count, which also re-centres the four-item window around
        // it.
        numberAdapter.setOnItemClickListener { _, _, position ->
            val giftNum = numberAdapter.data[position]
            selectGiftNum(giftNum)
        }
    }

    /**
     * Expects giftLists to hold at least one page, since highlightTab(0) reads giftLists[0].
     */
    private fun initTabs() {
        buildTagNames()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tagNames.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY //设置indicator的宽度，固定指定宽度
                indicator.lineHeight = ScreenUtil.dip2px(2f).toFloat()
                indicator.lineWidth = ScreenUtil.dip2px(12f).toFloat()
                indicator.roundRadius = ScreenUtil.dip2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(getSelectedColor())
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.setPadding(
                    ScreenUtil.dip2px(10f), 0, ScreenUtil.dip2px(10f), 0
                ) //设置title左右边距
                colorTransitionPagerTitleView.text = tagNames[i]
                colorTransitionPagerTitleView.textSize = ScreenUtil.textSize(14f).toFloat()
                colorTransitionPagerTitleView.setNormalColor(getNormalColor()) //设置默认颜色
                colorTransitionPagerTitleView.selectedColor =
                    getSelectedColor() //设置选中颜色
                // Jumps to the first page carrying this tab's tag. When no page has it, such as
                // the package tab before the bag has loaded, the tap does nothing.
                colorTransitionPagerTitleView.setOnClickListener {
                    val position =
                        giftLists.indexOfFirst { listBean: GetGiftListResponse.Giftlist -> listBean.tag_name == tagNames[i] }
                    if (position >= 0) {
                        binding.dialogGiftRv.setCurrentPosition(position, false)
                        highlightTab(position)
                    }
                }
                return colorTransitionPagerTitleView
            }
        }
        binding.dialogGiftIndicator.setNavigator(commonNavigator)
        // Binds the page RecyclerView to the indicator so that swiping pages moves the tab
        // selection.
        binding.dialogGiftRv.bind(binding.dialogGiftIndicator)
        highlightTab(0)
    }

    /**
     * Only type 2 has a seat strip; other types leave seatAdapter uncreated and the toggle without
     * a listener.
     */
    private fun initSeatList() {
        if (dialogType != 2) return

        syncSelectAllState()
        binding.dialogGiftSeatRv.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.dialogGiftSeatRv.adapter = seatAdapter
        // The toggle flips every seat at once and writes 0 or 1 for each uid into the shared
        // selectedUserMap, keeping that map in step with selectedUids.
        binding.dialogGiftAllSelect.setOnClickListener {
            if (allSelected) {
                allSelected = false
                binding.dialogGiftAllSelect.setBackgroundResource(R.drawable.icon_party_switch_dis)
                selectedUids.clear()

                seatSelList?.forEach {
                    it.isSelecte = false
                    LiveRoomManager.getInstance().selectedUserMap.put(it.uid, 0)
                }
            } else {
                allSelected = true
                binding.dialogGiftAllSelect.setBackgroundResource(R.drawable.icon_party_switch_sel)
                selectedUids.clear()
                seatSelList?.forEach {
                    it.isSelecte = true
                    selectedUids.add(it.uid)
                    LiveRoomManager.getInstance().selectedUserMap.put(it.uid, 1)
                }
            }
            seatAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Example: pages tagged Hot, Hot, Lucky, package give tabs Hot, Lucky, package. distinct keeps
     * the first occurrence, so the package tab stays last whether or not bag pages are loaded yet.
     */
    private fun buildTagNames() {
        tagNames.clear()
        for (giftListBean in giftLists) {
            tagNames.add(giftListBean.tag_name)
        }
        tagNames.add(StringUtils.getString(R.string.package_str))
        tagNames = tagNames.distinct().toMutableList()
    }

    private fun isSpecialType(type: Int): Boolean {
        return type == 3 || type == 4
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onNumberMoreClick() {
        showNumberDialog()
    }

    /**
     * The current coin label is passed as the coin extra. If the text is empty or not a number,
     * toLong throws, the catch only prints it, and neither the pay screen nor the dismiss happens.
     */
    private fun onRechargeClick() {
        try {
            val intent = Intent()
            intent.putExtra("coin", binding.dialogGiftCoinText.text.toString().toLong())
            // Each dialog type sets its own recharge source on BalanceManager before opening the
            // pay screen; other types leave it unchanged.
            when (dialogType) {
                1 -> BalanceManager.getInstance().setRechargeSource(3)
                2 -> BalanceManager.getInstance().setRechargeSource(5)
                3 -> BalanceManager.getInstance().setRechargeSource(7)
                4 -> BalanceManager.getInstance().setRechargeSource(0)
            }
            PaySelector.start(hostContext, intent)
            dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setupWindow() {
        val win = window
        win?.let { mWin ->
            setWidthMatchParent()
            setCancelableAll(true)
            applyStyleMode(1)
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            mWin.setDimAmount(0f)
        }

    }

    private fun initPageRecycler() {
        binding.dialogGiftRv.adapter = pageAdapter
        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls used for
        // selection and bag refresh rebind pages without change animations.
        binding.dialogGiftRv.itemAnimator = null
        binding.dialogGiftRv.setPageScrollListener(object : GiftPageRecyclerView.OnPageScrollListener {
            override fun onPageSelected(position: Int) {
                AppLog.debug("测试礼物", "onPageSelected:$position")
                highlightTab(position)
            }

            override fun isTagChanged(lastPosition: Int, currentPosition: Int): Boolean {
                // A position equal to giftLists.size is treated as no tag change, which also keeps
                // the index lookups inside the list.
                return currentPosition != giftLists.size && lastPosition != giftLists.size && giftLists[currentPosition].tag_name != giftLists[lastPosition].tag_name
            }

            // Maps a page to the index of its tag in tagNames, or -1 when the tag is not there.
            override fun getTabIndex(position: Int): Int {
                for (i in tagNames.indices) {
                    if (giftLists[position].tag_name == tagNames[i]) {
                        return i
                    }
                }
                return -1
            }
        })
        loadGiftList()
    }

    /**
     * A count of 0 keeps the current selection, so the window is only re-centred. A non-zero count
     * is stored and the tip text is recomputed.
     */
    private fun selectGiftNum(giftNum: Int) {
        if (giftNum != 0) {
            selectedGiftNum = giftNum
            updateDescribeText()
        }
        // The strip shows up to four options that end at the selected one. With the default
        // numbers and 66 selected, index 5 gives start 2 and end 6, so 5, 10, 30 and 66 are shown.
        // With 9999 selected, index 9 gives 188, 520, 1314 and 9999. An unknown count falls back
        // to index 0, which shows 1, 2, 5 and 10.
        var index = giftNumbers.indexOf(selectedGiftNum)
        if (index < 0) {
            index = 0
        }

        var start = index - 3
        if (start < 0) {
            start = 0
        }
        var end = start + 4
        if (end >= giftNumbers.size) {
            end = giftNumbers.size
        }
        numberAdapter.replaceData(giftNumbers.subList(start, end))
    }

    /**
     * Fills giftLists only and does not notify the adapter or build tabs; loadGiftList does that
     * when it finds the list already filled. Types 1 and 2 use the live endpoint with the room id,
     * types 3 and 4 use the social endpoint's tag_list, and other types fetch nothing here.
     */
    private fun preLoadGiftData() {
        binding.dialogGiftRv.scopeNetLife {
            if (dialogType == 1 || dialogType == 2) {
                val newGiftResponse = Post<GetGiftListResponse>(ApiUrls.getAPIUrl("/live/gift/gift_list_v2")) {
                    setTag(RequestExtras())
                    param("roomid", LiveRoomManager.getInstance().roomId)
                }.await()

                if (newGiftResponse.result != 1) {
                    return@scopeNetLife
                }
                if (newGiftResponse.data == null || giftLists.isNotEmpty()) {
                    return@scopeNetLife
                }
                giftLists.clear()
                giftLists.addAll(splitIntoPages(newGiftResponse.data))
            } else if (isSpecialType(dialogType)) {
                val newGiftResponse = Post<IMGiftBeanResponse>(ApiUrls.getAPIUrl("/social/gift/gift_list_v2")) {
                    setTag(RequestExtras())
                }.await()

                if (newGiftResponse.result != 1) {
                    return@scopeNetLife
                }
                if (newGiftResponse.data == null || giftLists.isNotEmpty()) {
                    return@scopeNetLife
                }
                giftLists.clear()
                giftLists.addAll(
                    splitIntoPages(newGiftResponse.data.tag_list)
                )
            }
        }
    }

    /**
     * Type 2 tips replace the key with count times value. Example: key N, value 5 and a count of
     * 10 turn "earn N" into "earn 50". The multiplication is done in Long so large counts do not
     * overflow Int. A type 2 tip without replace data shows empty text.
     */
    private fun updateDescribeText() {
        val describeBean = describeBean
        if (describeBean == null) {
            return
        }
        if (TextUtils.isEmpty(describeBean.txt)) {
            binding.topTipsLayout.visibility = View.GONE
            return
        }
        var describeText: String
        if (describeBean.type == 2) {
            describeText = if (describeBean.replace != null) {
                describeBean.txt.replace(
                    describeBean.replace.key,
                    (selectedGiftNum.toLong() * describeBean.replace.value.toLong()).toString()
                )
            } else {
                ""
            }
        } else {
            describeText = describeBean.txt
        }
        // The text is treated as HTML, so markup from the server is rendered rather than shown as
        // characters.
        binding.topTipsText.text = Html.fromHtml(describeText)
    }

    /**
     * A locked bag gift is handed to GiftSender's locked handler and the dialog closes without
     * sending. Every other send needs at least one target uid, otherwise a toast is shown. An
     * empty coin label is sent as 0, and the bag flag tells GiftSender whether the gift comes from
     * the bag.
     */
    private fun sendGift(gift: Gift) {
        if (gift.is_bag == 1) {
            if (gift.lock == 1) {
                GiftSender.getInstance().onLockedGift(gift)
                dismiss()
                return
            }
            if (selectedUids.size > 0) {
                val coinStr = binding.dialogGiftCoinText.text.toString()
                var coinNum: Long = 0
                if (!TextUtils.isEmpty(coinStr)) {
                    coinNum = coinStr.toLong()
                }
                GiftSender.getInstance()
                    .sendGift(LiveRoomManager.getInstance().roomInfo, selectedUids, gift, selectedGiftNum, true, coinNum)
            } else {
                CommonUtils.showToast(R.string.live_send_gift_empty_tips)
                return
            }
        } else {
            if (selectedUids.size > 0) {
                val coinStr = binding.dialogGiftCoinText.text.toString()
                var coinNum: Long = 0
                if (!TextUtils.isEmpty(coinStr)) {
                    coinNum = coinStr.toLong()
                }
                GiftSender.getInstance()
                    .sendGift(LiveRoomManager.getInstance().roomInfo, selectedUids, gift, selectedGiftNum, false, coinNum)
            } else {
                CommonUtils.showToast(R.string.live_send_gift_empty_tips)
                return
            }
        }
    }


    /**
     * The constructor's id wins when it is non-zero; otherwise the id and bag flag saved in
     * preferences are used. If no page matches, nothing is selected and the number options stay as
     * they were.
     */
    private fun selectDefaultGifts(giftPageList: List<GetGiftListResponse.Giftlist>) {
        val selectedId: Int
        val selectedIsBag: Boolean
        if (defaultSelId != 0) {
            selectedId = defaultSelId
            selectedIsBag = defaultSelIsBag
        } else {
            selectedIsBag = SpUtils.get("gift_sel_is_bag", false) as Boolean
            selectedId = SpUtils.get("gift_sel_id", 0) as Int
        }


        var page = 0
        for (listBean in giftPageList) {
            // When the preference is for a bag gift, only bag copies match. Otherwise any copy
            // with that giftId matches, including one in the bag pages.
            val selectedGifts: List<Gift> = if (selectedIsBag) {
                listBean.list.filter { it.is_bag == 1 && it.giftId == selectedId }
            } else {
                listBean.list.filter { it.giftId == selectedId }
            }
            // If the id is on several pages, such as a shop page and a bag page, every copy is
            // marked selected, but the last match decides the shown page, the tab and the count
            // options.
            for (sel in selectedGifts) {
                selectTabForGift(page)
                highlightTab(page)
                sel.setSel(true)
                sel.setItemState(1)
                pageAdapter.notifyItemChanged(page)
                binding.dialogGiftRv.setCurrentPosition(page, false)
                updateNumberOptions(sel)
            }
            page++
        }
    }

    /**
     * Moves the tab indicator to the tab whose name matches page i's tag, without changing pages.
     */
    private fun selectTabForGift(i: Int) {
        var position = 0
        for (tagName in tagNames) {
            if (giftLists[i].tag_name == tagName) {
                binding.dialogGiftIndicator.onPageSelected(position)
            }
            position++
        }
    }

    /**
     * Keeps the popup's selection in step with the strip; a count of 0 leaves the popup unchanged.
     */
    private fun setGiftNum(giftSelectNum: Int) {
        if (giftSelectNum != 0) {
            numberDialog.setSelectedNum(giftSelectNum)
        }
        selectGiftNum(giftSelectNum)
    }

    /**
     * Lazy; the lambda reads numberDialog only when an item is picked, by which time the dialog
     * exists.
     */
    private fun createNumberDialog(): GiftSelectNumDialog {
        return GiftSelectNumDialog(
            hostContext, true
        ) { _: Int, layout: GiftSelectNumItemLayout ->
            setGiftNum(layout.giftNum)
            numberDialog.dismiss()
        }
    }

    /**
     * A banner takes priority: its image is shown and the text tip is hidden. Otherwise the tip
     * text, icon and right-hand link come from describe, and that describe is kept so count
     * changes can refresh the text. The lucky-gift tip is evaluated in both cases.
     */
    private fun showGiftTips(gift: Gift) {
        if (gift.banner != null) {
            binding.topTipsLayout.visibility = View.GONE
            binding.topTipsImg.visibility = View.VISIBLE
            binding.topTipsImg.loadImage(gift.banner.imgUrl)
            binding.topTipsImg.setOnClickListener(ClickListenerWrapper { openBannerUrl(gift) })
        } else {
            binding.topTipsImg.visibility = View.GONE
            binding.topTipsLayout.visibility = View.GONE
            if (gift.describe != null) {
                describeBean = gift.describe
                binding.topTipsLayout.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(gift.describe.txt)) {
                    var describeText: String
                    // Same substitution as updateDescribeText, done here directly for the newly
                    // picked gift and the current count.
                    if (gift.describe.type == 2) {
                        describeText = if (gift.describe.replace != null) {
                            gift.describe.txt.replace(
                                gift.describe.replace.key,
                                (selectedGiftNum.toLong() * gift.describe.replace.value.toLong()).toString()
                            )
                        } else {
                            ""
                        }
                    } else {
                        describeText = gift.describe.txt
                    }
                    binding.topTipsText.text = Html.fromHtml(describeText)
                } else {
                    binding.topTipsLayout.visibility = View.GONE
                }

                if (gift.describe.icon != null && gift.describe.icon.isNotEmpty()) {
                    binding.coinImg.loadImage(gift.describe.icon)
                }
                binding.topTipsLayout.setOnClickListener(ClickListenerWrapper { openGiftJump(gift) })

                if (gift.describe.right_info != null) {
                    if (!TextUtils.isEmpty(gift.describe.right_info.title)) {
                        binding.topTipsRightLayout.visibility = View.VISIBLE
                        binding.topTipsRightText.text = gift.describe.right_info.title
                        // The right-hand link is made clickable only when it has a jump with both
                        // a non-empty url and a non-empty param.
                        if (gift.describe.right_info.jump_type != null && !TextUtils.isEmpty(gift.describe.right_info.jump_type.url) &&
                            !TextUtils.isEmpty(gift.describe.right_info.jump_type.param)
                        ) {
                            binding.topTipsRightLayout.setOnClickListener { openRightInfo(gift.describe) }
                        }
                    } else {
                        binding.topTipsRightLayout.visibility = View.GONE
                    }
                } else {
                    binding.topTipsRightLayout.visibility = View.GONE
                }
            }
        }
        showLuckyTip(gift)

    }

    /**
     * Shown only when the user's lucky data has is_show equal to 1 and the gift's is_lucky_gift is
     * "1". Otherwise the tip is INVISIBLE, so it keeps its space. An exception while reading is
     * printed and leaves the visibility unchanged.
     */
    private fun showLuckyTip(gift: Gift) {
        try {
            val iconDisplay: Int? = UserLoginInfo.getInstance().luckyDataInfo.is_show()
            if (iconDisplay != null && iconDisplay == 1 && gift.is_lucky_gift == "1") {
                binding.frameLuckyGiftTip.visibility = View.VISIBLE
                binding.frameLuckyGiftTip.setOnClickListener(ClickListenerWrapper { this.openLuckyUrl() })
            } else {
                binding.frameLuckyGiftTip.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openLuckyUrl() {
        try {
            LiveRoomLauncher.open(
                WeakReference(hostContext), UserLoginInfo.getInstance().luckyDataInfo.uri_type, UserLoginInfo.getInstance().luckyDataInfo.uri_param
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun openBannerUrl(gift: Gift) {
        // Opens the banner's room link only when its url is non-empty.
        if (gift.banner.roominfo.url != null && !TextUtils.isEmpty(gift.banner.roominfo.url)) {
            LiveRoomLauncher.open(WeakReference(hostContext), gift.banner.roominfo.url, gift.banner.roominfo.param)
        }
    }

    /**
     * A null or empty gift_number list falls back to defaultNumbers. The full list is shown first,
     * then setGiftNum narrows the strip. Example: no gift_number and a default_gift_number of 10
     * gives index 3, so the count becomes 10 and the strip shows 1, 2, 5 and 10. A default that is
     * not in the list picks the first option.
     */
    private fun updateNumberOptions(gift: Gift?) {
        if (gift == null) return

        var nums = if (gift.gift_number == null || gift.gift_number.size <= 0) {
            defaultNumbers
        } else {
            gift.gift_number
        }
        giftNumbers.clear()
        giftNumbers.addAll(nums)
        numberAdapter.replaceData(nums)
        val defaultGiftNumber = gift.default_gift_number
        val index = giftNumbers.indexOf(defaultGiftNumber)
        if (index != -1) {
            setGiftNum(giftNumbers[index])
        } else {
            setGiftNum(giftNumbers[0])
        }
    }

    private fun openGiftJump(gift: Gift) {
        if (gift.jump_type != null) {
            LiveRoomLauncher.open(
                WeakReference(hostContext), gift.jump_type.url, gift.jump_type.param
            )
        }
    }

    private fun openRightInfo(describe: Gift.DescribeBean) {
        LiveRoomLauncher.open(
            WeakReference(hostContext), describe.right_info.jump_type.url, describe.right_info.jump_type.param
        )
    }


    /**
     * Fetches the bag alone, for refreshes after the first show. Non-special types add from=1, and
     * null data is treated as an empty bag.
     */
    private fun loadBagGifts(setCurSel: Boolean) {
        binding.dialogGiftRv.scopeNetLife {
            val giftResponse = Post<GiftResponseNew>(ApiUrls.getAPIUrl(ApiUrls.GIFT_BAG_LIST)) {
                setTag(RequestExtras())
                if (!isSpecialType(dialogType)) {
                    param("from", "1")
                }
            }.await()

            if (giftResponse.result == 1) {
                setBagGifts((giftResponse.data ?: ArrayList<Gift>()) as ArrayList<Gift>, setCurSel)
            }
        }

    }

    /**
     * 加载礼物列表
     */
    private fun loadGiftList() {
        // If the preload already filled giftLists, those pages are shown as they are. Otherwise
        // the list is fetched for the dialog type, and every non-special type uses the live
        // endpoint. A failed result returns early, so the bag is not fetched either.
        binding.dialogGiftRv.scopeNetLife {
            if (giftLists.isEmpty()) {
                if (isSpecialType(dialogType)) {
                    val newGiftResponse = Post<IMGiftBeanResponse>(ApiUrls.getAPIUrl("/social/gift/gift_list_v2")) {
                        setTag(RequestExtras())
                    }.await()

                    if (newGiftResponse.result != 1) {
                        return@scopeNetLife
                    }
                    if (newGiftResponse.data != null) {
                        giftLists.clear()
                        giftLists.addAll(splitIntoPages(newGiftResponse.data.tag_list))
                        pageAdapter.notifyDataSetChanged()
                        initTabs()
                        selectDefaultGifts(giftLists)
                    }
                } else {
                    val newGiftResponse = Post<GetGiftListResponse>(ApiUrls.getAPIUrl("/live/gift/gift_list_v2")) {
                        setTag(RequestExtras())
                        param("roomid", LiveRoomManager.getInstance().roomId)
                    }.await()

                    if (newGiftResponse.result != 1) {
                        return@scopeNetLife
                    }
                    if (newGiftResponse.data != null) {
                        giftLists.clear()
                        giftLists.addAll(splitIntoPages(newGiftResponse.data))
                        pageAdapter.notifyDataSetChanged()
                        initTabs()
                        selectDefaultGifts(giftLists)
                    }
                }
            } else {
                pageAdapter.notifyDataSetChanged()
                initTabs()
                selectDefaultGifts(giftLists)
            }

            // The bag is fetched after the tabs exist and with setCurSel true, so the default
            // selection runs again once bag pages are included.
            val giftResponse = Post<GiftResponseNew>(ApiUrls.getAPIUrl(ApiUrls.GIFT_BAG_LIST)) {
                setTag(RequestExtras())
                if (!isSpecialType(dialogType)) {
                    param("from", "1")
                }
            }.await()

            if (giftResponse.result == 1) {
                setBagGifts((giftResponse.data ?: ArrayList<Gift>()) as ArrayList<Gift>, true)
            }
        }
    }

    /**
     * Sets the page dots for the current page's category. Example: pages Hot, Hot, Hot, Lucky with
     * position 2 give three dots with the third selected, because select counts the same-tag pages
     * before the current one.
     */
    private fun highlightTab(giftPosition: Int) {
        var pageCount = 0
        var index = 0
        var select = 0
        for (tagName in tagNames) {
            if (tagName == giftLists[giftPosition].tag_name) {
                for (i in giftLists.indices) {
                    if (tagName == giftLists[i].tag_name) {
                        if (i == giftPosition) {
                            select = index
                        } else {
                            index++
                        }
                    }
                }
                pageCount = giftLists.filter { it.tag_name == tagName }.size
            }
        }
        binding.dialogGiftPageIndicator.init(pageCount)
        binding.dialogGiftPageIndicator.setSelected(select)
    }

    /**
     * Updates the count on every bag copy of giftId. While a combo animation is running, it calls
     * startCombo and returns without a full refresh; otherwise all pages are rebound.
     */
    fun updateBagGiftNum(giftId: Int, giftNum: Int) {
        giftLists.filter { it.tag_name == StringUtils.getString(R.string.package_str) }
            .forEach { listBean ->
                listBean.list.filter { it.giftId == giftId }
                    .forEach { it.setNum(giftNum) }
            }
        AppLog.debug("测试礼物连击", "isComboLottieIng：" + pageAdapter.isComboLottieRunning())
        if (pageAdapter.isComboLottieRunning()) {
            pageAdapter.startCombo()
            return
        }
        pageAdapter.notifyDataSetChanged()
    }

    /**
     * The first style flag is 1 for types 3 and 4 and 0 otherwise. Picking a gift shows its tip
     * and resets the count options. On a combo, only non-special types send from here, and the
     * listener is always told the gift and the current count.
     */
    private fun createPageAdapter(): GiftPageAdapter {
        return GiftPageAdapter(
            giftLists,
            if (isSpecialType(dialogType)) 1 else 0,
            binding.dialogGiftRipple,
            object : OnGiftClickListener {
                override fun onGiftSelected(gift: Gift) {
                    showGiftTips(gift)
                    updateNumberOptions(gift)
                }

                override fun onGiftCombo(gift: Gift) {
                    if (!isSpecialType(dialogType)) sendGift(gift)
                    listener?.onGiftSelected(gift, selectedGiftNum)
                }
            })
    }

    /**
     * Passes the full options and the current count before showing, so the popup matches the
     * strip; it is anchored to the more button and not shown twice.
     */
    private fun showNumberDialog() {
        numberDialog.setNumbers(giftNumbers, selectedGiftNum)
        if (!numberDialog.isShowing) {
            numberDialog.showAt(binding.dialogGiftNumMore)
        }
    }

    private fun createSeatAdapter(): GiftSeatAdapterNew {
        return GiftSeatAdapterNew(
            seatSelList
        ) { id: String?, selected: Boolean ->
            syncSelectedUsers(id, selected)
        }
    }

    /**
     * An inner class, so each item can read the dialog's selectedGiftNum and dialogType.
     */
    inner class GiftNumberAdapter(
        data: List<Int>?
    ) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_item_horzi_num, data) {

        override fun convert(baseViewHolder: BaseViewHolder, item: Int) {
            bindNumberItem(baseViewHolder, item)
        }

        protected fun bindNumberItem(baseViewHolder: BaseViewHolder, item: Int) {
            val numView = baseViewHolder.getView<TextView?>(R.id.tv_num_tag)
                ?: return
            numView.text = item.toString()
            // Only the item equal to the current count is drawn as selected; the others use gray
            // on the light types and white on the dark ones.
            if (item == selectedGiftNum) {
                numView.isSelected = true
                numView.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary))
            } else {

                numView.setTextColor(
                    ColorUtils.getColor(if (isSpecialType(dialogType)) R.color.text_gray_dark else R.color.white)
                )
                numView.setSelected(false)
            }
        }
    }

    /**
     * Unselected tab colour: gray for the light types 3 and 4, translucent white for the others.
     */
    private fun getNormalColor(): Int {
        return if (dialogType == 3 || dialogType == 4) {
            ColorUtils.getColor(R.color.gray_99)
        } else {
            ColorUtils.getColor(R.color.white_alpha_40)
        }
    }


    /**
     * Selected tab and indicator colour, dark on the light types and white on the dark ones.
     */
    private fun getSelectedColor(): Int {
        return if (dialogType == 3 || dialogType == 4)
            ColorUtils.getColor(R.color.black_light_333333)
        else
            ColorUtils.getColor(R.color.white)
    }

    /** What GiftSelectListener2 calls: the count options and the tip of a picked gift. */
    fun updateNumberOptionsFor(gift: Gift) {
        updateNumberOptions(gift)
    }

    /**
     * Public entry to show a gift's banner or tip and the lucky-gift tip.
     */
    fun showGiftTipsFor(gift: Gift) {
        showGiftTips(gift)
    }

    /**
     * Public form of isSpecialType: true only for types 3 and 4.
     */
    fun checkSpecialType(type: Int): Boolean {
        return isSpecialType(type)
    }

    /**
     * The count the user has currently picked; 0 before any gift's options are loaded.
     */
    val selectedNum: Int
        get() = selectedGiftNum

    /** Sends gift to the picked seats and tells the listener (gift, count). */
    fun onGiftSend(gift: Gift) {
        // Unlike the combo path, this sends for every dialog type, and the listener is told even
        // when sendGift stops early because no seat is picked.
        sendGift(gift)
        listener?.onGiftSelected(gift, selectedGiftNum)
    }
}
