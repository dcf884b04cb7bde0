package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.fragment.LiveExtendCountrySelAdapter
import com.rentavan.melo.data.bean.live.LiveListBean

/**
 * The "more countries" menu of the live list: the country groups (regions), each with its grid of
 * countries (LiveExtendCountrySelAdapter; type 2 marks the picked country). A tap on a country
 * reports the group's position and the group, with that country marked selected, and closes the menu.
 */
class CountryMenuPopup(context: Context, type: Int) : PopupWindow(context) {

    private val content: LinearLayout =
        LayoutInflater.from(context).inflate(R.layout.popup_country_menu, null) as LinearLayout
    private val list: RecyclerView = content.findViewById(R.id.country_menu_list)
    private val adapter = LiveExtendCountrySelAdapter(type)
    private var onItemSelect: ((Int, LiveListBean.ExtendCountryBean) -> Unit)? = null

    init {
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setListener(object : LiveExtendCountrySelAdapter.OnCountrySelectedListener {
            override fun onCountrySelected(position: Int, childPosition: Int, selValue: String, selTag: String) {
                val group = adapter.getItem(position) ?: return
                adapter.data.forEach { g -> g.list?.forEach { it.selected = if (it.value == selValue) 1 else 0 } }
                onItemSelect?.invoke(position, group)
                dismiss()
            }
        })
    }

    fun setData(countries: List<LiveListBean.ExtendCountryBean>) {
        adapter.setNewData(countries)
    }

    fun setOnItemSelectListener(listener: (Int, LiveListBean.ExtendCountryBean) -> Unit) {
        onItemSelect = listener
    }
}
