package drop;

import com.common.other.view.DropCover;

/** Holds the screen's drop cover for dragged unread bubbles; none until a screen sets one up. */
public class DropManager {

    private static final DropManager INSTANCE = new DropManager();

    private DropCover dropCover;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    /** The cover, or null when no screen has set one up. */
    public DropCover getDropCover() {
        return dropCover;
    }
}
