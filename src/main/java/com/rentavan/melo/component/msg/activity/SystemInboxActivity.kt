package com.rentavan.melo.component.msg.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
 * The inbox of one of the app's own IM accounts: its messages, newest first, one row each. Opening it reads them all
 * (the account is the one being chatted with while the screen shows).
 */
abstract class SystemInboxActivity : BaseActivity() {

    private val messages = ArrayList<IMMessage>()
    private lateinit var adapter: BaseQuickAdapter<IMMessage, BaseViewHolder>

    /** The IM account whose messages show. */
    protected abstract fun account(): String

    protected abstract fun titleRes(): Int

    /** Shows one message in its row (R.layout.item_system_msg). */
    protected abstract fun bindRow(helper: BaseViewHolder, item: IMMessage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_msg_list)
        findViewById<TextView>(R.id.system_msg_title).setText(titleRes())
        findViewById<View>(R.id.system_msg_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.system_msg_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_system_msg, messages) {
            override fun convert(helper: BaseViewHolder, item: IMMessage) = bindRow(helper, item)
        }
        list.adapter = adapter
        loadMessages()
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java).setChattingAccount(account(), SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    private fun loadMessages() {
        val anchor = MessageBuilder.createEmptyMessage(account(), SessionTypeEnum.P2P, System.currentTimeMillis())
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

    companion object {
        private const val PAGE_SIZE = 100
    }
}
