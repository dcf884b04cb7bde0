/*
 * Keeps the signed-in account's relation state in memory behind one lazily created instance: uid
 * sets for followed, silenced, blocked and hidden users, per-user server records in ships, and
 * remark names in shipList. updateShips stamps and stores records and posts a time to updateTimes,
 * while needsRefresh, markRefreshed and unmarkRefreshed together limit how often a uid is
 * requested again. reset clears all of this and bumps generation, so work that captured
 * getGeneration earlier can detect through isCurrentGeneration that it belongs to an older state;
 * ready stays false until markReady.
 */
package com.rentavan.melo.component.msg.newmsg.manager

import androidx.lifecycle.MutableLiveData
import com.rentavan.melo.data.bean.http.vip.VipBaseBean
import com.rentavan.melo.data.bean.msg.LiveInfo
import com.rentavan.melo.data.bean.msg.UserShip
import com.rentavan.melo.data.bean.noble.NobleInfoBean
import com.rentavan.melo.data.bean.popularity.ImpressionLabel
import java.util.concurrent.ConcurrentHashMap

/**
 * 单例管理器：维护当前用户与他人的关系状态数据
 */
class UserShipManager private constructor() {

    // 关系数据是否已就绪，reset 时清除
    @Volatile
    private var ready = false

    // 账号级状态代数，每次 reset 自增
    @Volatile
    private var generation = 0

    // 我关注的人的 uid 集合
    private val followedUids = LinkedHashSet<String>()

    // 我已禁言（屏蔽消息）的人的 uid 集合
    private val silencedUids = LinkedHashSet<String>()

    // 我已拉黑的人的 uid 集合
    private val blockedUids = LinkedHashSet<String>()

    // 我隐藏的人的 uid 集合
    private val hiddenUids = LinkedHashSet<String>()

    // 所有关系用户的详细数据 map（key=uid）
    private val ships = LinkedHashMap<String, UserShip>()

    // 完整关系列表
    private val shipList = ArrayList<UserShip>()

    // 刷新时间记录，用于去重（10秒内不重复刷新同一用户）
    private val refreshTimes = ConcurrentHashMap<String, Long>()

    // 关系数据更新时间，有新数据时发出
    private val _updateTimes = MutableLiveData<Long>()
    /**
     * Observers get the time posted by updateShips; postValue allows posting from any thread, and
     * observers that miss several posts see only the latest.
     */
    val updateTimes: MutableLiveData<Long>
        get() = _updateTimes

    /**
     * 批量更新用户关系数据
     */
    fun updateShips(list: List<UserShip>?) {
        // Each record gets the current time as refreshDate, which needsRefresh later compares
        // against, and replaces any earlier record for the same uid, so a later duplicate in the
        // list wins.
        list?.forEach { ship ->
            ship.refreshDate = System.currentTimeMillis()
            ships[ship.uid] = ship
        }
        // 没有数据时不通知
        if (list.isNullOrEmpty()) return
        _updateTimes.postValue(System.currentTimeMillis())
    }

    /**
     * 更新我关注的人的 uid 集合
     */
    fun setFollowed(uids: List<String>?) {
        // Each set call replaces the whole set, and a null argument leaves it empty.
        followedUids.clear()
        uids?.let { followedUids.addAll(it) }
    }

    /**
     * 更新我已禁言（屏蔽消息）的人的 uid 集合
     */
    fun setSilenced(uids: List<String>?) {
        silencedUids.clear()
        uids?.let { silencedUids.addAll(it) }
    }

    /**
     * 更新我已拉黑的人的 uid 集合
     */
    fun setBlocked(uids: List<String>?) {
        blockedUids.clear()
        uids?.let { blockedUids.addAll(it) }
    }

    /**
     * 更新我隐藏的人的 uid 集合
     */
    fun setHidden(uids: List<String>?) {
        hiddenUids.clear()
        uids?.let { hiddenUids.addAll(it) }
    }

    /**
     * 更新完整关系列表
     */
    fun setShipList(list: List<UserShip>?) {
        // Unlike the uid sets, a null list keeps the current shipList instead of clearing it.
        if (list != null) {
            shipList.clear()
            shipList.addAll(list)
        }
    }

    /**
     * 添加关注
     */
    fun addFollowed(uid: String) {
        followedUids.add(uid)
    }

    /**
     * 移除关注
     */
    fun removeFollowed(uid: String) {
        followedUids.remove(uid)
    }

    /**
     * 更新备注名
     * shipList 中已有该 uid 则更新 name，没有则添加一条记录
     */
    fun setRemarkName(uid: String, remarkName: String) {
        // Only the first entry with this uid is renamed; without one, a new entry is appended.
        val existing = shipList.find { it.uid == uid }
        if (existing != null) {
            existing.name = remarkName
        } else {
            shipList.add(UserShip(uid, remarkName, 0))
        }
    }

    /**
     * 根据 uid 从 shipList 查找备注名
     */
    fun getShipName(uid: String?): String? {
        // Returns an empty string, never null, for a missing uid or missing entry.
        if (uid.isNullOrEmpty()) return ""
        return shipList.find { it.uid == uid }?.name ?: ""
    }

    /**
     * 是否已关注該用户
     */
    fun isFollowed(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false
        return followedUids.contains(uid)
    }

