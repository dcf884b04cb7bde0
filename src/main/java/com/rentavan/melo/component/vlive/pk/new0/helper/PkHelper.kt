package com.rentavan.melo.component.vlive.pk.new0.helper

import api.ApiUrls
import bus.EventBusHolder
import com.rentavan.melo.R
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.mt.http.bean.HttpBaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import request.RequestExtras
import util.CommonUtils

class PkHelper {

    companion object {
        private val holder by lazy {
            PkHelper()
        }

        fun getInstance(): PkHelper{
            return holder
        }
    }

    // Start time of the current match request, in seconds
    var startTime:Long = 0
        private set

    var running = false

    private var pkJob: Job? = null

    // Seconds spent waiting for a match so far
    private var elapsed = 0L

    fun startPkRequest (maxTime: Int, interval: Int) {
        this.startTime = System.currentTimeMillis()/ 1000
        this.running = true
        elapsed = 0

        // Cancelling the previous job first keeps two polling loops from running at once when a
        // match is restarted.
        pkJob?.cancel()
        pkJob = Job()

        CoroutineScope(Dispatchers.Default + pkJob!!).launch {
            while (
                isActive && elapsed < maxTime
            ) {
                scopeNet {
                    Post<HttpBaseResponse>(ApiUrls.getAPIUrl("/live/pk/startRandomPk")) {
                        setConverter(RequestExtras())
                    }
                }

                // Elapsed time counts request rounds, not the wall clock. With maxTime 120 and
                // interval 5, 24 requests go out before the timeout.
                elapsed += interval

                launch(Dispatchers.Main) {

                    // State 0 means matching stopped and 1 means still waiting.
                    if (elapsed >= maxTime) {
                        running = false
                        // This cancels pkJob, the parent of this coroutine, but nothing below
                        // suspends, so the event and toast still run.
                        stopPkRequest()
                        EventBusHolder.instance()
                            .channel("event_pk_match_state", Int::class.java)
                            .post(0)
                        CommonUtils.showToast(CommonUtils.getString(R.string.pk_match_wait_120s))
                    } else {
                        EventBusHolder.instance()
                            .channel("event_pk_match_state", Int::class.java)
                            .post(1)
                    }

                }

                delay(interval * 1000L)
            }

        }
    }

    fun stopPkRequest () {
        pkJob?.cancel()
        running = false

        // The stop request and state 0 are sent even when no loop was running.
        scopeNet {
            Post<HttpBaseResponse?>(ApiUrls.getAPIUrl("/live/pk/stopRandomPk")) {
                setConverter(RequestExtras())
            }
            launch(Dispatchers.Main) {
                EventBusHolder.instance()
                    .channel("event_pk_match_state", Int::class.java)
                    .post(0)
            }
        }
    }


}
