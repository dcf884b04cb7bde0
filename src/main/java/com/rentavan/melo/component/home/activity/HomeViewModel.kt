/*
 * Runs the home screen's start-up work: registering for push, fetching server config, filter
 * words, location, VIP data and other cached state, each stored in app-wide singletons for other
 * screens to read. initialize fires a few calls at once and then a timed chain in viewModelScope,
 * so the chain is cancelled if the view model is cleared. Network calls use scopeNetLife with
 * errors logged through AppLog. getInitCfg compares new config against the cached copy to decide
 * on a forced restart, so the cache must be read before it is overwritten.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.UserLoginInfo
import com.zenroro.club.sv.bean.http.DefaultLocationResponse
import com.rentavan.melo.data.bean.http.QuickCommentData
import com.rentavan.melo.data.bean.vip.MineVipInfoResponse
import com.drake.net.Post
import request.RequestExtras
import android.os.Process
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.IMDirkWordResponse
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse
import com.rentavan.melo.utils.account.AccountHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mt.libpay.billing.AppBillingClient
import com.mt.sdk.core.utils.common.LanguageUtils
import filter.DirtyWordFilter
import account.AccountManager
import appcontext.AppContext
import prefs.SpUtils2
import util.ViewUtils
import util.JsonUtils
import game.GameProviderHolder
import thread.ThreadUtils
import util.AppLog
import app.cache.CacheHolder
import com.rentavan.melo.component.avchat.helper.SessionHeartBeatManager
import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.component.msg.db.SessionDb
import com.rentavan.melo.utils.init.AppInitializer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

class HomeViewModel : ViewModel() {
    fun initialize() {
        sendFcmTokenToServer()
        getUserLocationState()
        SessionHeartBeatManager.manager.start()

        LanguageUtils.applyLanguage(AccountManager.getInstance().getLocale())
        AppInitializer.init(AppContext.getContext())

        // Staggered start-up work so the home screen is not blocked at once
        viewModelScope.launch {
            // Delays add up, so each step starts at a fixed offset: quick comments at 800 ms,
            // gifts at 1100, words at 1400, cupid at 1700, game config at 2900, session clear at
            // 4100, mid token at 4400 and VIP info at 4700 ms.
            delay(800)
            getQuickCommentData()
            delay(300)
            getGiftCache()
            delay(300)
            getBlockedWords()
            delay(300)
            triggerCupidMessage()
            delay(1200)
            GameProviderHolder.instance.provider.loadGameConfig { }
            delay(1200)
            SessionDb.getInstance().clear()
            delay(300)
            syncMidToken()
            delay(300)
            getVipInfo()
        }
    }

    fun getInitCfg() {
        scopeNetLife {
            val url = ApiUrls.getUrl("/cfgv2/init")
            val res: PayProportionResponse? = Post<PayProportionResponse>(url) {
                setConverter(RequestExtras())
                param("live_tabs_version", "v2")
                param("tabs_version", "v1")
            }.await()

            if (res != null) {
                // Must run before the put below, because isForceRestartNeeded reads the cached
                // "cfg"+uid entry; writing first would compare the new config with itself and
                // never force a restart.
                val forceRestart = isForceRestartNeeded(res.data.get_force(), res.data)
                CacheHolder.getInstance().put("cfg" + UserLoginInfo.getInstance().uid, res)
                LoginHelper.getInstance().saveConfig(res.data)

                viewModelScope.launch {
                    PreloadAdxImages(res).run()
                }

                if (forceRestart) {
                    ViewUtils.showToast(ViewUtils.getString(R.string.restart_tips))
                    // The 2000 ms delay gives the toast time to show before the process ends.
                    ThreadUtils.postDelayed({ Process.killProcess(Process.myPid()); System.exit(0); }, 2000)
                }
            }
        }.catch { error ->
            AppLog.logException(error)
        }
    }

    fun getMsgSetting() {
        scopeNetLife { fetchMsgSetting() }
    }

    /**
     * Starts at 0, so the first check always connects because the current time is far past 30 s.
     */
    private var lastBillingConnectTime = 0L
    fun checkBillingConnection() {
        viewModelScope.launch {
            // Throttle of 30 s: calls at 0 s and 31 s connect, a call at 10 s is skipped.
            if (System.currentTimeMillis() - lastBillingConnectTime > 30000L) {
                lastBillingConnectTime = System.currentTimeMillis()
                AppBillingClient.getInstance().startConnection()
            }
        }
    }

    private fun sendFcmTokenToServer() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String?> {
            override fun onComplete(task: Task<String?>) {
                // A failed token fetch is dropped with no retry; only a successful result is
                // uploaded.
                if (!task.isSuccessful) return
                val token = task.result
                scopeNetLife { uploadFcmToken(token) }
            }
        })
    }

    private fun getQuickCommentData() {
        scopeNetLife { fetchQuickCommentData() }.catch { error -> AppLog.logException(error) }
    }

    private fun getGiftCache() {
        scopeNetLife { fetchGiftCache() }.catch { error -> AppLog.logException(error) }
    }

    private fun getBlockedWords() {
        val sp = SpUtils2.getInstance(AppContext.getContext(), "dirty_word_file_settings")
        // The stored list is read first so the filter has words before the network reply arrives.
        val localJsonData = sp.get("dirty_word", "") as String
        try {
            val data = JsonUtils.fromJson<Array<String>>(localJsonData, Array<String>::class.java)
            // A null or empty parse result clears the filter to an empty array instead of keeping
            // older words.
            if (!data.isNullOrEmpty()) DirtyWordFilter.getInstance().set(data) else DirtyWordFilter.getInstance().set(emptyArray())
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        // A successful reply replaces both the stored JSON and the filter; on failure the locally
        // loaded words stay in use.
        scopeNetLife {
            val url = ApiUrls.getUrl(ApiUrls.DIRTY_WORD_PATH)
            val res: IMDirkWordResponse? = Post<IMDirkWordResponse>(url) {
                setConverter(RequestExtras())
            }.await()
            if (res != null) {
                // The words are stored, and the next start reads them back as a string array.
                sp?.put("dirty_word", JsonUtils.toJson(res.data))
                DirtyWordFilter.getInstance().set(res.data)
            }
        }.catch { error -> AppLog.logException(error) }
    }

    private fun getVipInfo() {
        scopeNetLife { fetchVipInfo() }.catch { error -> AppLog.logException(error) }
    }

    private fun syncMidToken() {
        AccountHelper.fetchMidToken { token ->
            if (!token.isNullOrEmpty()) UserLoginInfo.getInstance().setMidToken(token)
        }
    }

    private fun getUserLocationState() {
        scopeNetLife { fetchUserLocationState() }.catch { error -> AppLog.logException(error) }
    }

    private fun triggerCupidMessage() {
        scopeNetLife { requestCupidMessage() }.catch { error -> AppLog.logException(error) }
    }

    // True when a forced key of the new config is missing from, or differs from, the cached config
    private fun isForceRestartNeeded(compStr: Array<String>, payBean: PayProportionResponse.PayBean): Boolean {
        try {
            // Cache key is per user, so switching accounts compares against that user's last
            // config or null.
            val lastCfg = CacheHolder.getInstance().getAsSerializable("cfg" + UserLoginInfo.getInstance().uid) as PayProportionResponse?
            val map: Map<String, Any> = JsonUtils.fromJson<Map<String, Any>>(JsonUtils.toJson(payBean), HashMap<String, Any>().javaClass)
            val cfgMap: Map<String, Any> = JsonUtils.fromJson<Map<String, Any>>(JsonUtils.toJson(lastCfg?.data), map.javaClass)
            for (key in compStr) {
                // A forced key that is null or blank in the new config never forces a restart; one
                // that is null or blank only in the cached config does.
                if (map[key] == null || "" + map[key] == "") continue
                if (cfgMap[key] == null) return true
                if ("" + cfgMap[key] == "") return true
                // Values are compared as strings: new "2" against cached "1" returns true, equal
                // values move on to the next key.
                if (map[key] != null && "" + map[key] != "" && "" + cfgMap[key] != "" + map[key]) return true
            }
        } catch (e: Exception) { }
        return false
    }

    // The start-up requests below: each get* above runs its fetch in the view model's net scope.

    private suspend fun fetchMsgSetting() {
        MsgSettingLoader().load()
    }

    /**
     * Runs inside the net scope started from the Firebase callback, not in viewModelScope.
     */
    private suspend fun CoroutineScope.uploadFcmToken(token: String?) {
        // A null token has nothing to report.
        if (token != null) sendFcmTokenOnComplete(token)
    }

    private suspend fun fetchGiftCache() {
        GiftCacheLoader().load()
    }

    private suspend fun CoroutineScope.requestCupidMessage() {
        triggerCupidMessage()
    }

    private suspend fun CoroutineScope.fetchQuickCommentData() {
        val quickCommentsResponse =
            Post<QuickCommentData>(ApiUrls.getUrl("/feed/dynamic/getRecommendCommentList")).await()
        // A null response leaves the earlier quick comment list in AppConfigManager unchanged.
        quickCommentsResponse?.run {
            AppConfigManager.getInstance().quickComments = this.list
        }
    }

    private suspend fun CoroutineScope.fetchUserLocationState() {
        val userLocation =
            Post<DefaultLocationResponse.DataBean>(ApiUrls.getUrl(ApiUrls.USER_DEFAULT_LOCATION)).await()
        userLocation?.run {
            // The three values go into the user's own preferences under fixed keys, which other
            // code reads back by those names.
            UserLoginInfo.getInstance().spUtils.run {
                put("user_default_location_code", location)
                put("user_default_location_name", location_name)
                put("user_default_location_can_modify", can_modify)
            }
        }
    }

    private suspend fun CoroutineScope.fetchVipInfo() {
        // This response is read whole (result + data), so the request uses its own converter
        val vipInfo =
            Post<MineVipInfoResponse>(ApiUrls.getUrl("/u/Vip/getUserVipInfo")) {
                converter = RequestExtras()
            }.await()
        // Only a result of 1 with non-null data is saved; any other result keeps the previously
        // saved VIP info.
        vipInfo?.takeIf { it.result == 1 }?.data?.run {
            VipManager.saveMyVipInfo(this)
        }
    }
}
