/*
 * Shows one tab of the PK list and pages its data from the server into a RecyclerView. newInstance
 * stores the tab in the arguments, onCreate reads it through initParams, and initView then picks
 * the adapter and empty-view text for that tab. Refresh and load-more both call getData, which
 * posts the tab and page and fills the shared items list that backs whichever adapter is attached.
 * updateRoomState patches rows of that same list in place.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.PkListFragmentBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.vlive.pk.new0.PKHomeDialog.PkTab
import com.rentavan.melo.component.vlive.pk.new0.adapter.PKListAdapter
import com.rentavan.melo.component.vlive.pk.new0.adapter.PKRecordListAdapter
import com.rentavan.melo.data.bean.pk.PkInviteListBean
import com.rentavan.melo.data.bean.pk.PkInviteListResponse
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.api.RefreshLayout
import base.BaseBindingFragment
import api.ApiUrls
import click.ClickListenerWrapper
import request.RequestExtras
import util.CommonUtils
import room.view.RoomMenuView

class PKListFragment : BaseBindingFragment<PkListFragmentBinding>() {
    /**
     * The adapters receive this value when they are first created lazily, so setProxyListener must
     * run before initView to reach them.
     */
    private var proxyListener: RoomMenuView? = null

    /**
     * Both adapters wrap this one list, but only the one matching the tab is ever attached.
     */
    private var items = arrayListOf<PkInviteListBean>()

    private val listAdapter: PKListAdapter by lazy {
        PKListAdapter(items, proxyListener)
    }

    private val recordAdapter: PKRecordListAdapter by lazy {
        PKRecordListAdapter(items, proxyListener)
    }

    /**
     * Replaced in onCreate by the "tab" argument, falling back to PkTab.TypeRecommend.value when
     * the argument is absent.
     */
    private var tab = "recommend"

    /**
     * Holds the last page that loaded successfully; load-more requests page + 1.
     */
    private var page: Int = 1

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PkListFragmentBinding {
        return PkListFragmentBinding.inflate(inflater)
    }

    override fun initListener() {
    }

    fun initParams() {
        tab = arguments?.getString("tab") ?: PkTab.TypeRecommend.value
    }

    fun initData() {
    }

    override fun initView() {
        mBinding?.run {
            recyclerView.layoutManager = LinearLayoutManager(context)

            // The "record" tab uses recordAdapter and every other tab uses listAdapter; the same
            // test picks the adapter again in getData and updateRoomState.
            recyclerView.adapter = if (tab == "record") recordAdapter else listAdapter

            val emptyPKView = LayoutInflater.from(context).inflate(R.layout.layout_empty_dialog_pk, null)
            // 260 dp is converted to pixels so the empty view keeps a visible height.
            emptyPKView.minimumHeight = DimenUtils.dp2px(260F)
            emptyPKView.findViewById<View>(R.id.item_empty_pk_bt).setOnClickListener(ClickListenerWrapper(::onStartClick))
            // Recommend and follow tabs get the empty-list text; any other tab gets the
            // empty-record text.
            if (tab == PkTab.TypeRecommend.value || tab == PkTab.TypeFollow.value) {
                emptyPKView.findViewById<TextView>(R.id.item_empty_pk_tv).text = CommonUtils.getString(R.string.pk_home_empty_list)
            } else {
                emptyPKView.findViewById<TextView>(R.id.item_empty_pk_tv).text = CommonUtils.getString(R.string.pk_home_empty_record)
            }

            (if (tab == "record") recordAdapter else listAdapter).setEmptyView(emptyPKView)

            refreshLayout.setOnRefreshListener(::onRefresh)
            refreshLayout.setOnLoadMoreListener(::onLoadMore)
        }
    }

    override fun initViewModelListener() {
    }

    /**
     * Requires this fragment to be a child of PKHomeDialog, because the parent is cast to that
     * type.
     */
    private fun onStartClick(view: View) {
        (parentFragment as PKHomeDialog).startPk()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        getData(true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        getData(false)
    }

    override fun isGetDataAuto(): Boolean {
        return true
    }

    override fun getData(isRefresh: Boolean) {
        bindingOrNull?.run {
            recyclerView.scopeNetLife {
                val url = ApiUrls.getAPIUrl("/live/pk/getPkListByTab")
                // A refresh always asks for page 1. Load-more with page = 3 asks for page 4.
                val nextPage = if (isRefresh) 1 else page + 1
                val result = Post<PkInviteListResponse>(url) {
                    setConverter(RequestExtras())
                    param("tab", tab)
                    // A refresh restarts paging, loading more requests the next page
                    param("page", nextPage)
                }.await()

                // page advances only when result is 1. If loading page 4 fails, page stays 3, so
                // the next load-more requests 4 again.
                if (result.result == 1) {
                    page = nextPage
                    result.data?.list?.run {
                        if (isRefresh) {
                            // Clearing happens only on refresh, so load-more appends. When the
                            // list is null, nothing is cleared or added, although page has already
                            // advanced.
                            items.clear()
                        }
                        items.addAll(this)
                        if (tab == "record") {
                            recordAdapter.notifyDataSetChanged()
                        } else {
                            listAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // Any other result code only shows the server message, and the existing rows
                    // stay.
                    CommonUtils.showToast(result.msg)
                }

                // The binding is re-read after await because the view may be gone. Both finish
                // calls run whichever action started the request.
                bindingOrNull?.refreshLayout?.finishRefresh()
                bindingOrNull?.refreshLayout?.finishLoadMore()
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setProxyListener(mOnProxyListener: RoomMenuView?): PKListFragment {
        proxyListener = mOnProxyListener
        return this
    }

    companion object {
        /**
         * The string is saved under "tab", the key initParams reads.
         */
        fun newInstance(myString: String): PKListFragment =
            PKListFragment().apply {
                arguments = Bundle().apply {
                    putString("tab", myString)
                }
            }
    }

    /**
     * Every row whose roomId matches gets the new state, but only the last matching position is
     * redrawn. For example, matches at 2 and 5 both change, and only 5 is notified.
     */
    fun updateRoomState(id: String, state: Int) {
        var index = -1
        items.forEachIndexed { i, r ->
            if (r.roomId == id) {
                items[i].state = state
                index = i
            }
        }
        // When no row matches, index stays -1 and the adapter is not touched.
        if (index >= 0) {
            (if (tab == "record") recordAdapter else listAdapter).notifyItemChanged(index)
        }
    }

    /**
     * initParams runs here so tab is set before initView chooses an adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
        initData()
    }
}
