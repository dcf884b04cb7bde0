/*
 * Shows a PK call prompt built from a PkCallTipsBean: a colored title with the sender's nickname,
 * their avatar and up to three canned reply lines. Tapping a reply sends that text as a
 * peer-to-peer IM message to the bean's uid, shows a toast and closes the dialog. The no-more
 * button asks for confirmation, then sets LiveRoomManager's isTipsShown before closing. Every
 * close goes through dismiss, which notifies the optional DialogListener.
 */
package app.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import click.ClickListenerWrapper
import app.ui.dialog.ConfirmDialog
import image.loader.ImageLoader
import listener.DialogListener
import util.AppLog
import util.CommonUtils
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.data.bean.live.PkCallTipsBean
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class PkCallTipsDialog(context: Context, tipsBean: PkCallTipsBean?, dialogListener: DialogListener?) : BaseDialog(context) {

    private var tipsBean: PkCallTipsBean? = null
    private val dialogListener: DialogListener?
    private val context: Context

    init {
        this.context = context
        this.tipsBean = tipsBean
        this.dialogListener = dialogListener
        setContentView(R.layout.dialog_pk_call_tips)
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(1)
        }

        // The title resource is formatted with a color string and the nickname, then parsed as
        // HTML with flag 0 so markup in the resource renders as styled text; a null bean passes a
        // null nickname.
        val text = context.getString(R.string.pk_call_tip_title, "#FF8D30", tipsBean?.nickname)
        findViewById<TextView>(R.id.dialog_pk_call_title).text = Html.fromHtml(text, 0)


        val avatarView: ImageView = findViewById(R.id.dialog_pk_call_avatar)
        ImageLoader.load(avatarView, tipsBean?.appface)

        // msg_list needs at least three entries. A shorter list throws on get, the catch logs it,
        // and the later rows are left without text or a click listener. A null list or bean gives
        // null text without throwing, and a tap then sends an empty message.
        try {
            findViewById<TextView>(R.id.dialog_pk_call_content1).text = tipsBean?.msg_list?.get(0)
            findViewById<TextView>(R.id.dialog_pk_call_content2).text = tipsBean?.msg_list?.get(1)
            findViewById<TextView>(R.id.dialog_pk_call_content3).text = tipsBean?.msg_list?.get(2)
            findViewById<View>(R.id.dialog_pk_call_content1).setOnClickListener(ClickListenerWrapper(View.OnClickListener { onContent1Click(it) }))
            findViewById<View>(R.id.dialog_pk_call_content2).setOnClickListener(ClickListenerWrapper(View.OnClickListener { onContent2Click(it) }))
            findViewById<View>(R.id.dialog_pk_call_content3).setOnClickListener(ClickListenerWrapper(View.OnClickListener { onContent3Click(it) }))
        } catch (e: Exception) {
            AppLog.e("Error", "提示文案异常")
        }

        // These two listeners sit outside the try, so the dialog can still be closed when the
        // reply rows fail.
        findViewById<View>(R.id.dialog_pk_call_nomore).setOnClickListener(ClickListenerWrapper(View.OnClickListener { onNoMoreClick(it) }))
        findViewById<View>(R.id.dialog_pk_call_close).setOnClickListener(ClickListenerWrapper(View.OnClickListener { onCloseClick(it) }))

    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Null text is replaced by an empty string. The success toast is shown as soon as sendMessage
     * is called, without waiting for its result.
     */
    private fun sendReply(tipsBean: PkCallTipsBean?, text: String?) {
        val msg: IMMessage = MessageBuilder.createTextMessage(tipsBean?.uid, SessionTypeEnum.P2P, text ?: "")
        NIMClient.getService(MsgService::class.java).sendMessage(msg, false)
        CommonUtils.showToast(CommonUtils.getStringFromRes(R.string.pk_call_tips_reply_successful))
    }

    private fun onContent1Click(v: View) {
        val reply = tipsBean?.msg_list?.get(0)
        sendReply(tipsBean, reply)
        dismiss()
    }

    private fun onContent2Click(v: View) {
        val reply = tipsBean?.msg_list?.get(1)
        sendReply(tipsBean, reply)
        dismiss()
    }

    private fun onContent3Click(v: View) {
        val reply = tipsBean?.msg_list?.get(2)
        sendReply(tipsBean, reply)
        dismiss()
    }

    /**
     * Opens a separate confirm dialog; only confirming sets isTipsShown and then calls dismiss,
     * otherwise nothing changes.
     */
    private fun onNoMoreClick(v: View) {
        val hint = CommonUtils.getStringFromRes(R.string.pk_call_tip_no_more_dialog)
        val dialog = ConfirmDialog(context, hint, object : DialogListener {
            override fun onConfirm(inputStr: String) {
                LiveRoomManager.getInstance().isTipsShown = true
                dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The listener is notified after the window is closed, once per dismiss call, whether the
     * close came from a reply, the close button or the confirmation.
     */
    override fun dismiss() {
        super.dismiss()
        dialogListener?.onDismiss()
    }
}
