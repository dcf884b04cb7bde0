/*
 * Renders a helper-style chat message whose attachment can carry body text, an optional top image
 * and a list of bottom jump rows. bindContentView stores the view binding in mbinding once, and
 * refreshContent reads the message attachment to fill each part or hide it. Text ranges described
 * by jump beans become colored clickable spans, the image can be made clickable, and the bottom
 * rows are shown in a RecyclerView adapter. Span, image and row clicks all go through
 * LiveRoomLauncher.open with the current activity, and span and row clicks are also reported to
 * MessageTracker. If binding failed, refreshContent hides the whole item.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.text.Spanned
import android.view.View
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ItemLittleHelperBinding
import image.loadUrl
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.msg.session.extension.LittleHelperMesAttachment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.view.SpanTextHelper
import click.ClickListenerWrapper
import span.ColorClickableSpan
import router.LiveRoomLauncher
import analytics.MessageTracker
import log.AppLog
import java.lang.ref.WeakReference

class MsgViewHolderLittleHelperNew(view : View) : MsgViewHolderBaseNew(view) {
   /**
    * Set by bindContentView and null when binding threw; every method that touches views reads it
    * into a local and does nothing, or hides the row, when it is null.
    */
   private var mbinding: ItemLittleHelperBinding? = null

   override fun getContentLayoutId(): Int {
      return R.layout.item_little_helper
   }

   override fun showBubble(): Boolean {
      return false
   }

   override fun bindContentView(contentView: View) {
      try {
         mbinding = ItemLittleHelperBinding.bind(contentView)
      } catch (e: ClassCastException) {
         AppLog.error("ViewBindingError", "ClassCastException binding ItemLittleHelperBinding to ${contentView.javaClass.simpleName}.", e)
         mbinding = null
      } catch (e: Exception) {
         AppLog.error("ViewBindingError", "Error binding ItemLittleHelperBinding to ${contentView.javaClass.simpleName}.", e)
         mbinding = null
      }
   }

   override fun refreshContent() {
      val ph = R.drawable.common_placeholder_rec_cor8
      val b = mbinding
      if (b != null) {
         // An attachment of any other type returns here without touching the views.
         val ca : LittleHelperMesAttachment = message.attachment as? LittleHelperMesAttachment?: return
         // Text is set only when content is non-null and non-empty. Otherwise the content view
         // is cleared.
         if (!(ca.content?.isNullOrEmpty()?: true)) {
            setContentText(content = ca.content ?: "", list = ca.jump_data?.content_jump_list?: ArrayList())
         } else {
            b.itemHelperContent.text = ""
         }
         // The image view is hidden when there is no image data or its url is null or blank.
         if (ca.img_data == null || ca.img_data?.url.isNullOrBlank()) {
            b.itemHelperImg.visibility = View.GONE
         } else {
            b.itemHelperImg.visibility = View.VISIBLE
            b.itemHelperImg.loadUrl(ca.img_data?.url, DimenUtils.dp(7f), null, ph, ph)
            // The listener is cleared when uri_type is blank, so a recycled holder does not keep
            // the click target of a previously bound message.
            if (!ca.img_data?.uri_type.isNullOrBlank()) {
               b.itemHelperImg.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                  onTopImageClick(ca, it)
               }))
            } else {
               b.itemHelperImg.setOnClickListener(null)
            }
         }
         // The divider and the row list are shown together, and only when bottom_jump_list has at
         // least one entry.
         if (ca.jump_data?.bottom_jump_list.isNullOrEmpty()) {
            b.itemHelperLine.visibility = View.GONE
            b.itemHelperList.visibility = View.GONE
         }else {
            b.itemHelperLine.visibility = View.VISIBLE
            b.itemHelperList.visibility = View.VISIBLE
            setBottomJumpList(ca.jump_data?.bottom_jump_list ?: ArrayList())
         }
      } else {
         AppLog.error("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderLittleHelperNew, cannot bind content.")
         itemView.visibility = View.GONE
      }
   }

   override fun getLeftBubbleRes(): Int {
      return R.drawable.shape_trans_bg
   }

   // 为带跳转的区间设置可点击的彩色文字
   private fun setContentText(content: String, list: List<LittleHelperMesAttachment.JumpBean>) {
      val b = mbinding
      if (b != null) {
         val builder = SpanTextHelper(view.context)
         builder.setText(content)
         // LinkMovementMethod is what delivers touches to ClickableSpan objects; without it the
         // colored ranges would render but not respond.
         b.itemHelperContent.movementMethod = LinkMovementMethod.getInstance()
         // For content "Open room now" (length 13), a bean with start 5 and end 9 spans "room",
         // while end 14 or start 9 with end 5 is skipped. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
         // from growing over text inserted at its edges.
         for (bean in list) {
            // Skips beans with a missing index, a negative start, or an end of zero or less. Ranges
            // ending past the content or starting after their end are skipped as well.
            if (bean.index_start == null || bean.index_end == null || bean.index_start!! < 0 || bean.index_end!! <= 0 ||
               bean.index_end!! > content.length || bean.index_start!! > bean.index_end!!) {
               continue
            }
            // A null uri_type compares unequal to false, so only beans with a non-blank uri_type
            // get a span; the bean's own color is used when present.
            if (bean.uri_type?.isBlank() == false) {
               builder.getSpannable().setSpan(JumpLinkSpan(bean, bean.color?.toColorInt() ?: "#3584FA".toColorInt()), bean.index_start ?: 0, bean.index_end ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
         }
         b.itemHelperContent.text = builder.getSpannable()
      }
   }

   /**
    * Unlike span and row clicks, an image click opens the target without a MessageTracker call.
    */
   private fun onTopImageClick(attachment: LittleHelperMesAttachment, it: View) {
      LiveRoomLauncher.open(
         WeakReference(ActivityStack.getCurrentActivityRef()),
         attachment.img_data?.uri_type,
         attachment.img_data?.uri_param,
         attachment.img_data?.h5_uri_param
      )
   }

   private fun setBottomJumpList(list: List<LittleHelperMesAttachment.JumpBean>) {
      val b = mbinding
      if (b != null) {
         // Each refresh installs a fresh layout manager and adapter built from the current
         // message's list.
         b.itemHelperList.layoutManager = LinearLayoutManager(view.context)
         val adapter = Adapter(list)
         b.itemHelperList.adapter = adapter
         // Fires for child views registered in Adapter.convert through addOnClickListener.
         adapter.setOnItemChildClickListener { adapter, view, i ->
            onJumpItemChildClick(adapter, view, i)
         }
      }
   }

   private fun onJumpItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
      // The row at position i is cast back to JumpBean; only clicks on item_layout are acted on.
      val item = adapter.getItem(i) as LittleHelperMesAttachment.JumpBean
      when (view.id) {
         R.id.item_layout -> {
            LiveRoomLauncher.open(
               WeakReference(ActivityStack.getCurrentActivityRef()),
               item.uri_type,
               item.uri_param,
               item.h5_uri_param
            )
            MessageTracker.trackJump(item.uri_type, item.uri_param)
         }
      }
   }

   /**
    * Nested rather than inner, so the span holds only its bean and color and has no reference to
    * the holder.
    */
   class JumpLinkSpan(private val bean: LittleHelperMesAttachment.JumpBean, color: Int) : ColorClickableSpan(color) {
      override fun onClick(widget: View) {
         LiveRoomLauncher.open(
            WeakReference(ActivityStack.getCurrentActivityRef()),
            bean.uri_type,
            bean.uri_param,
            bean.h5_uri_param
         )
         MessageTracker.trackJump(bean.uri_type, bean.uri_param)
      }
   }

   /**
    * Each row shows the bean's content text in the bean's color, or the fallback color, and
    * registers item_layout so row taps reach onJumpItemChildClick.
    */
   inner class Adapter(model: List<LittleHelperMesAttachment.JumpBean>) :
      BaseQuickAdapter<LittleHelperMesAttachment.JumpBean,
            BaseViewHolder>(R.layout.item_little_helper_t, model) {
      override fun convert(helper: BaseViewHolder, model: LittleHelperMesAttachment.JumpBean) {
         helper.getView<TextView>(R.id.item_tv).text = model.content ?: ""
         helper.getView<TextView>(R.id.item_tv).setTextColor((model.color ?: "#3584FA").toColorInt())
         helper.addOnClickListener(R.id.item_layout)
      }
   }
}
