package smallgame;

/** Taps on the room's small game window: open the game, or close the window. */
public interface SmallGameListener {
    void onOpen();

    void onClose();
}
