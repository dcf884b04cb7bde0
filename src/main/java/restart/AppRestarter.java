package restart;

import android.app.Application;
import android.content.Intent;

import com.rentavan.melo.component.common.ActivityStack;

/** Starts the app over: every screen closes and the launcher screen opens in a new task. */
public class AppRestarter {

    public static void restart(Application application) {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityStack.finishAll();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
        }
    }
}
