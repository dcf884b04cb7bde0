/*
 * Sends one POST to the markFateBell social endpoint within the caller's coroutine scope, with the
 * response typed as QuickCommentData.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.data.bean.http.QuickCommentData
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope

/**
 * POST /social/friend/markFateBell，不等待结果
 */
internal suspend fun CoroutineScope.triggerCupidMessage() {
    Post<QuickCommentData>(ApiUrls.getAPIUrl("/social/friend/markFateBell"))
}
