package app.dranetec

import util.AppLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Perf Config Center: in-memory config manager (runtime entry point).
 *
 * Design core
 * - All unknown/failed reads fall back to provided or declared defaults.
 * - init() is try/catch wrapped and must not throw.
 * - Config is persisted in DraneTecStore; in-memory state is updated in applyConfig().
 */
object DraneTec {

    private const val TAG = "DraneTec"

    /** Holds current in-memory effective config items; typed values derived from FeatureSpecs types. */
    @Volatile private var items: Map<String, Any> = emptyMap()

    /** Current effective numeric version (anchored to cfg_ver). */
    @JvmStatic
    @Volatile var cfgVersion: Int = 0
        private set

    /** Current effective rollout tag. */
    @JvmStatic
    @Volatile var tag: String = "none"
        private set

    /** Current effective content signature, "" = hardcoded defaults. */
    @JvmStatic
    @Volatile var signature: String = ""
        private set

    /** Whether fallback mode is on (fallback flag consumed from DraneTecStore). */
    @JvmStatic
    @Volatile var fallbackMode: Boolean = false
        private set

    @Volatile private var initDone: Boolean = false

    /**
     * One-time init from the persisted config.
     *
     * Behavior:
     * - Self-heal check first; if it cleared the persisted config -> run on hardcoded defaults.
     * - If not triggered: parse persisted items map into memory and align cfgVersion/tag/signature.
     * - Anything goes wrong -> keep defaults; must not throw.
     */
    @JvmStatic
    fun init() {
        if (initDone) return
        // Set before the try, so init runs at most once per process even when it throws.
        initDone = true
        try {
            val persistedJson = DraneTecStore.getItems()
            // Self-heal runs before anything is parsed; a true result means the persisted config
            // was cleared.
            val cleared = DraneTecStore.healOnLaunch(persistedJson.isNotEmpty())
            // Read ahead of the cleared check so fallbackMode is set on both paths.
            fallbackMode = DraneTecStore.consumeFallbackFlag()
            if (cleared) {
                items = emptyMap()
                cfgVersion = 0
                tag = "none"
                signature = ""
                AppLog.warn(TAG, "[init] cleared by self-heal, running on hardcoded defaults")
                return
            }
            items = parseItems(persistedJson)
            cfgVersion = DraneTecStore.getCfgVer()
            tag = DraneTecStore.getTag()
            signature = DraneTecStore.getSig()
            AppLog.info(TAG, "[init] cfg_ver=$cfgVersion tag=$tag sig=$signature items=${items.size} fallback=$fallbackMode " +
                "age=${DraneTecStore.secondsSinceFetch}s ttl=${DraneTecStore.getTtl()}s expired=${DraneTecStore.isFetchDue()}")
            logEffective("init")
        } catch (t: Throwable) {
            // Failures fall back to hardcoded defaults.
            AppLog.warn(TAG, "[init] failed, run on hardcoded defaults: ${t.message}")
            // Only items is reset here; cfgVersion, tag and signature keep whatever was assigned
            // before the exception.
            items = emptyMap()
        }
    }

    /**
     * Log effective overrides: items that differ from FeatureSpecs defaults, formatted "key=value".
     * Observation-only, wrapped for safety; [stage] marks when it happened (init / apply).
     */
    private fun logEffective(stage: String) {
        try {
            val snap = snapshot()
            // Values come from snapshot, so clamped or rejected values are compared as the getters
            // return them.
            val overridden = FeatureSpecs.all.values
                .filter { snap[it.key] != it.default }
                .joinToString(",") { "${it.key}=${snap[it.key]}" }
            AppLog.info(TAG, "[effective/$stage] ${overridden.ifEmpty { "all defaults" }}")
        } catch (t: Throwable) {
            // Observation must stay safe.
        }
    }

