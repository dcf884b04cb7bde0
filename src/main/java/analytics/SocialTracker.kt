package analytics

import report.EventReporter

class SocialTracker {

    companion object{

        /**
         * 访问小视频主页
         * 动态-访问小视频主页
         * @param callDuration 通话时长
         */
        fun visitShortVideoHome(callDuration:Long,uid: String) {
            // The call duration is sent as a decimal string, so 90 goes out as "90".
            EventReporter.onEvent("动态","访问小视频主页",mapOf("callDuration" to "$callDuration"))
        }

        /**
         *互动-关注
         */
        fun followUser(fromSource: Int?, targetUserID: String?) {
            // A null fromSource is interpolated, so it is sent as the text "null" rather than an
            // empty value.
            EventReporter.onEvent("互动","关注",mapOf("fromSource" to "$fromSource"))
        }
        /**
         *互动-赠送鲜花
         */
        fun sendFlower(fromSource: Int?, targetUserID: String?) {
            EventReporter.onEvent("互动","赠送鲜花",mapOf("fromSource" to "$fromSource"))
        }

        /**
         *互动-点赞
         */
        fun likeUser(fromSource: Int?, targetUserID: String?) {
            EventReporter.onEvent("互动","点赞",mapOf("fromSource" to "$fromSource"))
        }
        /**
         *互动-关注 (by entry: 6 is a star girl's card)
         */
        fun report(fromSource: Int, targetUserID: String?) {
            followUser(fromSource, targetUserID)
        }
    
        @JvmField
        val instance = SocialTracker()
    }

    /** A user followed from entry fromSource (4: the live room's follow button). */
    fun track(fromSource: Int, targetUserID: Any?) {
        followUser(fromSource, targetUserID?.toString())
    }
}
