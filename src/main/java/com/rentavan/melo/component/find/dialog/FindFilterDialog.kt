/*
 * Full-screen dialog that lets the user pick one age option and one area option from filter data
 * held in FilterCache. The constructor's init runs initView, which builds the layout and two
 * three-column grids backed by ageItems and areaItems. startTimer then loads the cached lists into
 * those grids and wires the item clicks. Each click marks exactly one item selected and writes its
 * sid into the shared filterData object. Confirm calls the listener only when data was loaded, and
 * dismisses in every case.
 */
package com.rentavan.melo.component.find.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import matchend.guide.FullScreenDialogBase
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.rentavan.melo.data.bean.http.FilterResponse
import com.rentavan.melo.utils.systembar.SystemBarHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import app.databinding.FindFilterBinding
import decoration.GridSpacingItemDecoration
import filter.FilterCache

class FindFilterDialog(context: Context) : FullScreenDialogBase(context) {
    private lateinit var viewBinding: FindFilterBinding

    private var onConfirm: (() -> Unit)? = null

    /**
     * This holds the same object as FilterCache.instance.filterData, so selections written through
     * it change the cached data itself.
     */
    private var filterData: FilterResponse.FilterData? = null
    private var selectedAge = ""
    private var selectedArea = ""

    private lateinit var filterAgeAdapter: FindFilterAdapter
    private lateinit var filterAreaAdapter: FindFilterAdapter

    private val ageItems = mutableListOf<FilterItem>()
    private val areaItems = mutableListOf<FilterItem>()


    /**
     * The init block sits after the list properties, so ageItems and areaItems already exist when
     * initView passes them to the adapters.
     */
    init {
        initView(context)
    }

    override fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        viewBinding = FindFilterBinding.inflate(inflater, null, false)
        setContentView(viewBinding.root)

        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        ImmersionBar.with(activity, this).transparentStatusBar().statusBarDarkFont(true).init()
        window!!.setWindowAnimations(R.style.AnimMeetDialog)
        window!!.setGravity(Gravity.TOP)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The status bar is transparent and the dialog fills the screen, so the title bar is
        // pushed down by the system bar height. This cast requires the title bar's parent to be a
        // LinearLayout.
        val layoutParams = viewBinding.titleBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = SystemBarHelper.getSystemBarHeight(activity)
        viewBinding.titleBar.layoutParams = layoutParams

        viewBinding.rvArea.let {
            it.layoutManager = GridLayoutManager(context, 3)
        }
        viewBinding.rvAge.let {
            it.layoutManager = GridLayoutManager(context, 3)
        }

        viewBinding.rvArea.addItemDecoration(GridSpacingItemDecoration(3, 8, 0, 8))
        viewBinding.rvArea.let {
            it.layoutManager = GridLayoutManager(context, 3)

            // The click handlers index areaItems and ageItems by adapter position, so they depend
            // on each adapter's data being that same list.
            filterAreaAdapter = FindFilterAdapter(areaItems)
            it.adapter = filterAreaAdapter
        }

        viewBinding.rvAge.let {
            it.addItemDecoration(GridSpacingItemDecoration(3, 8, 0, 12))
            it.layoutManager = GridLayoutManager(context, 3)
            filterAgeAdapter = FindFilterAdapter(ageItems)
            it.adapter = filterAgeAdapter
        }

        viewBinding.close.setOnClickListener(this::onCloseClick)
        viewBinding.back.setOnClickListener(this::onBackClick)

        viewBinding.confirm.setOnClickListener(this::onConfirmClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirm()
    }

    fun setOnConfirmListener(block: (() -> Unit)?) {
        onConfirm = block
    }

    /**
     * If the cache was empty when startTimer ran, filterData stays null and the dialog closes
     * without calling the listener.
     */
    private fun confirm() {
        filterData?.let {
            onConfirm?.invoke()
        }
        dismiss()
    }

    /**
     * Tapping an item that is already selected returns early and skips the redraw. Otherwise the
     * loop keeps exactly one item set to 1. For example, with [A=1, B=0, C=0], tapping position 2
     * gives [0, 0, 1] and stores C's sid in both selectedAge and filterData.age.selected.
     */
    private fun onAgeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = ageItems[position]
        if (item.selected == 1) {
            return
        }
        ageItems.forEachIndexed { index, filterItem ->
            if (index == position) {
                filterItem.selected = 1
                selectedAge = filterItem.sid
                filterData?.age?.selected = selectedAge
            } else {
                filterItem.selected = 0
            }
        }
        filterAgeAdapter.notifyDataSetChanged()
    }

    /**
     * Same single-selection rule as the age grid, but it writes to find_area.selected instead.
     */
    private fun onAreaItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = areaItems[position]
        if (item.selected == 1) {
            return
        }
        areaItems.forEachIndexed { index, filterItem ->
            if (index == position) {
                filterItem.selected = 1
                selectedArea = filterItem.sid
                filterData?.find_area?.selected = selectedArea
            } else {
                filterItem.selected = 0
            }
        }
        filterAreaAdapter.notifyDataSetChanged()
    }

    /**
     * If FilterCache holds no data, nothing is added and no click listeners are attached, so the
     * grids stay empty and cannot be tapped. addData appends, so each call adds the cached lists
     * after whatever the grids already hold. Empty or null lists are skipped one by one, so one
     * grid can fill while the other stays empty.
     */
    override fun startTimer() {
        FilterCache.instance.filterData?.let {
            filterData = it
            val ageList = it.age?.list
            if (ageList != null && ageList.isNotEmpty()) {
                filterAgeAdapter.addData(ageList)
            }
            val areaList = it.find_area?.list
            if (areaList != null && areaList.isNotEmpty()) {
                filterAreaAdapter.addData(areaList)
            }

            filterAgeAdapter.setOnItemClickListener { adapter, view, position ->
                onAgeItemClick(adapter, view, position)
            }
            filterAreaAdapter.setOnItemClickListener { adapter, view, position ->
                onAreaItemClick(adapter, view, position)
            }
        }
    }

    override fun stopTimer() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
