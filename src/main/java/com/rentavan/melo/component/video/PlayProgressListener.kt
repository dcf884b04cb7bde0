/*
 * Callback through which the player passes progress data as a Bundle.
 */
package com.rentavan.melo.component.video

import android.os.Bundle

interface PlayProgressListener {

    fun onPlayProgress(param: Bundle?)
}
