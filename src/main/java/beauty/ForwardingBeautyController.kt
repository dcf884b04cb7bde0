/*
 * Wraps an optional BeautyController, forwarding each call to it and then recording the new state
 * in the BeautyInfoDepository singleton so that it can be read back later. If the wrapped
 * controller is null, calls still update the depository. Effect toggling, filter style, style
 * files and effect reset are only forwarded, never recorded.
 */
package beauty

import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyInfoDepository

open class ForwardingBeautyController(onBeautySelect: BeautyController?) :
        BeautyController {
    /**
     * Assigned only from the constructor here; when it is null, each forward is a no-op.
     */
    private var delegate: BeautyController? = onBeautySelect

    override fun setMakeupPath(path: String) {
        delegate?.setMakeupPath(path)
        BeautyInfoDepository.getInstance().setMakeupsPath(path)
    }

    override fun setEffectEnabled(isEffect: Boolean) {
        delegate?.setEffectEnabled(isEffect)
    }

    override fun applySticker(sticker: String) {
        delegate?.applySticker(sticker)
        BeautyInfoDepository.getInstance().setStickerPath(sticker)
    }

    override fun clearSticker() {
        delegate?.clearSticker()
        BeautyInfoDepository.getInstance().setStickerPath(null)
    }


    override fun applyFilterStyle(style: Int) {
        delegate?.applyFilterStyle(style)

    }


    override fun setFilterPath2(path: String) {
        delegate?.setFilterPath2(path)
        BeautyInfoDepository.getInstance().setFilterPath(path)
    }

    override fun resetEffects() {
        delegate?.resetEffects()
    }

    override fun resetBeautyItems() {
        delegate?.resetBeautyItems()
        BeautyInfoDepository.getInstance().saveBeautyItemsReset()

    }

    override fun applyStyleFile(style: Int, path: String) {
        delegate?.applyStyleFile(style, path)
    }

    override fun updateBeautyItem(progress: Float, type: Int, save: Boolean) {
        delegate?.updateBeautyItem(progress, type, save)
        // When save is false, the value still reaches the wrapped controller, but the stored value
        // for this type stays unchanged.
        if(save){
            BeautyInfoDepository.getInstance().saveBeautyItems(type, progress)
        }
    }

    override fun applyMakeup(path: String, strength: Float) {
        delegate?.applyMakeup(path, strength)
        BeautyInfoDepository.getInstance().setMakeupsPath(path)
        BeautyInfoDepository.getInstance().setMakeupsStrength(strength)
    }

    /**
     * Clears both fields, a null path and a 0 strength, so a reader never sees a leftover strength
     * without a makeup.
     */
    override fun clearMakeup() {
        delegate?.clearMakeup()
        BeautyInfoDepository.getInstance().setMakeupsPath(null)
        BeautyInfoDepository.getInstance().setMakeupsStrength(0f)
    }




    override fun clearFilter() {
        delegate?.clearFilter()
        BeautyInfoDepository.getInstance().setFilterPath(null)
    }
}
