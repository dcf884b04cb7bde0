package notice

import android.app.NotificationManager
import android.content.Context
import appcontext.AppContext

/** The app's system notifications of new messages, one per contact (its id is the contact's). */
object NoticeHelper {

    /** Removes the notification of contactId's messages, if one is showing. */
    @JvmStatic
    fun cancelNotice(contactId: String?) {
        if (contactId.isNullOrEmpty()) return
        val manager = AppContext.getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        manager.cancel(contactId, contactId.hashCode())
    }
}
