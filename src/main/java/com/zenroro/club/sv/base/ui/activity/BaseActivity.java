/*
 * Base screen that prepares the window before creation (no title bar, portrait lock, and a
 * relaunch of StartActivity when the screen is rebuilt from saved state), then sets up the status
 * bar and passes the launch intent to the handIntent hook. Every start and finish is reported to
 * ActivityTracker, and every resume and pause is reported to Analytics. It owns two lazily built
 * views that subclasses drive: a shared loading dialog, and a mission overlay that is fetched from
 * the server and follows the resume, stop and destroy calls. The base context is wrapped, and
 * resources are reset to a default configuration whenever they are read.
 */
package com.zenroro.club.sv.base.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.context.ContextWrapperFactory;
import analytics.Analytics;
import com.common.other.view.LoadingDialog;
import com.rentavan.melo.data.bean.http.MissionGetResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.user.session.state.UserSession;
import com.zenroro.club.sv.mission.activity.MissionApplyActivity;
import com.zenroro.club.sv.mission.view.MissionIncomingView;
import com.common.other.activity.start.StartActivity;

import java.util.Map;

public class BaseActivity extends FragmentActivity {

	private MissionIncomingView mMissionIncomingView;

	private LoadingDialog mProgressDialog;


	/**
	 * doBeforeSetContentView runs before super.onCreate because requestWindowFeature only works
	 * before any content is set; subclasses call setContentView after calling this method.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		doBeforeSetContentView(savedInstanceState);
		super.onCreate(savedInstanceState);
		initImmersionBar();
		handIntent(getIntent());
	}
	
	@Override
	public void finish() {
		super.finish();
		// The tracker is told only after the platform has accepted the finish.
		com.rentavan.melo.component.common.ActivityTracker.afterFinish(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The overlay view exists only if addMissionIncomingLayout has shown a mission at least
		// once.
		if (mMissionIncomingView != null) {
			mMissionIncomingView.release();
		}
	}

	/**
	 * Called with the launch intent from onCreate and with each later intent from onNewIntent; it
	 * does nothing unless a subclass overrides it.
	 */
	public void handIntent(Intent intent) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newest intent instead of the launch
		// intent.
		setIntent(intent);
		handIntent(intent);
	}

	private void doBeforeSetContentView(Bundle savedInstanceState) {
		// When the screen is rebuilt from saved state, a new StartActivity task is started and the
		// old task is cleared; creation of this screen still continues.
		if (savedInstanceState != null) {
			Intent intent = new Intent(this, StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// isPortrait returns true here, so every screen is locked to portrait unless a subclass
		// overrides it.
		if (isPortrait()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected boolean isPortrait() {
		return true;
	}

	protected void onPause() {
		super.onPause();
		// Every subclass reports the same page name, and each end is paired with the onPageStart
		// in onResume.
		Analytics.onPageEnd("RegPage");
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("RegPage");
		if (mMissionIncomingView != null) {
			mMissionIncomingView.resume();
		}
	}

	protected void onStart() {
		super.onStart();
	}
	

	protected void onClickQuit() {
		account.AccountManager.getInstance().quit();
	}

	protected void onStop() {
		super.onStop();
		if (mMissionIncomingView != null) {
			mMissionIncomingView.stop();
		}
	}


	@Override
	public void onBackPressed() {
		// Back presses go through onBackAction, so a subclass overrides that single method to
		// change back behaviour.
		onBackAction();
	}

	/** What the back key does: close the screen, unless the screen does otherwise. */
	public void onBackAction() {
		finish();
	}

	/**
	 * If show is true, the mission is fetched and shown as an overlay. If false, the overlay for
	 * missionId is cancelled. Nothing is shown on MissionApplyActivity, while the user is busy, or
	 * unless the result is 1 and the data is non-null.
	 */
	public void getOrCancelMissionInfo(final int missionId, boolean show) {
		if (show) {
			//判断页面
			if (getClass().toString().equals(MissionApplyActivity.class.toString())) {
				return;
			}
			//判断用户状态
			if (UserSession.getInstance().isBusy()) {
				return;
			}
			Map<String, String> params = AppUtils2.createParams();
			// The mission id is sent as a decimal string; for example, 42 becomes "42".
			params.put("id", "" + missionId);
			HttpClient.request(
					api.ApiUrls.getUrl("/social/mission/get"),
					new RequestParams(params),
					new JsonResponseHandler(MissionGetResponse.class) {
						@Override
						public void onSuccess(HttpBaseResponse response) {
							if (response.getResult() == 1) {
								MissionGetResponse responseBean = (MissionGetResponse) response;
								if (responseBean.getData() != null) {
									addMissionIncomingLayout(responseBean.getData(), missionId);
								}
							}
						}
					});
		} else {
			cancelInComingLayout(missionId);
		}
	}

	public void loading() {
		loading(false);
	}

	/**
	 * The dialog is built on the first call and reused until dismissProgressDialog clears it.
	 * cancelable controls both the back key and touches outside the dialog, and an exception from
	 * show is printed and swallowed.
	 */
	public void loading(boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
		}
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		try {
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This has no effect when no dialog exists. A dialog built by a later loading() call after a
	 * dismissal does not get this listener.
	 */
	public void addLoadingDismissListener(DialogInterface.OnDismissListener listener) {
		if (mProgressDialog != null) {
			mProgressDialog.setOnDismissListener(listener);
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			try {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The field is cleared even if dismiss threw, so the next loading() builds a fresh
			// dialog.
			mProgressDialog = null;
		}
	}

	protected void initImmersionBar() {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		// Sets dark status-bar icons, with 0.2f passed as the status bar alpha argument.
		immersionBar.statusBarDarkFont(true, 0.2f);
		immersionBar.init();
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot){
		// Passes true whatever nonRoot is, so the task moves back even when this screen is not the
		// task's root.
		return super.moveTaskToBack(true);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		com.rentavan.melo.component.common.ActivityTracker.afterStart(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// startActivityDefault also goes through this override, so its launches are reported too.
		com.rentavan.melo.component.common.ActivityTracker.afterStart(this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ContextWrapperFactory.getInstance().wrap(newBase));

	}
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Each call builds a new default Configuration and applies it to the shared Resources
		// object, so settings such as font scale are forced back to their default values.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration( config, res.getDisplayMetrics() );
		return res;
	}

	private void addMissionIncomingLayout(MissionGetResponse.MissionUserInfo data, int missionId) {
		if (mMissionIncomingView == null) {
			mMissionIncomingView = new MissionIncomingView(this);
		}
		// The overlay goes into the window's android.R.id.content frame, so it sits above the
		// screen's own layout.
		FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		mMissionIncomingView.show(content, data, missionId);
	}

	private void cancelInComingLayout(int missionId) {
		if (mMissionIncomingView != null) {
			mMissionIncomingView.cancel(missionId);
		}
	}

	/** Opens another screen with the default transition. */
	public void startActivityDefault(Intent intent) {
		startActivity(intent);
	}

	/** Hook for a screen that reports how long it was looked at; nothing to report by default. */
	protected void onPageStayEvent() {
	}
}
