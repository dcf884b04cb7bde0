package com.rentavan.melo.thirds.av.old.match.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.density.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity

/**
 * The match history: what the match account (10041, the "match history" entry of the messages
 * list) reported of the user's match missions, newest first. Opening it reads them all.
 */
class MissionLogsActivity : BaseActivity() {

    private val logs = ArrayList<IMMessage>()
    private lateinit var adapter: MissionLogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_msg_list)
        findViewById<TextView>(R.id.system_msg_title).setText(R.string.match_history)
        findViewById<View>(R.id.system_msg_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.system_msg_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = MissionLogAdapter(logs)
        list.adapter = adapter
        loadLogs()
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java).setChattingAccount(MISSION_ACCOUNT, SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    private fun loadLogs() {
        val anchor = MessageBuilder.createEmptyMessage(MISSION_ACCOUNT, SessionTypeEnum.P2P, System.currentTimeMillis())
        NIMClient.getService(MsgService::class.java).pullMessageHistory(anchor, PAGE_SIZE, true)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    if (isFinishing) return
                    logs.clear()
                    if (code == ResponseCode.RES_SUCCESS && result != null) {
                        logs.addAll(result)
                    }
                    adapter.setNewData(logs)
                    findViewById<View>(R.id.system_msg_empty).visibility =
                        if (logs.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    private class MissionLogAdapter(data: List<IMMessage>) :
        BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_system_msg, data) {

        override fun convert(helper: BaseViewHolder, item: IMMessage) {
            helper.getView<View>(R.id.item_system_msg_title).visibility = View.GONE
            helper.setText(R.id.item_system_msg_content, item.content ?: "")
            helper.setText(R.id.item_system_msg_time, DateUtil.formatChatTime(item.time))
        }
    }

    companion object {
        private const val MISSION_ACCOUNT = "10041"
        private const val PAGE_SIZE = 100
    }
}
