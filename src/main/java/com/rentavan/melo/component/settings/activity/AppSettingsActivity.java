/*
 * Settings screen with a clear-cache row. Measuring and clearing the cache run as TimerTasks on
 * the single background thread of one java.util.Timer. Each measured size is posted to uiHandler,
 * which writes it into the row on the main thread. Clearing is confirmed through a dialog and is
 * followed by a new measurement. The timer is cancelled in onDestroy.
 */
package com.rentavan.melo.component.settings.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;

import java.util.Timer;
import java.util.TimerTask;

import utils.CacheUtils;
import util.CommonUtils;

import app.ui.dialog.TwoButtonDialog;

import storage.StorageChecker;

public class AppSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The timer's single thread runs the tasks one after another. After cancel(), any further
     * schedule call throws IllegalStateException.
     */
    private Timer timer = new Timer();
    /**
     * These fields hold the latest scheduled tasks. Cancelling one stops it if it has not run yet
     * but does not interrupt a running task.
     */
    private TimerTask clearCacheTask;
    private TimerTask cacheSizeTask;

    private TextView titleView;
    private RelativeLayout backButton;
    private MyItemLayout clearCacheItem;
    private TwoButtonDialog clearCacheDialog;

    /**
     * 初始化监听事件
     */
    private void initListener() {
        clearCacheItem.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (RelativeLayout) findViewById(R.id.top_back);
        titleView.setText(CommonUtils.getString(R.string.settings_app));
        clearCacheItem = (MyItemLayout) findViewById(R.id.settings_clear_cache);
    }

    /**
     * 开始进行清除缓存
     */
    private void scheduleClearCache() {
        // If storage cannot be both read and written, the tap does nothing and shows no message.
        if (StorageChecker.getInstance().canRead() && StorageChecker.getInstance().canWrite()) {
            if (clearCacheTask != null) {
                clearCacheTask.cancel();
            }
            clearCacheTask = new ClearCacheTask();
            // A delay of 0 runs the task as soon as the timer thread is free.
            timer.schedule(clearCacheTask, 0);
        }
    }

    private String computeCacheSize() {
        // If measuring fails, the empty string is returned, and the row shows empty text.
        String size = "";
        try {
            size = CacheUtils.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 开始获取缓存大小
     */
    private void scheduleCacheSizeUpdate() {
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel();
        }
        cacheSizeTask = new CacheSizeTask();
        timer.schedule(cacheSizeTask, 0);
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        scheduleCacheSizeUpdate();
    }

    /**
     * 确认清除
     */
    private void onClearConfirmed(View view) {
        scheduleClearCache();
        // The dialog closes at once while clearing continues on the timer thread.
        clearCacheDialog.dismiss();
    }

    /**
     * 取消清除
     */
    private void onClearCancelled(View view) {
        clearCacheDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.settings_clear_cache:
                showClearCacheDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings_layout);
        initViews();
        initListener();
        refreshCacheSize();
    }

    @Override
    protected void onDestroy() {
        // Tasks not yet run are discarded, and a task already running finishes.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 进行页面更新缓存大小显示
     */
    class CacheSizeTask extends TimerTask {
        @Override
        public void run() {
            String cacheSize = computeCacheSize();
            Message msg = new Message();
            // handleMessage matches what 1, and obj carries the size text.
            msg.what = 1;
            msg.obj = cacheSize;
            uiHandler.sendMessage(msg);
        }
    }

    class ClearCacheTask extends TimerTask {
        @Override
        public void run() {
            CacheUtils.clearCache(AppSettingsActivity.this);
            // Measures again after clearing so the row shows the new size. This is queued on the
            // same Timer thread, unless the Timer was cancelled when the screen was destroyed.
            try {
                scheduleCacheSizeUpdate();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clearCacheItem.setTextRightContent((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示是否清除缓存提示框
     */
    public void showClearCacheDialog() {
        // A new dialog is built on each tap. The field keeps the latest one for the confirm and
        // cancel callbacks to dismiss.
        clearCacheDialog = new TwoButtonDialog(this);
        clearCacheDialog.setCanceledOnTouchOutside(true);
        clearCacheDialog.setMessage(CommonUtils.getString(R.string.clear_cache_tips));
        clearCacheDialog.setRightButton(CommonUtils.getString(R.string.ok3), view -> onClearConfirmed(view));
        clearCacheDialog.setLeftButton(CommonUtils.getString(R.string.cancel), view -> onClearCancelled(view));
        clearCacheDialog.show();
    }
}
