/*
 * Shows a full-width list of seat actions for one RoomUserState. The window and listener are set
 * up in the constructor, while the list is built in onAttachedToWindow. There, the action provider
 * for the current room type supplies host or guest actions, depending on whether the local user is
 * the host. The items go to a LiveActionAdapter that shares the same listener, and the separate
 * tv_action view calls listener.onSeatAction.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionProviderFactory
import app.callback.SeatActionListener
import app.room.RoomUserState
import app.seat.SeatActionItem
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.seat.adapter.LiveActionAdapter

/**
 * 上麦操作弹窗
 */
open class SeatActionDialog(context: Context, seatInfo: RoomUserState?, listener: SeatActionListener?) :
    Dialog(context, R.style.msDialogTheme) {

    //用户麦位信息
    private val seatInfo: RoomUserState?

    //数据源
    private val seatList: ArrayList<SeatActionItem> = ArrayList()

    //监听器
    private val listener: SeatActionListener?

    //列表
    private var recyclerView: RecyclerView? = null

    //适配器
    private var adapter: LiveActionAdapter? = null

    init {
        window?.let {
            it.setContentView(R.layout.dialog_live_seat_operate_layout)
            // Width fills the screen while height wraps the list.
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setAttributes(params)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        this.seatInfo = seatInfo
        this.listener = listener
    }

    /**
     * 加载列表
     */
    private fun setupRecyclerView() {
        // Runs on every attach and rebuilds seatList from scratch.
        seatList.clear()
        findViewById<View>(R.id.tv_action).setOnClickListener { onActionClick(it) }
        recyclerView = findViewById(R.id.recycler_view)
        // The adapter receives seatList before it is filled; it is set on the RecyclerView only
        // after the items below are added.
        adapter = LiveActionAdapter(0, seatList, listener, true)
        // With no seatInfo, or no provider for the room type, the list stays empty.
        seatInfo?.let { seat ->
            ActionProviderFactory.create(LiveRoomManager.getInstance().roomType())?.let {
                // Host status is read on each attach, so the same dialog shown again after a role
                // change gets the matching action set.
                if (LiveRoomManager.getInstance().isHost) {
                    //添加主播数据
                    seatList.addAll(it.hostActions(seat))
                } else {
                    //添加非主播数据
                    seatList.addAll(it.guestActions(seat))
                }
            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
    }


    private fun onActionClick(v: View) {
        listener?.onSeatAction()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupRecyclerView()
    }
}
