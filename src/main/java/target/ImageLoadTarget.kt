package target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import transition.ImageTransition

/** A Glide target that hands the loaded picture to onLoaded; nothing is held to clear. */
abstract class ImageLoadTarget<T : Any> : CustomTarget<T>() {

    abstract fun onLoaded(resource: T, transition: ImageTransition<in T>?)

    override fun onResourceReady(resource: T, transition: ImageTransition<in T>?) {
        onLoaded(resource, transition)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
