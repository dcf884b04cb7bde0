/*
 * Holds, through a nested object, a single instance that lazily creates one GameHandlerProviderImp
 * and one GameStore on first use and returns the same ones afterwards.
 */
package game

import com.rentavan.melo.component.game.provider.GameHandlerProviderImp

class GameProviderHolder private constructor() {

    val provider: GameHandlerProviderImp
        get() = providerLazy.value

    companion object {

        val instance: GameProviderHolder = SingletonHolder.instance

    }

    private object SingletonHolder {
        internal val instance = GameProviderHolder()
    }

    private val providerLazy = lazy {
        GameHandlerProviderImp()
    }

    /** Which games were opened in which room, and the last one. */
    val gameStore: GameStore by lazy { GameStore() }
}
