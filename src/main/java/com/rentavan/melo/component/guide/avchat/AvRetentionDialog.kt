/*
 * Builds and shows a modal call-retention prompt from an AvRetentionDialogBean, using one of two
 * layouts. When dialog_type is 2 and the avatar list is non-empty, it shows a swipeable avatar
 * gallery with a matching thumbnail strip; otherwise it shows a single avatar and a pulsing
 * confirm button. Independently, bean.type 1 selects the coupon text block and any other value
 * selects the coin block. Showing, closing, confirming and gallery taps are each reported through
 * DialogReporterHolder with the bean's type and dialog_type, and CallDialogState records the same
 * two values. The pager and thumbnails stay in step: thumbnail clicks move the pager, and
 * PageChangeListener moves the thumbnail highlight.
 */
package com.rentavan.melo.component.guide.avchat

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import anim.startScaleAnim

import click.ClickListenerWrapper

import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.data.bean.retention.AvRetentionAvatarBean
import com.rentavan.melo.data.bean.retention.AvRetentionDialogBean
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource

import databinding.AvRetentionDialogBinding

import app.dialog.BindingDialog

import image.loadAvatar
import image.loadImage
import image.loadRoundImage

import launcher.LiveRoomLauncher

import listener.DialogListener

import util.AppLog

import app.call.CallDialogState
import app.call.DialogReporterHolder

class AvRetentionDialog(context: Context, private var bean : AvRetentionDialogBean,private val dialogListener: DialogListener?) : BindingDialog<AvRetentionDialogBinding>(context) {
	private val dialogContext = context
	
	override fun createBinding(): AvRetentionDialogBinding {
		return AvRetentionDialogBinding.inflate(this.layoutInflater)
	}
	
	override fun onShown() {
		super.onShown()
		
		DialogReporterHolder.reportDialogShown(bean.type, bean.dialog_type)
		// Stored in whole seconds since the epoch, because the millisecond value is
		// integer-divided by 1000.
		CallDialogState.instance.callStartTs = System.currentTimeMillis() / 1000L
		CallDialogState.instance.type = this.bean.type
		CallDialogState.instance.dialogType = this.bean.dialog_type
    }
	
	override fun onDismissed() {
		super.onDismissed()
	}
	
	/**
	 * Listeners and the scale animation are attached to the confirm button before bindContent
	 * runs, so they are set even when template two later hides that button.
	 */
	override fun initViews() {
		setupWindow()
        val confirmClick = lambda@{ it : View ->
            onConfirmClick()
        }
        val confirmListener = ClickListenerWrapper(confirmClick)
        
		binding.dialogAvRetBtLayout.setOnClickListener(confirmListener)
		// 添加放大放小动画
		binding.dialogAvRetBtLayout.startScaleAnim(1.1f, 1200L)
        val closeClick: (View?) -> Unit = { view -> onCloseClick() }
        val onClickListener = ClickListenerWrapper(closeClick)
		binding.dialogAvRetClose.setOnClickListener(onClickListener)
		
		bindContent()
    }
	
	
	/**
	 * Notifies the listener, if one exists, then reports the tap, then dismisses. A null
	 * dialogListener only skips the callback.
	 */
	private fun onCloseClick() {
		dialogListener?.onCancel()
		// 汇报
		DialogReporterHolder.reportCloseTapped(bean.type,bean.dialog_type)
		dismiss()
    }
	/**
	 * Passes an empty string to onConfirm, then reports the same dial event that the gallery call
	 * button reports.
	 */
	private fun onConfirmClick() {
		dialogListener?.onConfirm("")
		// 汇报
		DialogReporterHolder.reportDialPressed(bean.type,bean.dialog_type)
		dismiss()
    }
	
	/**
	 * Nothing is styled when the dialog has no window yet. Otherwise the window style, the
	 * non-cancelable flag and style mode 2 are applied in that order.
	 */
	private fun setupWindow() {
        if (window == null) return
		applyWindowStyle()
		setCancelableAll(false)
		applyStyleMode(2)
    }
	
