package viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiUrls
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.home.HomeMyItem
import com.rentavan.melo.data.bean.home.HomeMyLightListResponse
import com.rentavan.melo.data.bean.home.Wallet
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse
import com.rentavan.melo.data.bean.http.my.MyWalletJumpResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.AppLog
import util.CommonUtils
import util.JsonUtils

/**
 * The "me" page's data, shared by the home screen and its me tab: the user's profile (userRoom),
 * the balances (wallet), where the wallet's buttons lead (walletJump), the menu that the server's
 * config describes (topItems, the three entries at the top; itemGroups, the cards of the list)
 * and the menu entries whose status changed (lightItems).
 */
class MyViewModel : ViewModel() {

    val userRoom = MutableLiveData<ToUserRoomInfoResponse.ToUserRoom>()
    val wallet = MutableLiveData<Wallet>()
    val walletJump = MutableLiveData<MyWalletJumpResponse.JumpData?>()
    val topItems = MutableLiveData<List<HomeMyItem>?>()
    val itemGroups = MutableLiveData<List<List<HomeMyItem>>>()
    val lightItems = MutableLiveData<List<HomeMyItem>?>()

    /**
     * The menu from the config that the login's /cfgv2/init saved for the user: "my_icon" holds the
     * top entries, "my_new_icon" the cards of the list, each a list of entries.
     */
    fun loadData() {
        val prefs = UserLoginInfo.getInstance().spUtils
        topItems.value = parse(prefs.getString(KEY_TOP_ITEMS, ""), object : TypeToken<List<HomeMyItem>>() {})
        itemGroups.value = parse(prefs.getString(KEY_ITEM_GROUPS, ""), object : TypeToken<List<List<HomeMyItem>>>() {})
            ?: emptyList()
    }

    private fun <T> parse(json: String?, type: TypeToken<T>): T? {
        if (TextUtils.isEmpty(json)) return null
        return try {
            JsonUtils.getGson().fromJson<T>(json, type.type)
        } catch (e: RuntimeException) {
            AppLog.w(TAG, "unreadable menu config: " + e.message)
            null
        }
    }

    /** The signed-in user's own profile. */
    fun loadHead() {
        HttpClient.request(
            ApiUrls.getUrl(USER_INFO),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<ToUserRoomInfoResponse>(ToUserRoomInfoResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        setHead((response as ToUserRoomInfoResponse).data)
                    }
                }
            })
    }

    /** The quick data of the page: head, changed menu entries and balances. */
    fun loadLightList() {
        HttpClient.request(
            ApiUrls.getUrl(MY_LIGHT_LIST),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<HomeMyLightListResponse>(HomeMyLightListResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        val data = (response as HomeMyLightListResponse).data ?: return
                        setHead(data.head)
                        lightItems.value = data.my_list
                        data.wallet?.let { wallet.value = it }
                    }
                }
            })
    }

    /** Where the wallet's coin, gold and bean buttons lead. */
    fun loadWalletJump() {
        HttpClient.request(
            ApiUrls.getUrl(WALLET_JUMP),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<MyWalletJumpResponse>(MyWalletJumpResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        walletJump.value = (response as MyWalletJumpResponse).data
                    }
                }
            })
    }

    /** A new profile for the head; null keeps the one shown. */
    fun setHead(head: ToUserRoomInfoResponse.ToUserRoom?) {
        if (head != null) {
            userRoom.value = head
        }
    }

    companion object {
        private const val TAG = "MyViewModel"
        const val USER_INFO = "/account/userinfo"
        const val MY_LIGHT_LIST = "/user/my_light_list"
        const val WALLET_JUMP = "/user/walletInsideJumpConfig"
        const val KEY_TOP_ITEMS = "my_icon"
        const val KEY_ITEM_GROUPS = "my_new_icon"
    }
}
