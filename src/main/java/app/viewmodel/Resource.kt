/*
 * Wraps optional data with a tag; tag 0 means success.
 */
package app.viewmodel

class Resource<out T>(private val refreshTag: Int, val data: T?) {

    val isSuccess: Boolean get() = refreshTag == 0

    companion object
}
