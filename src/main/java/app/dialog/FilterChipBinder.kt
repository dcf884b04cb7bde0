package app.dialog

import app.databinding.ItemLiveFilterChipBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.dialog.LiveFilterChip
import com.rentavan.melo.component.vlive.dialog.LiveFilterPopupWindow

/**
 * Shows a filter chip: its value's name, or for the leading chip without a value "all regions" /
 * "all languages"; a selected chip is drawn selected.
 */
object FilterChipBinder {

    @JvmStatic
    fun bind(binding: ItemLiveFilterChipBinding, chip: LiveFilterChip) {
        val item = chip.item
        if (item == null) {
            binding.chipText.setText(
                if (chip.type == LiveFilterPopupWindow.FilterType.REGION) R.string.live_filter_all_regions
                else R.string.live_filter_all_languages
            )
        } else {
            binding.chipText.text = item.name.ifEmpty { item.sid }
        }
        binding.root.isSelected = chip.selected
    }
}
