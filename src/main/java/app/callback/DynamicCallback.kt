/*
 * Single-method listener that receives a dynamic id and a uid.
 */
package app.callback

interface DynamicCallback {
    fun onDynamicReady(dynamicId: String, uid: String)
}