	/**
	 * Picks the template first, then the coupon or coin block, then starts the countdown. A
	 * dialog_type of 2 with a null or empty list falls back to template one, so the gallery never
	 * shows with zero pages.
	 */
	private fun bindContent() {
		val list = bean.list
		if(bean.dialog_type == 2 && list!= null && list.isNotEmpty()) {
			// 显示模版二画像预览数据结构
			binding.dialogAvRetTitleAvatar.setVisibility(View.GONE)
			binding.dialogAvRetBtLayout.setVisibility(View.GONE)
			binding.dialogAvRetTypeIcon.setVisibility(View.GONE)
			binding.dialogAvRetGalleryLayout.setVisibility(View.VISIBLE)
			val galleryAdapter = AvatarGalleryAdapter(list)
            // A thumbnail tap only changes the pager page. The highlight follows later, through
            // the pager's page-change callback.
            val thumbnailAdapter = ThumbnailAdapter(list) { position: Int ->
                binding.dialogAvRetGalleryPager.setCurrentItem(position)
            }
			binding.dialogAvRetGalleryPager.setAdapter(galleryAdapter)
			
			binding.dialogAvRetThumbList.setAdapter(thumbnailAdapter)
			binding.dialogAvRetThumbList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
			// Registered after both adapters are set, so the callback always has a populated
			// thumbnail strip to update.
			binding.dialogAvRetGalleryPager.registerOnPageChangeCallback(PageChangeListener(thumbnailAdapter, this@AvRetentionDialog))
			
		} else {
			// 显示模版一用户头像数据结构
			binding.dialogAvRetTitleAvatar.setVisibility(View.VISIBLE)
			binding.dialogAvRetBtLayout.setVisibility(View.VISIBLE)
			binding.dialogAvRetGalleryLayout.setVisibility(View.GONE)
			binding.dialogAvRetTypeIcon.setVisibility(View.VISIBLE)
			binding.dialogAvRetTitleAvatar.loadAvatar(bean.avatar)
		}
		
		// Only type 1 gets the coupon layout; 0, 2 or any other value takes the coin branch.
		if(bean.type == 1) {
			binding.dialogAvRetTypeIcon.setImageResource(R.drawable.ic_av_retention_coupon)
			binding.dialogAvRetGuideCouponLayout.setVisibility(View.VISIBLE)
			binding.dialogAvRetGuideCoinLayout.setVisibility(View.GONE)
			binding.dialogAvRetGuideCouponNum.setText("${bean.video_coupon_num}")
			// Produces "<coupon title> <count>" with only the count colored. For example, a title
			// of "Coupons" and a count of 3 give "Coupons 3", with the color on index 8 to 9.
			setPrefixCountText(
				binding.dialogAvRetGuideCouponNum,
				R.string.av_retention_coupon_title,
				null,
				bean.video_coupon_num,
                Color.parseColor("#FF8D30")
			)
			// The coupon content receives a 14dp coin icon in place of its first format argument
			// and the coupon value as its second.
			setStyledText(context,binding.dialogAvRetGuideContent,R.string.av_retention_coupon_content,R.drawable.ic_common_coin,bean.video_coupon_value, Color.parseColor("#FF8B30"), 14f);
			binding.dialogAvRetGuideCouponTip.setVisibility(View.VISIBLE)
		} else {
			binding.dialogAvRetTypeIcon.setImageResource(R.drawable.ic_av_retention_coin)
			// 显示普通金币
			binding.dialogAvRetGuideCouponLayout.setVisibility(View.GONE)
			binding.dialogAvRetGuideCoinLayout.setVisibility(View.VISIBLE)
			binding.dialogAvRetGuideCoinNum.setText("${bean.coin_balance}")
			// With no drawable, the coin template is filled with the single number argument, and
			// no image span is added.
			setStyledText(context,binding.dialogAvRetGuideContent,R.string.av_retention_coin_content,null,bean.coin_balance_video_num, Color.parseColor("#FF8B30"), 14f);
			binding.dialogAvRetGuideCouponTip.setVisibility(View.INVISIBLE)
        }
		
		// The countdown starts from bean.countdown each time the content is bound.
		binding.dialogAvRetCountDown.startCountDown(bean.countdown)
		
		// These are the same fields that onShown writes, so they end up holding this bean's values
		// whichever of the two runs first.
		CallDialogState.instance.type = this.bean.type
		CallDialogState.instance.dialogType = this.bean.dialog_type
		AppLog.log("测试挽留事件统计",
			"dialogType:${CallDialogState.instance.type}"
		)
    }
	
