package app.resource;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.maiz.luckygame.model.GameUserInfo;
import com.maiz.luckygame.model.IGameInfo;

import java.lang.ref.WeakReference;

import game.result.GameResultListener;

/**
 * The state of the lucky-number game shared by the app and the game: the player's coins, the game
 * that was started with its data source, and who is told the result.
 */
public class GlobalState {

    /** The lucky-number game's id among the games. */
    public static final int LUCKY_NUM_GAME_ID = 4;

    private static final GlobalState INSTANCE = new GlobalState();

    private GameUserInfo gameUser = new GameUserInfo();
    private IGameInfo gameInfo;
    private LuckyDataSource<?> sceneCallback;
    private GameResultListener resultListener;
    private WeakReference<Activity> host;
    private long startTime;
    private boolean showing;

    public static GlobalState getInstance() {
        return INSTANCE;
    }

    /** Keeps the player's coins; with notify, the game's data source hears of the change. */
    public void updateGameUser(GameUserInfo user, boolean notify) {
        gameUser = user;
        if (gameInfo != null) {
            gameInfo.userInfo = user;
        }
        if (notify && sceneCallback != null) {
            sceneCallback.fetchCoinUpdate(() -> kotlin.Unit.INSTANCE);
        }
    }

    public GameUserInfo getGameUser() {
        return gameUser;
    }

    public void startGame(FragmentActivity activity, IGameInfo info, LuckyDataSource<?> dataSource) {
        this.host = new WeakReference<>(activity);
        this.gameInfo = info;
        this.sceneCallback = dataSource;
        if (info.userInfo != null) {
            gameUser = info.userInfo;
        }
        startTime = System.currentTimeMillis();
    }

    public void setResultListener(GameResultListener listener) {
        this.resultListener = listener;
    }

    /** Shows the started game: the data source learns the game is ready and fetches the coins. */
    public void showGame(Activity activity) {
        if (gameInfo == null || sceneCallback == null) {
            return;
        }
        showing = true;
        sceneCallback.onReady();
        sceneCallback.fetchCoin((coin, luckCoin) -> {
            gameUser.user_coin = luckCoin;
            return kotlin.Unit.INSTANCE;
        });
    }

    public boolean isShowing() {
        return showing;
    }

    /** The game closed: the data source and the result listener are told, with the play time. */
    public void finishGame() {
        if (!showing) {
            return;
        }
        showing = false;
        if (sceneCallback != null) {
            sceneCallback.onClose();
        }
        if (resultListener != null) {
            resultListener.onResult(LUCKY_NUM_GAME_ID, startTime, System.currentTimeMillis());
        }
    }

    public LuckyDataSource<?> getSceneCallback() {
        return sceneCallback;
    }

    /** Forgets the game, its data source and listener. */
    public void release() {
        showing = false;
        gameInfo = null;
        sceneCallback = null;
        resultListener = null;
        host = null;
        startTime = 0;
    }

    /** While a game shows over the room, the room's popups (tips, invites) wait. */
    public boolean isPopupBlocked() {
        return isShowing();
    }

    /** While a game shows over the room, the room's guides wait. */
    public boolean isBlockingGuide() {
        return isShowing();
    }
}
