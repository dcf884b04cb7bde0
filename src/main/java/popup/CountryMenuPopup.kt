package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean

/**
 * The "more countries" menu of the live list: one row per country; a tap reports the row's
 * position and country and closes the menu. columns is how many countries a row holds.
 */
class CountryMenuPopup(context: Context, private val columns: Int) : PopupWindow(context) {

    private val content: LinearLayout =
        LayoutInflater.from(context).inflate(R.layout.popup_country_menu, null) as LinearLayout
    private val list: LinearLayout = content.findViewById(R.id.country_menu_list)
    private var onItemSelect: ((Int, LiveListBean.ExtendCountryBean) -> Unit)? = null

    init {
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setData(countries: List<LiveListBean.ExtendCountryBean>) {
        list.removeAllViews()
        val inflater = LayoutInflater.from(list.context)
        var row: LinearLayout? = null
        countries.forEachIndexed { position, country ->
            if (position % maxOf(columns, 1) == 0) {
                row = LinearLayout(list.context).apply { orientation = LinearLayout.HORIZONTAL }
                list.addView(row)
            }
            val cell = inflater.inflate(R.layout.item_country_menu, row, false) as TextView
            cell.text = country.tag.orEmpty()
            cell.setOnClickListener {
                onItemSelect?.invoke(position, country)
                dismiss()
            }
            row?.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnItemSelectListener(listener: (Int, LiveListBean.ExtendCountryBean) -> Unit) {
        onItemSelect = listener
    }
}
