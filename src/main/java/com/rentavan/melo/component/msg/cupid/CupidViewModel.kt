/*
 * Keeps a sorted recent-contacts list for a messaging screen, fetches a heart count and users'
 * online flags over HTTP, and drives countdown text views from one repeating timer. Creating the
 * view model registers recentContactsListener with MsgFeatureGate; each callback sorts the list
 * with contactComparator and publishes it to recentContactsLive from the main dispatcher. The
 * timer started in init ticks every second over timerViews, which bindTimer fills and the tick
 * prunes once an end time passes. onCleared unregisters the listener and cancels the timer, and
 * friend-change notifications, once observed, are only logged.
 */
package com.rentavan.melo.component.msg.cupid

import android.app.Application
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import api.ApiUrls
import com.rentavan.melo.component.msg.MsgFeatureGate
import com.rentavan.melo.component.msg.RecentContactsCallback
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.data.bean.UserShipHttpResponse
import com.rentavan.melo.data.bean.http.im.CupidHeartNumData
import com.rentavan.melo.data.bean.http.im.CupidHeartNumResponse
import com.rentavan.melo.data.bean.im.CupidTimer
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.zenroro.club.sv.common.net.HttpClient
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import livedata.StateLiveData as ValueLiveData
import util.AppLog
import com.zenroro.club.sv.common.net.HttpClient as ApiClient
import util.CommonUtils
import app.viewmodel.ErrorViewModel

class CupidViewModel(context: Application) : ErrorViewModel(context) {
    private var application = context
    private val tag = "CupidViewModel"

    /**
     * Order: contact "10040" first, then the active-center, custom-service and little-helper uids
     * from SystemMessageConfig, then followed contacts before unfollowed ones, then newest time
     * first. For example, two unfollowed contacts with times 500 and 300 give delta 200 > 0, so -1
     * and time 500 sorts first.
     */
    private val contactComparator = Comparator<RecentContact> { o1, o2 ->
        if (o1.contactId == "10040") {
            -1
        } else if (o2.contactId == "10040") {
            1
        } else if (o1.contactId == SystemMessageConfig.getActiveCenter()){
            -1
        } else if (o2.contactId == SystemMessageConfig.getActiveCenter()) {
            1
        } else if (o1.contactId == SystemMessageConfig.getCustomServiceUid()) {
            -1
        } else if (o2.contactId == SystemMessageConfig.getCustomServiceUid()) {
            1
        } else if (o1.contactId == SystemMessageConfig.getLittleHelper()) {
            -1
        } else if (o2.contactId == SystemMessageConfig.getLittleHelper()) {
            1
        } else {
            val o1Follow = UserShipManager.getInstance().isFollowed(o1.contactId)
            val o2Follow = UserShipManager.getInstance().isFollowed(o2.contactId)
            if (o1Follow == o2Follow) {
                // Only the sign of the difference is used, so a larger (newer) time always sorts
                // ahead.
                val delta: Long = o1.time - o2.time
                if (delta == 0L) {
                    0
                } else if (delta > 0) {
                    -1
                } else {
                    1
                }
            } else if (o1Follow) {
                -1
            } else if (o2Follow) {
                1
            } else 0
        }
    }

    companion object {
        /**
         * Only writes log lines for added or updated friends, their extension maps, and deleted
         * accounts; no view-model state changes.
         */
        private fun onFriendChangedNotify(vm: CupidViewModel, friendChangedNotify: FriendChangedNotify) {
            val addedOrUpdatedFriends = friendChangedNotify.addedOrUpdatedFriends
            AppLog.e(vm.tag, "=========增加或者发生变更的好友关系=========")
            for (friend in addedOrUpdatedFriends!!) {
                AppLog.e(vm.tag, "account:" + friend.account + ",extension:" + friend.extension + ",serverExtension:" + friend.serverExtension)
                val map = friend.extension
                if (map != null) {
                    for ((key, value) in map) {
                        AppLog.e(vm.tag, "extension====>$key,$value")
                    }
                }
            }
            AppLog.e(vm.tag, "=========增加或者发生变更的好友关系 end=========")
            AppLog.e("=========被删除的的好友关系=========")
            val deleteFriends = friendChangedNotify.getDeletedFriends()
            for (account in deleteFriends!!) {
                AppLog.e(vm.tag, "account:$account")
            }
            AppLog.e("=========被删除的的好友关系 end=========")
        }

        /**
         * These companion helpers forward to the instance's private members; the listener and
         * timer objects call through them.
         */
        private fun postContacts(vm: CupidViewModel, disList: List<RecentContact>) {
            vm.sortAndPostContacts(disList)
        }

        private fun updateCountdownText(vm: CupidViewModel, realTime: Long, tv: TextView?) {
            vm.formatCountdown(realTime, tv)
        }

        private fun getTimerViews(vm: CupidViewModel): HashMap<TextView, CupidTimer> {
            return vm.timerViews
        }

        /**
         * Values below 10 gain a leading zero, so 7 becomes "07" and 12 stays "12".
         */
        fun padTwoDigits(value: Long): String{
            if (value < 10){
                return "0$value"
            }
            return "$value"
        }
    }

