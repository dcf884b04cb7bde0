/*
 * Binds one close-friend row: the avatar, a live or party badge or else an online dot, an action
 * button, the closeness level and a coloured nickname. The first block picks the badge, the button
 * background and the dot from live_info.live_type. The second block picks the button label, and
 * uses a scrolling marquee when the label is too wide. Tapping the row opens the user profile. The
 * avatar and the button both enter the friend's room when live_type is non-blank and open a chat
 * otherwise. Each branch sets the visibility of the views it touches either way, because rows are
 * reused for other friends.
 */
package com.rentavan.melo.component.msg.newmsg.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.CloseFriends
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.widget.view.GradientTextHelper
import com.rentavan.melo.widget.view.GradientTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flower.tea.room.view.marquee.SimpleMarqueeView
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import image.loader.ImageLoader
import java.lang.ref.WeakReference
import util.ResourceUtils

class MsgFriendNewAdapter(model: List<CloseFriends>) : BaseQuickAdapter<CloseFriends,BaseViewHolder>(R.layout.item_msg_friend_new,model) {

    /**
     * A null live_info makes every live_type comparison false, so that friend gets the online-dot
     * layout and the chat label.
     */
    override fun convert(helper: BaseViewHolder, model: CloseFriends) {
        val headView = helper.getView<ImageView>(R.id.item_msg_head)
        ImageLoader.loadImage(headView, model.appface)
        // live_type "1"/"2": party style, "4": live style, otherwise online status
        if (model.live_info?.live_type == "1" || model.live_info?.live_type == "2"){
            helper.getView<LottieAnimationView>(R.id.item_lottie).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.item_msg_live_party_status_bg).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.item_msg_live_party_status_bg).setImageResource(R.drawable.ic_item_party_bg)
            helper.getView<LinearLayout>(R.id.item_msg_live_party_btn).setBackgroundResource(R.drawable.bg_item_bt_party)
            helper.getView<View>(R.id.item_msg_online_status).visibility = View.GONE
        }else if (model.live_info?.live_type == "4"){
            helper.getView<LottieAnimationView>(R.id.item_lottie).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.item_msg_live_party_status_bg).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.item_msg_live_party_status_bg).setImageResource(R.drawable.ic_item_live_bg)
            helper.getView<LinearLayout>(R.id.item_msg_live_party_btn).setBackgroundResource(R.drawable.bg_item_bt_live)
            helper.getView<View>(R.id.item_msg_online_status).visibility = View.GONE
        }else{
            // The online dot is shown only in this non-live branch, and only when online equals 1.
            if (model.online == 1){
                helper.getView<View>(R.id.item_msg_online_status).visibility = View.VISIBLE
            }else{
                helper.getView<View>(R.id.item_msg_online_status).visibility = View.GONE
            }
            helper.getView<LottieAnimationView>(R.id.item_lottie).visibility = View.GONE
            helper.getView<ImageView>(R.id.item_msg_live_party_status_bg).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.item_msg_live_party_btn).setBackgroundResource(R.drawable.bg_item_bt_msg)
        }

        // These are the same three live types as above. Only they get a server-supplied label or
        // the follow label.
        if (model.live_info?.live_type == "1" || model.live_info?.live_type == "2" || model.live_info?.live_type == "4"){
            if (!model.entry_btn_txt.isNullOrBlank()){
                // The label is measured at 12dp text size and compared with 56dp. At density 3
                // that is 36px text against a 168px limit, so a label measuring 200px goes to the
                // marquee.
                val width = measureTextWidth(model.entry_btn_txt!!,DimenUtils.dp2px(12f).toFloat())
                if (width < DimenUtils.dp2px(56f)){
                    helper.getView<SimpleMarqueeView>(R.id.item_bt_str_marquee).visibility = View.GONE
                    helper.getView<TextView>(R.id.item_bt_str).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.item_bt_str).text = model.entry_btn_txt!!
                }else{
                    helper.getView<SimpleMarqueeView>(R.id.item_bt_str_marquee).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.item_bt_str).visibility = View.GONE
                    helper.getView<SimpleMarqueeView>(R.id.item_bt_str_marquee).setText(model.entry_btn_txt!!,true)
                }
            }else{
                helper.getView<SimpleMarqueeView>(R.id.item_bt_str_marquee).visibility = View.GONE
                helper.getView<TextView>(R.id.item_bt_str).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.item_bt_str).text = ResourceUtils.getString(R.string.gudide_live_item_follow)
            }
        }else{
            helper.getView<SimpleMarqueeView>(R.id.item_bt_str_marquee).visibility = View.GONE
            helper.getView<TextView>(R.id.item_bt_str).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.item_bt_str).text = ResourceUtils.getString(R.string.guide_chat)
        }
        helper.setText(R.id.item_msg_close_level, "Lv." + model.sweetLevel)
        val nicknameView = helper.getView<GradientTextView>(R.id.item_msg_friend_nickname)
        nicknameView.text = model.nickname
        val colorString = model.nickname_colors
        // An empty colour string falls back to the single colour #333333.
        if (!TextUtils.isEmpty(colorString)) {
            GradientTextHelper.applyColors(
                nicknameView,
                colorString
            )
        } else {
            GradientTextHelper.applyColors(nicknameView, "#333333")
        }
        helper.getView<View>(R.id.item_layout).setOnClickListener(ClickListenerWrapper {
            LiveRoomLauncher.openUserProfile(mContext, model.uid, model.appface, 0)
        })
        helper.getView<View>(R.id.item_msg_head).setOnClickListener(ClickListenerWrapper {
            // Any non-blank live_type enters a room. A value other than 1, 2 or 4 leaves
            // room.live_type as the new HallMasterData holds it.
            if (!model.live_info?.live_type.isNullOrBlank()){
                val room = HallMasterData()
                room.roomid = model.live_info?.roomid
                when(model.live_info?.live_type){
                    "1"->room.live_type = LiveStyle.VIDEO.type
                    "2"->room.live_type = LiveStyle.AUDIO.type
                    "4"->room.live_type = LiveStyle.VIDEO_LIVE.type
                }
                LiveRoomLauncher.launchLiveRoom(WeakReference<Context>(mContext), room, false, "2")
            }else{
                // The uid is passed as a string, along with the nickname.
                ChatSessionHelper.openChat(mContext,model.uid.toString(),null,model.nickname)
            }
        })
        // The same room-or-chat choice as the avatar, but set as a plain listener rather than
        // through ClickListenerWrapper.
        helper.getView<LinearLayout>(R.id.item_msg_live_party_btn).setOnClickListener {
            if (!model.live_info?.live_type.isNullOrBlank()){
                val room = HallMasterData()
                room.roomid = model.live_info?.roomid
                when(model.live_info?.live_type){
                    "1"->room.live_type = LiveStyle.VIDEO.type
                    "2"->room.live_type = LiveStyle.AUDIO.type
                    "4"->room.live_type = LiveStyle.VIDEO_LIVE.type
                }
                LiveRoomLauncher.launchLiveRoom(WeakReference<Context>(mContext), room, false, "2")
            }else{
                ChatSessionHelper.openChat(mContext,model.uid.toString(),null,model.nickname)
            }
        }
    }
    
    /**
     * Returns the width in pixels that text takes at textSize, measured with a fresh Paint. It
     * therefore uses the default typeface rather than the TextView's own. Empty text measures 0.
     */
    private fun measureTextWidth(text: String, textSize: Float): Float {
        if (TextUtils.isEmpty(text)) return 0f
        val paint = Paint()
        paint.textSize = textSize
        return paint.measureText(text)
    }
}
