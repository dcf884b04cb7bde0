/*
 * Keeps a periodic server heartbeat running and reports screen on and off as the user's active
 * status. start registers a lifecycle screen listener and a screen broadcast receiver, then
 * launches the polling coroutine; stop cancels the coroutine and unregisters both. Each loop pass
 * checks free heap, waits heartBeatIntervalSec seconds, then posts /heartbeat/, but skips the post
 * while the app is in the background. A successful reply replaces the interval, which the HTTP
 * callback and the loop share. Polling only starts if the interval is already above zero when
 * start is called.
 */
package com.rentavan.melo.component.avchat.helper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import api.ApiUrls
import com.rentavan.melo.component.common.LifecycleManager
import com.zenroro.club.sv.LoveClubApplication
import com.rentavan.melo.component.common.ScreenStateListener
import com.rentavan.melo.data.bean.http.match.SessionHeartResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SessionHeartBeatManager private constructor() {

    /**
     * Holds the current loop; startPolling cancels and replaces it, and stop cancels it.
     */
    private var pollingJob: Job? = null

    /**
     * The HTTP callback writes this and the loop thread reads it, so Volatile makes each new value
     * visible at the loop's next check.
     */
    @Volatile
    var heartBeatIntervalSec = 0

    /**
     * One receiver instance is kept so the same object can be unregistered later.
     */
    private val screenReceiver: ScreenReceiver = ScreenReceiver()

    fun start() {
        // 注册屏幕状态监听器
        LifecycleManager.getInstance().register(screenStateListener, true)
        registerScreenReceiver(true)
        startPolling()
    }

    fun stop() {
        pollingJob?.cancel()
        LifecycleManager.getInstance().register(screenStateListener, false)
        registerScreenReceiver(false)
    }

private fun doPollingTask() {
// 检查应用是否在后台，如果在后台则跳过
if (LifecycleManager.getInstance().isBackground) {
return
}
try {
// A null common-params map throws here; the catch below logs it and this pass is skipped.
val commonParams: HashMap<String, String> = CommonUtils.getCommonParams()!!
val url: String = ApiUrls.getUrl("/heartbeat/")
val params = RequestParams(commonParams)
HttpClient.post(url, params, object :
JSONHttpResponseHandler<Any>(SessionHeartResponse::class.java) {

override fun onFailure(e: Throwable) {
super.onFailure(e)
}

override fun onSuccess(response: HttpBaseResponse) {
try {
val heartResponse = response as SessionHeartResponse
if (heartResponse.result == 1 && heartResponse.getData() != null) {
// If the server sends 0 or less, the while check stops the loop, and startPolling will not restart
// it until the value is positive.
heartBeatIntervalSec = heartResponse.getData().getCount_next()
}
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in onSuccess")
} catch (e: Exception) {
AppLog.e("AvChatSessionHeartBeatManager", "Error in onSuccess: " + e.message)
}
}
})
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in doPollingTask")
} catch (e: Exception) {
AppLog.e("AvChatSessionHeartBeatManager", "Error in doPollingTask: " + e.message)
}
}

/**
 * Headroom is max minus (total minus free). For example, with max 256 MB, total 200 MB and free 20
 * MB, used is 180 MB and headroom is 76 MB, which is above 10 MB, so the result is true.
 */
private fun hasFreeMemory(): Boolean {
return try {
val runtime = Runtime.getRuntime()
val usedMemory: Long = runtime.totalMemory() - runtime.freeMemory()
val maxMemory = runtime.maxMemory()
(maxMemory - usedMemory) > (10 * 1024 * 1024) // 至少10MB空闲
} catch (e: Exception) {
// 如果检查失败，默认认为内存充足
AppLog.e("AvChatSessionHeartBeatManager", "Error checking memory: " + e.message)
true
}
}

/**
 * Screen on reports status "1" and screen off reports "0".
 */
private val screenStateListener: ScreenStateListener = object : ScreenStateListener {
override fun onScreenOn() {
reportUserActiveStatus(false)
}

override fun onScreenOff() {
reportUserActiveStatus(true)
}
}

private fun registerScreenReceiver(register: Boolean) {
if(register) {
val filter = IntentFilter()
filter.addAction(Intent.ACTION_SCREEN_OFF)
filter.addAction(Intent.ACTION_SCREEN_ON)
 //Android 13 (TIRAMISU) 及以上版本需要指定接收器导出标志
// RECEIVER_NOT_EXPORTED 表示该接收器仅应用内部使用，不接收来自外部应用的广播
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
LoveClubApplication.getApplication().registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
} else {
LoveClubApplication.getApplication().registerReceiver(screenReceiver, filter)
}
}else {
try {
// unregisterReceiver throws for a receiver that is not registered, such as on a second stop or a
// stop with no start; that exception is printed and ignored.
LoveClubApplication.getApplication().unregisterReceiver(screenReceiver)
} catch (e: Exception) {
e.printStackTrace()
}
}
}


