/*
 * Shows a shop item's entrance animation in a DialogFragment, at dialog_shop_big_img's image view.
 * The file path comes from the download manager for the item's animId and is loaded through the
 * image loader. Tapping anywhere on the inflated view dismisses the fragment.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.rentavan.melo.R
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager
import com.rentavan.melo.common.shopping.bean.ShopListResponse
import image.loader.ImageLoader

/** A car's entrance animation, as downloaded, shown big; a tap closes it. */
class ShopBigImgDialog(private val animInfo: ShopListResponse.ShopAnimInfo) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_shop_big_img, container, false)
        val image = view.findViewById<ImageView>(R.id.shop_big_img)
        // The path is resolved when the view is created, so the image shows whatever file the
        // download manager maps to animId at that moment.
        ImageLoader.loadPath(image, AppCfgDownloadManager.getAnimPath(animInfo.animId), false)
        // The listener sits on the whole inflated view, so a tap on the image or around it closes
        // the dialog.
        view.setOnClickListener { dismiss() }
        return view
    }
}
