/*
 * Reports a live-room visit to EventReporter, picking the action label from liveType, then calls
 * BalanceManager's time statistics with 0.
 */
package analytics

import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import balance.BalanceManager
import report.EventReporter

class LiveRoomTracker {

    companion object{
        /**
         *访问房间-直播间：
         */
        fun visitLiveRoom(fromSource: Int?, targetUserID: String?,liveType : Int) {
            // Starts at the video-live label, so a liveType that matches none of the three
            // LiveStyle types is still reported under it.
            var liveStyle = "访问直播间"
            if (liveType == LiveStyle.VIDEO_LIVE.type){
                liveStyle = "访问直播间"
            }else if (liveType == LiveStyle.VIDEO.type){
                liveStyle = "访问派对房"
            }else if (liveType == LiveStyle.AUDIO.type){
                liveStyle = "访问语音房"
            }
            EventReporter.onEvent("访问房间",liveStyle,mapOf("fromSource" to "$fromSource", "targetUserID" to (targetUserID ?: "")))
            BalanceManager.mTimeStatistics.visitLiveRoom(0)
        }
    }
}
