/*
 * Stores beauty settings in two places. The whole config is saved to and read from
 * BeautyConfigDepository. Style and makeup items are saved, and their strengths looked up by id,
 * through the SenseCacheManager DAOs. The sticker path and beauty items come from the same
 * BeautyInfoDepository sources as the interface defaults.
 */
package beauty

import app.beauty.cache.SenseCacheManager

import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfig
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfigDepository
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyInfoDepository
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean

open class DefaultBeautyDelegate : BeautyDelegate {
    override fun saveConfig(config: BeautyConfig) {
        BeautyConfigDepository.Instance.saveBeautyConfig(config)
    }

    override fun getBeautyConfig(): BeautyConfig? {
        return BeautyConfigDepository.Instance.getBeautyConfig()
    }

    override fun getStickerPath(): String?{
        return BeautyInfoDepository.getInstance().getStickerPath()
    }

    override fun getBeautyItems(): List<BeautyParamItem> {
        // Uses the interface default, which reads the items from the BeautyInfoDepository
        // singleton.
        return super.getBeautyItems()
    }


    override fun getStyleStrength(id: Int): Float {
        // An id with no saved style gives 0.0, not the interface default's 0.8, so a style never
        // applied reads as zero strength.
        return SenseCacheManager.instance.senseStyleDao.findById(id)?.getStrength() ?: 0.0f
    }



    override fun applyStyle(bean: StyleBean) {
        // Only saves the bean through the DAO; nothing here changes the rendered effect.
        SenseCacheManager.instance.senseStyleDao.save(bean)
    }


    override fun getMakeupStrength(id: Int): Float {
        return SenseCacheManager.instance.senseMakeupDao.findById(id)?.getStrength() ?: 0.0f
    }


    override fun applyMakeup(makeups: MakeupsItem) {
        SenseCacheManager.instance.senseMakeupDao.save(makeups)
    }

}
