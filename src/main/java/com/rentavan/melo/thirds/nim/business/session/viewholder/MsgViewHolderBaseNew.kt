/*
 * Renders one chat message row. On a holder's first refresh, the subclass content layout is
 * inflated into the item's content container. Every refresh2 then re-applies each per-message
 * part: avatars and head decorations, team nickname, time header, send status, click handlers,
 * bubble side, selected indicator, subclass content and the multi-select checkbox. Subclasses
 * supply content through getContentLayoutId, inflateContentView and refreshContent, and tune
 * appearance through the open hooks. Through msgAdapter, the adapter provides the callback, style,
 * energy bean, selected uuid and time-header decision. loadBubble parses a bubble config from the
 * remote extension, loads a cached bubble image or a style-based default drawable, and matches the
 * text color.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.databinding.MessageItemBinding
import app.density.DateUtil
import app.imageloader.ImageLoaderFacade

import imageprovider.ImageLoaderHolder

import com.rentavan.melo.R
import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.component.msg.MsgSelectionManager
import com.rentavan.melo.data.bean.MessageBubble
import com.rentavan.melo.thirds.nim.bean.CustomerServiceHelper
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.rentavan.melo.thirds.nim.business.session.module.list.MsgAdapterNew
import com.rentavan.melo.thirds.nim.business.session.newrv.BaseMsgViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

import msgaction.MessageActionHandler

import bubble.BubbleCache
import bubble.BubbleImageCallback

import util.JsonUtils

import teamutil.TeamMemberHelper

import logger.AppLog

/**
 * 消息ViewHolder基类。
 */
abstract class MsgViewHolderBaseNew(view: View) : BaseMsgViewHolder(view) {

    /**
     * Kept so layout lookups and the inflater context use the same view the binding was created
     * from.
     */
    val rootView: View = view
    open val binding: MessageItemBinding = MessageItemBinding.bind(view)

    /** 当前消息 */
    lateinit var message: IMMessage

    /**
     * Rebuilt by bindLongClickListeners on every refresh2 and exposed to subclasses through
     * getLongClickListener.
     */
    private var longClickListener: View.OnLongClickListener? = null

    /**
     * True only while refresh2 sets the checkbox programmatically, so the checked-change listener
     * ignores that change instead of altering the selection and re-entering refresh2.
     */
    private var isBindingSelect = false

    // ---- 生命周期 ----

    override fun refresh(data: IMMessage) {
        // Assigned before the content is inflated so code in inflateContentView can already read
        // message; reading the lateinit property earlier would throw.
        message = data

        // A recycled holder already holds its content child, so inflation and inflateContentView
        // run only on this holder's first refresh; later refreshes only rebind data.
        if (binding.messageItemContent.childCount == 0) {
            val contentView = LayoutInflater.from(rootView.context)
                .inflate(getContentLayoutId(), binding.messageItemContent, false)
            // Inflating against the parent with attachToRoot false gives the view the parent's
            // layout params; addView then attaches it.
            binding.messageItemContent.addView(contentView)
            inflateContentView(contentView)
        }

        refresh2(data)
    }

    /**
     * The cast throws for anything but an IMMessage. Progress and alert are reset here, then
     * refreshSendStatus turns the matching one back on. refreshContent runs after
     * applyBubbleLayout, so a subclass may replace the background set there.
     */
    fun refresh2(item: Any) {
        message = item as IMMessage
        progressBar.visibility = View.GONE
        binding.messageItemAlert.visibility = View.GONE
        refreshHeadImages()
        refreshTeamName()
        refreshTime()
        refreshSendStatus()
        AppLog.log("测试消息状态", "refresh()-message:" + message.status)
        bindClickListeners()
        bindLongClickListeners()
        applyBubbleLayout()
        refreshReadStatus()
        refreshContent()
        // The checkbox state comes from whether localExtension is non-null, the marker written by
        // the checkbox listener below.
        if (MsgSelectionManager.isSelectionEnabled) {
            binding.messageItemSelect.visibility = View.VISIBLE
            isBindingSelect = true
            binding.messageItemSelect.isChecked = message.localExtension != null
            isBindingSelect = false
        } else {
            binding.messageItemSelect.visibility = View.GONE
        }
    }

