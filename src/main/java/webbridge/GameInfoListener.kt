/*
 * Receives game-info strings, which may be null, from GameInfoDispatcher.
 */
package webbridge

interface GameInfoListener {
    fun onGameInfo(data: String?)
}
