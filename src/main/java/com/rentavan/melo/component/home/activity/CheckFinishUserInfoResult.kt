/*
 * Posts to the CFG_RESOURCE endpoint and suspends until the reply is converted to CfgResourceData,
 * which is returned unchanged.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.data.bean.http.CfgResourceResponse
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope

/**
 * 检查是否需要完成用户信息
 */
private suspend fun CoroutineScope.checkFinishUserInfoResult(): CfgResourceResponse.CfgResourceData {
    val url = ApiUrls.getAPIUrl(
        ApiUrls.CFG_RESOURCE,
    )
    val checkFinishUserInfoDeferred = Post<CfgResourceResponse.CfgResourceData>(url) {}
    // await rethrows any request or conversion failure to the caller.
    val result = checkFinishUserInfoDeferred.await()
    return result
}
