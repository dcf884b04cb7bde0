/*
 * Shows a wrap-content image dialog whose picture depends on the live style and the account
 * language, with a close control and a checkbox. Audio and video styles get the audio picture and
 * any other style gets the general one. Each comes in a Chinese or English variant chosen through
 * AccountManager. Ticking or unticking the box writes its state to the MMKV store under live_cover
 * at once, separately from closing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;


import account.AccountManager;

public class LiveCoverDialog extends BaseDialog {
	private Context context;
	private int liveStyle;

	public LiveCoverDialog(Context context, int style) {
		super(context, false, R.style.msDialogTheme);
		this.context = context;
		this.liveStyle = style;
		this.initViews();
	}

	private void initViews() {
		Window win = getWindow();
		// Views are looked up only when a window exists; otherwise the dialog shows no content.
		if (win != null) {
			win.setContentView(R.layout.dialog_livecover);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			CheckBox checkBox = (CheckBox) findViewById(R.id.dialog_cover_checkbox);
			View mClose = findViewById(R.id.method_colse);
			ImageView bgView = (ImageView) findViewById(R.id.livecover_bg);
			if (liveStyle == LiveStyle.AUDIO.getType() || liveStyle == LiveStyle.VIDEO.getType()) {
				if (AccountManager.getInstance().isChinese()) {
					bgView.setBackgroundResource(R.drawable.livecover_img_audio_cn);
				} else {
					bgView.setBackgroundResource(R.drawable.livecover_img_audio_en);
				}
			} else {
				if (AccountManager.getInstance().isChinese()) {
					bgView.setBackgroundResource(R.drawable.livecover_img_cn);
				} else {
					bgView.setBackgroundResource(R.drawable.livecover_img_en);
				}
			}
			mClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Written on every change, so closing without touching the box leaves any
					// earlier stored value in place.
					AppConfigManager.getInstance().getMmkv().putBoolean("live_cover", isChecked);
				}
			});
		}
	}
}
