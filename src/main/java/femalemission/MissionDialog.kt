package femalemission

import android.content.Context
import app.dialog.BaseDialog
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher

/**
 * A mission invite shown to a girl: it belongs to one mission ([userInfo]'s id) and closes when that
 * mission is taken elsewhere or ends.
 */
abstract class MissionDialog(context: Context, protected val userInfo: MissionGetResponse.MissionUserInfo) :
    BaseDialog(context, false, R.style.FullScreenDialog) {

    /** Closes the invite if it shows [missionId]. */
    fun dismissIfMission(missionId: Int) {
        if (missionId == userInfo.id) {
            dismiss()
        }
    }

    /** Closes the invite (the dispatcher closing every invite). */
    fun close() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Every way out clears the dispatcher's hold on this mission's dialogs.
        MissionDispatcher.instance.resetDialogs(userInfo.id)
    }
}
