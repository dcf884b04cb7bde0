/*
 * Shows a list of PK invite candidates, each row with profile details and an invite button whose
 * look follows the item's state. Tapping the button on a state-1 row posts an invite. When the
 * result is 1, the item moves to state 2 with the server timeout as its seconds, and the row is
 * rebound. Binding a state-2 row starts a per-holder countdown that writes the remaining seconds
 * back into the item and returns it to state 1 at the end. The item bean is mutable state shared
 * by the click handler, the binder and the timer.
 */
package com.rentavan.melo.component.vlive.pk.new0.adapter

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.ItemPkListBinding
import image.load
import image.loadFlag
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.RoomPKInviteResponse
import com.rentavan.melo.data.bean.pk.PkInviteListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.sdk.core.utils.common.ColorUtils
import click.ClickListenerWrapper
import kotlinx.coroutines.CoroutineScope
import request.RequestExtras
import util.CommonUtils
import com.drake.net.request.BodyRequest
import room.view.RoomMenuView as IRoomMenuView
import api.ApiUrls
import util.AppLog

class PKListAdapter(data: MutableList<PkInviteListBean>, private val mOnProxyListener: IRoomMenuView?) :
    BaseQuickAdapter<PkInviteListBean, PKListAdapter.SampleViewHolder>(R.layout.item_pk_list, data) {

    /**
     * Runs on every bind, so both listeners are replaced each time and always capture the row's
     * current item.
     */
    override fun convert(holder: SampleViewHolder, item: PkInviteListBean) {
        holder.bind(item)

        holder.getView<View>(R.id.itemPkInvite).setOnClickListener(ClickListenerWrapper { view ->
            val state =  item.state
            // Only state 1 sends a request. Taps in states 2, 3 and 4 do nothing.
            if (state ==1){
                // the request runs in a coroutine scope bound to the clicked view
                view.scopeNetLife {
                    invitePk(item,holder)
                }
            }
        })

        holder.getView<View>(R.id.itemPkAvatar).setOnClickListener(ClickListenerWrapper {
            // The avatar tap passes the row's room id to the optional listener. If no listener was
            // given, nothing happens.
            mOnProxyListener?.showMessage(item.roomId)
        })
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        val binding = ItemPkListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SampleViewHolder(binding)
    }

    /**
     * If the awaited result is not 1, neither the item nor the row changes. On success,
     * notifyItemChanged makes the adapter rebind the row, and that rebind starts the countdown.
     */
    private suspend fun CoroutineScope.invitePk(item: PkInviteListBean, holder: SampleViewHolder) {
        val response = Post<RoomPKInviteResponse>(ApiUrls.getAPIUrl("/live/pk/invite")) {
            addTuidParam(item,this)
        }.await()
        if (response.result ==1){
            AppLog.log("测试PK","邀请result == 1")
            item.state = 2
            item.second = response.data.timeout
            notifyItemChanged(holder.layoutPosition)
        }
    }

    /**
     * The same roomId shown in the row is sent as the tuid parameter.
     */
    private fun addTuidParam(bean: PkInviteListBean, request: BodyRequest) {
        request.setConverter(RequestExtras())
        request.param("tuid",bean.roomId)
    }



    class SampleViewHolder(private val binding: ItemPkListBinding) : BaseViewHolder(binding.root) {
        /**
         * Each holder keeps at most one timer. Every bind replaces it.
         */
        private var countDownTimer: CountDownTimer? = null
        fun bind(item: PkInviteListBean) {
            // a recycled holder must not keep counting down for its previous item
            countDownTimer?.cancel()

            binding.itemPkName.text = item.nickname

            binding.itemPkAvatar.load(item.appface)

            binding.itemPkHeadHonor.showHeadHonor(item.appface, "${item.head_id}")

            // A null or empty flag hides the country view, so a recycled row never shows the
            // previous item's flag.
            if (item.flag.isNullOrEmpty()) {
                binding.itemPkCountry.visibility = View.GONE
            } else {
                binding.itemPkCountry.visibility = View.VISIBLE
                binding.itemPkCountry.loadFlag(item.flag)
            }
            CommonUtils.setSexLevel(
                binding.itemPkLevel,
                item.sex?:0,
                item.level?:0
            )

            when (item.state){
                1 ->{ //邀请
                    binding.itemPkInvite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                    binding.itemPkInvite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                    binding.itemPkInvite.text = CommonUtils.getString(R.string.invite)
                }
                2 ->{ //已邀请
                    binding.itemPkInvite.setBackgroundResource(R.drawable.bt_common_white_primary)
                    binding.itemPkInvite.setTextColor(ColorUtils.getColor(R.color.white_btn_text_color))
                    // This text shows the stored seconds until the timer's first tick overwrites
                    // it.
                    binding.itemPkInvite.text = "${item.second}s"

                    // A value of 30 seconds starts a 30,000 ms timer that ticks every 1,000 ms. A
                    // null or zero value instead resets the item itself to state 1 and shows the
                    // invite look.
                    if ((item.second ?: 0L) > 0L){
                        countDownTimer =
                            InviteCountdown(item,this,(item.second ?: 0L)*1000L).start()
                    }else{
                        item.state = 1
                        binding.itemPkInvite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                        binding.itemPkInvite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                        binding.itemPkInvite.text = CommonUtils.getString(R.string.invite)
                    }
                }
                3 ->{ //pk中
                    binding.itemPkInvite.setBackgroundResource(R.drawable.bt_common_gray)
                    binding.itemPkInvite.setTextColor(ColorUtils.getColor(R.color.gray_cc))
                    binding.itemPkInvite.text = CommonUtils.getString(R.string.pk_home_item_pking)
                }
                // State 4 looks disabled but keeps the invite text. The click handler ignores this
                // state.
                4 ->{
                    binding.itemPkInvite.setBackgroundResource(R.drawable.bt_common_gray)
                    binding.itemPkInvite.setTextColor(ColorUtils.getColor(R.color.gray_cc))
                    binding.itemPkInvite.text = CommonUtils.getString(R.string.invite)
                }
            }
        }

        companion object {
            /**
             * Lets the nested countdown reach the binding of the holder it was given.
             */
            fun getBinding(holder: SampleViewHolder): ItemPkListBinding {
                return holder.binding
            }
        }

        class InviteCountdown(private val bean: PkInviteListBean,private val holder:SampleViewHolder,millisInFuture: Long) :
            CountDownTimer(millisInFuture, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 2,500 ms left shows as 2s.
                val second = millisUntilFinished/1000
                // Saving the remaining time on the bean lets a later rebind resume from it instead
                // of the original timeout.
                bean.second = second
                getBinding(holder).itemPkInvite.text = "${second}s"
            }

            /**
             * Restores state 1 and the same look as the state-1 branch of bind, so the row can be
             * invited again.
             */
            override fun onFinish() {
                bean.state =  1
                getBinding(holder).itemPkInvite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                getBinding(holder).itemPkInvite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                getBinding(holder).itemPkInvite.text = CommonUtils.getString(R.string.invite)
            }
        }

    }

}
