package com.rentavan.melo.data.bean.home

import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse

/**
 * The quick ("light") data of the "me" page: the user's head data, the menu entries whose status,
 * tip or level changed (my_list) and the balances.
 */
class HomeMyLightList {
    var head: ToUserRoomInfoResponse.ToUserRoom? = null
    var my_list: List<HomeMyItem>? = null
    var wallet: Wallet? = null
}
