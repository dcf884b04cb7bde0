/*
 * Callback contract for live-room traffic: join applications, general room messages and
 * invitations, each handed over as a nullable message object.
 */
package app.liveevent

import com.rentavan.melo.data.bean.livebean.ApplyMsg
import com.rentavan.melo.data.bean.livebean.BaseRoomMsg
import com.rentavan.melo.data.bean.livebean.InviteMsg

//直播间消息监听
interface LiveRoomListener {
    fun onApplyReceived(applyMsg: ApplyMsg?)
    fun onRoomMessageReceived(msg: BaseRoomMsg?)
    fun onInviteReceived(inviteMsg: InviteMsg?)
}
