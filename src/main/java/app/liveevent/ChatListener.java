package app.liveevent;

/**
 * A side of the live room that follows the room's chat (its seats and messages).
 */
public interface ChatListener {
}
