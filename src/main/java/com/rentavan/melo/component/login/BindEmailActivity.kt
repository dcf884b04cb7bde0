/*
 * The typed address is normalized, checked, and handed to EmailAuthHelper to send a code under the
 * "bind" scene. Binding then looks up the challenge id of that send by scene and address. It posts
 * the address, the trimmed code and the challenge id to the bind endpoint. The calls must come in
 * order: a code has to be sent for the same normalized address before the bind tap, or the lookup
 * comes back empty and no request is made.
 */
package com.rentavan.melo.component.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.component.login.helper.EmailAuthHelper
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * Binds an email to the signed-in account: a code is sent to the address, and the address is bound once the code
 * is typed back. The screen returns RESULT_OK with the bound address in the "email" extra.
 */
class BindEmailActivity : BaseActivity() {

    private lateinit var emailView: EditText
    private lateinit var codeView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_email)
        findViewById<TextView>(R.id.top_title).text = CommonUtils.getString(R.string.bind_email_title)
        findViewById<android.view.View>(R.id.top_back).setOnClickListener { finish() }
        emailView = findViewById(R.id.bind_email_email)
        codeView = findViewById(R.id.bind_email_code)
        findViewById<android.view.View>(R.id.bind_email_send_code).setOnClickListener { sendCode() }
        findViewById<android.view.View>(R.id.bind_email_submit).setOnClickListener { bind() }
    }

    /**
     * Sending and binding both read the address through this, so the challenge lookup matches the
     * send. Editing the field after sending a code makes the lookup use the new address instead.
     */
    private fun email(): String = EmailAuthHelper.normalizeEmail(emailView.text.toString())

    private fun sendCode() {
        val email = email()
        if (!EmailAuthHelper.isValidEmail(email)) {
            CommonUtils.showToast(R.string.email_err_invalid)
            return
        }
        // Success only shows a toast here; no cooldown is kept on this screen, so the send button
        // stays usable.
        EmailAuthHelper.sendCode(SCENE_BIND, email, { CommonUtils.showToast(R.string.email_code_sent) }) { message ->
            CommonUtils.showToast(message)
        }
    }

    private fun bind() {
        val email = email()
        val challengeId = EmailAuthHelper.getChallengeId(SCENE_BIND, email)
        // A null or empty id means no code was sent for this address under the bind scene.
        if (challengeId.isNullOrEmpty()) {
            CommonUtils.showToast(R.string.email_err_code_not_sent)
            return
        }
        val params = CommonUtils.getCommonParams()
        params["email"] = email
        // An empty code is not caught here and is posted as it is.
        params["code"] = codeView.text.toString().trim()
        params["challenge_id"] = challengeId
        // Paired with dismissProgressDialog in both callbacks, so the progress display closes
        // whatever the answer.
        loading(false)
        HttpClient.post(ApiUrls.getUrl(ApiUrls.BIND_EMAIL), RequestParams(params),
            object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    dismissProgressDialog()
                    if (response.result == 1) {
                        // The extra carries the normalized address, which may differ in case or
                        // spacing from what was typed.
                        setResult(Activity.RESULT_OK, Intent().putExtra("email", email))
                        finish()
                    } else {
                        // A refusal keeps the screen open with both fields as they were, so the
                        // user can correct the code and try again.
                        CommonUtils.showToast(response.msg)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    dismissProgressDialog()
                    CommonUtils.showToast(R.string.fail_to_net)
                }
            })
    }

    companion object {
        /**
         * Separate from the login scene, so a code sent to sign in is not used to bind an address.
         */
        private const val SCENE_BIND = "bind"

        /**
         * The result and its "email" extra only reach a caller that starts this intent for a
         * result.
         */
        fun newIntent(context: Context): Intent = Intent(context, BindEmailActivity::class.java)
    }
}
