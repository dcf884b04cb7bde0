/*
 * Fetches the match filter card list from the server, shows it as a single-choice list, and either
 * starts a video match with the chosen card or reports the choice to a listener. initViews sets up
 * the window and list, shows the starting price, wires the buttons and then calls loadData, which
 * preselects the card matching selCardId and fills the adapter and the coin balance. Item clicks
 * set each bean's isSel flag and selectedCardId, which the confirm button, onDismissed and
 * startMatchActivity all read. A dialogType of 0 shows a confirm button that checks permissions
 * and starts MissionMatchActivity; any other dialogType shows an arrow, and picking a card closes
 * the dialog when a listener is set.
 */
package com.rentavan.melo.component.find.dialog

import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiUrls
import util.AppLog
import app.dialog.BindingDialog
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.data.bean.popularity.MatchFilterCardBean
import com.rentavan.melo.data.bean.popularity.MatchFilterCardItemBean
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.pay.PaySelector
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cts.imageloader.ScaleType
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.card.MaterialCardView
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import com.mt.sdk.res.view.BoldTextView
import databinding.DialogFilterCardBinding
import image.load
import keys.LdKey
import launcher.LiveRoomLauncher
import util.CommonUtils

/**
 * Dialog that lists the match filter cards and lets the user pick one.
 */
