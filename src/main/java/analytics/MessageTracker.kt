/*
 * Reports message and chat events to EventReporter from companion functions that pass a category,
 * an action label and an optional map of string parameters, with null strings turned into empty
 * strings. Opening a chat detail page also calls BalanceManager's time statistics. A lazily
 * created shared instance keeps a synchronized set of user IDs. Callers add to the set before a
 * greeting is confirmed and remove from it when the greeting is refused.
 */
package analytics

import balance.BalanceManager
import report.EventReporter

class MessageTracker {

    companion object{

        /**
         *消息-谁喜欢我-展现
         */
        fun showWhoLikesMe() {
            EventReporter.onEvent("消息","谁喜欢我_展现")
        }
        /**
         *消息-隐藏用户
         */
        fun hideUser(uid: String?) {
            EventReporter.onEvent("消息","隐藏用户",mapOf("uid" to (uid ?: "")))
        }
        /**
         *消息-谁喜欢我-点击-头像
         */
        fun clickWhoLikesMeAvatar() {
            EventReporter.onEvent("消息","谁喜欢我_点击_头像")
        }
        /**
         *消息-谁喜欢我-点击-更多
         */
        fun clickWhoLikesMeMore() {
            EventReporter.onEvent("消息","谁喜欢我_点击_更多")
        }

        /**
         *消息-小助手-点击item
         * @param type  点击类型
         * @param params 点击参数
         */
        fun clickAssistantItem(type: String?, params : String?) {
            EventReporter.onEvent("消息","小助手-点击item",mapOf("type" to (type ?: ""),"params" to (params ?: "")))
        }
        /**
         *消息-官方消息-点击item
         * @param type  点击类型
         * @param params 点击参数
         */
        fun clickOfficialItem(type: String?, params : String?) {
            EventReporter.onEvent("消息","官方消息-点击item",mapOf("type" to (type ?: ""),"params" to (params ?: "")))
        }

        /**
         *消息-想认识的人页面展现
         */
        fun showRecognizedPage(isLock: Int) {
            // isLock goes in as its decimal text, e.g. 1 becomes "1".
            EventReporter.onEvent("消息","想认识的人页面展现",mapOf("is_lock" to "$isLock"))
        }

        /**
         *聊天-访问聊天详情页
         */
        fun visitChatDetail(fromSource: Int?, targetUserID: String?) {
            // fromSource is interpolated, so a null Int is sent as the text "null", while a null
            // targetUserID becomes an empty string.
            EventReporter.onEvent("聊天","访问聊天详情页",mapOf("fromSource" to "$fromSource", "targetUserID" to (targetUserID ?: "")))
            BalanceManager.mTimeStatistics.visitChatDetailPage(0)
        }
        /**
         *聊天-打招呼,targetUserID 对方ID
         */
        fun sendGreeting(targetUserID: String?) {
            EventReporter.onEvent("聊天","打招呼",mapOf("targetUserID" to (targetUserID ?: "")))
        }
        /**
         *聊天-打招呼受限,targetUserID 对方ID
         */
        fun greetingLimited(targetUserID: String?) {
            EventReporter.onEvent("聊天","打招呼受限",mapOf("targetUserID" to (targetUserID ?: "")))
        }
        /**
         *聊天-顶部个人资料卡片
         */
        fun clickChatTopCard() {
            EventReporter.onEvent("聊天","点击_顶部个人资料卡片")
        }
        /**
         *聊天-顶部文字聊悬浮条
         */
        fun clickChatTopFloat() {
            EventReporter.onEvent("聊天","点击_顶部文字聊悬浮条")
        }
    

        /** The tracker that remembers whom the user greeted in this session. */
        val instance: MessageTracker by lazy { MessageTracker() }
    }

    /**
     * Wrapped with Collections.synchronizedSet so add and remove from different threads do not
     * corrupt the HashSet; adding an ID already present still leaves a single copy.
     */
    private val greeted = java.util.Collections.synchronizedSet(HashSet<String>())

    /** Marks the user as greeted (before the greeting is confirmed). */
    fun addGreeted(tuid: String) {
        greeted.add(tuid)
    }

    /** Forgets a greeting the server refused. */
    fun removeGreeted(tuid: String) {
        // Removing an ID that is not in the set changes nothing.
        greeted.remove(tuid)
    }
}
