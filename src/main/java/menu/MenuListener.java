package menu;

import android.app.Application;

import java.io.File;

/** Where the RTC engine writes its log: agora/agorasdk.log in the app's files. */
public class MenuListener {

    public static String getLogFile(Application application) {
        File dir = new File(application.getFilesDir(), "agora");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "agorasdk.log").getAbsolutePath();
    }
}
