/*
 * Dialog that shows the reward from a box: title, text, bottom tips and one or two gift images
 * with their counts. Exactly two box_detail entries show the second gift slot; any other number
 * hides it and fills the first slot from the first entry, if there is one. A null reward leaves
 * every text and image as inflated. Help opens the box rule only when its type is non-empty and
 * reports the click either way. Close only dismisses, with no statistic.
 */
package elbedex

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.databinding.DialogElbeDexResultBinding
import app.dialog.BindingDialog
import image.loader.ImageLoader
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.data.bean.live.ElbeDexInfo
import com.rentavan.melo.data.bean.live.ElbeDexReward
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference
import statistics.BoxStatistics

class ElbeDexResultDialog(
    private  val dialogContext: Context,
    private  val reward: ElbeDexReward?,
    private  val boxInfo: ElbeDexInfo?,
    private val awardType: Int?
) : BindingDialog<DialogElbeDexResultBinding>(dialogContext) {
    override fun initViews() {
        setupWindow()

        
        reward?.let{
            binding.dialogElbeDexResultTitle.setText(it.box_title)
            binding.dialogElbeDexResultContent.setText(it.box_content)
            binding.dialogElbeDexResultTips.setText(it.bottom_tips)

            // With three entries, for example, this is false, so only the first gift appears.
            if(it.box_detail?.isNotEmpty() == true && it.box_detail?.size == 2){
                binding.dialogElbeDexResultGift2Layout.visibility = View.VISIBLE
                ImageLoader.loadImage(binding.dialogElbeDexResultGift1Img, it.box_detail?.get(0)?.box_img)
                binding.dialogElbeDexResultGift1Num.setText(it.box_detail?.get(0)?.box_num_str)
                ImageLoader.loadImage(binding.dialogElbeDexResultGift2Img, it.box_detail?.get(1)?.box_img)
                binding.dialogElbeDexResultGift2Num.setText(it.box_detail?.get(1)?.box_num_str)
            }else {
                binding.dialogElbeDexResultGift2Layout.visibility = View.GONE
                // getOrNull gives null for an empty or null list, so the slot gets a null image
                // and text.
                ImageLoader.loadImage(binding.dialogElbeDexResultGift1Img, it.box_detail?.getOrNull(0)?.box_img)
                binding.dialogElbeDexResultGift1Num.setText(it.box_detail?.getOrNull(0)?.box_num_str)
            }


        }

        binding.dialogElbeDexBoxClose.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view ->  onCloseClicked(view) }))

        binding.dialogElbeDexBoxHelp.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view ->  onHelpClicked(view) }))

    }

    private fun setupWindow() {
        window?.let { window ->
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
    }
    private  fun onHelpClicked(view: View) {
        // With a null boxInfo the type is null, so nothing opens.
        if(!TextUtils.isEmpty(boxInfo?.box_rule_uri_type) ) {
            LiveRoomLauncher.open(
                WeakReference<Context?>(dialogContext),
                boxInfo?.box_rule_uri_type,
                boxInfo?.box_rule_uri_param
            )

        }

        // 宝箱帮助点击
        BoxStatistics.reportHelpClick(
            liveRoomId = LiveRoomManager.getInstance().roomId,
            awardType = if(awardType == 1)2 else 1
        )
    }
    private  fun onCloseClicked(view: View) {
        dismiss()
    }
    override fun createBinding(): DialogElbeDexResultBinding {
        return DialogElbeDexResultBinding.inflate(layoutInflater)
    }

}
