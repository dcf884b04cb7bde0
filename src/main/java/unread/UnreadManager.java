package unread;

/** The unread count of one-to-one messages, as the conversation lists last counted it. */
public class UnreadManager {

    private static final UnreadManager INSTANCE = new UnreadManager();

    private volatile int unread;

    public static UnreadManager getInstance() {
        return INSTANCE;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
