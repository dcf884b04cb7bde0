package beauty

/**
 * Adds style, makeup, filter and beauty parameter operations to sticker control.
 */
interface BeautyController :StickerController {

    /**
     *设置风格文件
     * @param style 风格
     * @param path 风格文件路径
     */
    fun applyStyleFile(style:Int, path: String)

    /**
     * 应用美妆
     */
    fun applyMakeup(path: String, strength: Float)

    /**
     * 清除美妆
     */
    fun clearMakeup()


    /**
     * 设置美妆路径
     * @param path 美妆文件路径
     */
    fun setMakeupPath(path: String)


    /**
     * 启用效果
     * @param isEffect 是否启用
     */
    fun setEffectEnabled(isEffect: Boolean)

    /**
     * 设置滤镜文件路径
     * @param path 滤镜文件路径
     */
    fun setFilterPath2(path: String)

    /**
     * Filter style is given as an Int, unlike setFilterPath2, which takes a file path.
     */
    fun applyFilterStyle(style: Int)

    /**
     * 清除滤镜
     */
    fun clearFilter()


    /**
     * 重置效果
     */
    fun resetEffects()

    /**
     * 更新美颜参数
     * @param progress 设置的美颜强度值
     * @param type 美颜类型
     * @param save 是否保存
     */
    fun updateBeautyItem(progress: Float, type: Int, save: Boolean)

    /**
     * 重置美颜参数
     */
    fun resetBeautyItems()
}
