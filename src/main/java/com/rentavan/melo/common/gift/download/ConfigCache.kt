/*
 * Caches configuration objects as JSON in an MMKV store, next to an md5 and a write time. Each
 * entry spans three keys: the key itself, key_md5 and key_ts. save writes all three, clear removes
 * all three, and touchTimestamp renews only the time. getValidMd5 returns the stored md5 only
 * while the entry is under 24 hours old.
 */
package com.rentavan.melo.common.gift.download

import com.tencent.mmkv.MMKV
import util.JsonUtils
import util.AppLog
import storage.KvStoreHolder

/**
 * 配置对象的本地缓存，同时保存对应的 md5 与写入时间戳。
 *
 *  - 使用 [KvStoreHolder] 提供的 mmkv 实例（id = app_cfg_cache）。
 *  - 所有读写都包 try/catch，mmkv 不可用时静默降级。
 */
internal object ConfigCache {

  private const val MMKV_ID = "app_cfg_cache"

  /**
   * A failed lookup yields null, which lazy keeps, so the cache stays disabled for the rest of the
   * process.
   */
  private val mmkv: MMKV? by lazy {
    try {
      KvStoreHolder.getInstance().getMmkv(MMKV_ID)
    } catch (t: Throwable) {
      AppLog.w("CfgCache", "mmkv unavailable, cfg cache disabled: ${t.message}")
      null
    }
  }

  /**
   * 从本地缓存读取反序列化后的配置对象，失败 / 无缓存 / 缓存損坏均返回 null。
   * 损坏缓存会被清理。
   */
  @Suppress("TooGenericExceptionCaught")
  fun <T> load(key: String, clazz: Class<T>): T? {
    val m = mmkv ?: return null
    val json = try {
      m.decodeString(key)
    } catch (t: Throwable) {
      AppLog.e("CfgCache", "[load] $key read failed: ${t.message}")
      null
    }
    if (json.isNullOrEmpty()) return null
    val config = try {
      JsonUtils.fromJson(json, clazz)
    } catch (t: Throwable) {
      AppLog.e("CfgCache", "[load] $key failed: ${t.message}")
      null
    }
    // Also reached when parsing returns null, so an entry that cannot be rebuilt is dropped
    // together with its md5 and timestamp.
    if (config == null) {
      // 缓存本身损坏，清掉
      clear(key)
      AppLog.w("CfgCache", "[load] $key broken cache dropped")
    }
    return config
  }

  /**
   * 写入配置对象和对应的 md5 版本号。
   * @param data 待缓存的配置对象
   * @param md5 与该配置对象绑定的 md5
   */
  @Suppress("TooGenericExceptionCaught")
  fun save(key: String, data: Any?, md5: String?) {
    // Nothing is written unless there is a payload and a non-empty md5.
    if (data == null || md5.isNullOrEmpty()) return
    try {
      mmkv?.encode(key, JsonUtils.toJson(data))
      mmkv?.encode("${key}_md5", md5)
      mmkv?.encode("${key}_ts", System.currentTimeMillis())
    } catch (t: Throwable) {
      AppLog.e("CfgCache", "[save] $key failed: ${t.message}")
    }
  }

  /**
   * 读取本地缓存中的 md5，并校验是否在有效期内 (24 小时)。
   * @return 有效的 md5 字符串，若缓存不存在或超过有效期则返回空字符串
   */
  @Suppress("TooGenericExceptionCaught")
  fun getValidMd5(key: String): String {
    try {
      val json = mmkv?.decodeString(key)
      if (json.isNullOrEmpty()) return ""

      // A missing timestamp reads as 0, so that entry counts as expired. An entry saved 25 hours
      // ago also returns an empty string.
      val ts = mmkv?.decodeLong("${key}_ts") ?: 0L
      val now = System.currentTimeMillis()
      // 缓存有效期为 24 小时 (24 * 3600 * 1000 ms)
      if (now - ts > 24 * 60 * 60 * 1000) return ""

      return mmkv?.decodeString("${key}_md5") ?: ""
    } catch (t: Throwable) {
      return ""
    }
  }

  /** 仅刷新有效期时间戳 */
  @Suppress("TooGenericExceptionCaught")
  fun touchTimestamp(key: String) {
    try {
      mmkv?.encode("${key}_ts", System.currentTimeMillis())
    } catch (t: Throwable) {
      // 缓存时间戳写入失败降级流程静默
    }
  }

  /** 清理指定 key 对应的本地缓存。 */
  @Suppress("TooGenericExceptionCaught")
  fun clear(key: String) {
    try {
      mmkv?.removeValuesForKeys(arrayOf(key, "${key}_md5", "${key}_ts"))
    } catch (t: Throwable) {
      AppLog.e("CfgCache", "[clear] $key failed: ${t.message}")
    }
  }
}
