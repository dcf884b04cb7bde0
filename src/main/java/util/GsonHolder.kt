package util

import com.google.gson.Gson

/** The app's one Gson, shared by every parse. */
object GsonHolder {
    @JvmStatic
    val gson: Gson = Gson()
}
