package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentavan.melo.data.bean.home.HomeMyItem

/**
 * The settings list page's state: an entry to open without a tap (its route followed as a tap on
 * it would be). Nothing in this build asks the page to open one.
 */
class SettingConfigViewModel : ViewModel() {

    private val jumpItem = MutableLiveData<HomeMyItem?>()

    fun jumpItemLiveData(): LiveData<HomeMyItem?> = jumpItem
}
