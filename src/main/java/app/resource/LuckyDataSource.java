/*
 * Lets the lucky game pull data from the app through Kotlin function callbacks and push its events
 * back. GlobalState drives part of it: showGame calls onReady then fetchCoin, storing the
 * callback's second long as the player's coins; finishGame calls onClose; updateGameUser with
 * notify calls fetchCoinUpdate.
 */
package app.resource;

import com.maiz.luckygame.model.HistoryDetail;
import com.maiz.luckygame.model.History;
import com.maiz.luckygame.model.RankInfo;
import com.maiz.luckygame.model.Statistics;

import java.util.HashMap;
import java.util.List;

import analytics.api.AnalyticsApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** What the lucky game asks of the app: coins, records, ranks and the scene it was started from; and what it tells the app. */
public interface LuckyDataSource<T> {
    void onUid(String uid);

    void fetchCoin(Function2<? super Long, ? super Long, Unit> callBack);

    void fetchHistoryDetail(HashMap<String, String> params, Function1<? super HistoryDetail, Unit> callBack);

    void fetchCoinUpdate(Function0<Unit> callBack);

    void refreshGame();

    void fetchRank(String ymd, Function1<? super List<RankInfo>, Unit> callBack);

    AnalyticsApi getAnalytics();

    void fetchHistory(int type, int page, Function1<? super List<History>, Unit> callBack);

    void fetchStatistics(int page, Function1<? super List<Statistics>, Unit> callBack);

    /**
     * T is the round data chosen by the implementation; this, onRoundInfo and onBet all receive
     * it.
     */
    void onRoundStateChanged(long roundId, int state, T roundInfo);

    void onReady();

    void onClose();

    String getPlayText();

    void onRoundInfo(T roundInfo);

    String getFromType();

    void onBet(T roundInfo);
}
