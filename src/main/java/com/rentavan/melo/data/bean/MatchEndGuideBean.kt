/*
 * Holds a mutable record of profile, display text, voucher and rating fields, and derives three
 * yes/no checks from its integer flags; a record built with no arguments fails all three.
 */
package com.rentavan.melo.data.bean

import com.rentavan.melo.data.bean.popularity.ImpressionLabel

data class MatchEndGuideBean constructor(
    var rt_id: String? = "",
    var tuid: Int = 0,
    var nickname: String? = "",
    var appface: String? = "",
    var realtime_status: Int = 0,

    var realpersonverify: Int = 0,
    var star_img: String? = "",
    var impression_label: List<ImpressionLabel>? = null,

    var title: String? = "",
    var subtitle: String? = "",
    var free_num: Int = 0,
    var btn_color: Int = 0,

    var show_rating: Int = 0,

    var rating_type: Int = 0,
    var rating_coupon_num: Int = 0,
    var comment_type: Int = 0,

    var data_type: Int = 4,
    var duration: Int = 0,
    var relation_type: Int = 0,


    ){

    /**
     * True only when realtime_status is exactly 1; values such as 0 or 2 give false.
     */
    fun canVideo(): Boolean{
        if(realtime_status == 1){
            return true
        }
        return false
    }



    /**
     * Any positive count passes, so free_num 3 gives true while 0 or -1 give false.
     */
    fun hasVoucher(): Boolean{
        if(free_num > 0){
            return true
        }
        return false
    }


    /**
     * Same exact-1 rule as canVideo, applied to show_rating.
     */
    fun reviewEligible(): Boolean{
        if(show_rating == 1){
            return true
        }
        return false
    }

    // Only a subset of the fields is printed.
    override fun toString(): String {
        return "MatchEndGuideBean(rt_id=$rt_id, tuid=$tuid, realtime_status=$realtime_status, free_num=$free_num, show_rating=$show_rating, duration=$duration, relation_type=$relation_type)"
    }
}
