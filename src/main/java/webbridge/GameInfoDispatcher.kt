/*
 * Lazily created process-wide dispatcher that passes game-info strings to one listener held by
 * weak reference. Setting a listener replaces the previous one, and null clears it. Dispatch does
 * nothing when no listener is set or the listener has been garbage-collected.
 */
package webbridge

import java.lang.ref.WeakReference

import app.resource.ResourceHolder

class GameInfoDispatcher : ResourceHolder<String> {

    private var listener: WeakReference<GameInfoListener?>? = null

    /**
     * 派发游戏信息，直接回调
     * @param playInfo 游戏信息
     */
    fun dispatchGameInfo(playInfo: String?) {
        listener?.get()?.onGameInfo(playInfo)
    }
    /**
     * 观察者注册，以弱引用持有
     * @param action 设置回调
     */
    fun setListener(action: GameInfoListener?) {
        if (action != null) {
            listener = WeakReference(action)
        } else {
            listener = null
        }
    }

    companion object {
        //懒加载单例
        private val instanceHolder = lazy { createInstance() }
        private fun createInstance() = GameInfoDispatcher()

        //单例全局访问点
        fun getInstance(): GameInfoDispatcher{
            return instanceHolder.value
        }

    }
}
