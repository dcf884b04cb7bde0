/*
 * Sends the live-room HTTP requests and turns their answers into ResultCallback calls. Each
 * instance method posts through its own JSONHttpResponseHandler subclass, which passes any
 * non-null answer on as success without reading its result code. The companion functions share the
 * private post helper, which reports success only for result 1 unless allResults is set. Several
 * calls take the room id from LiveRoomManager, so they act on whatever room it holds at that
 * moment. A network error becomes the fail_to_net text, except in the extend request, which passes
 * an empty message.
 */
package com.rentavan.melo.component.vlive.ui.live

import api.ApiUrls
import android.text.TextUtils
import com.rentavan.melo.R
import com.zenroro.club.sv.LoveClubApplication
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.http.AnchorLiveResponse
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomBaseInfoResponse
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfoResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import room.view.ResultCallback
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse
import com.rentavan.melo.component.vlive.room.constants.RoomConstants
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceContent

class LiveRoomApi {

    /**
     * 获取直播token
     */
    internal class LiveTokenCallback(
        private val callback: ResultCallback<LiveRoomBaseInfoResponse?>?,
        clazz: Class<LiveRoomBaseInfoResponse>
    ) :
        JSONHttpResponseHandler<LiveRoomBaseInfoResponse>(clazz) {

        /**
         * A network failure reaches the caller as the localized fail_to_net text.
         */
        override fun onFailure(throwable: Throwable) {
            callback?.onFailed(
                LoveClubApplication.getApplication().getString(R.string.fail_to_net)
            )
        }

        /**
         * Any non-null answer counts as success, whatever its result field says. The cast matches
         * the class the handler was built with. A null answer fails with an empty message.
         */
        override fun onSuccess(response: HttpBaseResponse?) {
            if (response != null) {
                callback?.onSuccess(response as LiveRoomBaseInfoResponse)
            } else {
                callback?.onFailed("")
            }
        }
    }

    fun requestLiveToken(
        roomid: String?,
        direction: String?,
        liveStyle: LiveStyle?,
        callback: ResultCallback<LiveRoomBaseInfoResponse?>?
    ) {
        // GET_LIVE_TOKEN is only a path; ApiUrls.getUrl turns it into the request URL.
        val url = ApiUrls.getUrl(GET_LIVE_TOKEN)
        val map = CommonUtils.createParams()
        // roomid and from are sent only when given, and the direction value travels under the key
        // from.
        if (roomid != null) {
            map["roomid"] = roomid
        }
        if (direction != null) {
            map["from"] = direction
        }
        HttpClient.post(
            url,
            RequestParams(map),
            LiveTokenCallback(callback, LiveRoomBaseInfoResponse::class.java)
        )
    }

    //===========视频直播============//
    /**
     * 开始直播
     */
    internal class StartLiveCallback(
        private val callback: ResultCallback<AnchorLiveResponse?>?,
        clazz: Class<AnchorLiveResponse>?
    ) :
        JSONHttpResponseHandler<Any?>(clazz as Class<Any?>?) {

        override fun onFailure(throwable: Throwable) {
            callback?.onFailed(
                LoveClubApplication.getApplication().getString(R.string.fail_to_net)
            )
        }

        /**
         * As in the token request, a non-null answer is passed on as AnchorLiveResponse without
         * checking its result code.
         */
        override fun onSuccess(response: HttpBaseResponse?) {
            if (response != null) {
                callback?.onSuccess(response as AnchorLiveResponse)
            } else {
                callback?.onFailed("")
            }
        }
    }

    /**
     * 开播
     */
    fun startLive(
        liveTitle: String, liveStyle: LiveStyle?, deviceScore: Int,
        callback: ResultCallback<AnchorLiveResponse?>?
    ) {
        val url = ApiUrls.getUrl(START_LIVE)
        val map = CommonUtils.createParams()
        if (!TextUtils.isEmpty(liveTitle)) {   //标题可以为空
            map["roomname"] = liveTitle
        }
        // The style's type goes out as text under live_type, and deviceScore goes out under the
        // key score.
        map["live_type"] = liveStyle?.type.toString()
        map["score"] = deviceScore.toString()
        HttpClient.post(
            url,
            RequestParams(map),
            StartLiveCallback(callback, AnchorLiveResponse::class.java)
        )
    }

