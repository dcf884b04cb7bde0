/*
 * Passes game messages to at most one listener, held weakly, and stores the current game config
 * for readers. A single lazily created instance is shared through the companion. setListener
 * replaces or clears the target, and dispatchMessage drops a message when no listener is set or it
 * has been collected.
 */
package app.game.state

import com.rentavan.melo.common.game.bean.GameConfigResponse
import java.lang.ref.WeakReference

class GameMessageHub {
    private var listenerRef: WeakReference<GameMessageListener>? = null

    var gameCfg: GameConfigResponse.GameCfgBean? = null

    fun setListener(listener: GameMessageListener?) {
        if (listener != null) {
            listenerRef = WeakReference(listener)
        } else {
            listenerRef = null
        }
    }

    fun dispatchMessage(type: Int, data: String?) {
        listenerRef?.get()?.onReceiveMessage(type, data)
    }

    companion object {
        private val instanceLazy = lazy { GameMessageHub() }

        val instance: GameMessageHub
            get() = instanceLazy.value
    }

    /** The game whose messages the hub passes on now. */
    fun getCurrentGame(): GameConfigResponse.GameCfgBean? = gameCfg
}