    /**
     * 是否已禁言該用户
     */
    fun isSilenced(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false
        return silencedUids.contains(uid)
    }

    /**
     * 是否已拉黑該用户
     */
    fun isBlocked(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false
        return blockedUids.contains(uid)
    }

    /**
     * 是否曾隐藏該用户
     */
    fun isHidden(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false
        return hiddenUids.contains(uid)
    }

    /**
     * 获取用户在线状态
     */
    fun isOnline(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false
        // Online only when online_flg is exactly 1; a uid without a record counts as offline.
        val ship = ships[uid] ?: return false
        return ship.online_flg == 1
    }

    /**
     * 获取用户等级
     */
    fun getUserLevel(uid: String?): Int {
        if (uid.isNullOrEmpty()) return 0
        return ships[uid]?.level ?: 0
    }

    /**
     * 获取用户VIP信息
     */
    fun getVipInfo(uid: String): VipBaseBean? {
        return ships[uid]?.vip_info
    }

    /**
     * 获取用户直播状态信息
     */
    fun getLiveInfo(uid: String?): LiveInfo? {
        if (uid.isNullOrEmpty()) return null
        val live = ships[uid]?.live_info ?: return null
        // A live record whose live_type is null is reported as no live info.
        return if (live.live_type == null) null else live
    }

    /**
     * 获取用户贵族信息
     */
    fun getNobleInfo(uid: String): NobleInfoBean? {
        return ships[uid]?.noble_info
    }

    /**
     * 获取印象得分
     */
    fun getTotalScore(uid: String?): Int {
        if (uid.isNullOrEmpty()) return 0
        return ships[uid]?.total_score ?: 0
    }

    /**
     * 获取印象标签
     */
    fun getLabels(uid: String?): List<ImpressionLabel>? {
        if (uid.isNullOrEmpty()) return null
        return ships[uid]?.labels
    }

    /**
     * 获取此用户的荣誉文字颜色
     */
    fun getHonorColor(uid: String?): String {
        val honor = ships[uid]?.honor ?: return ""
        val color = honor.text?.color ?: return ""
        return color.ifEmpty { "" }
    }
    /**
     * 获取此用户的昵称颜色值
     */
    fun getNicknameColors(uid: String?): String {
        if (uid.isNullOrEmpty()) return ""
        return ships[uid]?.nickname_colors ?: ""
    }


    /**
     * 是否需要刷新（10秒去重 + 5分钟缓存过期）
     */
    fun needsRefresh(uid: String?): Boolean {
        // Returns false when the uid was marked under 10 seconds ago; otherwise true when there is
        // no record or the record is over 5 minutes old. Marked at 0 s with a record stamped at 0
        // s: 4 s gives false, 12 s gives false, 301 s gives true.
        if (uid.isNullOrEmpty()) return true
        // 10秒内不重复刷新
        val lastRefresh = refreshTimes[uid]
        if (lastRefresh != null && System.currentTimeMillis() - lastRefresh < 10_000) {
            return false
        }
        // 缓存是否过期（5分钟）
        val ship = ships[uid] ?: return true
        return System.currentTimeMillis() - ship.refreshDate > 300_000
    }

    /**
     * 标记已发起刷新请求（去重用）
     */
    fun markRefreshed(uids: List<String>?) {
        // Every uid in one batch shares the same timestamp.
        val now = System.currentTimeMillis()
        uids?.forEach { refreshTimes[it] = now }
    }

    /**
     * 撤销 [markRefreshed] 写入的刷新标记，之后同 uid 可立即再次刷新。
     * 不清除 ships 中的缓存数据。
     */
    fun unmarkRefreshed(uids: List<String>?) {
        // Removing the mark skips only the 10-second check; the record's refreshDate still governs
        // the 5-minute check.
        uids?.forEach { refreshTimes.remove(it) }
    }

    /**
     * 重置账号级状态：generation 自增，清空所有关系数据（不清 updateTimes）。
     */
    fun reset() {
        // Bumping first lets any caller holding the old value see a mismatch; updateTimes keeps
        // its last value across the reset.
        generation++
        ready = false
        followedUids.clear(); silencedUids.clear(); blockedUids.clear(); hiddenUids.clear()
        ships.clear(); shipList.clear(); refreshTimes.clear()
    }
    /** 标记关系数据已就绪。 */
    fun markReady() { ready = true }

    /**
     * False from creation or after reset until markReady is called.
     */
    fun isReady(): Boolean = ready

    /** 当前账号级状态代数。 */
    fun getGeneration(): Int = generation

    /** 传入的代数是否仍是当前代数（期间未 reset）。 */
    fun isCurrentGeneration(captured: Int): Boolean = captured == generation


    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val instanceLazy = lazy { UserShipManager() }

        fun getInstance(): UserShipManager = instanceLazy.value
    }

    /** 1 when the signed-in user follows uid, else 0 (the long-press menu names the tie). */
    fun getRelation(uid: String?): Int = if (isFollowed(uid)) 1 else 0

    /** The user's nickname as the relation data gave it, or null. */
    fun getNickname(uid: String?): String? = if (uid.isNullOrEmpty()) null else ships[uid]?.nickname

    /** The user's avatar address as the relation data gave it, or null. */
    fun getAvatar(uid: String?): String? = if (uid.isNullOrEmpty()) null else ships[uid]?.appface
}
