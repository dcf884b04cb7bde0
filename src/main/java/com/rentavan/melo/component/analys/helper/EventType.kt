/*
 * Enum of analytics event categories, each carrying the string key used as its type.
 */
package com.rentavan.melo.component.analys.helper

enum class EventType(val type : String) {
    /**
     * 动态相关事件
     */
    DYNAMIC("dynamics")
}
