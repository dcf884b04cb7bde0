/*
 * A ViewModel that serves as the lucky number game's data source. It forwards lifecycle events and
 * scene text to the GameCallback installed by the manager, and fetches coin balances over HTTP.
 * History, rank, statistics, round and bet calls are delegated to LuckyRecordApi. Without a
 * callback, play text falls back to an empty string and from type falls back to "1". Bets are
 * reported using scene values read from GlobalState's scene callback.
 */
package game.lucky

import androidx.lifecycle.ViewModel
import analytics.api.AnalyticsApi
import api.ApiUrls
import app.resource.GlobalState
import app.resource.LevelRes
import app.resource.LuckyDataSource
import com.rentavan.melo.component.common.AppConfigManager
import com.zenroro.club.sv.LoveClubApplication
import com.rentavan.melo.data.bean.http.CoinResponse
import com.loopj.android.http.RequestParams
import com.maiz.luckygame.GameStateDispatcher.LuckyRoundState
import com.maiz.luckygame.model.BetInfo
import com.maiz.luckygame.model.GameRoundInfo
import com.maiz.luckygame.model.History
import com.maiz.luckygame.model.HistoryDetail
import com.maiz.luckygame.model.PlayInfo
import com.maiz.luckygame.model.RankInfo
import com.maiz.luckygame.model.Statistics
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import util.CommonUtils
import game.room.GameCallback
import com.zenroro.club.sv.common.net.HttpClient
import launcher.LiveRoomLauncher
import record.LuckyRecordApi

class LuckyViewModel : ViewModel(), LuckyDataSource<PlayInfo<GameRoundInfo?>?> {
    /**
     * Null until setCallback is called; until then onUid, onReady and onClose do nothing.
     */
    private var callback: GameCallback? = null
    fun setCallback(callback: GameCallback?) {
        this.callback = callback
    }
    override fun onUid(uid: String) {
        callback?.onUid(uid)
    }

    override fun fetchCoin(callBack: (Long, Long) -> Unit) {
        // The !! throws if the common params come back null, before any request is sent.
        val params = CommonUtils.getCommonParams()
        val url: String = ApiUrls.getUrl(ApiUrls.LUCKY_COIN)
        HttpClient.get(url, RequestParams(params!!), CoinHandler(callBack, CoinResponse::class.java))
    }

    /**
     * The response is cast to CoinResponse because the handler is built with that class. On result
     * 1 with non-null data, the app-wide coin store is updated before callBack runs, so readers of
     * the store see the new values inside the callback. Any other result, or null data, means
     * callBack is never invoked.
     */
    class CoinHandler(
        private val callBack: (Long, Long) -> Unit,
        clazz: Class<CoinResponse>
    ) :
        JSONHttpResponseHandler<CoinResponse?>(clazz) {
        override fun onSuccess(response: HttpBaseResponse) {
            if (response.result == 1) {
                val coinResponse = response as CoinResponse
                val data = coinResponse.data
                if (data != null) {
                    AppConfigManager.getInstance().updateCoin(data.coin, data.luck_coin)
                    callBack.invoke(data.coin, data.luck_coin)
                }
            }
        }
    }

    override fun fetchHistoryDetail(
        params: HashMap<String?, String?>,
        callBack: (HistoryDetail?) -> Unit
    ) {
        // Both params and callBack are passed through unchanged.
        LuckyRecordApi.fetchHistoryDetail(params, callBack)
    }

    override fun fetchCoinUpdate(callBack: () -> Unit) {
        LuckyRecordApi.fetchRoundList(callBack)
    }

    override fun refreshGame() {
        // The game's refresh request is handled by leaving the live room.
        LiveRoomLauncher.leave()
    }

    override fun fetchRank(ymd: String, callBack: (MutableList<RankInfo>?) -> Unit) {
        LuckyRecordApi.fetchRank(ymd, callBack)
    }

    override fun getAnalytics(): AnalyticsApi? {
        return LoveClubApplication.getApplication().iAnalystatics
    }

    override fun fetchHistory(type: Int, page: Int, callBack: (MutableList<History>?) -> Unit) {
        LuckyRecordApi.fetchHistory(type, page, callBack)
    }

    override fun fetchStatistics(page: Int, callBack: (MutableList<Statistics>?) -> Unit) {
        LuckyRecordApi.fetchStatistics(page, callBack)
    }

    override fun onRoundStateChanged(
        roundId: Long,
        state: Int,
        roundInfo: PlayInfo<GameRoundInfo?>?
    ) {
        // The round is reported on every state change, whatever the state value.
        LuckyRecordApi.reportRound(roundInfo)
        if (state == LuckyRoundState.BETING.ordinal || state == LuckyRoundState.OPENING.ordinal) {
        } else if (state == LuckyRoundState.SETTLE.ordinal) {
        }

    }

    override fun onReady() {
        callback?.onReady()
    }

    override fun onClose() {
        callback?.onClose()
    }

    /**
     * Returns the callback's play text, or an empty string when no callback is set.
     */
    override fun getPlayText(): String? {
        callback?.let {
            return it.playText
        }
        return ""
    }

    override fun onRoundInfo(roundInfo: PlayInfo<GameRoundInfo?>?) {
        LuckyRecordApi.reportRound(roundInfo)
    }

    /**
     * Returns the callback's from type, or "1" when no callback is set.
     */
    override fun getFromType(): String {
        callback?.let {
            return it.fromType()
        }
        return "1"
    }

    override fun onBet(roundInfo: PlayInfo<GameRoundInfo?>?) {
        // If roundInfo or its roundBean is null, no bet is reported.
        if (roundInfo != null) {
            roundInfo.roundBean?.let {
                val betInfo = BetInfo()
                betInfo.bout = it.bout
                betInfo.levelVal = LevelRes.getInstance().levelVal
                betInfo.lucky_num = it.lucky_num
                betInfo.lv = it.chose_lv
                // The from and data_id values come from GlobalState's scene callback, not from
                // this view model's callback field.
                betInfo.from = GlobalState.getInstance().getSceneCallback().fromType
                betInfo.data_id = GlobalState.getInstance().getSceneCallback().playText
                LuckyRecordApi.reportBet(betInfo)
            }
        }

    }
}
