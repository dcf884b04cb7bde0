/*
 * Decides whether the current user may use VIP-gated features, using two locally stored JSON
 * snapshots. One is the user's VIP info in MMKV under "cache_my_vip_info". The other is the
 * init-sync payload in prefs, whose vip_limit holds a threshold for each feature. Each getter
 * parses again only when the stored string changes, keeping the last string and its parsed object
 * in volatile fields. fetchVipInfoData refreshes the VIP info from the server, saves it, and posts
 * "vip_subscribe_success". "Find goddess" also keeps a time window and a use count in MMKV:
 * isFindGodnessLocked opens windows and consumeFindGodnessUse counts uses.
 */
package com.rentavan.melo.component.vip.help

import com.zenroro.club.sv.LoveClubApplication
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.init.InitSyncNewBean
import com.rentavan.melo.data.bean.http.init.MineVipLimitModel
import com.rentavan.melo.data.bean.vip.MineVipInfoBean
import com.rentavan.melo.data.bean.vip.MineVipInfoResponse
import com.google.gson.Gson

import constants.LoginConstants

import util.JsonUtils
import util.PrefsUtils

import util.AppLog
import storage.KvStoreHolder
import bus.EventBusHolder
import api.ApiUrls
import converter.ResponseConverter

import com.drake.net.Post
import com.drake.net.utils.scope

object VipManager {

    private var cacheTime = 0L
    @Volatile
    private var cachedLimitJson: String? = null
    @Volatile
    private var cachedLimitModel: MineVipLimitModel? = null
    @Volatile
    private var cachedVipInfoJson: String? = null
    @Volatile
    private var cachedVipInfo: MineVipInfoBean? = null


    fun getCacheTime(): Long {
        return cacheTime
    }

    fun setCacheTime(time: Long) {
        cacheTime = time
    }

    /**
     * When no VIP info is stored, isNonVip returns false, so the entry stays hidden.
     */
    fun shouldShowVipEntry(): Boolean {
        // 仅对男性非 VIP 用户生效，并且接口返回 show_vip == 1
        return UserLoginInfo.getInstance().getSex() == 1 && isNonVip() && isShowVip()
    }

