package resolution;

import android.app.ActivityManager;
import android.content.Context;

/** The camera resolution the device can afford: 540x960 with 4 GB of memory or more, 360x640 below. */
public class VideoResolutionProvider {

    public static VideoResolution getResolution(Context context) {
        long totalMb = 0;
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMb = info.totalMem / (1024L * 1024L);
        }
        return totalMb >= 4096 ? new VideoResolution(540, 960) : new VideoResolution(360, 640);
    }

    public static class VideoResolution {
        private final int width;
        private final int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
