package com.rentavan.melo.component.common

/** Values the app and its server agree on. */
object AppConstants {

    /** The kind of chat page a user is on: a plain chat, or one after a boy's quick match. */
    enum class P2PChatPageType(val value: Int) {
        NORMAL(0),
        BoyMatch(1)
    }

    enum class Sex(val value: Int) {
        MALE(1),
        FEMALE(2)
    }

    /** The entry that opened a user's profile (the profile page tracks it as its "from"). */
    enum class UserInfoTrackingType(val value: Int) {
        SEARCH(2)
    }

    /** Whether a user passed the real-person check. */
    enum class RealPersonVerify(val value: Int) {
        NO(0),
        YES(1)
    }
}
