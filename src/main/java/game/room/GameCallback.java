package game.room;

/** The scene a game was started from: told of the game's life, and asked what the game reports as its play text and source. */
public interface GameCallback {
    void onUid(String uid);

    void onReady();

    void onClose();

    String getPlayText();

    String fromType();
}
