package app.util

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<() -> Any?, Any>()

/**
 * Always throws IllegalStateException through error, so its Nothing return type fits any
 * expression.
 */
fun fail(message: String = "should not be called"): Nothing {
    error(message)
}
