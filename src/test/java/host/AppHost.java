package host;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric as Android would. Robolectric creates the application
 * class that the manifest names; this launches the manifest's launcher activity (or -Dactivity=, with -Dextras=k=v,...
 * as an intent would carry them), lets the app run, follows each screen it opens, and prints the texts of the view
 * tree that shows and writes a screenshot to target/screenshot.png. The backend stand-in answers the app's API.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Runs the main thread for the given time, giving the network threads real time to answer; a service that the
     * app starts (in its own process) is created and given the start, as Android would.
     */
    public static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                startService(started);
            }
            Thread.sleep(10);
        }
    }

    private static void startService(Intent started) {
        try {
            ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(started.getComponent(), 0);
            if (RuntimeEnvironment.getApplication().getPackageName().equals(info.processName)) {
                Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), started).create().startCommand(0, 1);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The backend stand-in, on the port of the app's api_base_url setting, handed this sandbox's local IM server
     * (the backend stays outside the sandbox): the backend calls LocalIMServer's static methods by name.
     */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        server.state().imServer = (method, args) -> {
            for (java.lang.reflect.Method m : com.netease.nimlib.local.LocalIMServer.class.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        return m.invoke(null, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new IllegalArgumentException("LocalIMServer has no " + method);
        };
        return server;
    }

    @Test
    public void start() throws Exception {
        startBackend();
        Intent intent = startIntent();
        if (intent == null) {
            System.out.println("[host] the manifest declares no launcher activity yet");
            return;
        }
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            System.out.println("[host] opening " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            run(Duration.ofSeconds(Long.getLong("seconds", 5)));
            System.out.println("[host] showing " + shown.getClass().getName() + (shown.isFinishing() ? " (finished)" : ""));
            printTexts(shown.getWindow().getDecorView(), "  ");
            intent = shadowOf(shown).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[host] started " + intent);
                intent = null;
            }
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot: target/screenshot.png");
    }

    private static Intent startIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                return null;
            }
            name = found.get(0).activityInfo.name;
        }
        intent.setClassName(context, name);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
