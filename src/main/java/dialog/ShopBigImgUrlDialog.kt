/*
 * Shows the picture at url in a DialogFragment, reusing the dialog_shop_big_img layout of
 * ShopBigImgDialog. The image loader fetches the picture into the layout's image view. A tap on
 * the view dismisses it.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.rentavan.melo.R
import image.loader.ImageLoader

/** The picture of the goods at url, shown big; a tap closes it. */
class ShopBigImgUrlDialog(private val url: String) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_shop_big_img, container, false)
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.shop_big_img), url)
        // Set on the inflated root, so any tap on the dialog's content closes it.
        view.setOnClickListener { dismiss() }
        return view
    }
}