    /**
     * Shows the indicator only when the adapter's selectedUuid is non-empty and equals this
     * message's uuid; with an empty selectedUuid every row hides it.
     */
    private fun refreshReadStatus() {
        binding.messageItemIndicator.indicatorView.visibility = View.GONE
        if (!TextUtils.isEmpty(msgAdapter.selectedUuid) &&
            message.uuid == msgAdapter.selectedUuid
        ) {
            binding.messageItemIndicator.indicatorView.visibility = View.VISIBLE
        } else {
            binding.messageItemIndicator.indicatorView.visibility = View.GONE
        }
    }

    /**
     * Updates only the send status without a full rebind.
     */
    open fun setStatus() {
        refreshSendStatus()
    }

    // ---- 子类实现的抽象方法 ----

    /** 内容子视图布局ID */
    abstract fun getContentLayoutId(): Int

    /** 已把内容布局添加到父布局，子类使用此方法绑定子View */
    abstract fun inflateContentView(contentView: View)

    /** 刷新内容数据（在 inflateContentView 之后每次 refresh 调用） */
    abstract fun refreshContent()

    // ---- 子类可选的回调 ----

    protected open fun onBubbleClick() {}
    /**
     * Receives true only when a bubble image loaded successfully; false for no bubble config, no
     * cached url, or a failed load.
     */
    protected open fun onBubbleLoaded(loaded: Boolean) {}

    // ---- 子类可控制的配置方法 ----

    protected open val leftBackground: Int
        get() = R.drawable.nim_message_item_left

    /** 各气泡子类重写：气泡中是否显示头像，默认为 true（显示） */
    protected open fun showHead(): Boolean = true

    /** 各气泡子类重写：是否按消息方向调整内容布局，默认为 true */
    protected open fun shouldApplyBubbleLayout(): Boolean = true

    /** 各气泡子类重写：内容是否居中显示，默认为 false */
    protected open fun isCenterAligned(): Boolean = false

    /** 各气泡子类重写：是否禁用气泡长按，默认为 false */
    protected open fun isLongClickDisabled(): Boolean = false

    // ---- Protected 工具方法 ----

    open fun applyTextColor(contentView: View?, isReceive: Boolean) {
        // Only TextView content is recolored. Incoming text always uses black_light_333333;
        // outgoing text uses text_default when the callback's style is 2, and
        // main_primary_text_color otherwise, including when there is no callback.
        if (isReceive) {
            if (contentView is TextView) {
                contentView.setTextColor(
                    itemView.context.resources.getColor(R.color.black_light_333333)
                )
            }
        } else {
            if (contentView is TextView) {
                val style = msgAdapter.callback?.style
                if (style != null && style == 2) {
                    contentView.setTextColor(
                        itemView.context.resources.getColor(R.color.text_default)
                    )
                } else {
                    contentView.setTextColor(
                        itemView.context.resources.getColor(R.color.main_primary_text_color)
                    )
                }
            }
        }
    }

    /** 根据气泡配置设置文字颜色（气泡子类可重写为气泡级别配色） */
    open fun applyBubbleTextColor(bubble: MessageBubble?, contentView: View?, isReceive: Boolean) {
        // Falls back to the default scheme when there is no bubble or its text_color is null or
        // empty. Color.parseColor accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on other text.
        val textColor = bubble?.text_color
        if (bubble == null || TextUtils.isEmpty(textColor)) {
            applyTextColor(contentView, isReceive)
            return
        }
        if (contentView is TextView) {
            contentView.setTextColor(Color.parseColor(textColor))
        }
    }

    protected fun isIncoming(): Boolean {
        return message.direct == MsgDirectionEnum.In
    }

