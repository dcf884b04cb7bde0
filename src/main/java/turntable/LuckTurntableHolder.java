package turntable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentavan.melo.component.game.ui.GameProcessWebActivity;

import java.lang.ref.WeakReference;

import api.ApiUrls;
import turntable.config.TurntableConfig;

/**
 * The lucky turntable: opens its game page for a room or user and tells the listeners when the page
 * closes. One turntable runs at a time.
 */
public class LuckTurntableHolder {

    /** The turntable's id among the games. */
    public static final int GAME_ID = 5;

    private static final LuckTurntableHolder INSTANCE = new LuckTurntableHolder();

    private TurntableConfig config = new TurntableConfig();
    private Context context;
    private WeakReference<TurntableResultListener> resultListener;
    private OnDismissListener dismissListener;
    private String from = "";
    private String dataId = "";
    private String scene = "";
    private long openedAt;

    public static LuckTurntableHolder getInstance() {
        return INSTANCE;
    }

    public void init(TurntableConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    public void setResultListener(WeakReference<TurntableResultListener> listener) {
        this.resultListener = listener;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /** Opens the turntable page over the activity; the dismiss listener runs once it closes. */
    public void open(Activity activity, String toId, String from, boolean fullScreen, OnDismissListener listener) {
        this.dismissListener = listener;
        this.openedAt = System.currentTimeMillis();
        String url = ApiUrls.getUrl(config.path) + "?from=" + from + "&data_id=" + dataId + "&source=" + scene;
        Intent intent = new Intent(activity, GameProcessWebActivity.class);
        intent.putExtra("game_id", GAME_ID);
        intent.putExtra("game_url", url);
        intent.putExtra("to_id", toId == null ? "" : toId);
        intent.putExtra("full_screen", fullScreen);
        activity.startActivity(intent);
    }

    /** Called when the turntable page closes: reports the play time and runs the dismiss listener. */
    public void onClosed() {
        TurntableResultListener listener = resultListener == null ? null : resultListener.get();
        if (listener != null && openedAt > 0) {
            listener.onResult(GAME_ID, openedAt, System.currentTimeMillis());
        }
        openedAt = 0;
        OnDismissListener dismiss = dismissListener;
        dismissListener = null;
        if (dismiss != null) {
            dismiss.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /** The open turntable's state (its critical-hit progress); null while no turntable is open. */
    private TurntableManager turntableManager;

    public TurntableManager getTurntableManager() {
        return openedAt > 0 ? turntableManager : null;
    }

    /** Kotlin-style access (LuckTurntableHolder.Companion.getInstance()) used by the room. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public LuckTurntableHolder getInstance() {
            if (INSTANCE.turntableManager == null) INSTANCE.turntableManager = new TurntableManager();
            return INSTANCE;
        }
    }
}
