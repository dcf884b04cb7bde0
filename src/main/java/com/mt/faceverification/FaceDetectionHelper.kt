/*
 * Runs face liveness detection and face-check requests against a backend whose base URL is set by
 * initFace. start posts device meta info to get an SDK config, then hands off to either the ZOLOZ
 * or the Tencent SDK, depending on faceMode. Both SDK paths then call getImgFromRemote to fetch
 * the result image. Every outcome is reported through FaceCallback as onCompleted, onSdkStatus or
 * a numeric onFaceError code. startCheck and submitAppeal are separate one-shot requests that
 * share the same host and converter setup.
 */
package com.mt.faceverification

import android.content.Context
import androidx.activity.ComponentActivity
import com.ap.zoloz.hummer.api.IZLZCallback
import com.ap.zoloz.hummer.api.ZLZFacade
import com.ap.zoloz.hummer.api.ZLZRequest
import com.ap.zoloz.hummer.api.ZLZResponse
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.tag.NetTagNew
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.mt.faceverification.base.CommonParamsBean
import com.mt.faceverification.net.AppealResponse
import com.mt.faceverification.net.CheckResponse
import com.mt.faceverification.net.ClientConfigsBean
import com.mt.faceverification.net.SdkAvatarImgResponse
import com.mt.faceverification.net.SdkConfigResponse
import com.mt.faceverification.net.converter.GsonResponseConverter
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult
import com.tencent.could.huiyansdk.entity.LanguageStyle
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack
import com.tencent.could.huiyansdk.overseas.HuiYanOsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLog
import org.json.JSONObject

class FaceDetectionHelper private constructor() {

