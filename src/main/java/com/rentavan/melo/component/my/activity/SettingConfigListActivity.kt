/*
 * Shows one level of a settings list, built from a JSON array and a title passed in the launching
 * intent and rendered by HomeMySettingListAdapter. Tapping a row with no nested entries opens its
 * target through LiveRoomLauncher. Tapping a row with nested entries starts another instance of
 * this activity with those entries, so each deeper level adds one activity to the back stack.
 * Targets emitted by the ViewModel's live data are opened the same way as direct taps.
 */
package com.rentavan.melo.component.my.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivitySettingConfigListBinding
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.my.adapter.HomeMySettingListAdapter
import com.rentavan.melo.data.bean.home.HomeMyItem
import com.rentavan.melo.utils.systembar.SystemBarHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference
import viewmodel.SettingConfigViewModel
import util.JsonUtils

/**
 * 设置列表页面
 */
class SettingConfigListActivity : BaseActivity() {

    private var binding: ActivitySettingConfigListBinding? = null

    /**
     * Built lazily on first access in observeData, and scoped to this activity by
     * ViewModelProvider.
     */
    private val viewModel: SettingConfigViewModel by lazy { createViewModel(this) }

    override fun initImmersionBar() {
        SystemBarHelper.setupSystemBar(
            this,
            SystemBarHelper.SystemBarIconMode.DARK,
            SystemBarHelper.StatusBarBackgroundMode.TRANSPARENT,
            true,
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingConfigListBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initView()
        observeData()
    }

    private fun initView() {
        binding?.let {
            it.titleBar.ivBack.setOnClickListener(this::closeActivity)
            val title = intent.getStringExtra("title")
            it.titleBar.tvTitle.text = title
            // A null result falls back to an empty list when the adapter is built, so the page
            // still opens with no rows.
            val data = JsonUtils.fromJson<List<HomeMyItem>>(
                intent.getStringExtra("data"),
                HomeMyItemListToken().type
            )
            it.recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                val mAdapter = HomeMySettingListAdapter(data ?: ArrayList())
                adapter = mAdapter
                // The method reference fits the adapter's item click listener signature of
                // adapter, view and position.
                mAdapter.setOnItemClickListener(this@SettingConfigListActivity::onItemClick)
            }
        }
    }

    private fun closeActivity(v: View?) {
        finish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The cast holds because the only adapter this activity attaches is
        // HomeMySettingListAdapter, whose items are HomeMyItem.
        val item = adapter.getItem(position) as HomeMyItem
        // 判断该条目是否含有二级分类
        if (item.second_parameters.isNullOrEmpty()) {
            item.apply {
                LiveRoomLauncher.open(
                    WeakReference(this@SettingConfigListActivity),
                    uri_type,
                    uri_param
                )
            }
        } else {
            // The nested list is serialized back to JSON under the same "data" key, and the same
            // "title" key, that initView reads, so the child page parses it the same way.
            val intent = Intent(this@SettingConfigListActivity, SettingConfigListActivity::class.java)
            intent.putExtra("title", item.title)
            intent.putExtra("data", JsonUtils.toJson(item.second_parameters))
            startActivity(intent)
        }
        // Runs after either branch. It changes only the in-memory item, so a page rebuilt from its
        // intent parses the old status again.
        item.status = 0
        adapter.notifyItemChanged(position)
    }

    private fun observeData() {
        // The observer is tied to this activity's lifecycle. Each emitted item is opened, and a
        // null item passes null type and param to the launcher.
        viewModel.jumpItemLiveData().observe(this, Observer {
            openItemUri(it)
        })
    }

    private fun openItemUri(item: HomeMyItem?) {
        LiveRoomLauncher.open(
            WeakReference(this@SettingConfigListActivity),
            item?.uri_type,
            item?.uri_param
        )
    }

    private fun createViewModel(context: SettingConfigListActivity): SettingConfigViewModel {
        return ViewModelProvider(context).get(SettingConfigViewModel::class.java)
    }

    /**
     * Subclassing TypeToken keeps the generic List<HomeMyItem> type at runtime, so the JSON parser
     * knows the element type despite erasure.
     */
    class HomeMyItemListToken internal constructor() : TypeToken<List<HomeMyItem>>()
}
