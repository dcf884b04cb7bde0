package com.rentavan.melo.data.bean.pk

import com.mt.http.bean.HttpBaseResponse

/** The PK home's top area: how many hosts are matching now, its banners, and the random match's timing. */
class PkHomeTopResponse : HttpBaseResponse() {
    var data: PkHomeTopParentBean? = null
}

class PkHomeTopParentBean {
    var top_pk_normal_data: NormalData? = null
    var top_pk_banner: List<Banner>? = null
    var random_pk_cfg: RandomPkCfg? = null

    class NormalData {
        var pk_user_num: Int = 0
    }

    /** A banner of the PK home: its texts and where a tap leads. */
    class Banner {
        var title: String? = null
        var content: String? = null
        var uri_type: String? = null
        var uri_param: String? = null
    }

    /** How long a random match may wait (s) and how often it asks the server again (s). */
    class RandomPkCfg {
        var limit_pk_time: Int = 120
        var pk_interval: Int = 10
    }
}
