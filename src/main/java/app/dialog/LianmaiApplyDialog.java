/*
 * Shows an incoming apply request as a user card pinned to the top of the window. The constructor
 * binds the views. showApply takes the card from an ApplyMsg, fills the views in mode 2, shows the
 * dialog and starts a one-shot timer. It then rebinds the card tap so the tap puts the
 * RoomMenuView into loading before closing. Every close path goes through dismiss, which also
 * stops the timer and drops the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.livebean.ApplyMsg;


import callback.ApplyListener;

import util.CommonUtils;
import util.ImageHelper;

import room.view.RoomMenuView;

/**
 * Shown at the top of the screen through showApply. It closes after 4 seconds, on a tap, or on an
 * upward swipe.
 */
public class LianmaiApplyDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private ImageView avatarView;
	private TextView nameView;
	private TextView sexView;
	private TextView levelView;
	private ImageView flagView;
	private ConstraintLayout contentLayout;
	RoomUserInfo userInfo = null;
	private String uid;
	private int mode;
	RoomMenuView callback;
	ApplyListener listener;
	/**
	 * Only downY and upY decide a swipe; the X values are recorded but never compared.
	 */
	private Float downY = 0f, downX = 0f, upX = 0f, upY = 0f;

	private CountDownTimer countDownTimer;

	public LianmaiApplyDialog(Context context, ApplyListener listener) {
		super(context, false, R.style.mTransparentAnimDialogTheme);
		this.listener = listener;
		this.context = context;
		initViews();
	}

	private void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Views are bound only when a window exists. showApply relies on contentLayout and the text views
	 * set here.
	 */
	private void initViews() {
		Window win = getWindow();
		if (win != null) {
			win.setContentView(R.layout.dialog_lianmai_new);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setGravity(Gravity.TOP);
			win.setAttributes(lp);

			nameView = (TextView) findViewById(R.id.tv_user_name);
			sexView = (TextView) findViewById(R.id.live_user_sex);
			levelView = (TextView) findViewById(R.id.live_user_rcostlevel);
			flagView = (ImageView) findViewById(R.id.iv_flag);
			avatarView = (ImageView) findViewById(R.id.dialog_room_pk_left_appface);
			contentLayout = (ConstraintLayout) findViewById(R.id.lianmai_layout);
			// Until showApply rebinds it, a tap on the card simply closes the dialog through
			// onClick.
			contentLayout.setOnClickListener(this);
		}
	}

	// 填充数据
	private void bindUserInfo() {
		// Concatenating with an empty string turns a null nickname into the text null instead of
		// throwing.
		nameView.setText("" + userInfo.getNickname());

		CommonUtils.setSexAge(sexView, userInfo.getSex(), userInfo.getAge());
		// A null or empty flag hides the flag image rather than loading nothing into it.
		if (TextUtils.isEmpty(userInfo.getFlag())) {
			flagView.setVisibility(View.GONE);
		} else {
			flagView.setVisibility(View.VISIBLE);
			ImageHelper.loadDefault(flagView, userInfo.getFlag());
		}
		CommonUtils.bindLevel(levelView, 1, userInfo.getLevel());

		// Mode 2, set only by showApply, also blocks back and outside-touch cancel. Only the timer, a
		// tap or a swipe then close it.
		if (mode == 2) {
			ImageHelper.loadCircle(avatarView, userInfo.getAppface());
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops the auto-close timer so it cannot call dismiss again later; when onFinish is what
		// triggered this, the timer has already run out and cancelling does nothing more.
		cancelTimer();
		listener = null;
	}

	@Override
	public void onClick(View v) {
		// The switch holds only a default case, so any click on a view using this listener closes
		// the dialog.
		switch (v.getId()) {
			default:
				break;
		}
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Y grows downward, so downY minus upY is the upward distance. A press at 100 released
			// at 70 gives 30, which closes; a downward or shorter move does not.
			upX = event.getX();
			upY = event.getY();
			// 向上滑动超过20时关闭
			if ((downY - upY) > 20) {
				dismiss();
			}
		}
		// The event is still passed on even after a swipe has closed the dialog.
		return super.onTouchEvent(event);
	}

	public void showApply(ApplyMsg msg, RoomMenuView cb) {
		this.userInfo = msg.get_card();
		this.callback = cb;
		this.mode = 2;
		this.uid = userInfo.getUid();
		this.bindUserInfo();
		// Loads the avatar a second time; bindUserInfo already loaded it because mode is 2.
		ImageHelper.loadCircle(avatarView, userInfo.getAppface());
		show();

		// 4秒后自动取消
		cancelTimer();
		// The earlier cancel keeps a single timer alive when showApply runs again. Ticks arrive
		// each second but do nothing; only onFinish acts.
		countDownTimer = new CountDownTimer(4 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				dismiss();
			}

		};
		countDownTimer.start();
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cb is captured from this call, so a null menu view just closes the card without
				// setting loading.
				if (cb != null) {
					cb.setLoading(true);
				}
				dismiss();
			}
		});
	}
}
