package chat;

/**
 * The screen a room's message presenter drives (the live room's menu and layer).
 */
public interface ChatPresenterCallback {
}
