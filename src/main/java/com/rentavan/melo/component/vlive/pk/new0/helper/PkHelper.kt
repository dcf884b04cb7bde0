/*
 * PkHelper has two roles. The shared instance from getInstance polls the server for a random PK
 * opponent and posts match states on the "event_pk_match_state" bus: 1 means still waiting and 0
 * means matched, timed out or stopped. Instances built with an activity and handler belong to one
 * live room. They keep that PK's scores, contributor lists and opposing room, and pass PK events
 * to the RoomView given to attachView. All view calls go through onLayer, so the handler decides
 * which thread runs them, and after release no view call is made until attachView is called again.
 */
package com.rentavan.melo.component.vlive.pk.new0.helper

import api.ApiUrls
import bus.EventBusHolder
import com.rentavan.melo.R
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.mt.http.bean.HttpBaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import request.RequestExtras
import util.CommonUtils

class PkHelper {

    companion object {
        /**
         * The no-argument instance is built on first access, and every later getInstance call
         * returns that same object.
         */
        private val holder by lazy {
            PkHelper()
        }

        fun getInstance(): PkHelper{
            return holder
        }
    }

    // Start time of the current match request, in seconds
    var startTime:Long = 0
        private set

    var running = false

    private var pkJob: Job? = null

    // Seconds spent waiting for a match so far
    private var elapsed = 0L

    /**
     * Both values are in seconds, and the wait is measured by adding interval on each attempt, not
     * by the clock. For example, maxTime 120 and interval 5 allow at most 24 requests, and the
     * 24th miss brings elapsed to 120 and ends the wait. With interval 0, elapsed never grows, so
     * polling goes on without delay until a match or cancellation.
     */
    fun startPkRequest (maxTime: Int, interval: Int) {
        this.startTime = System.currentTimeMillis()/ 1000
        this.running = true
        elapsed = 0

        // Cancelling the old job first means a second call replaces the running poll loop instead
        // of running beside it.
        pkJob?.cancel()
        pkJob = Job()

        CoroutineScope(Dispatchers.Default + pkJob!!).launch {
            while (
                isActive && elapsed < maxTime
            ) {
                // A failed request or conversion becomes null here, so it counts as a miss and
                // polling continues.
                val answer = runCatching {
                    Post<com.rentavan.melo.data.bean.pk.PkRandomResponse>(ApiUrls.getAPIUrl("/live/pk/startRandomPk")) {
                        setConverter(RequestExtras())
                    }.await()
                }.getOrNull()
                // It counts as a match only when result is 1 and matched is 1.
                val match = answer?.data?.takeIf { answer.result == 1 && it.matched == 1 }

                elapsed += interval

                // This child coroutine inherits pkJob, so cancelling pkJob also drops any of these
                // updates that have not yet run.
                launch(Dispatchers.Main) {

                    if (match != null) {
                        // Matched: the PK with the room found starts (both rooms hear it); the waiting ends.
                        running = false
                        setRoomId(match.roomid)
                        com.rentavan.melo.component.vlive.LiveRoomManager.getInstance()
                            .setPk(match.pk_id, com.rentavan.melo.component.vlive.pk.view.PKTimeType.pk)
                        EventBusHolder.getInstance()
                            .get("event_pk_match_state", Int::class.java)
                            .post(0)
                    } else if (elapsed >= maxTime) {
                        running = false
                        stopPkRequest()
                        EventBusHolder.getInstance()
                            .get("event_pk_match_state", Int::class.java)
                            .post(0)
                        CommonUtils.showToast(CommonUtils.getString(R.string.pk_match_wait_120s))
                    } else {
                        EventBusHolder.getInstance()
                            .get("event_pk_match_state", Int::class.java)
                            .post(1)
                    }

                }

                // The loop stops right after a match, so no further request is sent.
                if (match != null) break
                delay(interval * 1000L)
            }

        }
    }

    /**
     * The poll job is cancelled before the stop request, so no new match attempt starts after this
     * call.
     */
    fun stopPkRequest () {
        pkJob?.cancel()
        running = false

        scopeNet {
            Post<HttpBaseResponse?>(ApiUrls.getAPIUrl("/live/pk/stopRandomPk")) {
                setConverter(RequestExtras())
            }
            // Posting 0 resets the waiting state for bus listeners.
            launch(Dispatchers.Main) {
                EventBusHolder.getInstance()
                    .get("event_pk_match_state", Int::class.java)
                    .post(0)
            }
        }
    }

    /** The room the PK events of a live room are shown in (a room's own helper, not the matcher). */
    private var roomActivity: android.app.Activity? = null
    private var roomHandler: android.os.Handler? = null
    private var roomLayer: room.view.RoomView? = null

    /** The room the other side of the PK is. */
    var pkRoomId: String? = null
        private set

