package game.result;

/** Told when a game ends: which game, and when it started and ended (ms). */
public interface GameResultListener {
    void onResult(int gameId, long start, long end);
}
