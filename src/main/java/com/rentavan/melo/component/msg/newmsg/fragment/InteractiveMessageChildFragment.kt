package com.rentavan.melo.component.msg.newmsg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.density.DateUtil
import app.message.InteractiveMessageViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.home.IMInteractiveMessageModel
import util.ImageHelper

/**
 * One tab of the interaction messages: the interactions of one type (0 all, 1 likes, 3 follows,
 * 6 notices), newest first, a page at a time (the next page loads when the list is scrolled to
 * its end). applyFilter reloads them under another filter.
 */
class InteractiveMessageChildFragment : Fragment() {

    private lateinit var viewModel: InteractiveMessageViewModel
    private val items = ArrayList<IMInteractiveMessageModel.Item>()
    private val adapter = InteractionAdapter(items)
    private var emptyView: View? = null

    private val type: Int
        get() = arguments?.getInt(ARG_TYPE, 0) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_interactive_message_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.interactive_empty)
        val list = view.findViewById<RecyclerView>(R.id.interactive_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && items.isNotEmpty()) {
                    viewModel.loadInteractiveMessages(false, type)
                }
            }
        })
        viewModel = ViewModelProvider(this)[InteractiveMessageViewModel::class.java]
        viewModel.interactiveMessagesLiveData.observe(viewLifecycleOwner) { resource ->
            // A first page (success tag) replaces the list; a further page adds to it.
            if (resource.isSuccess) items.clear()
            resource.data?.list?.let { items.addAll(it) }
            adapter.setNewData(items)
            emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.loadInteractiveMessages(true, type)
    }

    /** Shows the interactions again under filterType (0 all, 1 unread only). */
    fun applyFilter(filterType: Int) {
        if (!::viewModel.isInitialized) return
        viewModel.filter = filterType
        viewModel.loadInteractiveMessages(true, type)
    }

    /** One interaction: who, what they did, when; a dot while it is unread. */
    private class InteractionAdapter(data: List<IMInteractiveMessageModel.Item>) :
        BaseQuickAdapter<IMInteractiveMessageModel.Item, BaseViewHolder>(R.layout.item_interactive_message, data) {

        override fun convert(helper: BaseViewHolder, item: IMInteractiveMessageModel.Item) {
            ImageHelper.loadCircle(helper.getView<ImageView>(R.id.item_interactive_head), item.appface)
            helper.setText(R.id.item_interactive_nickname, item.nickname ?: "")
            helper.setText(R.id.item_interactive_content, item.content ?: "")
            helper.setText(R.id.item_interactive_time, DateUtil.formatChatTime(item.time))
            helper.getView<View>(R.id.item_interactive_unread).visibility = if (item.is_read()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun create(type: Int): InteractiveMessageChildFragment {
            val fragment = InteractiveMessageChildFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return fragment
        }
    }
}