class MatchFilterCardDialog(
    private val hostContext: Context,
    private var selCardId: Int = 0,
    private var dialogType: Int = 0,
    private var btCoin: String = "",
    private var actionListener: OnCardSelectedListener? = null
) : BindingDialog<DialogFilterCardBinding>(hostContext) {

    /**
     * Assigned in setupRecyclerView, which initViews runs before loadData, so the network callback
     * can always call setNewData on it.
     */
    private lateinit var adapter: FilterCardAdapter
    /**
     * Last non-null server response; while it is null the help button does nothing and both card
     * lookups return null.
     */
    private var cardBean: MatchFilterCardBean? = null
    /**
     * income_type of the chosen card, with 0 meaning nothing is chosen; a card whose income_type
     * is null is stored as 0 and so counts as no choice.
     */
    private var selectedCardId = 0

    /**
     * Called from onDismissed each time the dialog closes, with the chosen card or null.
     */
    interface OnCardSelectedListener {
        fun onCardSelected(item: MatchFilterCardItemBean?)
    }


    override fun createBinding(): DialogFilterCardBinding {
        return DialogFilterCardBinding.inflate(layoutInflater)
    }

    /**
     * The order matters: the adapter must exist before loadData, whose callback writes into it.
     */
    override fun initViews() {
        initWindow()
        setupRecyclerView()

        // Show the initial price passed in btCoin
        if (dialogType == 0) {
            // An empty btCoin becomes updatePrice(0), which hides the price row; "30" shows a
            // price of 30.
            if (btCoin.isEmpty()) {
                updatePrice(0)
            } else {

                updatePrice(btCoin.toInt())
            }
        }

        // Set up button listeners
        binding.dialogFilterCardClose.setOnClickListener(ClickListenerWrapper {
            // Dismissing runs onDismissed, so the listener also gets the current choice, or null,
            // when the user closes the dialog.
            dismiss()
            AnalyticsLogger.tracker.logCloseClick()
        })

        // Every dialogType other than 0 takes the arrow layout.
        if (dialogType == 0) {
            binding.dialogFilterCardBt.visibility = View.VISIBLE
            binding.dialogFilterCardArrow.visibility = View.GONE
            binding.dialogFilterCardClose.setImageResource(R.drawable.ic_filter_card_close)
        } else {
            binding.dialogFilterCardBt.visibility = View.GONE
            binding.dialogFilterCardArrow.visibility = View.VISIBLE
            binding.dialogFilterCardClose.setImageResource(R.drawable.ic_filter_arrow_down)
        }

        binding.dialogFilterCardHelp.setOnClickListener(ClickListenerWrapper {
            // Nothing happens until a rule with a non-empty title has been loaded.
            cardBean?.card_rule?.let { r ->
                if (!r.title.isNullOrEmpty()) {
                    CardRuleDialog(hostContext, r.title, r.content).show()
                    AnalyticsLogger.tracker.logHelpClick()
                }
            }
        })

        binding.dialogFilterCardBalance.setOnClickListener(ClickListenerWrapper {
            // 弹出充值窗口
            PaySelector.show(hostContext, null)

            AnalyticsLogger.tracker.logBalanceClick()
        })

        // A card must be chosen; the permission request starts before dismiss, and dismiss leaves
        // selectedCardId unchanged, so a later grant still reads it.
        binding.dialogFilterCardBt.setOnClickListener(ClickListenerWrapper {
            if (selectedCardId > 0) {
                checkPermissionAndStart()
                dismiss()
                AnalyticsLogger.tracker.logConfirm(2, selectedCardId)
            } else {
                CommonUtils.showToast(CommonUtils.getString(R.string.popularity_card_warning))
            }
        })

        loadData()
    }

    /**
     * The listener gets the card found in the loaded list; a chosen id missing from cardBean's
     * list also reports null.
     */
    override fun onDismissed() {
        super.onDismissed()
        actionListener?.let {
            if (selectedCardId > 0) {
                it.onCardSelected(findSelectedCardItem())
            } else {
                it.onCardSelected(null)
            }
        }
    }


    /**
     * The request runs in a network scope made from the close button view; a null response returns
     * early and leaves the list and coin text as they were.
     */
    private fun loadData() {
        binding.dialogFilterCardClose.scopeNetLife {
            val resolve: MatchFilterCardBean? =
                Post<MatchFilterCardBean>(ApiUrls.getAPIUrl("/social/match/getIncomeTypeCardList")) {}.await()
            if (resolve == null) {
                return@scopeNetLife
            }

            cardBean = resolve

            // Preselection, e.g. selCardId 3: the card with income_type 3 gets isSel and
            // selectedCardId becomes 3. The copy shares its items with cardBean, so the flag is
            // seen there too. selCardId is then cleared, so a later load does not preselect again,
            // and no price is shown for this card.
            if (selCardId > 0) {
                val cardList: MutableList<MatchFilterCardItemBean> = ArrayList()
                if (resolve.card_list != null)
                    cardList.addAll(resolve.card_list!!)
                cardList.forEach {
                    if (it.income_type == selCardId) {
                        it.isSel = true
                        selectedCardId = selCardId
                    }
                }

                adapter.setNewData(cardList)
                selCardId = 0
            } else {
                // With no preselection the server list is passed as it is, even when it is null.
                adapter.setNewData(resolve.card_list)
            }

            // Update coins display
            binding.dialogFilterCardCoin.text = resolve.coin
        }

    }

    /**
     * Inside apply, adapter means the RecyclerView property, so the dialog's field needs the
     * qualified this.
     */
    private fun setupRecyclerView() {
        adapter = FilterCardAdapter()

        binding.dialogFilterCardRecycler.apply {
            layoutManager = LinearLayoutManager(hostContext)
            adapter = this@MatchFilterCardDialog.adapter
        }
    }

    /**
     * Inner adapter class for filter cards
     */
    inner class FilterCardAdapter :
        BaseQuickAdapter<MatchFilterCardItemBean, BaseViewHolder>(R.layout.item_filter_card) {

        /**
         * Binds one card; because each bean carries an isSel flag, redrawing the list brings back
         * the selection state.
         */
        override fun convert(holder: BaseViewHolder, item: MatchFilterCardItemBean) {

            // Set icon

            holder.getView<ImageView>(R.id.item_filter_card_img)
                .load(item.icon, scaleType = ScaleType.CENTER_INSIDE)

            // Set title
            holder.getView<BoldTextView>(R.id.item_filter_card_title).text =
                item.name

            // Set price
            holder.getView<BoldTextView>(R.id.item_filter_card_price).text =
                item.price.toString()

            // Set original price
            if ((item.original_price ?: 0) > 0) {
                // The old price appears only when it is above 0, and its paint flags are set to
                // strike-through alone.
                holder.getView<TextView>(R.id.item_filter_card_price_old).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.item_filter_card_price_old).text =
                    item.original_price.toString()
                holder.getView<TextView>(R.id.item_filter_card_price_old).paintFlags =
                    Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                holder.getView<TextView>(R.id.item_filter_card_price_old).visibility = View.GONE
            }

            // The subtitle is shown as HTML in legacy mode, so the server can style parts of it.
            holder.getView<TextView>(R.id.item_filter_card_content).text =
                Html.fromHtml(item.subtitle, Html.FROM_HTML_MODE_LEGACY)

            // Set corner mark
            if (!item.corner_mark.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.item_filter_card_mark).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.item_filter_card_mark).text =
                    item.corner_mark
            } else {
                holder.getView<TextView>(R.id.item_filter_card_mark).visibility = View.GONE
            }

            // Set background color
            holder.getView<MaterialCardView>(R.id.item_filter_card_layout)
                .setCardBackgroundColor(Color.parseColor(item.background_color))

            // Handle selection state
            if (item.isSel) {
                // A chosen card hides its select button and shows the deselect button, and an
                // unchosen card does the reverse.
                holder.getView<View>(R.id.item_filter_card_bt).visibility = View.GONE
                holder.getView<View>(R.id.item_filter_card_bt_sel).visibility = View.VISIBLE
            } else {
                holder.getView<View>(R.id.item_filter_card_bt).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_filter_card_bt_sel).visibility = View.GONE
            }

            // Set click listeners
            holder.getView<View>(R.id.item_filter_card_bt).setOnClickListener(ClickListenerWrapper {
                // Every bind sets these listeners again, so they always act on the item this row
                // is showing now.
                onSelectItem(item)
            })

            holder.getView<View>(R.id.item_filter_card_bt_sel).setOnClickListener(ClickListenerWrapper {
                onDeselectItem(item)
            })
        }

        /**
         * Handle card selection
         */
        private fun onSelectItem(item: MatchFilterCardItemBean) {
            // Clear all selections
            data.forEach {
                // Only one card may be chosen: all flags are cleared before the clicked item is
                // marked.
                it.isSel = false
            }

            // Select the clicked item
            item.isSel = true
            // The whole list is redrawn, because the card chosen before may be in any row.
            adapter.notifyDataSetChanged()

            // Update price display
            updatePrice(item.price)
            // Kept in step with isSel; a card whose income_type is null leaves the dialog with no
            // valid choice.
            selectedCardId = item.income_type ?: 0


            // With dialogType 1 the choice takes effect at once: dismissing runs onDismissed,
            // which hands the card to the listener.
            if (dialogType == 1 && actionListener != null) {
                dismiss()
            }

            // The log action is 2 for dialogType 1 and 1 otherwise; a logging error is caught so
            // that selecting still works.
            try {
                val action =
                    if (dialogType == 1) {
                        2
                    } else {
                        1
                    }
                AnalyticsLogger.tracker.logSelect(action, item.income_type ?: 0)
            } catch (e: Exception) {
                AppLog.logException(e)
            }

        }

        /**
         * Handle card deselection
         */
        private fun onDeselectItem(item: MatchFilterCardItemBean) {
            // Deselecting never closes the dialog, not even with dialogType 1; it only clears the
            // choice and hides the price.
            item.isSel = false
            adapter.notifyDataSetChanged()

            // Reset price display
            updatePrice(0)
            selectedCardId = 0
        }
    }

    /**
     * Update price visibility and text
     */
    private fun updatePrice(price: Int?) {
        // A null or non-positive price hides the price row; 50 shows "50".
        if ((price ?: 0) > 0) {
            binding.dialogFilterCardPriceLayout.visibility = View.VISIBLE
            binding.dialogFilterCardPrice.text = price.toString()
        } else {
            binding.dialogFilterCardPriceLayout.visibility = View.GONE
        }
    }

    /**
     * Find card item by income type ID
     */
    private fun findCardItemById(cardId: Int): MatchFilterCardItemBean? {
        // Returns the first card with this income_type, or null before data has loaded.
        return cardBean?.card_list?.find { it.income_type == cardId }
    }

    /**
     * Find selected card item
     */
    private fun findSelectedCardItem(): MatchFilterCardItemBean? {
        // onDismissed calls this only when selectedCardId is above 0.
        return cardBean?.card_list?.find { it.income_type == selectedCardId }
    }


    /**
     * Configure window appearance
     */
    private fun initWindow() {
        // Styling is applied only when the dialog has a window.
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(1)
        }
    }

    /**
     * Check permissions and start the match activity
     */
    private fun checkPermissionAndStart() {

        // When LiveRoomLauncher.checkAvailable(4) is false, no permissions are requested and no
        // match starts.
        if (!LiveRoomLauncher.checkAvailable(4)) {
            return
        }

        // A party call in progress is ended first: the call type is set to P2P, the live room is
        // left, then the RTC channel.
        if (RtcCallController.getInstance().isPartyCall()) {
            RtcCallController.getInstance().notifyCallType(AgoraManager.CallType.P2P)
            LiveRoomManager.leaveRoom()
            RtcCallController.getInstance().leaveChannel()
        }

        // Asks for the camera and record-audio strategy; a denial does nothing, and a grant starts
        // the match.
        PermissionUtils().requestPermission(
            hostContext,
            PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO,
            object : PermissionResult {
                override fun onDenied(deniedPermissions: List<String>) {}

                override fun onGranted(grantedPermissions: List<String>) {
                    startMatchActivity()
                }
            }
        )
    }

    /**
     * Start the mission/match activity with filter card
     */
    private fun startMatchActivity() {
        // The intent asks for a video call, marks the match filter card as its source, and passes
        // the card id plus its subtitle when the card is found in cardBean.
        val intent = Intent(context, MissionMatchActivity::class.java).apply {
            putExtra(LdKey.callTypeKey, AgoraAVChatType.VIDEO.value)
            putExtra("from", 1)
            putExtra("intent_chat_source", AvChatSource.MATCH_FILTER_CARD.value)

            putExtra("filterCardId", selectedCardId)
            findCardItemById(selectedCardId)?.let {
                putExtra("filterCardContent", it.subtitle)
            }
        }
        hostContext.startActivity(intent)
    }
}
