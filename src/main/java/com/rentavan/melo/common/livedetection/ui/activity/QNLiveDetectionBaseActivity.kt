package com.rentavan.melo.common.livedetection.ui.activity

import android.content.Intent
import android.os.Bundle
import com.drake.net.Post
import com.drake.net.tag.NetTagNew
import com.drake.net.utils.scopeNetLife
import com.mt.faceverification.net.SdkConfigResponse
import com.mt.faceverification.net.converter.GsonResponseConverter
import com.qiniu.droid.livedetection.QNLiveDetector
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import api.ApiUrls
import detection.LiveDetectManager
import org.json.JSONObject
import util.CommonUtils

/**
 * The base of the Qiniu live-detection screens: holds the detector on the front camera and opens a liveness run on
 * the mid server (driver "qiniu"), whose client configs are the verify data the screen starts its detection with.
 * Without verify data the screen closes.
 */
abstract class QNLiveDetectionBaseActivity : BaseActivity() {

    @JvmField
    protected var liveDetector: QNLiveDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qn_live_detection)
        liveDetector = QNLiveDetector(this).also { LiveDetectManager.attach(it) }
        fetchVerifyData()
    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        intent?.let { handleIntent(it) }
    }

    /** Reads the extras of the intent the screen was opened (or reopened) with. */
    protected abstract fun handleIntent(intent: Intent)

    /** The server's verify data for this screen's detection. */
    protected abstract fun onVerifyDataReady(verifyData: String)

    fun showLoading() {
        loading()
    }

    fun hideLoading() {
        dismissProgressDialog()
    }

    private fun fetchVerifyData() {
        showLoading()
        scopeNetLife {
            val param = JSONObject()
            param.put("driver", "qiniu")
            param.put("platform", "android")
            val result = Post<SdkConfigResponse>(ApiUrls.getMidAPIUrl("/object-storage/api/v2/biopsy_initializes")) {
                tag(NetTagNew::class.java, NetTagNew.MID)
                setConverter(GsonResponseConverter())
                json(param)
            }.await()
            val verifyData = result.data?.client_configs
            if (result.code != 200 || verifyData.isNullOrEmpty()) {
                noVerifyData()
            } else {
                onVerifyDataReady(verifyData)
            }
        }.catch {
            noVerifyData()
        }
    }

    private fun noVerifyData() {
        hideLoading()
        CommonUtils.showToast(R.string.fail_to_net)
        finish()
    }

    override fun onDestroy() {
        liveDetector?.let {
            it.stop()
            LiveDetectManager.detach(it)
        }
        super.onDestroy()
    }
}
