package com.rentavan.melo.data.bean.popularity

/** The explanation of the popularity score (/account/getNewUserExplain): a title and its text. */
class PopularityNewDescBean {
    var title: String? = null
    var content: String? = null
}
