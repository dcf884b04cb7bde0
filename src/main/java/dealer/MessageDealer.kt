package dealer

import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * One kind of arriving IM message the app acts on (a system tip, a push, a gift hint): the IM's
 * receive observer (MessageDealFactory) hands each arriving message to every dealer whose
 * canDeal accepts it.
 */
interface MessageDealer {

    /** Whether this dealer acts on the message. */
    fun canDeal(message: IMMessage): Boolean

    /** Acts on a message canDeal accepted; called on the main thread. */
    fun onDealMessage(message: IMMessage)
}
