/*
 * Holds one broadcast push: a numeric type and its raw JSON payload.
 */
package app.push

data class ImAllBroadcastBean(
    var type: Int,
    var data: String
) {
    override fun toString(): String {
        return "NImAllBroadcastBean(type=${type}, data=${data})"
    }
}
