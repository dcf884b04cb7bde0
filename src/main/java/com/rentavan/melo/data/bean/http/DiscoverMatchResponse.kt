package com.rentavan.melo.data.bean.http

import com.mt.http.bean.HttpBaseResponse
import com.rentavan.melo.data.bean.RtcClient
import com.rentavan.melo.data.bean.popularity.ImpressionLabel
import java.io.Serializable

/** The answer of /social/star/recommend_new: one page of star girls and the page's title. */
class DiscoverMatchResponse : HttpBaseResponse() {
    var data: StarData? = null

    /** The page's title and online line, and its star cards. */
    class StarData : Serializable {
        var title: String? = null
        var online_content: String? = null
        var list: List<DiscoverData.DiscoverBean>? = null
    }

    class DiscoverData : Serializable {
        /** One star girl's card. */
        class DiscoverBean : Serializable {
            var uid: Int = 0
            var nick_name: String? = null
            var appface: String? = null
            var user_age: Int = 0
            var level: Int = 0
            var img_area: String? = null
            val star_img: String? = null
            var realperson: Int = 0
            var nickname_colors: String? = null
            /** 0 offline, 1 online, 2 busy, 3 live, 4 in a party. */
            var online_type: Int = 0
            var online_tips: String? = null
            var room_id: String? = null
            var is_free_1v1: Int = 0
            var total_score: Int = 0
            /** 1 once the user follows her. */
            var isFollow: Int = 0
            var labels: List<ImpressionLabel>? = null
            var photo: List<StartPhoto>? = null
            /** Her live channel while she is live, for the card's preview. */
            var rtc_client: RtcClient? = null
        }

        /** A photo or video of a card; the card owner's uid, room, face and state are copied on. */
        class StartPhoto : Serializable {
            /** "video" or "image". */
            var type: String? = null
            var thumbnail: String? = null
            var orginal: String? = null
            var select: Int = 0
            var uid: Int = 0
            var room_id: String? = null
            var appface: String? = null
            var online_type: Int = 0
        }
    }
}