    /** The two rooms' scores in the PK. */
    var scoreA: Long = 0
        private set
    var scoreB: Long = 0
        private set

    /** Each side's contributors in the PK. */
    var usersA: List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> = emptyList()
        private set
    var usersB: List<com.rentavan.melo.data.bean.pk.LiveUserPkBean> = emptyList()
        private set

    /** The matcher (getInstance()). */
    constructor()

    /** A helper of one live room: its PK events go to the room's layer on handler's thread. */
    constructor(activity: android.app.Activity, handler: android.os.Handler) : this() {
        roomActivity = activity
        roomHandler = handler
    }

    fun attachView(layer: room.view.RoomView?) {
        roomLayer = layer
    }

    /**
     * Without an attached layer the action is dropped. Without a handler it runs at once on the
     * caller's thread. With a handler, roomLayer is read again when the posted action runs, so a
     * release in between skips it.
     */
    private fun onLayer(action: (room.view.RoomView) -> Unit) {
        val layer = roomLayer ?: return
        val handler = roomHandler
        if (handler == null) action(layer) else handler.post { roomLayer?.let(action) }
    }

    fun setRoomId(roomId: String?) {
        pkRoomId = roomId
    }

    /** Forgets the PK (scores, sides, the other room). */
    fun reset() {
        scoreA = 0
        scoreB = 0
        usersA = emptyList()
        usersB = emptyList()
        pkRoomId = null
    }

    /**
     * Unlike reset, this also drops the view, activity and handler.
     */
    fun release() {
        reset()
        roomLayer = null
        roomActivity = null
        roomHandler = null
    }

    /**
     * roomScore goes to scoreA and room2Score goes to scoreB before the view is refreshed.
     */
    fun updateScore(roomScore: Long, room2Score: Long) {
        scoreA = roomScore
        scoreB = room2Score
        onLayer { it.refreshView() }
    }

    fun showGiftEffect(giftMsg: com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg) {
        onLayer { it.showSendGiftResult(giftMsg) }
    }

    fun handleRoomMsg(message: com.rentavan.melo.data.bean.livebean.BaseRoomMsg?) {
        // A null message is ignored. Any other message only refreshes the view, and no field of it
        // is read here.
        if (message != null) onLayer { it.refreshView() }
    }

    fun handlePkUsers(a: List<com.rentavan.melo.data.bean.pk.LiveUserPkBean>?, b: List<com.rentavan.melo.data.bean.pk.LiveUserPkBean>?) {
        // Null lists are stored as empty, so readers never see null.
        usersA = a ?: emptyList()
        usersB = b ?: emptyList()
        onLayer { it.refreshView() }
    }

    fun handlePkStartData(data: com.rentavan.melo.data.bean.http.RoomPKStartResponse.RoomPKStartData) {
        // The PK id is marked as being in its fighting phase, and room2_id becomes the other
        // side's room.
        com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().setPk(data.pk_id, com.rentavan.melo.component.vlive.pk.view.PKTimeType.pk)
        pkRoomId = data.room2_id
        onLayer { it.showPkStart(data, object : room.view.PkCallback {}) }
    }

    fun handlePkStart(bao: com.rentavan.melo.data.bean.pk.RoomPKBao) {
        onLayer { it.showPkBoxStart(bao) }
    }

    fun handlePkBao(bao: com.rentavan.melo.data.bean.pk.RoomPKBao) {
        onLayer { it.showPkBao(bao) }
    }

    fun handlePkVote(bao: com.rentavan.melo.data.bean.pk.RoomPKBao) {
        onLayer { it.showPkBaoUpdate(bao) }
    }

    fun handlePkInfo(info: com.rentavan.melo.data.bean.pk.RoomPKInfo) {
        onLayer { it.showPkInfo(info) }
    }

    fun handlePkResult(result: com.rentavan.melo.data.bean.pk.RoomPKResult) {
        // After the result comes the loser's punishment, until the PK ends.
        com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().setPk(result.pk_id, com.rentavan.melo.component.vlive.pk.view.PKTimeType.punish)
        // The result's final scores replace any scores set earlier by updateScore.
        scoreA = result.room_score
        scoreB = result.room2_score
        onLayer { it.showPkResult(result) }
    }

    fun handlePkEnd(bao: com.rentavan.melo.data.bean.pk.RoomPKBao) {
        // PK id 0 with type none clears the PK state before this room's own fields are reset.
        com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().setPk(0, com.rentavan.melo.component.vlive.pk.view.PKTimeType.none)
        reset()
        onLayer { it.onPkEnd() }
    }

    fun handleOnlineInfo(info: com.rentavan.melo.data.bean.http.RoomOnlineListResponse.RoomOnlineInfo) {
        onLayer { it.refreshOnline() }
    }
}
