package com.rentavan.melo.data.bean.msg

/** A conversation of the messages list that matches the search text: who it is with. */
class SearchResult(
    var uid: String,
    var nickname: String?,
    var appface: String?,
    /** The name the signed-in user gave this user, or null. */
    var remarkNickName: String?
)
