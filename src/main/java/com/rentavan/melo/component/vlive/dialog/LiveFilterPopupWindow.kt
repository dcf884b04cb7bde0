/*
 * Shows a full-width filter popup with a language group and a region group of chips, each led by a
 * chip carrying no bean. Tapping a chip dismisses the popup and reports that chip's type and bean
 * through onSelected, with null for the leading chip. show must run first: it records the window
 * width and measures the region group. When that group wraps past four lines, it is collapsed to
 * those lines behind a toggle. Panel height follows the measured content but is capped at 272dp.
 */
package com.rentavan.melo.component.vlive.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import app.databinding.ItemLiveFilterChipBinding
import app.databinding.PopupLiveFilterBinding
import app.dialog.FilterChipBinder
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.hall.LiveFilterBean
import com.rentavan.melo.data.bean.http.hall.LiveFilterConfigData
import com.google.android.flexbox.FlexboxLayout

class LiveFilterPopupWindow(
    context: Context,
    configData: LiveFilterConfigData,
    private val selectedRegionSid: String?,
    selectedLanguageSid: String?,
    private val onSelected: (FilterType, LiveFilterBean?) -> Unit
) : PopupWindow(context) {

    enum class FilterType { REGION, LANGUAGE }

    private val binding = PopupLiveFilterBinding.inflate(LayoutInflater.from(context))
    /**
     * dpToPx rounds half up; at density 2.75, 272dp gives 748 pixels.
     */
    private val maxPanelHeight = dpToPx(context, 272)
    private val regions = filterValidBeans(configData.regions)
    private val languages = filterValidBeans(configData.languages)
    private var expanded = false
    /**
     * Int.MAX_VALUE keeps every region chip visible until a collapse point is measured.
     */
    private var collapsedItemCount = Int.MAX_VALUE
    /**
     * Stays 0 until show, so updatePanelHeight does nothing before then.
     */
    private var windowWidth = 0

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        populateGroup(binding.languageGroup, FilterType.LANGUAGE, languages, selectedLanguageSid)
        populateGroup(binding.regionGroup, FilterType.REGION, regions, selectedRegionSid)

        binding.panelClose.setOnClickListener { dismiss() }
        binding.regionToggle.setOnClickListener { setExpanded(!expanded) }
    }

    private fun populateGroup(
        group: FlexboxLayout,
        type: FilterType,
        items: List<LiveFilterBean>,
        selectedSid: String?
    ) {
        val inflater = LayoutInflater.from(group.context)
        // Child i+1 holds items[i], an offset updateToggleVisibility relies on. The third argument
        // is true only for a bean whose sid equals selectedSid.
        val chips = listOf(LiveFilterChip(type, null, false)) + items.map { item ->
            LiveFilterChip(type, item, item.sid == selectedSid)
        }
        chips.forEach { chip ->
            val itemBinding = ItemLiveFilterChipBinding.inflate(inflater, group, false)
            (itemBinding.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                dpToPx(group.context, 9)
            FilterChipBinder.bind(itemBinding, chip)
            itemBinding.root.setOnClickListener {
                // The popup is dismissed before the callback runs.
                dismiss()
                onSelected(type, chip.item)
            }
            group.addView(itemBinding.root)
        }
    }

    private fun updateToggleVisibility() {
        val group = binding.regionGroup
        val panelPadding = binding.panelContent.paddingStart + binding.panelContent.paddingEnd
        // The region group gets the window width minus the panel's horizontal padding and the
        // group's end margin.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            windowWidth - panelPadding - (group.layoutParams as ViewGroup.MarginLayoutParams).marginEnd,
            View.MeasureSpec.EXACTLY
        )
        // Every chip is reset to visible so the measurement counts all of them, not just the
        // collapsed set.
        collapsedItemCount = Int.MAX_VALUE
        for (index in 0 until group.childCount) group.getChildAt(index).isVisible = true
        group.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val lines = group.flexLines
        // Four lines or fewer need no collapsing, so the toggle is hidden and all chips are shown.
        if (lines.size <= 4) {
            binding.regionToggle.isVisible = false
            setExpanded(true)
            return
        }
        collapsedItemCount = lines.take(4).sumOf { it.itemCount }
        val selectedIndex = regions.indexOfFirst { it.sid == selectedRegionSid }
        // Adds 1 for the leading chip. Example: lines of 5, 4, 5 and 4 chips give
        // collapsedItemCount 18. A selected region at index 17 maps to child 18, which would be
        // hidden, so the group opens expanded. A null or unmatched sid gives -1, so the group
        // starts collapsed.
        val selectedVisualIndex = if (selectedIndex >= 0) selectedIndex + 1 else -1
        binding.regionToggle.isVisible = true
        setExpanded(selectedVisualIndex >= collapsedItemCount)
    }

    private fun setExpanded(value: Boolean) {
        expanded = value
        for (index in 0 until binding.regionGroup.childCount) {
            // Child indices below collapsedItemCount make up the first four lines.
            binding.regionGroup.getChildAt(index).isVisible = value || index < collapsedItemCount
        }
        binding.regionToggleText.setText(if (value) R.string.collapse else R.string.live_filter_expand)
        binding.regionToggleArrow.rotation = if (value) 180f else 0f
        updatePanelHeight()
    }

    private fun updatePanelHeight() {
        if (windowWidth <= 0) return
        binding.panelContent.measure(
            View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The panel is measured with unbounded height and then capped. While showing, update
        // resizes it in place; otherwise the height is stored for the next show.
        val targetHeight = minOf(binding.panelContent.measuredHeight, maxPanelHeight)
        if (isShowing) {
            update(windowWidth, targetHeight)
        } else {
            height = targetHeight
        }
    }

    fun show(anchor: View) {
        // Nothing is shown when neither group has a bean with a non-blank sid.
        if (regions.isEmpty() && languages.isEmpty()) return
        windowWidth = anchor.rootView.width
        updateToggleVisibility()
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // TOP|START gravity with x 0 and the anchor's window y places the popup's top edge at the
        // anchor's top, across the full window width.
        showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, location[1])
    }

    companion object {
        private fun dpToPx(context: Context, value: Int): Int =
            (value * context.resources.displayMetrics.density + 0.5f).toInt()

        /**
         * Beans with a blank sid are dropped from both groups when the popup is constructed.
         */
        fun filterValidBeans(items: List<LiveFilterBean>): List<LiveFilterBean> =
            items.filter { it.sid.isNotBlank() }

        /** The chips of a filter group: its values with a sid, none for a missing group. */
        fun buildFilterList(items: List<LiveFilterBean>?): List<LiveFilterBean> =
            filterValidBeans(items.orEmpty())
    }
}