    /**
     * Each view must already have layout params; otherwise lp is null and the assignment throws.
     */
    protected fun setViewSize(width: Int, height: Int, vararg views: View) {
        for (v in views) {
            val lp = v.layoutParams
            lp.width = width
            lp.height = height
            v.layoutParams = lp
        }
    }

    /**
     * The cast requires the view's parent to give it FrameLayout.LayoutParams.
     */
    protected fun setLayoutGravity(view: View, gravity: Int) {
        (view.layoutParams as FrameLayout.LayoutParams).gravity = gravity
    }

    /**
     * Chooses the bubble and default drawable. It passes bubble type 0 for incoming and 1 for
     * outgoing, which selects the url from BubbleCache.
     */
    protected fun loadBubble(bg: View, contentView: View?) {
        // 解析消息扩展中的气泡配置
        val bubble = run {
            // The bubble entry in remoteExtension may be a JSON string or an already structured
            // value.
            val extension = message.remoteExtension
            var b: MessageBubble? = null
            if (extension != null) {
                try {
                    // The first attempt treats the entry as a JSON string. If the cast or parse
                    // throws, the entry is re-serialized to JSON and parsed again, for example
                    // when it arrives as a nested map. If both fail, bubble stays null and the
                    // default background is used.
                    b = JsonUtils.fromJson(extension["bubble"] as String?, MessageBubble::class.java)
                } catch (e: Exception) {
                    try {
                        b = JsonUtils.fromJson(
                            JsonUtils.toJson(extension["bubble"]),
                            MessageBubble::class.java
                        )
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    e.printStackTrace()
                }
            }
            b
        }

        if (isIncoming()) {
            // Incoming default: style 2 from the adapter callback selects the cupid-left drawable;
            // any other style, or no callback, keeps the standard left bubble.
            var defaultRes = R.drawable.nim_message_item_left
            try {
                val style = msgAdapter.callback?.style
                if (style == 2) {
                    defaultRes = R.drawable.bg_chat_item_cupid_left
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadBubbleBackground(0, bg, bubble, defaultRes, contentView, true)
        } else {
            var defaultRes = R.drawable.nim_message_item_right
            // Outgoing default: a noble customer-service session takes precedence over style;
            // otherwise style 2 selects cupid-right.
            if (CustomerServiceHelper.isNobleCustomerService(message.sessionId)) {
                defaultRes = R.drawable.bg_noble_customer_service_bubble_right
            } else {
                try {
                    val style = msgAdapter.callback?.style
                    if (style == 2) {
                        defaultRes = R.drawable.bg_chat_item_cupid_right
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            loadBubbleBackground(1, bg, bubble, defaultRes, contentView, false)
        }
    }

    /**
     * Used by applyBubbleLayout as the outgoing content background; loadBubble chooses its own
     * defaults.
     */
    protected open fun getDefaultBubbleRes(): Int = R.drawable.chat_input_bg_right


    /** 下载文件附件 */
    protected fun downloadAttachment() {
        // Only file attachments start a download; messages with another attachment type or none do
        // nothing.
        val msg: IMMessage = message
        if (msg.attachment != null && msg.attachment is FileAttachment) {
            NIMClient.getService(MsgService::class.java)
                .downloadAttachment(message, true)
        }
    }

    // ---- 内部逻辑 ----

    private fun applyBubbleLayout() {
        // Runs when the subclass wants direction-based layout or centered content. The content
        // container moves to index 0 of the body for incoming and index 3 for outgoing, so the
        // body must keep at least three other children. The identity check skips the move when the
        // container is already in place, since recycled holders may switch direction.
        val isIncoming = isIncoming()
        if (shouldApplyBubbleLayout() || isCenterAligned()) {
            val body = rootView.findViewById<LinearLayout>(R.id.message_item_body)
            val containerIndex = if (isIncoming) 0 else 3
            if (body.getChildAt(containerIndex) !== binding.messageItemContent) {
                body.removeView(binding.messageItemContent)
                body.addView(binding.messageItemContent, containerIndex)
            }
            if (isCenterAligned()) {
                // 内容居中显示
                setLayoutGravity(body, Gravity.CENTER)
            } else if (isIncoming) {
                // 消息居左
                setLayoutGravity(body, Gravity.LEFT or Gravity.START)
                // Direction default background; a later loadBubble call from subclass content code
                // can override it.
                binding.messageItemContent.setBackgroundResource(leftBackground)
            } else {
                // 消息居右
                setLayoutGravity(body, Gravity.RIGHT or Gravity.END)
                binding.messageItemContent.setBackgroundResource(getDefaultBubbleRes())
            }
        }
    }

    /**
     * Picks the avatar on the message's side and always hides the opposite layout. With showHead
     * and no centering, the avatar is a fixed icon for either helper account, otherwise the buddy
     * avatar. The adapter's energy bean then supplies the badge (mleft or mright) and the head
     * decoration (to_honor for incoming, honor for outgoing).
     */
    private fun refreshHeadImages() {
        val headImage = if (isIncoming()) binding.messageItemAvatarLeft else binding.messageItemAvatarRight
        val headImageLayout = if (isIncoming()) binding.messageItemAvatarLayoutLeft else binding.messageItemAvatarLayoutRight
        val hiddenLayout = if (isIncoming()) binding.messageItemAvatarLayoutRight else binding.messageItemAvatarLayoutLeft
        hiddenLayout.visibility = View.GONE
        if (showHead()) {
            // 居中显示模式：隐藏头像及头饰
            if (isCenterAligned()) {
                headImageLayout.visibility = View.GONE
                binding.messageItemHeadLeft.visibility = View.GONE
                binding.messageItemHeadRight.visibility = View.GONE
                // Returns early, so badges and energy-bean data are not touched in centered mode.
                return
            }
            headImageLayout.visibility = View.VISIBLE
            if (message.fromAccount == SystemMessageConfig.getLittleHelper()) {
                headImage.setImageResource(R.drawable.icon_message_helper)
            } else if (message.fromAccount == SystemMessageConfig.getPopularityLittleHelper()) {
                headImage.setImageResource(R.drawable.ic_popularity_helper)
            } else {
                headImage.loadBuddyAvatar(message.fromAccount)
            }
            if (isIncoming()) {
                // Without an energy bean, only the badge is hidden through loadHeadImage with a
                // null url.
                val bean = msgAdapter.callback?.getEnergyBean()
                if (bean != null) {
                    loadHeadImage(binding.messageItemBadgeLeft, bean.mleft)
                    binding.messageItemHeadLeft.visibility = View.VISIBLE
                    binding.messageItemHeadRight.visibility = View.GONE
                    if (bean.to_honor != null && bean.to_honor.head != null &&
                        !TextUtils.isEmpty(bean.to_honor.head.webp)
                    ) {
                        // The decoration loads only when every step down to a non-empty webp
                        // exists; the head view was already made visible above regardless.
                        ImageLoaderHolder.getImageLoader().loadThumbnailUrl(binding.messageItemHeadLeft, bean.to_honor.head.webp)
                        AppLog.log("测试头饰座驾问题", "单聊页头饰：" + bean.to_honor.head.webp)
                    }
                } else {
                    loadHeadImage(binding.messageItemBadgeLeft, null)
                }
                binding.messageItemBadgeRight.visibility = View.GONE
            } else {
                val bean = msgAdapter.callback?.getEnergyBean()
                if (bean != null) {
                    loadHeadImage(binding.messageItemBadgeRight, bean.mright)
                    binding.messageItemHeadLeft.visibility = View.GONE
                    binding.messageItemHeadRight.visibility = View.VISIBLE
                    if (bean.honor != null && bean.honor.head != null &&
                        !TextUtils.isEmpty(bean.honor.head.webp)
                    ) {
                        ImageLoaderHolder.getImageLoader().loadThumbnailUrl(binding.messageItemHeadRight, bean.honor.head.webp)
                        AppLog.log("测试头饰座驾问题", "单聊页头饰：" + bean.honor.head.webp)
                    }
                } else {
                    loadHeadImage(binding.messageItemBadgeRight, null)
                }
                binding.messageItemBadgeLeft.visibility = View.GONE
            }
        } else {
            headImageLayout.visibility = View.GONE
        }
    }

    /**
     * Hides the view for a null or empty url; otherwise shows it and loads the thumbnail through a
     * new ImageLoaderFacade.
     */
    private fun loadHeadImage(headImage: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            headImage.visibility = View.VISIBLE
            ImageLoaderFacade().loadThumbnailUrl(headImage, url)
        } else {
            headImage.visibility = View.GONE
        }
    }

    /**
     * The nickname appears only for incoming, non-centered team messages and shows the sender's
     * team display name.
     */
    private fun refreshTeamName() {
        if (!isTeamMessageVisible()) {
            binding.messageItemNickname.visibility = View.GONE
            return
        }
        binding.messageItemNickname.visibility = View.VISIBLE
        binding.messageItemNickname.text = getTeamSenderName()
    }

    /**
     * With no bubble config, or no cached url for bubble.id and bubbleType: clears Glide on bg,
     * sets defaultBgId, applies default text colors and reports false. With a url, the image loads
     * into a BubbleImageCallback built with bg and defaultBgId. Its onLoaded applies bubble colors
     * on success and default colors on failure.
     */
    private fun loadBubbleBackground(
        bubbleType: Int,
        bg: View,
        bubble: MessageBubble?,
        defaultBgId: Int,
        contentView: View?,
        isReceive: Boolean
    ) {
        if (bubble == null) {
            // Clears any Glide request tracked for bg before the default drawable is set.
            Glide.with(bg).clear(bg)
            bg.setBackgroundResource(defaultBgId)
            applyTextColor(contentView, isReceive)
            onBubbleLoaded(false)
            return
        }
        val bubbleUrl = BubbleCache.getInstance().getBubbleUrl(bubble.id, bubbleType)
        if (!TextUtils.isEmpty(bubbleUrl)) {
            Glide.with(bg)
                .d()
                .load(bubbleUrl)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.d)
                        .override(Int.MIN_VALUE)
                )
                .into(object : BubbleImageCallback(bg, defaultBgId) {
                    override fun onLoaded(success: Boolean) {
                        if (success) {
                            applyBubbleTextColor(bubble, contentView, isReceive)
                        } else {
                            applyTextColor(contentView, isReceive)
                        }
                        onBubbleLoaded(success)
                    }
                })
            // Text color and onBubbleLoaded are left to the asynchronous callback.
            return
        }
        Glide.with(bg).clear(bg)
        bg.setBackgroundResource(defaultBgId)
        applyTextColor(contentView, isReceive)
        onBubbleLoaded(false)
    }

    private fun isTeamMessageVisible(): Boolean {
        return message.getSessionType() === SessionTypeEnum.Team && isIncoming() && !isCenterAligned()
    }

    /**
     * Returns an empty string outside team sessions; refreshTeamName reaches it only for team
     * messages.
     */
    private fun getTeamSenderName(): String {
        return if (message.getSessionType() === SessionTypeEnum.Team) {
            TeamMemberHelper.getTeamMemberDisplayName(message.sessionId, message.fromAccount)
        } else {
            ""
        }
    }

    /**
     * Null until the first refresh2 binds listeners.
     */
    protected fun getLongClickListener(): View.OnLongClickListener? = longClickListener

    /**
     * The resend handler is attached only if the adapter has a callback at bind time, and the
     * callback is read again on click. Bubble taps go to onBubbleClick. Avatar taps go to
     * MessageActionHandler unless the session is the little-helper session.
     */
    private fun bindClickListeners() {
        if (msgAdapter.callback != null) {
            binding.messageItemAlert.setOnClickListener { v ->
                val adapter = msgAdapter
                val callback = adapter.callback
                callback?.onResend(message)
            }
        }
        binding.messageItemContent.setOnClickListener { v -> onBubbleClick() }
        val handler = MessageActionHandler.getInstance()
        if (handler != null) {
            val avatarClick = View.OnClickListener { v ->
                if (!SystemMessageConfig.isLittleHelper(message.sessionId)) {
                    MessageActionHandler.getInstance()
                        .handleAvatarClick(itemView.context, message)
                }
            }
            binding.messageItemAvatarLeft.setOnClickListener(avatarClick)
            binding.messageItemAvatarRight.setOnClickListener(avatarClick)
        }
    }

    /**
     * The bubble long-click returns false, letting the event continue, when long-click is disabled
     * or there is no callback. Otherwise it passes the content view, row and message to the
     * callback and consumes the event.
     */
    private fun bindLongClickListeners() {
        longClickListener = View.OnLongClickListener { v ->
            if (isLongClickDisabled() || msgAdapter.callback == null) {
                false
            } else {
                msgAdapter.callback?.onItemLongClick(binding.messageItemContent, rootView, message)
                true
            }
        }
        binding.messageItemContent.setOnLongClickListener(longClickListener)
        binding.messageItemSelect.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isBindingSelect) return@setOnCheckedChangeListener
            if (isChecked) {
                // Selection is marked by a non-null localExtension, which refresh2 reads back to
                // check the box; unchecking nulls it. MsgSelectionManager.selectedMessages is kept
                // in step with that marker.
                message.localExtension = hashMapOf<String, Any>("aa" to "bb")
                MsgSelectionManager.selectedMessages.add(message)
            } else {
                message.localExtension = null
                MsgSelectionManager.selectedMessages.remove(message)
            }
            // A full rebind after a toggle; isBindingSelect keeps the checkbox update inside
            // refresh2 from re-entering this listener.
            refresh2(message)
        }
        val handler = MessageActionHandler.getInstance()
        if (handler != null) {
            val avatarLongClick = View.OnLongClickListener { v ->
                MessageActionHandler.getInstance()
                    .showAvatarMenu(itemView.context, message)
                true
            }
            binding.messageItemAvatarLeft.setOnLongClickListener(avatarLongClick)
            binding.messageItemAvatarRight.setOnLongClickListener(avatarLongClick)
        }
    }

    /**
     * On fail, the resend alert shows and the failure is reported through LoginHelper each time
     * this runs. On sending, the progress view shows. Every other status hides both.
     */
    private fun refreshSendStatus() {
        val status = message.status
        AppLog.log("测试消息状态", "setStatus()：$status")
        when (status) {
            MsgStatusEnum.fail -> {
                // 消息发送失败，隐藏进度条，显示重发按钮
                progressBar.visibility = View.GONE
                binding.messageItemAlert.visibility = View.VISIBLE
                LoginHelper.getInstance().reportNeteaseFailure()
            }

            MsgStatusEnum.sending -> {
                progressBar.visibility = View.VISIBLE
                binding.messageItemAlert.visibility = View.GONE
            }

            else -> {
                AppLog.log("测试消息状态", "隐藏进度条和感叹号")
                progressBar.visibility = View.GONE
                binding.messageItemAlert.visibility = View.GONE
            }
        }
    }

    private fun refreshTime() {
        // The adapter decides whether this message gets a time header; its text comes from
        // DateUtil.formatChatTime on the message time.
        if (msgAdapter.shouldShowTime(message)) {
            binding.messageItemTime.visibility = View.VISIBLE
            val timeText = DateUtil.formatChatTime(message.time)
            binding.messageItemTime.text = timeText
        } else {
            binding.messageItemTime.visibility = View.GONE
        }
    }

    /**
     * Casts on every access, so it throws unless the holder's adapter is a MsgAdapterNew.
     */
    val msgAdapter: MsgAdapterNew
        get() = adapter as MsgAdapterNew

    /**
     * refresh2 and refreshSendStatus toggle whatever view this returns, so a subclass can point
     * send progress at its own view.
     */
    open val progressBar: View
        get() = binding.messageItemProgress

}
