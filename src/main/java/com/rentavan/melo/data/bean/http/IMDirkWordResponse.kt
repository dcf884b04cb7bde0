package com.rentavan.melo.data.bean.http

import com.mt.http.bean.HttpBaseResponse

/** The answer of the blocked-word list (ApiUrls.DIRTY_WORD_PATH): the words. */
class IMDirkWordResponse : HttpBaseResponse() {
    var data: Array<String>? = null
}
