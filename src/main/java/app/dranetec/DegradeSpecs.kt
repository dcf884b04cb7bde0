/*
 * Pairs each degrade switch key that warrants a toast with a string resource and a predicate for
 * degraded values; findSpec looks one up by key.
 */
package app.dranetec

import androidx.annotation.StringRes

object DegradeSpecs {
    class DegradeSpec(
        val key: String,
        @StringRes val textRes: Int,
        val predicate: (Any?) -> Boolean,
    )

    // 尚无触发 toast 通知的降级开关；后续需要对某个开关加 toast 时，在此补一条
    val specs = emptyList<DegradeSpec>()

    fun findSpec(key: String): DegradeSpec? = specs.firstOrNull { it.key == key }
}
