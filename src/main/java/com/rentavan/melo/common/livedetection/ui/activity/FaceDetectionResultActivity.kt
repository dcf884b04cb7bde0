/*
 * Runs a face liveness check and then sends the captured photo for verification. A data load gets
 * the account token and then a vendor config from the mid API. A good config sets up the face
 * helper and starts detection. The detection callback either posts the image URL for verification
 * or turns error codes into a toast and exit. A verification that fails offers a retry dialog,
 * which restarts detection without fetching the config again.
 */
package com.rentavan.melo.common.livedetection.ui.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import databinding.ActivityFaceDetectionResultBinding
import app.ui.dialog.TwoButtonDialog
import com.rentavan.melo.R
import com.rentavan.melo.base.activity.BaseActivityNew
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity
import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.data.bean.http.AppfaceAuthResponse
import com.rentavan.melo.utils.account.AccountHelper
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.mt.faceverification.FaceCallback
import com.mt.faceverification.FaceDetectionHelper
import com.mt.faceverification.base.CommonParamsBean
import com.mt.faceverification.net.SdkTypeResponse
import com.drake.net.tag.NetTagNew
import request.RequestExtras
import api.ApiUrls
import appcontext.AppContext
import util.CommonUtils
import util.ImageHelper
import util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class FaceDetectionResultActivity : BaseActivityNew<ActivityFaceDetectionResultBinding>() {

    private var faceLayout: LinearLayout? = null
    private var dialog: TwoButtonDialog? = null
    private var language: String? = ""

    /**
     * Every load, whether a refresh or not, starts again from the token and config fetch.
     */
    override fun getData(isRefresh: Boolean) {
        fetchFaceConfig()
    }

    override fun initListener() {
    }

    override fun initParams() {
        super.initParams()
        // Falls back to "en" when the extra is absent; startFaceDetection applies the same
        // fallback if the value is null.
        language = intent.getStringExtra("params_language")?:"en"
    }

    override fun initView() {
        findViewById<TextView>(R.id.top_title).text = CommonUtils.getString(R.string.face_auth_title_new)
        findViewById<RelativeLayout>(R.id.top_back).visibility = View.GONE
        FaceDetectionHelper.instance.apply {
            // Uses the application context rather than this activity for the helper's setup.
            initTencent(AppContext.getContext())
        }
    }



    override fun createViewBinding(): ActivityFaceDetectionResultBinding {
        return ActivityFaceDetectionResultBinding.inflate(layoutInflater)
    }

    /**
     * Returns early if the activity is destroyed or a retry dialog is already showing, so repeated
     * failures never stack dialogs; otherwise it builds a new dialog and stores it in the field.
     */
    private fun showRetryDialog() {
        if (ImageHelper.isActivityDestroyed(this)) {
            return
        }
        if (dialog != null && checkNotNull(dialog).isShowing) {
            return
        }
        dialog = TwoButtonDialog(this)
        checkNotNull(dialog).setMessage(CommonUtils.getString(R.string.appface_verify_record_fail_result))
        // The left button dismisses the dialog and restarts detection; only the right one also
        // closes the screen.
        checkNotNull(dialog).setLeftButton(CommonUtils.getString(R.string.appface_verify_record_again)) {
            checkNotNull(dialog).dismiss()
            startFaceDetection()
        }
        checkNotNull(dialog).setRightButton(CommonUtils.getString(R.string.exit)) {
            checkNotNull(dialog).dismiss()
            finish()
        }
        checkNotNull(dialog).show()
    }

    private fun onFaceFinished() {

    }

    private fun fetchFaceConfig() {
        AccountHelper.getToken {
            // A null or empty token closes the screen before any request is made.
            if(it.isNullOrEmpty()){
                finish()
            } else {
                scopeDialog {
                    // The request is tagged for the mid host and decoded through the RequestExtras
                    // converter.
                    val body = Get<SdkTypeResponse>(ApiUrls.getMidAPIUrl("/object-storage/api/v2/biopsy_drivers/melo")) {
                        tag(NetTagNew::class.java, NetTagNew.MID)
                        setConverter(RequestExtras())
                    }.await()
                    // A null body neither finishes the screen nor starts detection, so the screen
                    // stays open with nothing running.
                    if (body != null) {
                        if (body.code != 200) {
                            finish()
                        } else {
                            val bean = CommonParamsBean(LoginHelper.getInstance().getImei())
                            // The vendor comes from the response's driver and falls back to the
                            // ZOLOZ value when data or driver is null; the device id comes from
                            // LoginHelper.
                            FaceDetectionHelper.instance.initFace(
                                bean,
                                body.data?.driver ?: FaceDetectionHelper.FaceVendor.ZOLOZ.value,
                                ApiUrls.getDomainMid())
                            startFaceDetection()
                        }
                    }
                }.catch {
                    // Any exception in the request or the helper setup closes the screen and logs
                    // the error.
                    finish()
                    AppLog.getInstance().error(it)
                }
            }
        }

    }

    private fun startFaceDetection() {
        // The layout is looked up again on each start; the empty click listener makes it
        // clickable, so it takes in taps instead of passing them through.
        faceLayout = findViewById(R.id.face_layout)
        faceLayout?.setOnClickListener {
        }
        AppLog.debug("测试人脸", "alpha = 0F")


        FaceDetectionHelper.instance.start(
            this,
            -1,
            language ?:"en",
            object : FaceCallback {
                // Verification runs on its own coroutine, so this callback returns before the
                // server answers.
                override fun onCompleted(imgUrl: String) {
                    verifyPhoto(imgUrl)
                    AppLog.debug("测试人脸", "finish()  start-onCompleted")
                    onFaceFinished()
                }

                override fun onFaceError(code: Int, msg: String) {
                    // Each error hides the face layout by setting alpha to 0, and the alpha change
                    // is posted to the main thread.
                    dismissLoading()
                    GlobalScope.launch(Dispatchers.Main) {
                        AppLog.debug("测试人脸", "alpha = 0F   code:$code")
                        faceLayout?.alpha = 0F
                    }
                    // Only the listed codes close the screen; a code such as 607 matches no
                    // branch, so the screen stays open with the layout hidden and no dialog.
                    when (code) {
                        601,
                        602,
                        603,
                        605,
                        606,
                        608,
                        609 -> {
                            CommonUtils.showToast(
                                CommonUtils.getString(R.string.fail_to_net)
                            )
                            finish()
                        }
                        610 -> {
                            CommonUtils.showToast(
                                CommonUtils.getString(R.string.face_auth_live_failed)
                            )
                            finish()
                        }
                    }
                    onFaceFinished()
                }

                override fun onSdkStatus(isPass: Boolean) {
                    AppLog.debug("测试人脸", "alpha = 1F")
                    // Shows the layout and the loading text whatever isPass is.
                    lifecycleScope.launch(Dispatchers.Main) {
                        faceLayout?.alpha = 1F
                        mBinding.statusText.text =  CommonUtils.getString(R.string.face_auth_loading)
                    }
                }
            }
        )
    }


    private fun verifyPhoto(imgUrl: String) {
        scopeNetLife {
            // Posts type "2" with the photo URL. A result of 1 opens AppfaceAuthResultActivity
            // with the response data, from "record" and fromType 1, then closes this screen.
            val body = Post<AppfaceAuthResponse>(
                ApiUrls.getAPIUrl("/v1-1/user/realpersonverify_photo")) {
                    setConverter(RequestExtras())
                    param("type", "2")
                    param("verify_photo", imgUrl)
            }.await()
            if (body != null && body.result == 1) {
                val intent = Intent(this@FaceDetectionResultActivity, AppfaceAuthResultActivity::class.java)
                intent.putExtra("data", body.data)
                intent.putExtra("from", "record")
                intent.putExtra("fromType", 1)
                startActivity(intent)
                finish()
            } else {
                // A null body or any result other than 1 shows a toast with the message (null when
                // there is no body) and then the retry dialog; an exception shows the dialog with
                // no toast.
                CommonUtils.showToast(body?.msg)
                showRetryDialog()
            }
        }.catch {
            showRetryDialog()
        }

    }

}
