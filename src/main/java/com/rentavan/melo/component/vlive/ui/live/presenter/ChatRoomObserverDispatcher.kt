/*
 * Fans out chat-room events to every listener held in the ObserverHub registry, and is itself a
 * RoomEventListener, so one event source can feed many listeners. Each callback rereads the
 * registry map, skips entries whose weak referent has been collected, and hands the same arguments
 * unchanged to each live listener. A few callbacks do work first: broadcaster updates are stored
 * in LiveRoomManager, a KICKOUT status raises an error event ahead of the status change, and the
 * enter, disconnect, status and exception callbacks keep a private connection flag current.
 * Listeners are only weakly held here, so whoever registers one must keep it reachable.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter

import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.helper.ObserverHub
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType
import com.rentavan.melo.data.bean.GiftBao
import com.rentavan.melo.data.bean.RoomHonor
import com.rentavan.melo.data.bean.RoomUserInfo
import com.rentavan.melo.data.bean.gift.GiftAggregateMsg
import com.rentavan.melo.data.bean.gift.GiftRealtimeMsg
import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsg
import com.rentavan.melo.data.bean.http.EndLiveTipsResponse
import com.rentavan.melo.data.bean.http.RoomOnlineListResponse
import com.rentavan.melo.data.bean.http.RoomPKStartResponse
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse
import com.rentavan.melo.data.bean.live.InteractStickerMsg
import com.rentavan.melo.data.bean.live.ElbeDexMsg
import com.rentavan.melo.data.bean.live.LiveSetResponse
import com.rentavan.melo.data.bean.live.MarqueeMessage
import com.rentavan.melo.data.bean.live.RoomMsgBean
import com.rentavan.melo.data.bean.livebean.ApplyMsg
import com.rentavan.melo.data.bean.livebean.BaseRoomMsg
import com.rentavan.melo.data.bean.livebean.CustomSysRoomMessage
import com.rentavan.melo.data.bean.livebean.InviteMsg
import com.rentavan.melo.data.bean.livebean.LiveRoomBroadcasterUpdateMsg
import com.rentavan.melo.data.bean.livebean.LiveRoomTopUpdateMsg
import com.rentavan.melo.data.bean.livebean.MemberInData
import com.rentavan.melo.data.bean.pk.LiveUserPkBean
import com.rentavan.melo.data.bean.pk.RoomPKBao
import com.rentavan.melo.data.bean.pk.RoomPKInfo
import com.rentavan.melo.data.bean.pk.RoomPKResult
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.constant.NotificationType
import java.lang.ref.WeakReference
import util.AppLog
import util.CommonUtils

class ChatRoomObserverDispatcher : ObserverHub.RoomEventListener {
    /**
     * Set true by an enter result or a LOGINED status, and false by onDisconnected, onException
     * and the CONNECTING, LOGINING, UNLOGIN, NET_BROKEN and KICKOUT statuses; any other status
     * leaves it as it was.
     */
    private var connected = false
    /**
     * Recomputed on every access, so each dispatch sees listeners added or removed since the last
     * event. When the hub has no registry, the empty map turns every dispatch into a no-op. A
     * collected listener stays in the map and is skipped here, not removed.
     */
    private val observers: Map<String, WeakReference<ObserverHub.RoomEventListener>>
        get() = ObserverHub.instance().registry()?.observers ?: mapOf()

    override fun onInvite(inviteMsg: InviteMsg?) {
        // Delivery follows the registry map's iteration order, as in every dispatch below. If one
        // listener throws, the loop ends and the listeners after it get nothing. The nullable
        // invite is passed on as is, so each listener must handle null itself.
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onInvite(inviteMsg)
            }
        }
    }

    override fun onCustomSysMessage(message: CustomSysRoomMessage) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onCustomSysMessage(message)
            }
        }
    }

    override fun onEnterRoomResult(result: EnterChatRoomResultData) {
        // The flag is set before forwarding, so it already reads true while listeners handle the
        // enter result.
        connected = true
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onEnterRoomResult(result)
            }
        }
    }

    override fun onTypedRoomMsg(type: RoomMsgType, msg: String, gift_id: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onTypedRoomMsg(type, msg, gift_id)
            }
        }
    }

    override fun onSendGift(fromAccount: String, data: ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onSendGift(fromAccount, data)
            }
        }
    }

    /**
     * Every listener receives the same list instance; none gets its own copy.
     */
    override fun onAdminsUpdated(admins: List<String>) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onAdminsUpdated(admins)
            }
        }
    }

    override fun onNotice(msg: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onNotice(msg)
            }
        }
    }

    override fun onPkResult(data: RoomPKResult) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkResult(data)
            }
        }
    }

    /**
     * Still forwarded to every listener despite the deprecation, so listeners keep receiving these
     * messages until the hub stops calling it.
     */
    @Deprecated("")
    override fun onLegacyMsg(msg: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onLegacyMsg(msg)
            }
        }
    }

    /**
     * needRefresh is only passed through; this dispatcher takes no action on it.
     */
    override fun onMemberNotification(notificationType: NotificationType, memberInfo: ChatRoomUserInfoResponse.ChatBaseRoomInfo, needRefresh: Boolean) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onMemberNotification(notificationType, memberInfo, needRefresh)
            }
        }
    }

    override fun onBaseRoomMsg(msg: BaseRoomMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onBaseRoomMsg(msg)
            }
        }
    }

    override fun onMemberIn(memberInfo: MemberInData) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onMemberIn(memberInfo)
            }
        }
    }

    override fun onPkBao(data: RoomPKBao) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkBao(data)
            }
        }
    }

    override fun onMarquee(marqueeMessage: MarqueeMessage) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onMarquee(marqueeMessage)
            }
        }
    }

    /**
     * The message may be null and is forwarded that way.
     */
    override fun onRoomMsgReceived(msg: BaseRoomMsg?) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onRoomMsgReceived(msg)
            }
        }
    }

    override fun onRoomMsgBean(roomMsgBean: RoomMsgBean) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onRoomMsgBean(roomMsgBean)
            }
        }
    }

    override fun onEndLive(endLiveTips: EndLiveTipsResponse.EndLiveTips) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onEndLive(endLiveTips)
            }
        }
    }

    override fun onDisconnected(code: Int) {
        // The flag drops before listeners run. The code is not inspected here, so every disconnect
        // reason is handled the same way.
        connected = false
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onDisconnected(code)
            }
        }
    }

    /**
     * Also called from onStatusChanged on KICKOUT with code -1, so listeners get errors from both
     * the event source and this class.
     */
    override fun onError(code: Int, msg: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onError(code, msg)
            }
        }
    }

    /**
     * Both team lists are forwarded as the same instances, left first and then right; swapping the
     * arguments would swap the sides for every listener.
     */
    override fun onPkTeamsUpdated(left: List<LiveUserPkBean>, right: List<LiveUserPkBean>) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkTeamsUpdated(left, right)
            }
        }
    }

    override fun onGiftWinAggregate(giftWinAggregateMsg: GiftWinAggregateMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftWinAggregate(giftWinAggregateMsg)
            }
        }
    }

    /**
     * Like onGiftAggregateUpdate below but nullable; the two are separate callbacks, and each
     * listener receives both.
     */
    override fun onGiftAggregate(giftAggregateMsg: GiftAggregateMsg?) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftAggregate(giftAggregateMsg)
            }
        }
    }

    override fun onGiftRealtime(giftRealtimeMsg: GiftRealtimeMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftRealtime(giftRealtimeMsg)
            }
        }
    }

    override fun onStatusChanged(chatRoomStatusChangeData: ChatRoomStatusChangeData) {
        // For example, a NET_BROKEN status clears the flag and then falls through to forwarding,
        // while an unmatched status changes nothing here and is still forwarded.
        val status = chatRoomStatusChangeData.status
        if (status == StatusCode.CONNECTING) {
            connected = false
        } else if (status == StatusCode.LOGINING) {
            connected = false
        } else if (status == StatusCode.LOGINED) {
            connected = true
        } else if (status == StatusCode.UNLOGIN) {
            connected = false
            // Asks the SDK for the enter error code of the room LiveRoomManager currently holds,
            // and only logs it; listeners still receive the unchanged status data below.
            val code = NIMClient.getService(ChatRoomService::class.java).getEnterErrorCode(LiveRoomManager.instance().currentRoomId())
            AppLog.getInstance().debug("chat room enter error code:$code")
        } else if (status == StatusCode.NET_BROKEN) {
            connected = false
        } else if (status == StatusCode.KICKOUT) {
            connected = false

            // 被踢出
            val msg = CommonUtils.getStringFromRes(R.string.live_kick_out_tip)
            // Goes through this class's own onError, so every listener gets code -1 with the
            // localized kick-out text before the KICKOUT status is forwarded by the loop below.
            onError(-1, msg)
        }
        // Runs for every status, after the flag is updated, so listeners see the new flag value.
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onStatusChanged(chatRoomStatusChangeData)
            }
        }
    }

    /**
     * Unlike the KICKOUT status branch, this only forwards the event; no error is raised and the
     * flag is not touched.
     */
    override fun onKickOut(chatRoomKickOutEvent: ChatRoomKickOutEvent) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onKickOut(chatRoomKickOutEvent)
            }
        }
    }

    override fun onGiftAggregateUpdate(giftAggregateMsg: GiftAggregateMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftAggregateUpdate(giftAggregateMsg)
            }
        }
    }

    /**
     * The message may be null; null is forwarded as is.
     */
    override fun onElbeDex(elbeDexMsg: ElbeDexMsg?) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onElbeDex(elbeDexMsg)
            }
        }
    }

    override fun onApply(applyMsg: ApplyMsg?) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onApply(applyMsg)
            }
        }
    }

    override fun onGiftWinUpdate(giftWinAggregateMsg: GiftWinAggregateMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftWinUpdate(giftWinAggregateMsg)
            }
        }
    }

    /**
     * The same list reaches every listener, including an empty one.
     */
    override fun onGiftBaoList(giftBaoList: List<GiftBao>) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onGiftBaoList(giftBaoList)
            }
        }
    }

    override fun onPkBaoUpdate(data: RoomPKBao) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkBaoUpdate(data)
            }
        }
    }

    override fun onChatMsg(roomMsgBean: RoomMsgBean) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onChatMsg(roomMsgBean)
            }
        }
    }

    override fun onPkBaoEnd(data: RoomPKBao) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkBaoEnd(data)
            }
        }
    }

    override fun onBroadcasterUpdate(data: LiveRoomBroadcasterUpdateMsg) {
        // A missing broadcast_users becomes an empty map, which still reaches updateBroadcastUsers
        // and so replaces whatever LiveRoomManager held. The store happens before forwarding, so
        // listeners that read LiveRoomManager during this callback see the new set.
        val broastcastUsers = data.broadcast_users
        updateBroadcastUsers(if (broastcastUsers != null) broastcastUsers else mapOf())
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onBroadcasterUpdate(data)
            }
        }
    }

    override fun onWheelSurf(wheelSurfBao: ChatRoomUserInfoResponse.WheelSurfBao) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onWheelSurf(wheelSurfBao)
            }
        }
    }

    /**
     * All eleven values are forwarded in declaration order. Most are Int, so swapping two of them
     * would still compile while delivering the wrong field.
     */
    override fun onMemberDetail(fromAccount: String?, nickname: String?, realLike: Int, sex: Int, level: Int, honor: RoomHonor?, costLevel: Int, rcostLevel: Int, mystery: Int, noble_type_id: Int, nickname_colors: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onMemberDetail(fromAccount, nickname, realLike, sex, level, honor, costLevel, rcostLevel, mystery, noble_type_id, nickname_colors)
            }
        }
    }

    /**
     * A separate callback from onTypedRoomMsg, which also carries a gift id; each is forwarded
     * only through its own method.
     */
    override fun onRoomTypedMsg(type: RoomMsgType, msg: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onRoomTypedMsg(type, msg)
            }
        }
    }

    override fun onPkInfo(data: RoomPKInfo) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkInfo(data)
            }
        }
    }

    override fun onOnlineInfo(data: RoomOnlineListResponse.RoomOnlineInfo) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onOnlineInfo(data)
            }
        }
    }

    /**
     * The sticker message may be null and is forwarded as is.
     */
    override fun onStickerMsg(interactStickerMsg: InteractStickerMsg?) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onStickerMsg(interactStickerMsg)
            }
        }
    }

    override fun onMsgBean(msgBean: RoomMsgBean) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onMsgBean(msgBean)
            }
        }
    }

    /**
     * A fixed value that is the same for every instance of this dispatcher.
     */
    override fun name(): String {
        return "observerAll"
    }

    /**
     * A null map is ignored and leaves the previous broadcast users in LiveRoomManager; any
     * non-null map, even an empty one, replaces them.
     */
    fun updateBroadcastUsers(data: Map<Int, RoomUserInfo>?) {
        if (data != null) {
            LiveRoomManager.instance().setBroadcastUsers(data)
        }
    }

    override fun onException(exception: Throwable) {
        // The flag is cleared for any throwable before listeners see it, whatever its kind.
        connected = false
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onException(exception)
            }
        }
    }

    fun updateUserInfo(uid: String?, nickname: String?, sex: Int, level: Int, honor: RoomHonor?, costLevel: Int, rcostLevel: Int, mystery: Int, noble_type_id: Int, nickname_colors: String) {
    }

    override fun onPkRoomBao(data: RoomPKBao) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkRoomBao(data)
            }
        }
    }

    override fun onTopUpdate(info: LiveRoomTopUpdateMsg) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onTopUpdate(info)
            }
        }
    }

    /**
     * The uid and nickname pair is passed unchanged; nothing is stored here.
     */
    override fun onUserNickname(uid: String, nickname: String) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onUserNickname(uid, nickname)
            }
        }
    }

    /**
     * The PK start data is forwarded without touching LiveRoomManager, unlike broadcaster updates.
     */
    override fun onPkStart(data: RoomPKStartResponse.RoomPKStartData) {
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onPkStart(data)
            }
        }
    }

    override fun onLiveSet(setBean: LiveSetResponse.LiveSetBean) {
        // The type is compared ignoring case, so "Video" and "VIDEO" take the same branch; a type
        // matching none of the three goes straight to forwarding.
        if (setBean.type.equals("audio", ignoreCase = true)) {
            val type = RoomMenuPopupWindow.MenuType.TYPE_BARRAGE
        } else if (setBean.type.equals("video", ignoreCase = true)) {
            val type = RoomMenuPopupWindow.MenuType.TYPE_BARRAGE
        } else if (setBean.type.equals("realtime", ignoreCase = true)) {
            val type = RoomMenuPopupWindow.MenuType.TYPE_BARRAGE
        }
        // Every listener gets the original setBean whatever its type.
        for (item in observers.values) {
            if (item?.get() != null) {
                item.get()!!.onLiveSet(setBean)
            }
        }
    }
}
