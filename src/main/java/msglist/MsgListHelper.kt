package msglist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays out the room's message list: top to bottom, the newest at the bottom, no change animation. */
object MsgListHelper {

    fun setup(listView: RecyclerView?) {
        listView ?: return
        val manager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        manager.stackFromEnd = true
        listView.layoutManager = manager
        listView.itemAnimator = null
        listView.setHasFixedSize(false)
    }
}