	/**
	 * Fills the template, then decorates it. When a drawable is given, the literal "img" is passed
	 * as the first argument and later covered by an ImageSpan, and the number comes second. The
	 * color lands on the first occurrence of the number text. For example, a filled string of "img
	 * x50" gets the icon on 0 to 3 and the color on 5 to 7.
	 */
	private fun setStyledText(
		context: Context,
		textView: TextView,
        stringResId: Int,
        drawableResId: Int?,
		number: String,
		numberColor: Int,
		drawableSizeDp: Float
	) {
		val resources = context.resources
		val template = resources.getString(stringResId)
		
		// 1. 初始填充模板
		val filledString = if (drawableResId != null) {
			String.format(template, "img", number)
		} else {
			String.format(template, number)
        }
		
		// 2. 创建 Spannable 字符串
		val spannable = SpannableString(filledString)
		
		// 3. 处理图标
		if (drawableResId != null) {
			var drawable: Drawable? = ContextCompat.getDrawable(context, drawableResId)
			if (drawable != null) {
				// mutate gives this drawable its own state, so changes such as bounds stay on this
				// instance.
				drawable = drawable.mutate()
				
				// 4. 将 dp 转换为 px 以确定图标大小
				val px = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					drawableSizeDp,
					resources.displayMetrics
				).toInt()
				
				// 5. 设置图标的边界为 px
				drawable.bounds = Rect(0, 0, px, px)
				
				val span = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
				
				// 6. 索引逻辑：
				// 找到 "img" 在 filledString 中的起始位置
				val imgStartIndex = filledString.indexOf("img", 0)
				// 占位符 "img" 的长度为 3，所以结束位置是 start + 3
				val imgEndIndex = imgStartIndex + 3 
				
				// 只有当找到了占位符才设置 Span
				if (imgStartIndex >= 0) {
					spannable.setSpan(span, imgStartIndex, imgEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				}
            }
        }
		
		// 7. 对数字应用自定义颜色
		// 找到 number 在 filledString 中的起始位置
		val numberStartIndex = filledString.indexOf(number, 0)
		// An empty number matches at index 0 with an end of 0, giving a zero-length span.
		val numberEndIndex = numberStartIndex + number.length
		
		if (numberStartIndex != -1) {
			spannable.setSpan(
				ForegroundColorSpan(numberColor),
				numberStartIndex,
				numberEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
        }
		
		// 8. 设置到 TextView
		textView.text = spannable
    }
	
	/**
	 * The prefix comes from the resource when prefixResId is non-null, else from prefixStr, else
	 * an empty string. A single space always separates it from the count. The count's digits are
	 * always present in fullText, so start is never -1. However, if the prefix already contains
	 * those digits, the color lands on the prefix instead.
	 */
	private fun setPrefixCountText(
		textView: TextView,
		@StringRes prefixResId: Int?,
		prefixStr: String?,
		count: Int,
		countColor: Int
	) {
		val actualPrefixStr = prefixResId?.let { textView.context.getString(it) } ?: prefixStr ?: ""
		
		val fullText = "$actualPrefixStr $count"
		val spannable = SpannableString(fullText)
		
		val numberStr = count.toString()
		val start = fullText.indexOf(numberStr, 0)
		val end = start + numberStr.length
		
		spannable.setSpan(
			ForegroundColorSpan(countColor),
			start,
			end,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		
		textView.text = spannable
    }
	
	// 内部适配器
	inner class AvatarGalleryAdapter(private val items: List<AvRetentionAvatarBean>) : RecyclerView.Adapter<AvatarGalleryAdapter.AvatarGalleryViewHolder>() {
		
		inner class AvatarGalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val avatar: ImageView = itemView.findViewById(R.id.item_retention_avatar)
			val online: View = itemView.findViewById(R.id.item_retention_online)
			val star: ImageView = itemView.findViewById(R.id.item_retention_star)
			val btLayout: View = itemView.findViewById(R.id.item_retention_bt_layout)
			val btFree: View = itemView.findViewById(R.id.item_retention_bt_free)
			val bt: View = itemView.findViewById(R.id.item_retention_bt)
			val layout: ViewGroup = itemView.findViewById(R.id.item_retention_layout)
			
        }
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarGalleryViewHolder {
			val v = LayoutInflater.from(parent.context).inflate(R.layout.item_retention_gallery_pager, parent, false)
			return AvatarGalleryViewHolder(v)
        }
		
		override fun getItemCount(): Int = items.size
		
		/**
		 * Rebinds every visible field and listener on each bind, because views are recycled
		 * between pages. is_online must equal 1 to show the online marker. Only is_free == true
		 * shows the free button; null or false shows the normal one.
		 */
		override fun onBindViewHolder(holder: AvatarGalleryViewHolder, position: Int) {
			val item = items[position]
			holder.avatar.loadImage(item.avatar)
			holder.online.setVisibility(if(item.is_online == 1) View.VISIBLE else View.GONE)
			holder.star.setVisibility(if (item.star_img.isNullOrEmpty()) View.GONE else View.VISIBLE)
			holder.star.loadImage(item.star_img)
			if(item.is_free == true) {
				holder.btFree.setVisibility(View.VISIBLE)
				holder.bt.setVisibility(View.GONE)
			} else {
				holder.btFree.setVisibility(View.GONE)
				holder.bt.setVisibility(View.VISIBLE)
			}
			
			// The scale animation is restarted on every bind of the page.
			holder.btLayout.startScaleAnim(1.1f, 1200L, false)
			
			
        // When uid is null the tap does nothing and the dialog stays open. Otherwise it opens the
        // user's home, dismisses the dialog, then reports the avatar tap with the uid.
        val openUserHome = { view: View? ->
				val uid = item.uid
				if (uid != null) {
					val intUid = uid.toInt()
					LiveRoomLauncher.openUserHome(holder.itemView.context, intUid, item.avatar, 0)
					dismiss()
					
					// 汇报
					DialogReporterHolder.reportAvatarTapped(bean.type,bean.dialog_type,"$intUid")
					
				}
				Unit
			}
        val onClickListener = ClickListenerWrapper(openUserHome)
				 
			holder.layout.setOnClickListener(onClickListener);
			
        // Starts a video chat tagged with the retention-dialog source, dismisses the dialog, then
        // reports a dial press. This is the same event the single-avatar confirm button reports.
        val startVideoCall = { view: View? ->
				val uid = item.uid
				if (uid != null) {
					val intUid = uid.toInt()
					ChatSessionHelper.startAvChat(
						holder.itemView.context, "$intUid", null, "", AgoraAVChatType.VIDEO, AvChatSource.AV_RETENTION_DIALOG)
					dismiss()
					
					// 汇报
					DialogReporterHolder.reportDialPressed(bean.type,bean.dialog_type)
					
				}
				Unit
			}
        val callListener = ClickListenerWrapper(startVideoCall)
				 
			holder.btLayout.setOnClickListener(callListener);
        }
    }
	
	/**
	 * A nested class rather than an inner one, so it holds no dialog reference. The selected index
	 * lives here and is reported outward only through onItemClick.
	 */
	class ThumbnailAdapter(
		private val items: List<AvRetentionAvatarBean>,
		private val onItemClick: (Int) -> Unit
	) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {
		
		/**
		 * Starts at 0 to match the pager's first page before any page change fires.
		 */
		private var selectedPosition = 0
		
		inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val avatarView: ImageView = itemView.findViewById(R.id.item_retention_thumb_avatar)
			val overlayView: View = itemView.findViewById(R.id.item_retention_thumb_overlay)
			
			init {
				itemView.setOnClickListener {
					// Guards against a click arriving while the holder is detached or being laid
					// out, when the position is NO_POSITION.
					val pos = bindingAdapterPosition
					if (pos != RecyclerView.NO_POSITION) onItemClick(pos)
                }
            }
        }
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
			val v = LayoutInflater.from(parent.context).inflate(R.layout.item_retention_thumbnail, parent, false)
			return ThumbnailViewHolder(v)
        }
		
		override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
			val item = items[position]
			holder.avatarView.loadRoundImage(item.avatar, DimenUtils.dp2px(8f))
			if (position == selectedPosition) {
				holder.overlayView.setBackgroundResource(R.drawable.shape_retention_sel)
			} else {
				holder.overlayView.setBackgroundResource(R.drawable.shape_retention_sel_no)
			}
        }
		
		/**
		 * Only stores the index. The caller must notify the adapter for the highlight to redraw.
		 */
		fun setSelectedPosition(position: Int) {
			this.selectedPosition = position
        }
		
		override fun getItemCount(): Int = items.size
    }
	
	/**
	 * Holds the dialog so it can reach its binding and scroll the thumbnail strip.
	 */
	class PageChangeListener(
		private val adapter: ThumbnailAdapter,
		private val dialog: AvRetentionDialog
	) : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			adapter.setSelectedPosition(position)
			// Rebinds every thumbnail, so the previous highlight is cleared as well as the new one
			// being drawn.
			adapter.notifyDataSetChanged()
			dialog.binding.dialogAvRetThumbList.smoothScrollToPosition(position)
		}
    }
}
