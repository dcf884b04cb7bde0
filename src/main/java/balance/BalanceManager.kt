package balance

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.data.bean.http.CoinResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * The user's balance and where a recharge comes from: uid is the entry code reported with the pay
 * screen's events, pageType the chat page the user is on. refresh fetches the balance again.
 */
class BalanceManager private constructor() {

    /** The code of the entry that opened the pay screen (0 when none). */
    var uid: Int = 0

    /** An AppConstants.P2PChatPageType value. */
    var pageType: Int = 0

    /** The entry code of the last balance refresh. */
    var lastRefreshSource: Int = 0
        private set

    /** Fetches the coin and bean balances and keeps them in AppConfigManager. */
    fun refresh(source: Int) {
        lastRefreshSource = source
        HttpClient.post(
            ApiUrls.getUrl(ApiUrls.COIN_INFO),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<CoinResponse>(CoinResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        (response as CoinResponse).data?.let {
                            AppConfigManager.getInstance().setCoin(it.coin)
                            AppConfigManager.getInstance().setBean(it.bean)
                        }
                    }
                }
            })
    }

    /** How often the user opens the pages the balance is spent on (chat details, by page type). */
    class TimeStatistics {
        private val chatDetailVisits = java.util.concurrent.ConcurrentHashMap<Int, Int>()

        fun visitChatDetailPage(type: Int) {
            chatDetailVisits.merge(type, 1, Int::plus)
        }

        fun chatDetailVisits(type: Int): Int = chatDetailVisits[type] ?: 0

        private val liveRoomVisits = java.util.concurrent.ConcurrentHashMap<Int, Int>()

        fun visitLiveRoom(type: Int) {
            liveRoomVisits.merge(type, 1, Int::plus)
        }
    }

    companion object {
        private val instance = BalanceManager()

        @JvmField
        val mTimeStatistics = TimeStatistics()

        @JvmStatic
        fun getInstance(): BalanceManager = instance

        /** Where the balance stands for the pay screens (state: why it was last found short). */
        @JvmField
        val store = java.util.concurrent.atomic.AtomicReference(BalanceState())
    }

    /** The entry code of the diamonds a recharge will buy (a room opened from a tracked live column). */
    private var diamondSource: Int = 0

    fun updateDiamond(source: Int) {
        diamondSource = source
    }

    /** The entry that opened the VIP screen, reported with its purchase. */
    private var vipFromSource: String = ""

    fun setVipFromSource(source: String) {
        vipFromSource = source
    }

    /** The country whose live list is showing ("" when none). */
    private var currentCountry: String = ""

    fun setCurrentCountry(country: String) {
        currentCountry = country
    }

    /** The entry code of the live room opened next (a message row's avatar or live button). */
    private var enterSource: Int = 0

    fun setEnterSource(source: Int) {
        enterSource = source
    }

    /** The entry that opens the next pay screen (VIP locks), reported with its purchase. */
    private var paySource: String = ""

    fun setPaySource(source: String) {
        paySource = source
    }

    /** The entry code of the chat opened next (3: the want-to-know inbox). */
    private var chatEntrance: Int = 0

    fun reportEntrance(entrance: Int) {
        chatEntrance = entrance
        report.EventReporter.onEvent("chat_entrance", entrance.toString())
    }

    /** The VIP lock entry that led to the VIP offer (e.g. "7": the want-to-know inbox). */
    fun reportEntranceId(entranceId: String) {
        setVipFromSource(entranceId)
        report.EventReporter.onEvent("vip_entrance", entranceId)
    }

    /** The entry that opens the pay screen next (kept as [uid], the code reported with its events). */
    fun setPayEntrance(entrance: Int) {
        uid = entrance
    }

    /** Refreshes the balance for the entry source (10: a call was refused for lack of coins). */
    fun updateBalance(source: Int) {
        refresh(source)
    }

    /** Why the balance was last found short (11: a call's charge failed for lack of coins). */
    class BalanceState {
        var state: Int = 0

        fun getSummary(): String =
            "state=$state coin=${com.rentavan.melo.component.common.AppConfigManager.getInstance().getCoin()}"
    }

    /** A charge was refused for lack of coins (source: 12, a mission call): notes why and refreshes the balance. */
    fun onInsufficientBalance(source: Int) {
        store.get().state = source
        refresh(source)
    }

    /** Where the next payment comes from (1 right after a recharge; 4 a party room's gift, 6 a live room's gift short of coins). */
    var payType: Int = 0

    /** The event the next payment is reported under (15: a gift needed a page first). */
    var eventCode: String = ""

    /** Notes the event the next payment is reported under (10: the VIP level-up dialog's button). */
    fun recordEvent(code: String) {
        eventCode = code
    }

    /** What the next payment is for (a gift's id). */
    var target: String = ""

    /** The entry code of the chat opened next (4: a profile's message button). */
    private var chatSource: Int = 0

    fun setChatSource(source: Int) {
        chatSource = source
    }

    /** The entry code of the party room opened next (2: a profile's live entry). */
    private var roomSource: Int = 0

    fun setRoomSource(source: Int) {
        roomSource = source
    }

    /** The entry the balance was opened from (0: none). */
    private var entryType: Int = 0

    fun setEntryType(type: Int) {
        entryType = type
    }

    /** Where the next recharge was offered (3 a live room's gift panel, 5 a party room's, 7 a chat's). */
    private var rechargeSource: Int = 0

    fun setRechargeSource(source: Int) {
        rechargeSource = source
        pay.PayStats.getInstance().setSource(source)
    }

    /** The entry the balance is shown from next (11: the live room's recharge banner). */
    private var source: Int = 0
    fun setSource(source: Int) {
        this.source = source
    }
}
