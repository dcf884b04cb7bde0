package com.rentavan.melo.component.msg.activity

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
import com.rentavan.melo.data.bean.http.MsgSystemOfficiResponse
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import util.JsonUtils

/**
 * The official inbox: the messages of the official account (SystemMessageConfig), newest first,
 * each one a MsgSystem (title and text) sent as JSON. Opening it reads them all.
 */
class OfficialMsgActivity : BaseActivity() {

    private val messages = ArrayList<IMMessage>()
    private lateinit var adapter: OfficialMsgAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_msg_list)
        findViewById<TextView>(R.id.system_msg_title).setText(R.string.official_msg)
        findViewById<View>(R.id.system_msg_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.system_msg_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = OfficialMsgAdapter(messages)
        list.adapter = adapter
        loadMessages()
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(SystemMessageConfig.getSystemMessageUid(), SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    private fun loadMessages() {
        val anchor = MessageBuilder.createEmptyMessage(
            SystemMessageConfig.getSystemMessageUid(), SessionTypeEnum.P2P, System.currentTimeMillis()
        )
        NIMClient.getService(MsgService::class.java).pullMessageHistory(anchor, PAGE_SIZE, true)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    if (isFinishing) return
                    messages.clear()
                    if (code == ResponseCode.RES_SUCCESS && result != null) {
                        messages.addAll(result)
                    }
                    adapter.setNewData(messages)
                    findViewById<View>(R.id.system_msg_empty).visibility =
                        if (messages.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    /** One official message: its title and text (a message that is no MsgSystem shows as it is). */
    private class OfficialMsgAdapter(data: List<IMMessage>) :
        BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_system_msg, data) {

        override fun convert(helper: BaseViewHolder, item: IMMessage) {
            val bean = try {
                JsonUtils.fromJson(item.content, MsgSystemOfficiResponse.MsgSystem::class.java)
            } catch (e: Exception) {
                null
            }
            val title = bean?.title
            helper.setText(R.id.item_system_msg_title, title ?: "")
            helper.getView<View>(R.id.item_system_msg_title).visibility =
                if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            helper.setText(R.id.item_system_msg_content, if (bean != null) bean.content ?: "" else item.content ?: "")
            helper.setText(R.id.item_system_msg_time, DateUtil.formatChatTime(item.time))
        }
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
