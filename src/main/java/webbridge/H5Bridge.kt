/*
 * Methods exposed to web-page JavaScript through @JavascriptInterface. They let a page read and
 * save keyed data, set its title, request page jumps and native jumps, and trigger game
 * animations. Every parameter is nullable.
 */
package webbridge

import android.webkit.JavascriptInterface

interface H5Bridge {
    @JavascriptInterface
    fun getH5Data(dataKey: String?, defaultVal: String?): String?

    @JavascriptInterface
    fun pageTitle(title: String?)

    /**
     * 页面跳转回调
     * @param type 类型
     * @param value 值
     */
    @JavascriptInterface
    fun pageJump(type: String?, value: String?)

    /**
     * 页面跳转回调
     * @param params 跳转参数
     */
    @JavascriptInterface
    fun pageJump(params: String?)

    /**
     * 保存h5数据
     */
    @JavascriptInterface
    fun saveH5Data(dataKey: String?, dataVal: String?)

    @JavascriptInterface
    fun jump2native(type: String?, uid: String?)

    @JavascriptInterface
    fun showGameAnim(dataKey: String?, gameAnim: String?)
}
