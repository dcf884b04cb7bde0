package util

import com.google.gson.Gson

/** The app's one Gson. */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** The value of json read as type (a generic type, from a TypeToken); null for null json. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T? = if (json == null) null else gson.fromJson<T>(json, type)
}
