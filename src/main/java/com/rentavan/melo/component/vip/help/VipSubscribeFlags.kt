/*
 * Two volatile flags that together report readiness: isReady is true only while both have been set
 * true, and reset clears both under the object's lock, while the individual setters write without
 * locking.
 */
package com.rentavan.melo.component.vip.help

/**
 * VIP 订阅成功流程标记
 * - subscribeReady：订阅就绪标志
 * - dataLoaded：数据加载完成标志
 * 两者都为 true 时视为就绪
 */
object VipSubscribeFlags {
    @Volatile
    private var subscribeReady: Boolean = false
    @Volatile
    private var dataLoaded: Boolean = false

    val isReady: Boolean
        get() = subscribeReady && dataLoaded

    @Synchronized
    fun reset() {
        subscribeReady = false
        dataLoaded = false
    }

    fun setSubscribeReady(value: Boolean) {
        subscribeReady = value
    }

    fun setDataLoaded(value: Boolean) {
        dataLoaded = value
    }
}
