/*
 * Asks whether to follow a room user, showing the user's circular avatar and nickname in a
 * full-width dialog centred on screen. The OK view passes the user to FollowUserListener.onFollow,
 * and the cancel view calls onCancel; both then dismiss. The separate close button only dismisses
 * and makes no listener call. userInfo is read while the constructor runs, so it must not be null.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomUserInfo;


import callback.FollowUserListener;

import util.ImageHelper;

public class FollowUserDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private View cancelView;
	private View okView;

	private ImageView avatarView;
	private TextView nameView;

	RoomUserInfo userInfo;
	FollowUserListener listener;

	public FollowUserDialog(Context context, FollowUserListener listener, RoomUserInfo info) {
		super(context, true, R.style.msDialogTheme);
		this.userInfo = info;
		this.listener = listener;
		this.context = context;
		initViews();
	}

	private void initViews() {
		Window win = getWindow();
		// Without a window no views are bound, and every view field stays null.
		if (win != null) {
			win.setContentView(R.layout.dialog_room_user_follow);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setGravity(Gravity.CENTER);
			win.setAttributes(lp);

			avatarView = (ImageView) findViewById(R.id.dialog_room_pk_left_appface);
			nameView = (TextView) findViewById(R.id.tv_user_name);

			ImageHelper.loadCircleDefault(avatarView, userInfo.getAppface());
			nameView.setText(userInfo.getNickname());

			// close button
			findViewById(R.id.dialog_lianmai_apply_close).setOnClickListener(view -> onCloseClicked(view));

			cancelView = findViewById(com.appsflyer.R.id.cancel_action);
			okView = findViewById(R.id.ok_btn);

			cancelView.setOnClickListener(this);
			okView.setOnClickListener(this);
		}
	}

	private void onCloseClicked(View view) {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Every click on a view registered here ends in dismiss, whichever branch ran; a null
		// listener just skips the callback.
		int id = v.getId();
		if (id != com.appsflyer.R.id.cancel_action) {
			if (id == R.id.ok_btn) {
				if (listener != null)
					listener.onFollow(userInfo);
				this.dismiss();
			}
		} else {
			if (listener != null)
				listener.onCancel();
			this.dismiss();
		}
		this.dismiss();
	}
}
