/*
 * Caches room members in two concurrent maps keyed by uid. listUsers holds the latest list passed
 * to setUsers plus single puts. allUsers keeps every user ever put until removeUser or clear,
 * because setUsers clears only listUsers. putUser is the single write path: it merges some fields
 * from an earlier listUsers entry, then stores the incoming object in both maps. Lookups try
 * listUsers first, the visible view reads allUsers, and the others view reads listUsers.
 */
package com.rentavan.melo.component.vlive

import android.text.TextUtils
import com.rentavan.melo.data.bean.RoomUserInfo
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

open class RoomUserCache {
    private val allUsers = ConcurrentHashMap<String, RoomUserInfo>()
    private val listUsers = ConcurrentHashMap<String, RoomUserInfo>()

    open fun clear() {
        allUsers.clear()
        listUsers.clear()
    }

    open fun findUser(uid: String?): RoomUserInfo? {
        if (TextUtils.isEmpty(uid)) return null

        var ret = listUsers[uid]
        if (ret == null) {
            ret = allUsers[uid]
        }

        return ret
    }

    /**
     * 获取可见的用户
     * 除去空位
     */
    open fun getVisibleUsers(): List<RoomUserInfo>? {
        // Null means the cache holds no users at all; a map holding only placeholder seats
        // (emptyUserFlag 1) yields an empty list instead.
        if (allUsers.size == 0) return null
        val visibleList = ArrayList<RoomUserInfo>()
        val vec = Vector<RoomUserInfo>(allUsers.values)
        for (user in vec) {
            if (user != null && user.emptyUserFlag == 1) continue
            visibleList.add(user)
        }

        return visibleList
    }

    /**
     * Returns the live map, not a snapshot.
     */
    fun getAllUsers() = allUsers


    open fun getOtherUsers(): List<RoomUserInfo>? {
        if (listUsers.size == 0) return null
        val selfRoomInfo = LiveRoomManager.getInstance().getMyInfo()
        // 从列表中移除自己
        val selfUid = selfRoomInfo?.uid?.takeIf { it.isNotEmpty() }
        val vec = Vector(listUsers.values)
        val otherUsers = ArrayList<RoomUserInfo>()
        // When the self info or its uid is missing or empty, every listed user is returned.
        for (item in vec) if (selfUid == null || item.uid != selfUid) otherUsers.add(item)

        return otherUsers
    }

    open fun getUserCount(): Int {
        return listUsers.size
    }

    open fun setUsers(users: List<RoomUserInfo>?) {
        // Only listUsers is cleared, so putUser can merge only with entries added earlier in this
        // same call, such as a repeated uid.
        listUsers.clear()
        if (users != null) {
            for (item in users) {
                putUser(item)
            }
        }
    }

    open fun putUser(user: RoomUserInfo?) {
        if (user == null) return
        val key = user.uid?.takeIf { it.isNotEmpty() } ?: return
        listUsers[key]?.let {
            val cachedScoreFormat = it.user_score_format?.takeIf { it.isNotBlank() }
            // Example: a cached entry with "1.2K", score 1200 and sort 5, and an incoming user
            // with a blank format, score 0 and sort 3, ends as "1.2K", 1200 and 5. This branch
            // copies score and sort whatever the incoming values are.
            if (cachedScoreFormat != null && user.user_score_format.isNullOrBlank()) {
                user.user_score_format = cachedScoreFormat
                user.score = it.score
                user.sort = it.sort
            }
            if (it.score > 0 && user.score <= 0) {
                user.score = it.score
            }
            if (it.sort > 0 && user.sort <= 0) {
                user.sort = it.sort
            }
            val cachedRecommendScore = it.recommend_score?.takeIf { it.isNotBlank() }
            if (cachedRecommendScore != null && user.recommend_score.isNullOrBlank()) {
                user.recommend_score = cachedRecommendScore
            }
            val heartbeat = it.heartbeat?.takeIf { it.isNotBlank() }
            if (heartbeat != null && user.heartbeat.isNullOrBlank()) {
                user.heartbeat = heartbeat
            }
        }
        listUsers[key] = user
        allUsers.put(key, user)
    }

    open fun removeUser(uid: String?) {
        val key = uid?.takeIf { it.isNotEmpty() } ?: return
        allUsers.remove(key)
        listUsers.remove(key)
    }

}
