/*
 * Displays an image message in the chat list and keeps its failure alert and progress overlay in
 * step with the message state. refreshContent checks whether the original or the thumbnail file
 * exists on disk and, if so, marks the attachment transferred. It then loads the picture from the
 * thumbnail path, the original path or the network url, in that order, and finally calls
 * refreshStatus. Before each load, the image view is sized from the decoded file bounds or from
 * the attachment's width and height, fitted to thumbWidth by thumbHeight. Network loads report
 * back through ThumbLoadListener, which writes attachStatus and the alert on the holder it was
 * given, and tapping the bubble opens WatchMessagePictureActivity.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.databinding.NimMessageItemPictureBinding
import app.density.ScreenUtil
import bitmap.BitmapDecoder
import bitmap.ThumbnailSizeUtil
import com.rentavan.melo.R
import com.rentavan.melo.thirds.nim.business.session.activity.WatchMessagePictureActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import format.ProgressFormatter
import log.AppLog
import java.io.File

class MsgViewHolderPictureNew(view: View) : MsgViewHolderBaseNew(view) {

    companion object {
        /**
         * Both getters recompute from the current screen width on each read; for a width of 1080,
         * thumbWidth is 556 and thumbHeight is 256 after truncation.
         */
        val thumbWidth: Int get() = (ScreenUtil.screenWidth * 0.515625).toInt()
        val thumbHeight: Int get() = (ScreenUtil.screenWidth * 0.2375).toInt()
    }

    /**
     * Null when binding threw; every private helper returns early in that case.
     */
    private var mbinding: NimMessageItemPictureBinding? = null

    override fun getContentLayoutId(): Int = R.layout.nim_message_item_picture

    override fun getLeftBubbleRes(): Int = 0

    /**
     * Falls back to a new detached View, so the base class never gets null even when binding is
     * missing.
     */
    override fun getProgressView(): View =
        mbinding?.progressLayout?.progressBar ?: View(view.context)

    override fun bindContentView(contentView: View) {
        try {
            mbinding = NimMessageItemPictureBinding.bind(contentView)
        } catch (e: ClassCastException) {
            AppLog.error("ViewBindingError", "ClassCastException binding NimMessageItemPictureBinding to ${contentView.javaClass.simpleName}.", e)
            mbinding = null
        } catch (e: Exception) {
             AppLog.error("ViewBindingError", "Error binding NimMessageItemPictureBinding to ${contentView.javaClass.simpleName}.", e)
            mbinding = null
        }
    }

    override fun refreshContent() {
        if (mbinding == null) {
            AppLog.error("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderPictureNew, cannot bind content.")
            itemView.visibility = View.GONE
            return
        }
        AppLog.debug("MsgVHDebug", "=== bindContentView start ===")
        AppLog.debug("MsgVHDebug", "message.hash=${System.identityHashCode(message)}, attachStatus=${message.attachStatus}, status=${message.status}")
        // The alert is hidden first and decided again in refreshStatus after the load has started.
        baseBinding.alertView.visibility = View.GONE

        // A non-file attachment stops here, before any load and before refreshStatus.
        val attachment = message.attachment as? FileAttachment
        if (attachment == null) {
             AppLog.warn("MsgVHDebug", "attachment == null")
            return
        }

        val path = attachment.path
        val thumbPath = attachment.thumbPath
        // A path only counts when it is non-empty and the file is actually on disk.
        val pathExists = path?.isNotEmpty() == true && File(path).exists()
        val thumbExists = thumbPath?.isNotEmpty() == true && File(thumbPath).exists()
        val fileExistsQuick = pathExists || thumbExists

         AppLog.debug("MsgVHDebug", "fileExists=$fileExistsQuick, path=$path, thumbPath=$thumbPath, path.exists=$pathExists, thumb.exists=$thumbExists")

        // 本地文件已存在 → 将附件状态置为已传输
        if (fileExistsQuick && message.attachStatus != AttachStatusEnum.transferred) {
            message.attachStatus = AttachStatusEnum.transferred
            AppLog.debug("MsgVHDebug", "Local file exists → attachStatus = transferred")
        }

        when {
            !thumbPath.isNullOrEmpty() ->
                loadThumbnail(thumbPath, false, attachment.extension, false)
            !path.isNullOrEmpty() ->
                loadThumbnail(path, true, attachment.extension, false)
            else ->
                loadThumbnail(null, false, attachment.url, true)
        }
        refreshStatus()
        AppLog.debug("MsgVHDebug", "=== bindContentView end ===")
    }

    // fromNet 为 true 时 ext 为图片的网络地址
    private fun loadThumbnail(path: String?, isOriginal: Boolean, ext: String?, fromNet: Boolean) {
        if (mbinding == null) return
        // Sizing runs before the load, so the view has its final size even while the image is
        // still loading.
        setImageSizeByThumbPath(path)
        if (!fromNet && path != null) {
            mbinding!!.messageItemThumbThumbnail.loadAsPath(
                path, thumbWidth,
                thumbWidth, getEmptyLoadingTxtColor(), ext
            )
            return
        }
        // Reached for network loads or a null path; here ext holds the url.
        loadThumbnailFromNet(mbinding!!.messageItemThumbThumbnail, ext, R.drawable.selector_default_bg)
    }

    private fun getEmptyLoadingTxtColor(): Int = R.color.white

    private fun loadThumbnailFromNet(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
        // An empty url shows the placeholder and starts no request, leaving attachStatus
        // unchanged.
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            AppLog.error("MsgVHDebug", "loadThumbnailFromNet: url is null")
            return
        }
        AppLog.debug("MsgVHDebug", "loadThumbnailFromNet start, url=$url")

        Glide.with(imageView.context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .listener(ThumbLoadListener(url, this))
            .into(imageView)
    }

    /**
     * On success it marks the message transferred and hides the alert; on failure it shows the
     * alert only when attachStatus is already fail. Both callbacks return false, so Glide still
     * sets the loaded drawable or the error placeholder.
     */
    class ThumbLoadListener(private val url: String, val holder: MsgViewHolderPictureNew) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            AppLog.debug("MsgVHDebug", "loadThumbnailFromNet success, url=$url, dataSource=$dataSource")
            holder.message.attachStatus = AttachStatusEnum.transferred
            holder.baseBinding.alertView.visibility = View.GONE
            return false // 不拦截，让 Glide 继续显示图片
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
             AppLog.error("MsgVHDebug", "loadThumbnailFromNet failed, url=$url", e)
            if (holder.message.attachStatus == AttachStatusEnum.fail) {
                holder.baseBinding.alertView.visibility = View.VISIBLE
            }
            return false // 不拦截，由 Glide 显示 error 占位图
        }
    }

    private fun setImageSizeByThumbPath(thumbPath: String?) {
        if (mbinding == null) return
        // With a path, the size pair comes from the file's decoded bounds; without one, it comes
        // from the ImageAttachment dimensions. A null result leaves the view size unchanged.
        val size = if (thumbPath != null) BitmapDecoder.decodeBounds(File(thumbPath))
        else (message.attachment as? ImageAttachment)?.let { intArrayOf(it.width, it.height) }
        size?.let {
            // Index 0 is passed as the width and index 1 as the height, together with the
            // thumbnail limits, and the computed size is applied to the image view.
            val sizeInfo = ThumbnailSizeUtil.calculate(it[0].toFloat(), it[1].toFloat(), thumbWidth, thumbHeight)
            setViewSize(sizeInfo.width, sizeInfo.height, mbinding!!.messageItemThumbThumbnail)
        }
    }

    private fun refreshStatus() {
        if (mbinding == null) return
        // A hard cast is used here because refreshStatus is only called after refreshContent's as?
        // check has passed.
        val attachment = message.attachment as FileAttachment
        val path = attachment.path
        val thumbPath = attachment.thumbPath
        val pathExists = path?.isNotEmpty() == true && File(path).exists()
        val thumbExists = thumbPath?.isNotEmpty() == true && File(thumbPath).exists()
        val fileExists = pathExists || thumbExists

         AppLog.debug("MsgVHDebug", "refreshStatus start: message.hash=${System.identityHashCode(message)}, attachStatus=${message.attachStatus}, status=${message.status}, fileExists=$fileExists")
         AppLog.debug("MsgVHDebug", "Alert before update: ${baseBinding.alertView.visibility}")

        // 文件存在时不显示失败提示
        val showFailTip = !fileExists &&
                message.attachStatus == AttachStatusEnum.fail &&
                message.status != MsgStatusEnum.sending

        baseBinding.alertView.visibility = if (showFailTip) View.VISIBLE else View.GONE

         AppLog.debug("MsgVHDebug", "Alert after update: ${baseBinding.alertView.visibility}")

        // The overlay shows while an outgoing message is sending or an incoming attachment is
        // still transferring, with its text built from the adapter's progress for this message.
        if (message.status == MsgStatusEnum.sending ||
            (isIncoming && message.attachStatus == AttachStatusEnum.transferring)
        ) {
            mbinding?.progressLayout?.progressCover?.visibility = View.VISIBLE
            mbinding?.progressLayout?.progressBar?.visibility = View.VISIBLE
            mbinding?.progressLayout?.progressText?.visibility = View.VISIBLE
            mbinding?.progressLayout?.progressText?.text = ProgressFormatter.format(
                msgAdapter.getProgress(
                    message
                )
            )
        } else {
            mbinding?.progressLayout?.progressCover?.visibility = View.GONE
            mbinding?.progressLayout?.progressBar?.visibility = View.GONE
            mbinding?.progressLayout?.progressText?.visibility = View.GONE
        }
         AppLog.debug("MsgVHDebug", "refreshStatus end")
    }

    override fun onBubbleClick() {
        // Opens the picture viewer with this holder's current message.
        WatchMessagePictureActivity.start(itemView.context, message)
    }

    override fun getDefaultBubbleRes(): Int = 0
}