    /**
     * Log tag for most log lines; a few lines in the Tencent path log under a separate literal
     * tag.
     */
    private val TAG = "FaceDetection"
    private var commonParamsBean: CommonParamsBean? = null
    /**
     * Readable from outside but changed only through initFace, so it defaults to the ZOLOZ value
     * until then.
     */
    var faceMode: String = FaceVendor.ZOLOZ.value
        private set
    /**
     * Prefix for every endpoint in this class; it stays empty until initFace runs, so initFace
     * must come before any request method.
     */
    private var hostUrl: String = ""

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        val instance: FaceDetectionHelper by lazy { FaceDetectionHelper() }
    }

    /**
     * The value strings are what start compares faceMode against and what it sends as "driver".
     */
    enum class FaceVendor(val value: String) {
        ZOLOZ("zoloz"),
        TENCENT("tencent")
    }

    /**
     * Overwrites all three fields on each call, so a later call switches the vendor and host for
     * every request made after it.
     */
    fun initFace(commonParamsBean: CommonParamsBean, faceMode: String, hostUrl: String) {
        this.commonParamsBean = commonParamsBean
        this.faceMode = faceMode
        this.hostUrl = hostUrl
    }

    /**
     * Initializes the Tencent SDK with the given context; it is independent of initFace.
     */
    fun initTencent(context: Context) {
        HuiYanOsApi.init(context)
    }

    fun start(context: ComponentActivity, faceType: Int, language: String = "en", callback: FaceCallback) {
        // The coroutine scope is tied to the activity's lifecycle, so the whole flow below runs
        // within it.
        context.scopeNetLife {
            val metaInfo = withContext(Dispatchers.IO) {
                // Reading the ZOLOZ meta info is moved to the IO dispatcher to keep it off the
                // main thread; it is sent even when Tencent is the vendor.
                JSONObject(ZLZFacade.getMetaInfo(context))
            }

            // 初始化SDK的访问参数
            val param = JSONObject()
            param.put("driver", faceMode)
            param.put("platform", "android")
            param.put("client_params", metaInfo)

            //获取SDK配置信息
            val sdkConfigResult = Post<SdkConfigResponse>("${hostUrl}/object-storage/api/v2/biopsy_initializes") {
                // Sets a NetTagNew.MID tag on the request; every request in this class does the
                // same and parses its body with GsonResponseConverter.
                tag(NetTagNew::class.java, NetTagNew.MID)
                setConverter(GsonResponseConverter())
                json(param)
            }.await()
            // On a non-200 code a log line is written, and the callback receives 602.
            if (sdkConfigResult.code != 200) {
                AppLog.error(TAG, "api_getSdkConfig  code:${sdkConfigResult.code}")
                callback.onFaceError(602)
                return@scopeNetLife
            }
            // 根据指定是ZOLOZ还是TENCENT
            if (faceMode == FaceVendor.ZOLOZ.value) {
                zLZFacadeStart(context, sdkConfigResult, language, callback, faceType)
            } else if (faceMode == FaceVendor.TENCENT.value) {
                tencentFaceStart(context, sdkConfigResult, language, callback, faceType)
            }
        }
    }

    private fun zLZFacadeStart(
        activity: ComponentActivity,
        sdkConfigResult: SdkConfigResponse,
        language: String = "en",
        faceCallback: FaceCallback,
        biopsyResults: Int
    ) {

        val zlzRequest = ZLZRequest()
        zlzRequest.bizConfig = HashMap<String, Any>()
        zlzRequest.bizConfig["zlzContext"] = activity
        zlzRequest.bizConfig["zlzLocale"] = language
        zlzRequest.bizConfig["chameleon_config_path"] = "face_check_res.zip"
        // The raw client_configs value from the backend is passed as the ZOLOZ config; the Tencent
        // path instead parses the same field as JSON.
        zlzRequest.zlzConfig = sdkConfigResult.data?.client_configs
        AppLog.debug(TAG, "活体语言:language：${language}")
        ZLZFacade.getInstance().start(zlzRequest, object : IZLZCallback {
            override fun onCompleted(zlzResponse: ZLZResponse) {
                AppLog.debug(TAG, "成功：活体检测  code:${zlzResponse.retCode}  extInfo:${zlzResponse.extInfo}")

                // On success, the SDK status is reported before the image lookup, so callers see
                // onSdkStatus(true) ahead of onCompleted or an image error.
                faceCallback.onSdkStatus(true)
                // 获取识别人脸
                getImgFromRemote(activity, sdkConfigResult, faceCallback, biopsyResults)
            }

            override fun onInterrupted(zlzResponse: ZLZResponse) {
                // An interruption ends the flow here with error 602 and no image lookup, unlike
                // the Tencent failure path.
                faceCallback.onFaceError(602)
                faceCallback.onSdkStatus(false)
                AppLog.debug(TAG, "失败：活体检测返回结果  code:${zlzResponse.retCode}  extInfo:${zlzResponse.extInfo}")
            }
        })
    }

    private fun tencentFaceStart(
        context: ComponentActivity,
        sdkConfigResult: SdkConfigResponse,
        language: String = "en",
        faceCallback: FaceCallback,
        biopsyResults: Int
    ) {
        val config = HuiYanOsConfig()
        config.authLicense = "limited_tencent_face.license"
        config.languageStyle = LanguageStyle.CUSTOMIZE_LANGUAGE
        config.languageCode = language
        config.isShowGuidePage = false
        // Parses client_configs into ClientConfigsBean only to read sdkToken, which falls back to
        // an empty string when it is null.
        val clientConfigsBean = Gson().fromJson(sdkConfigResult.data?.client_configs, ClientConfigsBean::class.java)
        HuiYanOsApi.startHuiYanAuth(clientConfigsBean.sdkToken ?: "", config, object : HuiYanOsAuthCallBack {
            override fun onFail(errorCode: Int, errorMsg: String?, token: String?) {
                AppLog.debug("测试人脸", "腾讯活体失败")
                faceCallback.onSdkStatus(false)
                // Even after a Tencent failure, the backend result is still queried, so the final
                // outcome comes from getImgFromRemote.
                getImgFromRemote(context, sdkConfigResult, faceCallback, biopsyResults)
            }

            override fun onSuccess(huiyanOsAuthResult: HuiYanOsAuthResult?) {
                AppLog.debug(TAG, "成功：腾讯活体检测  token:${huiyanOsAuthResult?.token}")
                AppLog.debug("测试人脸", "腾讯活体通过")
                // 获取识别人脸
                faceCallback.onSdkStatus(true)
                getImgFromRemote(context, sdkConfigResult, faceCallback, biopsyResults)
            }
        })
    }

    /**
     * 查询SDK的结果（获取人脸图片），biopsy_results_id 从 sdkConfigResult.data.id
     */
    private fun getImgFromRemote(
        activity: ComponentActivity,
        sdkConfigResult: SdkConfigResponse,
        faceCallback: FaceCallback,
        biopsyResults: Int
    ) {
        activity.scopeNetLife {
            // The result is looked up by the id the initialize call returned, not by any value
            // from the SDK callback.
            val faceResult = Get<SdkAvatarImgResponse>(
                "${hostUrl}/object-storage/api/v2/biopsy_results/${sdkConfigResult.data?.id}",
            ) {
                tag(NetTagNew::class.java, NetTagNew.MID)
                setConverter(GsonResponseConverter())
            }.await()
            if (faceResult.code != 200) {
                // 没有取到图片，直接返回
                faceCallback.onFaceError(609)
                AppLog.debug(TAG, "获取人脸图片失败")
                return@scopeNetLife
            }
            AppLog.debug("测试人脸", "获取人脸结果接口返回200")
            // 判断结果是否成功
            if (faceResult.data?.status == 1) {
                faceCallback.onCompleted(faceResult.data?.face_image ?: "")
            } else {
                faceCallback.onFaceError(610)
            }
        }
    }

    /**
     * 人脸核验
     */
    fun startCheck(activity: ComponentActivity, faceType: Int, callback: FaceCallback) {
        activity.scopeNetLife {
            // Example: faceType 1 sends "compare"; any other value, such as 2, sends "search".
            val action = if (faceType == 1) "compare" else "search"
            val map = mapOf("action" to action)
            val checkResult =
                Post<CheckResponse>("${hostUrl}/auth/api/v2/account_face_audit_checks") {
                    tag(NetTagNew::class.java, NetTagNew.MID)
                    setConverter(GsonResponseConverter())
                    json(map)
                }.await()
            if (checkResult.code != 200) {
                callback.onFaceError(709)
                return@scopeNetLife
            }
            // A null data falls into the else branch and reports 709, the same code as a non-200
            // response.
            when (checkResult.data?.status) {
                4 -> {
                    callback.onCompleted()
                }
                1 -> {
                    callback.onFaceError(702, "bzid")
                }
                2 -> {
                    // The split uses the action echoed back in the response, not the action this
                    // call sent.
                    if (checkResult.data?.action == "search") {
                        callback.onFaceError(701)
                    } else {
                        callback.onFaceError(704)
                    }
                }
                3 -> {
                    callback.onFaceError(703)
                }
                else -> {
                    callback.onFaceError(709)
                }
            }

        }

    }

    /**
     * 人脸申诉
     */
    fun submitAppeal(activity: ComponentActivity, bzid: String, callback: FaceCallback) {
        activity.scopeNetLife {
            val param = HashMap<String, String>()
            // The appeal always posts status "4" to the compare record named by bzid.
            param["status"] = "4"
            val result = Post<AppealResponse>("${hostUrl}/auth/api/v2/account_face_compares/$bzid") {
                tag(NetTagNew::class.java, NetTagNew.MID)
                setConverter(GsonResponseConverter())
                json(param)
            }.await()
            if (result.code != 200) {
                callback.onFaceError(605)
                AppLog.debug(TAG, "人脸申诉：提交失败")
                return@scopeNetLife
            } else {
                callback.onCompleted()
                AppLog.debug(TAG, "人脸申诉：提交成功")
            }
        }.catch {
            callback.onFaceError(605)
        }
    }

}
