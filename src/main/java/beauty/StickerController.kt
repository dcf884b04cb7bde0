/*
 * Contract for applying a sticker given as a string and for clearing it.
 */
package beauty

interface StickerController {
    fun applySticker(sticker: String)

    fun clearSticker()
}
