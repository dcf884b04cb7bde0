package turntable;

/** Told when a turntable game ends: which game, and when it started and ended (ms). */
public interface TurntableResultListener {
    void onResult(int gameId, long start, long end);
}
