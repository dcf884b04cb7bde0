package com.rentavan.melo.data.bean.game

import com.mt.http.bean.HttpBaseResponse

/** The answer of /Game/get_games_cfg: every game the server offers. */
class AllGameConfigResponse : HttpBaseResponse() {
    var data: AllGameConfig? = null

    class AllGameConfig {
        var games_list: List<Games>? = null
    }
}