    /**
     * 请求房内扩展信息
     */
    internal class RoomExtendCallback(
        private val callback: ResultCallback<LiveRoomExtendInfoResponse?>?,
        clazz: Class<LiveRoomExtendInfoResponse>?
    ) :
        JSONHttpResponseHandler<Any?>(clazz as Class<Any?>) {

        /**
         * Unlike the other handlers, a network failure here reaches the caller with an empty
         * message.
         */
        override fun onFailure(throwable: Throwable) {
            callback?.onFailed("")
        }

        /**
         * This statement smart-casts response, so the next line hands the typed value to the
         * callback. There is no result-code check first.
         */
        override fun onSuccess(response: HttpBaseResponse) {
            response as LiveRoomExtendInfoResponse
            callback?.onSuccess(response)
        }
    }

    /**
     * 请求房间扩展信息
     */
    fun requestRoomExtend(
        from: String?,
        jumpType: String?,
        callback: ResultCallback<LiveRoomExtendInfoResponse?>?
    ) {
        val params = CommonUtils.createParams()
        // The room id comes from LiveRoomManager, so this asks about the room held there now. from
        // and jump_type go out as empty strings when null.
        params["roomid"] = LiveRoomManager.getInstance().roomId
        params["from"] = from?:""
        params["jump_type"] = jumpType?:""
        HttpClient.post(
            ApiUrls.getUrl(ROOM_EXTEND_INFO), RequestParams(params),
            RoomExtendCallback(callback, LiveRoomExtendInfoResponse::class.java)
        )
    }

