package com.rentavan.melo.data.bean.vip

/** One page of /social/recommend/getWhoLikeMeList. */
class LikeMeData {
    var list: List<LikeMeBean>? = null
}
