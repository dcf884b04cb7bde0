/*
 * Lets the user pick one language filter from a two-column grid and returns the choice through
 * onConfirm. The options are built once, at construction, from the home filter config, falling
 * back to four built-in options. LanguageFilterStore.restoreSelection is applied to them before
 * display. Tapping a row only moves the selection within this in-memory list. The confirm button
 * reports the choice to FilterEventTracker, saves it through LanguageFilterStore, invokes the
 * callback and dismisses. Closing just dismisses, so an unconfirmed tap is not saved.
 */
package com.rentavan.melo.component.find.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.LanguageFilterBinding
import app.dialog.BindingDialog
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.data.bean.http.init.HomeFilterGroupConfigModel
import com.rentavan.melo.data.bean.http.init.HomeFilterOptionConfigModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import click.ClickListenerWrapper
import analytics.FilterEventTracker
import decoration.GridSpaceItemDecoration
import filter.LanguageFilterStore
import util.CommonUtils
import util.ImageHelper

class LanguageFilterDialog(
    private val context: Context,
    private val onConfirm: ((HomeFilterOptionConfigModel?) -> Unit)?
) : BindingDialog<LanguageFilterBinding>(context) {

    /**
     * Read once, when the dialog is built; a null group leaves the "Language" title and the local
     * icon.
     */
    private val filterGroup: HomeFilterGroupConfigModel? =
        AppConfigManager.getInstance().initSyncBean?.home_filter_dialog?.filter_language

    private val options: MutableList<HomeFilterOptionConfigModel> = loadLanguageOptions()

    private val filterAdapter by lazy {
        FilterOptionAdapter(options)
    }

    /**
     * Yields the first option whose selected is 1, or null when there is none; after any tap, the
     * click handler leaves exactly one such option.
     */
    private val selectedOption: HomeFilterOptionConfigModel?
        get() = options.firstOrNull { it.selected == 1 }

    override fun createBinding(): LanguageFilterBinding {
        return LanguageFilterBinding.inflate(layoutInflater)
    }

    override fun onDismissed() {
        super.onDismissed()
        FilterEventTracker.onFilterClosed()
    }

    override fun initViews() {
        setupWindow()
        setupRecyclerView()
        binding.title.text = filterGroup?.title.orDefault("Language")
        loadTitleIcon()
        FilterEventTracker.onFilterShown()

        binding.dialogFindFilterClose.setOnClickListener(ClickListenerWrapper {
            onCloseClick(it)
        })

        binding.btnConfirm.setOnClickListener(ClickListenerWrapper {
            // With no selected option, the tracker gets an empty sid, and both the store and
            // onConfirm receive null.
            val selected = selectedOption
            val sid = selected?.sid ?: ""
            FilterEventTracker.onFilterConfirmed(sid)
            LanguageFilterStore.saveSelection(selected)
            onConfirm?.invoke(selected)
            dismiss()
        })
    }

    private fun setupWindow() {
        applyWindowStyle()
        setCancelableAll(true)
        applyStyleMode(1)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@LanguageFilterDialog.context, 2)
            // Keeps a second spacing decoration from stacking if the views are set up again on the
            // same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridSpaceItemDecoration(
                        2,
                        0,
                        12,
                        12
                    )
                )
            }
            adapter = filterAdapter
        }

        filterAdapter.setOnItemClickListener { _, _, position ->
            val target = options.getOrNull(position) ?: return@setOnItemClickListener
            if (target.selected == 1) return@setOnItemClickListener
            // Single-select: with All selected and a tap on index 2, the flags go from 1,0,0,0 to
            // 0,0,1,0. The whole list is refreshed because two rows change.
            options.forEachIndexed { index, option ->
                option.selected = if (index == position) 1 else 0
            }
            filterAdapter.notifyDataSetChanged()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun loadTitleIcon() {
        // A null or blank icon URL shows the local drawable directly; otherwise, the same drawable
        // is the placeholder while the URL loads.
        val iconUrl = filterGroup?.title_icon
        if (!iconUrl.isNullOrBlank()) {
            ImageHelper.loadUrlWithPlaceholder(binding.titleIcon, iconUrl, R.drawable.ag_0)
        } else {
            binding.titleIcon.setImageResource(R.drawable.ag_0)
        }
    }

    private class FilterOptionAdapter(
        data: MutableList<HomeFilterOptionConfigModel>
    ) : BaseQuickAdapter<HomeFilterOptionConfigModel, BaseViewHolder>(
        R.layout.item_find_filter2_option,
        data
    ) {
        /**
         * Both the background and the text go on the tv_option view; only selected equal to 1 gets
         * the selected look.
         */
        override fun convert(helper: BaseViewHolder, item: HomeFilterOptionConfigModel) {
            val selected = item.selected == 1
            val rootView = helper.getView<View>(R.id.tv_option)
            rootView.setBackgroundResource(
                if (selected) R.drawable.bg_find_filter2_item_selected else R.drawable.bg_find_filter2_item_normal
            )
            val tvOption = helper.getView<TextView>(R.id.tv_option)
            tvOption.text = item.text
            tvOption.setTextColor(
                CommonUtils.getColor(if (selected) R.color.text_primary else R.color.text_gray_dark)
            )
        }
    }

    companion object {
        /**
         * Treats null and whitespace-only titles alike, so a blank configured title still shows
         * "Language".
         */
        private fun String?.orDefault(default: String): String {
            return if (this.isNullOrBlank()) default else this
        }

        private fun loadLanguageOptions(): MutableList<HomeFilterOptionConfigModel> {
            val configOptions = AppConfigManager.getInstance().initSyncBean?.home_filter_dialog?.filter_language?.list
            // Options with null or blank text are dropped and the rest are copied, so toggling
            // selected leaves the config objects as they are. A missing list gives the defaults.
            val options = configOptions
                ?.filter { !it.text.isNullOrBlank() }
                ?.map { it.copy() }
                ?.toMutableList()
                ?: defaultOptions().toMutableList()
            // Covers a config list that exists but has no usable entries left after filtering.
            if (options.isEmpty()) {
                options.addAll(defaultOptions())
            }
            LanguageFilterStore.restoreSelection(options)
            return options
        }

        /**
         * Builds a fresh list on each call, with All as the only selected entry.
         */
        private fun defaultOptions(): List<HomeFilterOptionConfigModel> {
            return listOf(
                createOption("", "All", selected = true),
                createOption("zh", "Say Chinese", selected = false),
                createOption("en", "Say English", selected = false),
                createOption("vi", "Say Vietnamese", selected = false)
            )
        }

        private fun createOption(sid: String, text: String, selected: Boolean): HomeFilterOptionConfigModel {
            return HomeFilterOptionConfigModel(
                sid = sid,
                text = text,
                selected = if (selected) 1 else 0
            )
        }
    }
}
