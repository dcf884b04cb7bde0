package com.rentavan.melo.component.msg

import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import java.util.Collections

/**
 * Which message features are held back for which contacts (restricted chats, guides switched
 * off). The state belongs to the signed-in user; reset forgets it at logout.
 */
object MsgFeatureGate {

    private val restricted = Collections.synchronizedSet(HashSet<String>())
    private val guideDisabled = Collections.synchronizedSet(HashSet<String>())

    fun reset() {
        restricted.clear()
        guideDisabled.clear()
    }

    /** The fixed entries of the messages list (cupid, mission logs, tall boys, want-to-know, interactive). */
    private val reservedContacts = setOf("10040", "10041", "10080", "123460", "10011")

    private val cupidCountdown = CupidCountdown()

    /** Whether chatting with id is held back until the user is VIP. */
    fun isRestricted(id: String?): Boolean = id != null && restricted.contains(id)

    /** The cupid (fate bell) entry of the messages list. */
    fun isCupidContact(id: String?): Boolean = id == "10040"

    /** The "want to meet you" entry of the messages list. */
    fun isWantToMeetContact(id: String?): Boolean = id == "123460"

    /** A fixed entry of the messages list, never deleted for its age. */
    fun isReservedContact(id: String?): Boolean = id != null && reservedContacts.contains(id)

    /** A contact the signed-in user follows (the friends list's rows). */
    fun isFriendContact(id: String?): Boolean = UserShipManager.getInstance().isFollowed(id)

    /** The countdowns shown on cupid rows. */
    fun cupidTimer(): CupidCountdown = cupidCountdown

    /** Whether the greeting guide is switched off for the chat with id. */
    fun isGuideDisabled(id: String?): Boolean = id != null && guideDisabled.contains(id)
}
