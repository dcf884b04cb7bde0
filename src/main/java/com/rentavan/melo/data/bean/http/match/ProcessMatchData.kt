/*
 * Holds two match progress values, both zero by default; unlike the other match data, not
 * Serializable.
 */
package com.rentavan.melo.data.bean.http.match

data class ProcessMatchData(
    var show_next_time: Long = 0, var open_status: Int = 0
) {}
