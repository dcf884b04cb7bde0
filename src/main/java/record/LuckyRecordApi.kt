package record

import api.ApiUrls
import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.maiz.luckygame.model.BetInfo
import com.maiz.luckygame.model.GameRoundInfo
import com.maiz.luckygame.model.History
import com.maiz.luckygame.model.HistoryDetail
import com.maiz.luckygame.model.PlayInfo
import com.maiz.luckygame.model.RankInfo
import com.maiz.luckygame.model.Statistics
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * The lucky game's records on the server: past rounds and their bets, ranks and number statistics;
 * and the reports of rounds and bets. A failed request answers the callback with null.
 */
object LuckyRecordApi {

    const val HISTORY_DETAIL = "/game/luck/history_detail"
    const val ROUND_LIST = "/game/luck/round_list"
    const val RANK = "/game/luck/rank"
    const val HISTORY = "/game/luck/history"
    const val STATISTICS = "/game/luck/statistics"
    const val REPORT_ROUND = "/game/luck/report_round"
    const val REPORT_BET = "/game/luck/bet"

    class HistoryDetailResponse : HttpBaseResponse() {
        var data: HistoryDetail? = null
    }

    class RankResponse : HttpBaseResponse() {
        var data: MutableList<RankInfo>? = null
    }

    class HistoryResponse : HttpBaseResponse() {
        var data: MutableList<History>? = null
    }

    class StatisticsResponse : HttpBaseResponse() {
        var data: MutableList<Statistics>? = null
    }

    private val gson = Gson()

    private fun <R : HttpBaseResponse> post(
        path: String,
        params: Map<String, String>,
        clazz: Class<R>,
        onResult: (R?) -> Unit
    ) {
        val all = CommonUtils.getCommonParams()
        all.putAll(params)
        HttpClient.post(ApiUrls.getUrl(path), RequestParams(all), object : JSONHttpResponseHandler<R>(clazz) {
            override fun onFailure(throwable: Throwable) {
                onResult(null)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(response: HttpBaseResponse) {
                onResult(if (response.result == 1) response as R else null)
            }
        })
    }

    fun fetchHistoryDetail(params: HashMap<String?, String?>, callBack: (HistoryDetail?) -> Unit) {
        val clean = HashMap<String, String>()
        params.forEach { (k, v) -> if (k != null && v != null) clean[k] = v }
        post(HISTORY_DETAIL, clean, HistoryDetailResponse::class.java) { callBack(it?.data) }
    }

    /** Asks for the current rounds, which also brings the coins up to date; the callback runs either way. */
    fun fetchRoundList(callBack: () -> Unit) {
        post(ROUND_LIST, emptyMap(), HttpBaseResponse::class.java) { callBack() }
    }

    fun fetchRank(ymd: String, callBack: (MutableList<RankInfo>?) -> Unit) {
        post(RANK, mapOf("ymd" to ymd), RankResponse::class.java) { callBack(it?.data) }
    }

    fun fetchHistory(type: Int, page: Int, callBack: (MutableList<History>?) -> Unit) {
        post(HISTORY, mapOf("type" to "$type", "page" to "$page"), HistoryResponse::class.java) { callBack(it?.data) }
    }

    fun fetchStatistics(page: Int, callBack: (MutableList<Statistics>?) -> Unit) {
        post(STATISTICS, mapOf("page" to "$page"), StatisticsResponse::class.java) { callBack(it?.data) }
    }

    /** Reports a round's state; a round without its data is not sent. */
    fun reportRound(roundInfo: PlayInfo<GameRoundInfo?>?) {
        val round = roundInfo?.roundBean ?: return
        post(REPORT_ROUND, mapOf("round" to gson.toJson(round)), HttpBaseResponse::class.java) { }
    }

    fun reportBet(betInfo: BetInfo) {
        post(
            REPORT_BET,
            mapOf(
                "bout" to "${betInfo.bout}",
                "level" to "${betInfo.levelVal}",
                "lucky_num" to "${betInfo.lucky_num}",
                "lv" to "${betInfo.lv}",
                "from" to (betInfo.from ?: ""),
                "data_id" to (betInfo.data_id ?: "")
            ),
            HttpBaseResponse::class.java
        ) { }
    }
}
