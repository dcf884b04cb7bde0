/*
 * Supplies fallback behaviour for storing and reading beauty settings. Saving the config does
 * nothing, and reading it returns null. Beauty items and the sticker path come from the
 * BeautyInfoDepository singleton.
 */
package beauty

import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfig
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyInfoDepository
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean

interface BeautyDelegate {

    fun saveConfig(config: BeautyConfig) {

    }

    fun getBeautyConfig(): BeautyConfig? {
        return null
    }


    fun getBeautyItems(): List<BeautyParamItem> {
        return BeautyInfoDepository.getInstance().getBeautyItems()
    }


    /**
     * Returns 0.8 for every id, even one with no saved makeup; the style strength below does the
     * same.
     */
    fun getMakeupStrength(id: Int): Float {
        return 0.8f
    }


    fun applyMakeup(makeups: MakeupsItem) {
    }


    fun getStickerPath(): String?{
        return BeautyInfoDepository.getInstance().getStickerPath()
    }

    fun getStyleStrength(id: Int): Float {
        return 0.8f
    }



    fun applyStyle(bean: StyleBean) {
    }

    companion object
}
