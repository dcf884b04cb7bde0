/*
 * Receives each message GameMessageHub forwards, with its type and payload.
 */
package app.game.state

interface GameMessageListener {
    fun onReceiveMessage(msgType: Int, data: String?)
}
