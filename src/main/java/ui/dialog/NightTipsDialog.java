/*
 * Shows an image dialog built from an alert. The image, when present, is loaded with 5dp rounded
 * corners. Tapping the image opens the alert's target through LiveRoomLauncher, reports the tap,
 * and dismisses the dialog; the close view only dismisses it. show() blocks back and outside
 * touches, so only these two views close the dialog. All setup runs only when the dialog has a
 * window.
 */
package ui.dialog;

import app.imageloader.ImageLoaderFacade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.data.bean.http.DialogAlertResponse;

import launcher.LiveRoomLauncher;

import java.lang.ref.WeakReference;

import app.dialog.BaseDialog;

import analytics.Analytics;

/**
 * 夜间任务提示弹窗
 */
public class NightTipsDialog extends BaseDialog {

    public NightTipsDialog(Context context, DialogAlertResponse.Alert alert) {
        super(context, true, R.style.msDialogTheme);
        Window window = getWindow();
        // Layout, sizing and both listeners are skipped when getWindow() is null, which leaves an
        // empty dialog.
        if (window != null) {
            window.setContentView(R.layout.dialog_mission_night_tips);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The attributes are written back with setAttributes so that the wrap-content size
            // takes effect on the window.
            window.setAttributes(attributes);

            // 弹窗图片
            ImageView imageView = findViewById(R.id.dialog_mission_night_tips_img);
            // 关闭弹窗
            View closeView = findViewById(R.id.dialog_mission_night_tips_close);

            // A null or empty image string leaves the ImageView as the layout defines it.
            if (!TextUtils.isEmpty(alert.getImg())) {
                new ImageLoaderFacade().loadRounded(imageView, alert.getImg(), DimenUtils.dp2px(5.0F));
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a target type, a tap only dismisses the dialog.
                    if (!TextUtils.isEmpty(alert.getUri_type())) {
                        LiveRoomLauncher.open(new WeakReference<Context>(context), alert.getUri_type(), alert.getUri_param());
                        // Any exception from reporting is swallowed, so the dialog still dismisses
                        // after the target opens.
                        try {
                            Analytics.Companion.report(7, 0, alert.getUri_param());
                        } catch (Exception ignored) {
                        }
                    }
                    dismiss();
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    @Override
    public void show() {
        // These are set on every show, so back presses and outside taps never close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }

}
