/*
 * Keeps one video view per index in a SparseArray and hands it out again from obtainView. A cached
 * TextureView whose SurfaceTexture already exists is replaced by a new view from
 * TextureViewFactory, which then takes its slot.
 */
package com.rentavan.melo.component.vlive.ui.live

import android.util.SparseArray
import android.view.TextureView
import android.view.View
import com.rentavan.melo.thirds.rtc.avchat.helper.TextureViewFactory

class ViewCache {
    private val views = SparseArray<View>()

    fun clear() {
        views.clear()
    }

    fun obtainView(index: Int): View? {
        var view: View? = views[index]
        if (view == null) {
            view = TextureViewFactory.createTextureView()
        } else if (view is TextureView && view.surfaceTexture != null) {
            view = TextureViewFactory.createTextureView()
        }
        view?.also {
            views.put(index, it)
        }
        return view
    }

    fun recycle() {}
}
