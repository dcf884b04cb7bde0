package com.rentavan.melo.data.bean.im

import android.view.View
import android.widget.TextView

/**
 * When a cupid match's chat window closes: end_time in seconds since the epoch; tv shows the time
 * left and layout (its row part) is hidden when it runs out.
 */
class CupidTimer {
    var end_time: Long = 0
    var tv: TextView? = null
    var layout: View? = null
}
