/*
 * Caches the server's game list in an insertion-ordered map keyed by game id and turns it into
 * per-scene entry lists for the UI. loadGameConfig fills the map from a POST request.
 * listGameViewStatuses, findGameViewStatus, getGameViews and startGame all read from that map, so
 * they return empty results or false until a load has succeeded. startGame resolves an entry and
 * opens GameProcessWebActivity with that entry's values as extras. The game id, data id, mic seat
 * and game config bean are only stored here on behalf of callers.
 */
package com.rentavan.melo.component.game.provider

import android.content.Intent
import api.ApiUrls
import com.rentavan.melo.common.game.bean.GameConfigResponse
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.game.ui.GameProcessWebActivity
import com.rentavan.melo.data.bean.game.AllGameConfigResponse
import com.rentavan.melo.data.bean.game.GameViewStatus
import com.rentavan.melo.data.bean.game.Games
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import converter.ResponseConverter
import launch.LaunchHelper
import game.lucky.LuckyGameManager
import app.game.state.GameMessageHub

class GameHandlerProviderImp {
    private var gameId: Int = 0

    private var gamesById = linkedMapOf<Int, Games>()

    private var dataId = ""

    /**
     * The last callback passed to loadGameConfig. It is invoked with the game count once the
     * network response has been stored.
     */
    private var callback: ((Int) -> Unit)? = null


    // 根据游戏ID返回对应场景下的显示状态配置
    fun findGameViewStatus(scene:Int, gameID: Int): GameViewStatus? {
        val gameViewStatusList = listGameViewStatuses(scene)
        // The list is already sorted, so when a game has several entries in one scene, the entry
        // with the highest sort value is returned.
        for (statusItem in gameViewStatusList) {
            if (statusItem.game_id == gameID) return statusItem
        }
        return null
    }

    fun listGameViewStatuses(scene: Int):List<GameViewStatus>{
        val gameViewList = ArrayList<GameViewStatus>()
        if (gamesById.isNotEmpty()) {
            gamesById.entries.forEach {
                // One entry is produced for each pair of a matching scene record and an open type
                // whose open_type equals that record's open_type. For example, a game listed twice
                // for scene 3 with open types 1 and 2, both present in open_types, yields two
                // entries.
                if(isGameValid(it.value, scene)){
                    it.value.scenes.forEach { s->
                        if(s.scene == scene){
                            it.value.open_types.forEach { t->
                                if(s.open_type == t.open_type)
                                    gameViewList.add(
                                        GameViewStatus(
                                            it.value.game_id,
                                            it.value.img,
                                            it.value.title,
                                            t.bg_img,
                                            t.uri_param,
                                            t.uri_type,
                                            s.sort,
                                            it.value.group_limit,
                                            s.from,
                                        )
                                    )
                            }
                        }
                    }
                }
            }

            if(gameViewList.size > 0){
                // 按排序值从大到小排列
                return gameViewList.sortedByDescending { it.local_current_sort } as MutableList<GameViewStatus>
            }
        }
        return gameViewList
    }

    fun getDataId(): String = dataId

    fun getGameId(): Int = gameId

    fun isGameRunning(): Boolean = GameProcessWebActivity.isRunning()

    private fun isGameValid(item:Games, scene:Int):Boolean{
        return item.is_valid == 1
    }

    fun loadGameConfig(result: ((Int) -> Unit)) {
        // A strong reference to the callback is kept so it still fires when the request returns.
        // Each call replaces the previous callback.
        callback = result
        // When a list is already cached, the caller is answered at once and then again after the
        // request, so result can run twice.
        if (gamesById.size > 0) {
            result(gamesById.size)
        }
        scopeNet {
            val response = Post<AllGameConfigResponse>(ApiUrls.getUrl("/Game/get_games_cfg")) {
                converter = ResponseConverter()
                setCacheMode(CacheMode.WRITE)
            }.await()
            // The map is cleared only after await succeeds. A failed request goes to the empty
            // catch, which keeps the old list and skips the callback.
            gamesById.clear()
            response.data?.games_list?.forEach { game ->
                gamesById[game.game_id] = game
            }
            callback?.invoke(gamesById.size)
        }.catch { }

    }

    fun startGame(gameID: Int, toId: String?, vararg scene: Int): Boolean {
        // Scenes are tried in argument order, and the first scene containing the game wins. For
        // example, startGame(7, null, 1, 2) with game 7 listed only in scene 2 launches with
        // game_scene 2. Passing no scenes returns false.
        for (s in scene) {
            val status = findGameViewStatus(s, gameID)
            if (status != null) {
                val activity = ActivityStack.getCurrentActivityRef()
                val intent = Intent(activity, GameProcessWebActivity::class.java)
                intent.putExtra("game_id", status.game_id)
                intent.putExtra("game_url", status.uri_param)
                intent.putExtra("game_bg", status.game_bg)
                intent.putExtra("game_scene", s)
                intent.putExtra("to_id", toId ?: "")
                activity.startActivity(intent)
                LaunchHelper.onActivityStarted(activity!!)
                return true
            }
        }
        return false
    }

    fun setDataId(dataId: String) {
        this.dataId = dataId
    }

    fun setGameId(gameId: Int) {
        this.gameId = gameId
    }

    fun setGameConfig(gameCfgBean: GameConfigResponse.GameCfgBean?) {
        // The same bean, including null, is handed to both singletons.
        LuckyGameManager.instance.setGameCfg(gameCfgBean)
        GameMessageHub.instance.gameCfg = gameCfgBean
    }


    /** Reports what the user did with a game entry (action 4 shown, 5 clicked) in a chat with tuid, in scene. */
    fun track(action: Int, tuid: String, scene: Int) {
        report.EventReporter.onEvent("游戏", "入口", mapOf("action" to "$action", "tuid" to tuid, "scene" to "$scene"))
    }
    /** Whether a game is open over the current screen (the game page runs as a dialog-like page). */
    fun isGameDialogShowing(): Boolean = GameProcessWebActivity.isRunning()

    /** The mic state a room game asked for: the seat (position) whose mic the game uses, -1 none. */
    var microphoneState: Int = -1
        private set

    fun setMicrophoneState(position: Int) {
        microphoneState = position
    }

    /** The games a live room shows in its game entry (the live room scene of the games config). */
    fun getGameViews(roomId: String?): List<GameViewStatus> {
        // A missing or empty room id yields no entries without looking at the config.
        if (roomId.isNullOrEmpty()) return emptyList()
        return listGameViewStatuses(com.rentavan.melo.data.bean.game.GameStyle.VIDEO_LIVE.type)
    }
}