    fun getCachedVipInfo(): MineVipInfoBean? {
        val vipInfoJson =
            KvStoreHolder.getInstance().getMmkv().decodeString("cache_my_vip_info", "")
        if (vipInfoJson.isNullOrEmpty()) {
            return null
        }
        // Compared by content, so the same stored text skips the Gson parse.
        if (vipInfoJson == cachedVipInfoJson) {
            return cachedVipInfo
        }
        return try {
            val parsed =
                JsonUtils
                    .getGson()
                    .fromJson(
                        vipInfoJson,
                        MineVipInfoBean::class.java
                    )
            cachedVipInfo = parsed
            cachedVipInfoJson = vipInfoJson
            parsed
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getVipLimit(): MineVipLimitModel? {
        val loginInfoJson =
            PrefsUtils.getString(
                LoveClubApplication.getApplication(),
                LoginConstants.KEY_INIT_SYNC,
                ""
            )!!
        if (loginInfoJson.length <= 0) {
            return null
        }
        // Compared by reference (===), so the memo is reused only when PrefsUtils returns the same
        // String object; an equal but distinct string is parsed again.
        if (loginInfoJson === cachedLimitJson) {
            return cachedLimitModel
        }

        // A parse failure or a missing vip_limit both give null, and that null is memoized
        // together with the string.
        val parsed = runCatching {
            Gson()
                .fromJson(loginInfoJson, InitSyncNewBean::class.java)
                ?.getVip_limit()
        }.getOrNull()
        cachedLimitModel = parsed
        cachedLimitJson = loginInfoJson
        return parsed
    }
    // 1,找女神；2，在线用户和找CP卡片； 3，找CP消息； 4，陌生人消息； 5，谁喜欢我
    /**
     * 判断功能点是否被 VIP 限制
     *
     * @param type 1：找女神；2：找CP卡片；3：找CP消息；4：陌生人消息；5：谁喜欢我
     * @return true=未解锁需VIP，false=可使用
     */
    fun canUseFeature(type: Int): Boolean {
        if (UserLoginInfo.getInstance().getSex() == 2) {
            // 女性用户默认所有功能无限制
            return false
        }
        val vipInfo = getCachedVipInfo()
        // With no stored VIP info, the user counts as vip_type 0.
        val vipType = vipInfo?.getVip_type() ?: 0

        return when (type) {
            1 -> {
                // 发现女神：按配置的 VIP 门槛 + 解锁窗口判断
                isFindGodnessLocked()
            }
            // A missing threshold defaults to 0, and vipType < 0 is false for a non-negative type,
            // so the feature is open. Example: vip_type 1 against allow_vip_type 2 gives true
            // (locked).
            2 -> vipType < (getVipLimit()?.getHome_list_limit()?.getAllow_vip_type() ?: 0)
            3 -> vipType < (getVipLimit()?.getCupid_msg_limit()?.getAllow_vip_type() ?: 0)
            4 -> vipType < (getVipLimit()?.getStranger_msg_limit()?.getAllow_vip_type() ?: 0)
            5 -> vipType < (getVipLimit()?.getLike_me_limit()?.getAllow_vip_type() ?: 0)
            else -> false
        }
    }

    /**
     * 判断发送消息是否被 VIP 限制（1：找CP消息；2：陌生人消息），true 表示受限
     */
    fun canSendMessage(id: String, messageTag: Int): Boolean {
        if (UserLoginInfo.getInstance().getSex() == 2) {
            return false
        }
        val vipInfo = getCachedVipInfo()
        val vipType = vipInfo?.getVip_type() ?: 0
        // An id listed in msg_allow_config bypasses the VIP threshold. Example: id "42" in the
        // list gives false whatever vipType is; otherwise vip_type 0 against allow type 1 gives
        // true.
        if (messageTag == 1) {
            val limit = getVipLimit()?.getCupid_msg_limit()
            val allowType = limit?.getAllow_vip_type() ?: 0
            val allowList = limit?.getMsg_allow_config()
            return !containsId(id, allowList) && vipType < allowType
        } else if (messageTag == 2) {
            val limit = getVipLimit()?.getStranger_msg_limit()
            val allowType = limit?.getAllow_vip_type() ?: 0
            val listId = limit?.getMsg_allow_config()
            AppLog.debug("测试vip", "listId:" + listId+", id:"+id)
            return !containsId(id, listId) && vipType < allowType
        } else {
            return false
        }
    }

    private fun containsId(id: String, listId: List<String>?): Boolean {
        // An empty id or a missing or empty list never matches, so only the VIP threshold decides.
        if (id.isEmpty() || listId.isNullOrEmpty()) {
            return false
        }
        // Membership is checked on id.trim(), not on id itself.
        return listId.contains("${id.trim()}")
    }

    /**
     * 首页列表限制的最大允许次数
     */
    fun getHomeListMaxAllowCount(): Int {
        // Returns 0 when the init-sync payload or its home_list_limit is missing.
        return getVipLimit()?.getHome_list_limit()?.getMax_allow_count() ?: 0
    }

    /**
     * 判断用户是否为非VIP用户
     */
    fun isNonVip(): Boolean {
        val vipInfo = getCachedVipInfo()
        // Null VIP info gives false here, not true.
        return vipInfo?.getVip_type() == 0
    }

    /**
     * 根据接口返回判断是否需要显示VIP入口
     */
    fun isShowVip(): Boolean {
        return getVipLimit()?.getShow_vip() == 1
    }

    /**
     * 保存用户VIP信息到本地缓存
     */
    fun saveMyVipInfo(bean: MineVipInfoBean) {
        try {
            val json =
                JsonUtils
                    .getGson()
                    .toJson(
                        bean
                    )
            // The memo fields are not updated here; the next getCachedVipInfo call sees a
            // different string and parses it.
            KvStoreHolder.getInstance().getMmkv().encode("cache_my_vip_info", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * “发现女神”解锁逻辑：
     * 1）无配置时锁定；VIP 等级已达到门槛时不锁定。
     * 2）窗口未过期：窗口内已用次数达到上限则继续锁定。
     * 3）首次或窗口已过期：开启新窗口并重置次数。
     */
    private fun isFindGodnessLocked(): Boolean {
        // A missing find_godness_limit config locks the feature outright.
        val limit = getVipLimit()?.getFind_godness_limit() ?: return true

        val allowVipType = limit.getAllow_vip_type() ?: 0
        val maxCount = limit.getMax_allow_count() ?: 0
        val maxHours = limit.getMax_allow_time() ?: 0

        // Example: max_allow_time 24 gives 86400 seconds. A value of 0 gives a zero-length window,
        // so every call opens a fresh window and returns false.
        val limitSeconds = maxHours * 3600L
        val vipInfo = getCachedVipInfo()
        val vipType = vipInfo?.getVip_type() ?: 0

        // 如果 VIP 等级已经达到或超过配置等级，则不锁定
        if (vipType >= allowVipType) {
            AppLog.debug("VipLock", "用户为 VIP，不锁")
            return false
        }

        val mmkv = KvStoreHolder.getInstance().getMmkv()
        val nowSeconds = System.currentTimeMillis() / 1000
        val oldUnlockTime = mmkv.getLong("cache_find_girl_unlock_time", 0L)
        val oldUsedCount = mmkv.getInt("cache_find_girl_used_count", 0)

        // 判断是否在解锁窗口内
        if (oldUnlockTime > 0 && nowSeconds - oldUnlockTime < limitSeconds) {
            // 在可用窗口内，根据当前已用次数判断是否还能继续
            return if (oldUsedCount < maxCount - 1) {
                // 当前窗口内次数未用完，允许使用
                false
            } else {
                AppLog.debug("VipLock", "发现女神次数已用完，继续锁定")
                true
            }
        } else {
            // 第一次或已过期，开启新窗口并重置次数
            mmkv.putLong("cache_find_girl_unlock_time", nowSeconds)
            mmkv.putInt("cache_find_girl_used_count", 0)
            AppLog.debug("VipLock", "开启新的发现女神解锁窗口")
        }

        // 新窗口默认允许使用
        return false
    }

    /**
     * 增加“发现女神”已用次数计数
     */
    fun consumeFindGodnessUse() {
        val mmkv = KvStoreHolder.getInstance().getMmkv()
        // The counter is incremented without checking whether a window is open, so a use recorded
        // before any check carries into the window opened next.
        var used = mmkv.getInt("cache_find_girl_used_count", 0)
        used += 1
        mmkv.putInt("cache_find_girl_used_count", used)
        AppLog.debug("VipLock", "消耗一次发现女神次数，used=$used")
    }

    /**
     * 获取用户真实VIP信息
     */
    fun fetchVipInfoData() {
        scope {
            val response = Post<MineVipInfoResponse>(ApiUrls.getUrl("/u/Vip/getUserVipInfo")) {
                converter = ResponseConverter()
            }.await()
            // Data is saved only when result is 1 and data is non-null; any other response leaves
            // the stored VIP info as it was.
            if (response != null && response.getResult() == 1) {
                response.getData()?.let {
                    VipManager.saveMyVipInfo(it)
                    AppLog.debug("测试vip状态","getVipInfoData-saveMyVipInfo:"+it.getVip_type())
                    // The event is posted after saving, so listeners that call getCachedVipInfo
                    // read the new data.
                    EventBusHolder.getInstance().get("vip_subscribe_success", Boolean::class.java)
                        .post(true)
                }
            }
        }
    }

    /**
     * Whether a feature (the types of canUseFeature) still needs VIP: true = locked. It is the answer
     * canUseFeature gives, under the name the screens ask with.
     */
    fun isFeatureLocked(type: Int): Boolean {
        return canUseFeature(type)
    }

}