    companion object {
        /**
         * All these paths are relative; each request turns one into a full URL with
         * ApiUrls.getUrl.
         */
        private const val GET_LIVE_TOKEN = "/party/guest/get_live_token" // 获取直播token
        private const val ROOM_EXTEND_INFO = "/party/guest/room_extent" // 房间扩展信息
        private const val START_LIVE = "/party/master/start_live" // 开始直播

        private const val UNMUTE_USER = "/party/master/unmute_user"
        private const val APPLY_SEAT = "/party/guest/apply_seat"
        private const val INVITE_TO_SEAT = "/party/master/invite_seat"
        private const val HANDLE_APPLY = "/party/master/handle_apply"
        private const val GET_ANNOUNCEMENT = "/party/guest/get_announcement"
        private const val LEAVE_SEAT = "/party/guest/leave_seat"
        private const val END_LIVE = "/party/master/end_live"
        private const val LEAVE_ROOM = "/party/guest/leave_room"
        private const val KICK_USER = "/party/master/kick_user"
        private const val LOCK_SEAT = "/party/master/lock_seat"

        /**
         * Posts path with params and hands the answer, parsed as clazz, to callback: a result 1 to
         * onSuccess, another to onFailed with its message (allResults: every answer to onSuccess).
         */
        private fun <T : HttpBaseResponse> post(
            path: String, params: HashMap<String, String>, clazz: Class<T>, callback: ResultCallback<T>?,
            allResults: Boolean = false
        ) {
            HttpClient.post(ApiUrls.getUrl(path), RequestParams(params), object : JSONHttpResponseHandler<T>(clazz) {
                override fun onSuccess(response: HttpBaseResponse?) {
                    @Suppress("UNCHECKED_CAST")
                    when {
                        // A null answer fails with an empty message. For example, applySeat passes
                        // allResults, so result 30 lands in onSuccess next to 1; without that
                        // flag, 30 would reach onFailed with the server's msg. The unchecked cast
                        // relies on the handler having been built with clazz.
                        response == null -> callback?.onFailed("")
                        response.result == 1 || allResults -> callback?.onSuccess(response as T)
                        else -> callback?.onFailed(response.msg)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    // This is the same network-failure text the token and start-live handlers use.
                    callback?.onFailed(LoveClubApplication.getApplication().getString(R.string.fail_to_net))
                }
            })
        }

        /** The host lets the muted user uid speak again in the room. */
        @JvmStatic
        fun unmuteUser(uid: String?, callback: ResultCallback<HttpBaseResponse>?) {
            val params = CommonUtils.createParams()
            // With no current room the id is sent as an empty string rather than left out; the
            // same holds for a null uid.
            params["roomid"] = LiveRoomManager.getInstance().roomId ?: ""
            params["touid"] = uid ?: ""
            post(UNMUTE_USER, params, HttpBaseResponse::class.java, callback)
        }

        /**
         * The user asks the host toUid of room roomId for a seat; ques when the user answered the
         * room's question, force to take the seat at once where the room lets users sit freely.
         * Result 1: the request waits for the host; 30: the seat is taken.
         */
        @JvmStatic
        fun applySeat(roomId: String?, toUid: String?, ques: Boolean, force: Boolean, callback: ResultCallback<HttpBaseResponse>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = roomId ?: ""
            params["touid"] = toUid ?: ""
            params["ques"] = if (ques) "1" else "0"
            params["force"] = if (force) "1" else "0"
            // Every non-null answer reaches onSuccess here, including results other than 1 and 30,
            // so callers must branch on response.result.
            post(APPLY_SEAT, params, HttpBaseResponse::class.java, callback, true)
        }

        /** The host puts the user uid out of the room they are in. */
        @JvmStatic
        fun kickUser(uid: String?, callback: ResultCallback<HttpBaseResponse>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = LiveRoomManager.getInstance().roomId ?: ""
            params["touid"] = uid ?: ""
            post(KICK_USER, params, HttpBaseResponse::class.java, callback)
        }

        /** The host ends the user's own live: the room is no longer listed live. */
        @JvmStatic
        fun endLive(callback: ResultCallback<HttpBaseResponse>?) {
            // No room id is sent; only the common params from CommonUtils.createParams go out.
            post(END_LIVE, CommonUtils.createParams(), HttpBaseResponse::class.java, callback)
        }

        /** The user leaves the room roomId (its audience, and the seat they hold there). */
        @JvmStatic
        fun leaveRoom(roomId: String) {
            val params = CommonUtils.createParams()
            params["roomid"] = roomId
            // With a null callback both success and failure are dropped, so the caller learns
            // nothing of the outcome.
            post(LEAVE_ROOM, params, HttpBaseResponse::class.java, null)
        }

        /** The user leaves the seat they hold in the room they are in; the answer carries the seats now. */
        @JvmStatic
        fun leaveSeat(callback: ResultCallback<LiveRoomMsgResponse>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = LiveRoomManager.getInstance().roomId ?: ""
            // The answer is parsed as LiveRoomMsgResponse, so the callback receives that typed
            // answer.
            post(LEAVE_SEAT, params, LiveRoomMsgResponse::class.java, callback)
        }

        /** The host locks (lock) or unlocks the empty seat of their room; the answer carries the seats now. */
        @JvmStatic
        fun lockSeat(seat: Int, lock: Boolean, callback: ResultCallback<LiveRoomMsgResponse>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = LiveRoomManager.getInstance().roomId ?: ""
            params["seat"] = seat.toString()
            // A lock of true sends 1 and false sends 0; seat goes out as its decimal text.
            params["lock"] = if (lock) "1" else "0"
            post(LOCK_SEAT, params, LiveRoomMsgResponse::class.java, callback)
        }

        /** The host invites the user uid onto a seat of room roomId. */
        @JvmStatic
        fun inviteToSeat(roomId: String?, uid: String?, callback: ResultCallback<HttpBaseResponse>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = roomId ?: ""
            params["touid"] = uid ?: ""
            post(INVITE_TO_SEAT, params, HttpBaseResponse::class.java, callback)
        }

        /** The host answers the seat request of the user uid in room roomId. */
        @JvmStatic
        fun handleApply(
            roomId: String?, uid: String?, status: RoomConstants.AcceptStatus,
            callback: ResultCallback<HttpBaseResponse>?
        ) {
            val params = CommonUtils.createParams()
            params["roomid"] = roomId ?: ""
            params["touid"] = uid ?: ""
            // The enum's numeric value is sent, not its name.
            params["status"] = status.value.toString()
            post(HANDLE_APPLY, params, HttpBaseResponse::class.java, callback)
        }

        /** The announcement of the room the user is in. */
        @JvmStatic
        fun getAnnouncement(callback: ResultCallback<LiveRoomAnnounceContent>?) {
            val params = CommonUtils.createParams()
            params["roomid"] = LiveRoomManager.getInstance().roomId ?: ""
            // The answer is parsed into the wrapper AnnouncementResponse. This inner callback
            // unwraps its data field and forwards failures unchanged.
            post(GET_ANNOUNCEMENT, params, AnnouncementResponse::class.java, object : ResultCallback<AnnouncementResponse> {
                override fun onSuccess(res: AnnouncementResponse) {
                    callback?.onSuccess(res.data)
                }

                override fun onFailed(msg: String?) {
                    callback?.onFailed(msg)
                }
            })
        }
    }

    /** The answer of GET_ANNOUNCEMENT: the room's announcement. */
    class AnnouncementResponse : HttpBaseResponse() {
        /**
         * The field starts as null and holds content only if parsing the answer fills it in.
         */
        val data: LiveRoomAnnounceContent? = null
    }
}
