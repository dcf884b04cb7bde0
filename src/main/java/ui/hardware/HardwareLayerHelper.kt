/*
 * Switches a view's layer type to hardware or back to none and skips null views; the prepare and
 * release methods have empty bodies.
 */
package ui.hardware

import android.view.View
import android.view.Window

class HardwareLayerHelper {

    companion object {
        fun prepareWindow(window: Window?){
        }

        fun prepareView(view: View?){
        }

        fun enableHardwareLayer(view: View?){
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        fun releaseView(view: View?){
        }

        fun disableHardwareLayer(view: View?){
            view?.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }
}
