package com.rentavan.melo.data.bean.noble

import com.rentavan.melo.data.bean.common.StyleTextBean

/** A noble notice: title, styled content, the progress towards a level and where its two buttons lead. */
class NobleNoticeMsgBean(
    var type: Int? = null,
    var title: String? = "",
    var content: StyleTextBean? = null,
    var icon: String? = "",
    var progress_title: String? = "",
    var current_progress: String? = "",
    var total_progress: String? = null,
    var original_progress: String? = null,
    var progress_flag: String? = null,
    var privilege_title: String? = "",
    var btn_title: String? = "",
    var privilegesJumpBean: NobleH5JumpBean? = null,
    var btJumpBean: NobleH5JumpBean? = null
)