    /**
     * Parse items json into a typed map (tolerant).
     *
     * - Only keep keys declared in FeatureSpecs, coerce to declared default's type.
     * - Unknown keys / type mismatches are dropped (later getters fall back to defaults).
     */
    private fun parseItems(json: String): Map<String, Any> {
        // An empty string means no config; every getter then returns its default.
        if (json.isEmpty()) return emptyMap()
        val out = LinkedHashMap<String, Any>()
        try {
            val root = JSONObject(json)
            val keys = root.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val spec = FeatureSpecs.find(key) ?: continue  // Unknown key -> drop
                try {
                    val coerced = coerceValue(root.get(key), spec) ?: continue
                    out[key] = coerced
                } catch (t: Throwable) {
                    // Type mismatch: drop this key, keep others.
                }
            }
        } catch (t: Throwable) {
            // Malformed JSON discards everything rather than keeping the keys read so far.
            AppLog.warn(TAG, "[apply] items parse failed: ${t.message}")
            return emptyMap()
        }
        return out
    }

    /**
     * Coerce raw json value per the spec's default type family; return null if mismatch.
     *
     * Lenient on basic types (Long accepts Number/String), strict on others (prevents garbage config) -> fallback.
     * For String config items, values outside allowedValues are rejected, too.
     */
    @Suppress("UNCHECKED_CAST")
    private fun coerceValue(raw: Any?, spec: FeatureSpecs.Spec): Any? {
        // JSON null counts as absent, so the key is dropped.
        if (raw == null || raw == JSONObject.NULL) return null
        // Booleans accept true/false, numbers (non-zero is true; 0.5 truncates to 0, so false) and
        // "1", "true", "0", "false" in any case. Int and Long specs both store a Long: "12" gives
        // 12, "1.5" is rejected, 1.9 gives 1.
        return when (spec.default) {
            is Boolean -> when (raw) {
                is Boolean -> raw
                is Number -> raw.toInt() != 0
                is String -> when (raw.lowercase()) {
                    "1", "true" -> true
                    "0", "false" -> false
                    else -> null
                }
                else -> null
            }
            is Int, is Long -> when (raw) {
                is Number -> raw.toLong()
                is String -> raw.toLongOrNull()
                else -> null
            }
            is String -> (raw as? String)?.let { str ->
                val allowed = spec.allowed
                // A null allowedValues accepts any string.
                if (allowed != null && !allowed.contains(str)) null else str
            }
            is List<*> -> {
                // A non-array rejects the whole value; non-string elements are skipped, so [1,
                // "a"] becomes ["a"].
                val arr = raw as? JSONArray ?: return null
                val list = ArrayList<String>()
                for (i in 0 until arr.length()) {
                    (arr.opt(i) as? String)?.let { list.add(it) }
                }
                list
            }
            else -> null
        }
    }

    /** Compute differing keys between two item maps, formatted "key:old->new". */
    private fun describeDiff(old: Map<String, Any?>, new: Map<String, Any?>): String {
        // Union of both key sets; a key missing on one side prints as null, e.g. "k:null->5".
        val keys = LinkedHashSet<String>().apply { addAll(old.keys); addAll(new.keys) }
        return keys.filter { old[it] != new[it] }
            .joinToString(",") { "$it:${old[it]}->${new[it]}" }
            .ifEmpty { "none" }
    }

    // region ---------- Getters (pure memory read, synchronous) ----------

    /** Read Bool. Strictly typed; missing -> def. */
    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean {
        val v = items[key] ?: return def
        return when (v) {
            is Boolean -> v
            is Number -> v.toInt() != 0
            is String -> when (v.lowercase()) {
                "1", "true" -> true
                "0", "false" -> false
                else -> def
            }
            else -> def
        }
    }

    /** Read Int (clamped to spec range). */
    @JvmStatic
    fun getInt(key: String, def: Int): Int { return (getLongOrNull(key) ?: return def)
        .let { n ->
            val spec = FeatureSpecs.find(key)
            // Spec bounds first, then the Int range: with bounds 1..10 a stored 50 reads as 10;
            // without a spec, 3000000000 reads as Int.MAX_VALUE. coerceIn throws if a spec's
            // minimum exceeds its maximum.
            n.coerceIn(spec?.min ?: Int.MIN_VALUE.toLong(), spec?.max ?: Int.MAX_VALUE.toLong())
        }
        .coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())
        .toInt() }

    /** Read Long (clamped to spec range). */
    @JvmStatic
    fun getLong(key: String, def: Long): Long { return (getLongOrNull(key) ?: return def)
        .let { n ->
            val spec = FeatureSpecs.find(key)
            // Same spec clamping as getInt, without the Int range step.
            n.coerceIn(spec?.min ?: Long.MIN_VALUE, spec?.max ?: Long.MAX_VALUE)
        } }

    /** Read String (enum values outside allowedValues fall back to default). */
    @JvmStatic
    fun getString(key: String, def: String): String {
        // A non-string value yields def.
        val v = items[key] as? String ?: return def
        val allow = FeatureSpecs.find(key)?.allowed
        return if (allow == null || v in allow) v else def
    }

    /** Read List<String>. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getStringList(key: String, def: List<String>): List<String> = items[key] as? List<String> ?: def

    /** Effective value of every declared spec, read through the typed getters with the spec's default. */
    fun snapshot(): Map<String, Any?> {
        val specs = FeatureSpecs.all
        val out = LinkedHashMap<String, Any?>(specs.size)
        for ((key, spec) in specs) {
            // Default types outside these five are reported as the default itself, ignoring stored
            // items.
            val value = when (val defaultValue = spec.default) {
                is Boolean -> getBoolean(key, defaultValue)
                is Int -> getInt(key, defaultValue)
                is Long -> getLong(key, defaultValue)
                is String -> getString(key, defaultValue)
                is List<*> -> getStringList(key, defaultValue.filterIsInstance<String>())
                else -> defaultValue
            }
            out[key] = value
        }
        return out
    }

    /**
     * Fractions truncate: a stored 2.9 reads as 2.
     */
    private fun getLongOrNull(key: String): Long? = when (val v = items[key]) {
        is Number -> v.toLong()
        is String -> v.toLongOrNull()
        else -> null
    }

    // endregion

    // region ---------- Version & effective config update ----------

    /**
     * Apply remote config.
     *
     * @param itemsJson remote items json ("" = empty = use defaults).
     * @param newCfgVer remote cfg_ver (anchored version).
     * @param newTag    remote tag.
     * @param newSig    remote content signature ("" = empty = use defaults).
     * @param ttlSec    suggested fetch interval in seconds (persisted).
     * @param source    config source, goes into the log and the tracker.
     *
     * Semantics
     * - Items or tag changed -> persist and apply.
     * - Content & tag unchanged -> skip (only version, signature and TTL are refreshed).
     */
    fun applyConfig(itemsJson: String, newCfgVer: Int, newTag: String, newSig: String, ttlSec: Int, source: String) {
        // Compared as typed maps, so JSON key order, formatting and undeclared keys never count as
        // a change.
        val newItems = parseItems(itemsJson)
        val oldItems = items
        val oldCfgVer = cfgVersion
        val oldTag = tag

        // A tag change alone triggers a full persist and apply.
        val contentChanged = (newItems != oldItems) || (newTag != oldTag)
        if (!contentChanged) {
            // Version, signature and TTL are still persisted and adopted.
            skipApply(newCfgVer, newSig, ttlSec, "content identical")
            return
        }

        // Persist then adopt into memory.
        DraneTecStore.saveConfig(itemsJson, newCfgVer, newTag, newSig, ttlSec)
        // Memory is adopted only after saveConfig returns; the raw itemsJson is persisted,
        // including undeclared keys, and parsed again on the next init.
        items = newItems
        cfgVersion = newCfgVer
        tag = newTag
        signature = newSig

        // oldItems was captured before the swap, so the diff shows the replaced values.
        val diff = describeDiff(oldItems, newItems)
        AppLog.info(TAG, "[apply] source=$source cfg_ver=$oldCfgVer->$newCfgVer tag=$oldTag->$newTag " +
            "sig=$newSig items=${newItems.size} ttl=${ttlSec}s diff=$diff")
        logEffective("apply")

        // Track the applied config together with the degrade toast check result.
        DraneTecTracker.trackApplied(source, PerfToastController.checkDegradeToast())
    }

    /**
     * Skip applying content: only refresh the persisted version, signature and TTL.
     * [reason] goes into the log.
     */
    fun skipApply(newCfgVer: Int, newSig: String, ttlSec: Int, reason: String) {
        val oldCfgVer = cfgVersion
        DraneTecStore.touchConfig(newCfgVer, newSig, ttlSec)
        cfgVersion = newCfgVer
        signature = newSig

        AppLog.info(TAG, "[apply] skipped ($reason) cfg_ver=$oldCfgVer->$newCfgVer sig=$newSig ttl=${ttlSec}s")
        // The tracker is refreshed only when the version number actually moved.
        if (oldCfgVer != newCfgVer) {
            // Version changed without a content change; refresh the tracker's global property.
            DraneTecTracker.refreshGlobalProperty()
        }
    }

    // endregion

    // region ---------- Foreground success signal ----------

    /**
     * Foreground hook: marks the launch as safe in DraneTecStore and flushes a pending degrade toast.
     */
    @JvmStatic
    fun onForeground() {
        try {
            AppLog.debug(TAG, "[fg] foreground ready, cfg_ver=$cfgVersion tag=$tag")
            // Marked before the toast flush, so a throw in the flush does not prevent it.
            DraneTecStore.markLaunchSafe()
            // A non-empty result of the pending degrade toast is tracked as applied from cache.
            val degradeRatio = PerfToastController.flushPendingToast()
            // An empty string means no toast was pending, so nothing is tracked.
            if (degradeRatio.isNotEmpty()) {
                DraneTecTracker.trackApplied("cache", degradeRatio)
            }
        } catch (t: Throwable) {
            // Swallow: foreground hook is best-effort, must not affect app.
        }
    }

    // endregion
}