private suspend fun waitHeartBeatInterval() {
try {
// Seconds times 1000L gives a Long in milliseconds, so 30 becomes 30000; a zero or negative delay
// returns at once.
delay(heartBeatIntervalSec * 1000L)
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in delay")
throw e
}
}

private fun startPolling() {
if (heartBeatIntervalSec <= 0) return

// Cancelling first keeps repeated starts to a single running loop.
pollingJob?.cancel()

// Each call makes a fresh MainScope and keeps only its job; the body runs on IO threads.
pollingJob = MainScope().launch(Dispatchers.IO) {
try {
while (isActive && heartBeatIntervalSec > 0) {
// 检查内存使用情况
if (!hasFreeMemory()) {
AppLog.e("AvChatSessionHeartBeatManager", "内存不足，暂停心跳")
delay(60000)
continue
}
try {
// The wait comes before the post, so the first heartbeat goes out one interval after start.
waitHeartBeatInterval()
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in delayTime: " + e.message)
// OOM时等待更长时间后继续
delay(120000)
continue
} catch (e: Exception) {
// Cancellation during the wait lands here as a CancellationException; the delay below throws it
// again at once, so it reaches the outer catch and the loop ends.
AppLog.e("AvChatSessionHeartBeatManager", "Error in delayTime: " + e.message)
delay(30000)
continue
}
try {
// doPollingTask already catches its own errors, so these catches only see what escapes it.
doPollingTask()
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in doPollingTask: " + e.message)
// OOM时等待更长时间后继续
delay(120000)
} catch (e: Exception) {
AppLog.e("AvChatSessionHeartBeatManager", "Error in doPollingTask: " + e.message)
}
}
} catch (e: OutOfMemoryError) {
AppLog.e("AvChatSessionHeartBeatManager", "OOM in startMissionTask: " + e.message)
pollingJob?.cancel()
} catch (e: Exception) {
AppLog.e("AvChatSessionHeartBeatManager", "Error in startMissionTask: " + e.message)
}
}
}


    fun reportUserActiveStatus(isStop: Boolean) {
        // Unlike doPollingTask, a null common-params map here throws to the caller, because
        // nothing catches it.
        val commonParams: HashMap<String, String> = CommonUtils.getCommonParams()!!
        commonParams.put("status", if (isStop) "0" else "1")
        val url = ApiUrls.getUrl("/user/setUserActiveStatus")
        val params = RequestParams(commonParams)
        HttpClient.post(url, params, UserActiveStatusHandler(HttpBaseResponse::class.java))
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first reads of manager still create one
         * instance.
         */
        private val instanceDelegate: Lazy<SessionHeartBeatManager> = lazy { SessionHeartBeatManager() }

        val manager: SessionHeartBeatManager
            get() = instanceDelegate.value
    }
}
