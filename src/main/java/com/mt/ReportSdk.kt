package com.mt

/** The app's attribution reporters, one instance per reporter class. */
class ReportSdk private constructor() {

    private val reporters = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>): T =
        type.cast(reporters.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        val shared = ReportSdk()
    }
}
