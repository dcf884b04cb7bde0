/*
 * Opens the face-detection result screen from any kind of context, with one shared instance
 * serving every caller.
 */
package verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentavan.melo.common.livedetection.ui.activity.FaceDetectionResultActivity;

/** Opens the real-person verification (the face check). */
public class VerifyLauncher {
    public static final VerifyLauncher INSTANCE = new VerifyLauncher();

    private VerifyLauncher() {
    }

    public void start(Context context) {
        Intent intent = new Intent(context, FaceDetectionResultActivity.class);
        // A context that is not an Activity has no task to start into, so the intent asks for a
        // new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