    /**
     * Maps each bound TextView to its CupidTimer; keyed by view, so binding the same view again
     * replaces its timer. Filled by bindTimer, pruned by the tick, emptied by cancelTimer.
     */
    private var timerViews = HashMap<TextView, CupidTimer>()
    val recentContactsLive = MutableLiveData<List<RecentContact>>()
    /**
     * Set to 200 after an online-flag response with result 1 has been applied to UserShipManager.
     */
    val statusLive: ValueLiveData<Int> = ValueLiveData<Int>()
    /**
     * Holds the last heart-count data, or null after a failed request.
     */
    val heartNumLive: ValueLiveData<CupidHeartNumData?> = ValueLiveData<CupidHeartNumData?>()

    private val recentContactsListener: RecentContactsCallback = object : RecentContactsCallback {
        override fun onRecentContacts(recentContacts: List<RecentContact>?) {
            // A null callback list becomes an empty list, so observers still receive a value.
            val copy = recentContacts ?: ArrayList()
            postContacts(this@CupidViewModel, copy)
        }
    }

    private var countdownTimer: CountDownTimer? = null

    init {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
        MsgFeatureGate.getInstance().clear()
        // true registers; onCleared passes false with the same listener to unregister it.
        MsgFeatureGate.getInstance().register(recentContactsListener, true)
        MsgFeatureGate.getInstance().start()
        if (countdownTimer != null){
            cancelTimer()
        }
        // A Long.MAX_VALUE duration with a 1000 ms interval makes this tick every second without a
        // practical end, so onFinish has nothing to do.
        countdownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // An explicit iterator lets expired entries be removed during the loop without a
                // concurrent modification error.
                val iterator: MutableIterator<MutableMap.MutableEntry<TextView, CupidTimer>> = getTimerViews(this@CupidViewModel).entries.iterator()
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    // end_time is in seconds and is scaled to milliseconds: end_time 1,000,100
                    // against a clock of 1,000,000,000 ms leaves 100,000 ms, shown as "00:01:40".
                    val realTime = value.value.end_time * 1000 - System.currentTimeMillis()
                    // An expired entry hides its layout and leaves the map, but its text is still
                    // written once; formatCountdown clamps the negative time to show "00:00:00".
                    if (realTime <= 0) {
                        value.value.layout?.visibility = View.GONE
                        iterator.remove()
                    }
                    updateCountdownText(this@CupidViewModel, realTime, value.value.tv)
                }
            }

            override fun onFinish() {

            }
        }
        countdownTimer?.start()
    }

    /**
     * 監聽服務端發來的好友關係變更通知
     */
    private var friendChangedObserver: Observer<FriendChangedNotify> = Observer<FriendChangedNotify> { friendChangedNotify ->
        onFriendChangedNotify(this, friendChangedNotify)
    }

    /**
     * Sorts the given list in place; if sorting throws, the error is logged and the list is posted
     * in whatever order it has.
     */
    private fun sortAndPostContacts(disList: List<RecentContact>) {
        try {
            Collections.sort(disList, contactComparator)
        } catch (e: Exception) {
            AppLog.d(e)
        }
        MainScope().launch(Dispatchers.Main) {
            recentContactsLive.value = disList
        }
    }

    /**
     * Posts the common parameters; a success casts the response and publishes its data, a failure
     * publishes null.
     */
    fun requestHeartNum() {
        val param = CommonUtils.getCommonParams()
        val url = ApiUrls.getAPIUrl("/social/im/fateBellIndex")
        ApiClient.post(url, RequestParams(param!!), object : JSONHttpResponseHandler<Any?>(CupidHeartNumResponse::class.java) {
            override fun onFailure(e: Throwable) {
                heartNumLive.value = null
            }

            override fun onSuccess(res: HttpBaseResponse) {
                res as CupidHeartNumResponse
                heartNumLive.value = res.data
            }

        })
    }

    // 以逗号拼接 id
    fun joinWithComma(flags: List<String>): String {
        val joined = StringBuilder()
        for (id in flags) {
            joined.append(id).append(",")
        }
        return joined.toString()
    }

    // 针对关系网变更进行处理
    fun observeFriendChanges(isObserve: Boolean) {
        val service = NIMClient.getService(FriendServiceObserve::class.java)
        if (isObserve) {
            service.observeFriendChangedNotify(friendChangedObserver, true)
        } else {
            service.observeFriendChangedNotify(friendChangedObserver, false)
        }
    }

    // 查询在线状态
    fun queryOnlineFlags(flags: List<String>) {
        val refresh = ArrayList<String>()
        for (flag in flags) {
            if (UserShipManager.getInstance().needsRefresh(flag))
                refresh.add(flag)
        }
        if (refresh.isEmpty()) {
            return
        }
        val param = CommonUtils.getCommonParams()
        param!!["uids"] = joinWithComma(refresh)
        // The generation is captured before the request, and ids are marked refreshed so
        // overlapping calls skip them until the response arrives.
        val gen: Int = UserShipManager.getInstance().getGeneration()
        UserShipManager.getInstance().markRefreshed(refresh)
        val url = ApiUrls.getAPIUrl("/social/friend/friendOnlineFlg")
        HttpClient.get(url, RequestParams(param), object : JSONHttpResponseHandler<Any?>(UserShipHttpResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                // A response from an older generation is dropped and its marks are left as they
                // are.
                if (!UserShipManager.getInstance().isCurrentGeneration(gen)) return
                UserShipManager.getInstance().unmarkRefreshed(refresh)
            }

            override fun onSuccess(response: HttpBaseResponse) {
                if (!UserShipManager.getInstance().isCurrentGeneration(gen)) return
                UserShipManager.getInstance().unmarkRefreshed(refresh)
                // Only result 1 updates the ships and signals statusLive; the marks are cleared
                // either way.
                if (response.result == 1) {
                    response as UserShipHttpResponse
                    UserShipManager.getInstance().updateShips(response.data)
                    statusLive.value = 200
                }
            }
        })
    }

    /**
     * Unregisters the contacts listener and stops the timer, which also clears all bound views.
     */
    override fun onCleared() {
        super.onCleared()
        MsgFeatureGate.getInstance().register(recentContactsListener, false)

        cancelTimer()
    }

    /**
     * A null view does nothing; adding with a null timer does nothing. Adding renders the text at
     * once, so the view does not wait up to a second for the first tick. Removing only stops
     * updates and leaves the text as it is.
     */
    fun bindTimer(tv: TextView?, cupidTimer: CupidTimer?, isAdd: Boolean) {
        tv ?: return
        if (isAdd) {
            cupidTimer ?: return
            formatCountdown(cupidTimer.end_time * 1000 - System.currentTimeMillis(), tv)
            timerViews[tv] = cupidTimer
        } else {
            timerViews.remove(tv)
        }
    }

    /**
     * Negative times clamp to zero and whole days are dropped, so only the time within the current
     * day is shown. 90,061,000 ms (1 day, 1 h, 1 min, 1 s) leaves 3,661,000 ms, giving hour 1,
     * minute 1, second 1 and the text "01:01:01".
     */
    private fun formatCountdown(realTime: Long, tv: TextView?) {
        var remaining = if (realTime < 0) 0L else realTime
        // 去掉整天部分
        remaining -= (remaining / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24)
        // 计算时、分、秒
        val hour = remaining / (1000 * 60 * 60)
        remaining -= hour * (1000 * 60 * 60)
        val minute = remaining / (1000 * 60)
        // 去掉分钟部分
        remaining -= minute * (1000 * 60)
        val second = remaining / 1000
        tv?.text = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second)
    }

    /**
     * Only init starts the timer, so after this no view is updated again for the life of this view
     * model.
     */
    private fun cancelTimer() {
        countdownTimer?.cancel()
        timerViews.clear()
    }
}
