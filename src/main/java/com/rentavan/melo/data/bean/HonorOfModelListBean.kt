package com.rentavan.melo.data.bean

/** A medal of the honour wall and what its dialogs show. */
class HonorOfModelListBean {

    /** One medal's dialog: its images, name, how to light it, the progress and its list. */
    class AlertDialogDTO(
        var medal_img: String? = "",
        var medal_name_img: String? = "",
        var medal_name: String? = "",
        var medal_font: Int = 0,
        var light_way: String? = "",
        var light_way_font: Int = 0,
        var list_tips: String? = "",
        var display_progress: Int = 0,
        var display_finished: Int = 0,
        var display_target: Int = 0,
        var list: List<DialogListDTO> = emptyList()
    ) : java.io.Serializable {
        /** A row of the medal's list: an activity (icon, time, rank, honour) or a gift (image, lit or not). */
        class DialogListDTO(
            var icon: String? = "",
            var image: String? = "",
            var name: String? = "",
            var time: String? = "",
            var number: String? = "",
            var honor_number: String? = "",
            var light_flg: Int? = 0
        ) : java.io.Serializable
    }
}
