/*
 * A process-wide singleton that launches two lucky games, a number game and a turntable roll, from
 * a game config stored by setGameCfg. Both start methods do nothing until a config is set. The
 * runningGames map is the shared guard: an entry is added when a game launches and removed only
 * when that game reports a result (number game) or is dismissed (turntable). Either way the
 * launching activity is then finished. reset drops the view model reference, the room cache, the
 * guard map and the global game state, and stops sound.
 */
package game.lucky

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsReporter
import appcontext.AppContext
import app.game.url.GameUrlBuilder
import app.resource.GlobalState
import com.rentavan.melo.common.game.bean.GameConfigResponse
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.game.utils.GameID
import com.rentavan.melo.component.vlive.room.constants.SoundPlayer
import com.maiz.luckygame.model.GameUserInfo
import com.maiz.luckygame.model.IGameInfo
import game.result.GameResultListener
import game.room.GameCallback
import game.room.GameRoomCache
import java.lang.ref.WeakReference
import turntable.LuckTurntableHolder
import turntable.TurntableResultListener
import turntable.config.TurntableConfig
import util.LazyFactory

class LuckyGameManager {
    // Games that are open right now, so none is started twice
    private var runningGames = ArrayMap<GameID, Int>()
    /**
     * Created from the first activity passed to startLuckyNum and reused for later launches until
     * reset sets it back to null.
     */
    private var viewModel: LuckyViewModel? = null
    /**
     * Kept as a field because the turntable holder only receives a WeakReference to it, so this
     * field is what keeps the listener reachable.
     */
    private val turntableResultListener = ResultListener()

    /**
     * Clearing runningGames here lets a game that never reported a result or dismissal be started
     * again.
     */
    fun reset() {
        viewModel = null
        GameRoomCache.getInstance().clear()
        runningGames.clear()
        GlobalState.getInstance().release()

        SoundPlayer.getInstance().stop()
    }

    fun getGameCfg(): GameConfigResponse.GameCfgBean? {
        return gameCfg
    }

    fun startLuckyNum(activity: FragmentActivity, scene: Int) {
        if (runningGames.containsKey(GameID.LuckNum)) {
            return
        }

        // With no config, nothing is launched and no guard entry is added.
        gameCfg?.let {
            if (viewModel == null) {
                viewModel = ViewModelProvider(activity).get(LuckyViewModel::class.java)
            }
            // The callback is replaced on every launch, so play text and from type follow this
            // call's scene.
            viewModel!!.setCallback(SceneCallback(scene))
            GameRoomCache.getInstance().setRoomId(it.game_room_id)
            val info = IGameInfo()
            val bettingTable: MutableMap<Int, Double> = HashMap()
            val awardTable: MutableList<Double> = ArrayList()
            // Each config entry maps its number to its coin cost, and award rates are appended in
            // config order. For example, entries (1, cost 10.0, rate 2.0) and (2, cost 20.0, rate
            // 3.0) give bettingTable {1=10.0, 2=20.0} and awardTable [2.0, 3.0]. If a number
            // repeats, the later cost overwrites the earlier one, but both rates are still
            // appended.
            for (bean in it.getNum_cfg()) {
                bettingTable[bean.getNum()] = bean.cost_coin
                awardTable.add(bean.getAward_rate())
            }
            // The game is marked running before it is shown, so a repeat call during launch
            // returns early.
            runningGames.put(GameID.LuckNum, 1)
            info.userInfo = GameUserInfo()
            info.userInfo.user_coin = AppConfigManager.getInstance().coin
            info.top_bet_limit = it.getTop_bet_limit().toDouble()
            info.bettingTable = bettingTable
            info.game_time_cfg = it.getGame_time_cfg()
            info.game_rule = it.getGame_rule()
            info.award_table = awardTable
            val bean = AppConfigManager.getInstance().payBean
            // With no pay bean, the screenshot flag defaults to 1.
            info.screenshot_flg = if (bean == null) 1 else bean.screenshot_flg
            GlobalState.getInstance().startGame(activity, info, viewModel)
            // The listener captures this activity, so the activity that started the game is the
            // one finished when the result arrives.
            GlobalState.getInstance().setResultListener(object : GameResultListener {
                override fun onResult(gameId: Int, start: Long, end: Long) {
                    runningGames.remove(GameID.LuckNum)
                    AnalyticsReporter.report(gameId, start, end)
                    activity.finish()
                }
            })
            GlobalState.getInstance().showGame(activity)
        }


    }

    fun startLuckyRoll(activity: FragmentActivity, toID: String, scene: Int) {
        if (runningGames.containsKey(GameID.LuckR)) {
            return
        }

        gameCfg?.let {
            // The turntable holder is initialised again, with a fresh TurntableConfig, on every
            // launch.
            LuckTurntableHolder.getInstance().init(TurntableConfig(), AppContext.getContext())
            LuckTurntableHolder.getInstance().setResultListener(WeakReference(turntableResultListener))
            GameRoomCache.getInstance().setRoomId(it.game_room_id)
            runningGames.put(GameID.LuckR, 1)
            // The from value and data id are built from LuckR's id and this scene, and the same
            // from value is passed again to open.
            LuckTurntableHolder.getInstance().setFrom(
                GameUrlBuilder.getFrom(
                    GameID.LuckR.id,
                    scene
                )
            )
            LuckTurntableHolder.getInstance()
                .setDataId(GameUrlBuilder.getDataId(GameID.LuckR.id, scene))
            LuckTurntableHolder.getInstance().setScene(
                scene.toString()
            )
            // Only dismissal clears the guard entry; result analytics for the turntable go through
            // turntableResultListener instead.
            LuckTurntableHolder.getInstance().open(activity, toID, GameUrlBuilder.getFrom(GameID.LuckR.id, scene), false, object: LuckTurntableHolder.OnDismissListener {
                override fun onDismiss() {
                    runningGames.remove(GameID.LuckR)
                    activity.finish()

                }
            })

        }
    }

    private var gameCfg: GameConfigResponse.GameCfgBean? = null
    fun setGameCfg(cfg: GameConfigResponse.GameCfgBean?) {
        gameCfg = cfg
    }

    /**
     * Play text and from type are built from LuckNum's game id and this scene; the lifecycle hooks do
     * nothing.
     */
    internal class SceneCallback(private val scene: Int) : GameCallback {
        override fun onUid(uid: String?) {

        }

        override fun onReady() {

        }

        override fun onClose() {

        }

        override fun getPlayText(): String {
            return GameUrlBuilder.getDataId(GameID.LuckNum.id, scene)
        }

        override fun fromType(): String? {
            return GameUrlBuilder.getFrom(GameID.LuckNum.id, scene)
        }

    }

    /**
     * Only reports to analytics; it does not touch runningGames, which is cleared on dismissal.
     */
    internal class ResultListener : TurntableResultListener {
        override fun onResult(gameId: Int, start: Long, end: Long) {
            AnalyticsReporter.report(gameId, start, end)
        }
    }

    companion object {
        /**
         * Created once, on first access, through LazyFactory.
         */
        val instance: LuckyGameManager
            get() = INSTANCE.value

        private val INSTANCE = LazyFactory.create { LuckyGameManager() }
    }

    /** The lucky game running now (its config, with the game room). */
    fun getCurrentGame(): GameConfigResponse.GameCfgBean? = gameCfg

    /** The room's game window closed: the running games and their state are dropped. */
    fun clear() {
        reset()
    }
}
