/*
 * Queues gift banners first in, first out, and shows each in the first attached row that is free.
 * enqueue adds a message and runs showNext, which walks the rows in order and stops once the queue
 * is empty. Each row gets showNext as its callback, so the queue can keep draining from there.
 */
package gift;

import com.common.other.gift.NewGiftFrameLayout;
import com.rentavan.melo.R;

import java.util.ArrayDeque;
import java.util.Queue;

/** Plays gift banners in the free rows, in the order the gifts arrived. */
public class GiftQueue {
    private final Queue<GiftMessageFactory.GiftMessage> waiting = new ArrayDeque<>();
    /**
     * Empty until attach, so messages sent before it only wait.
     */
    private NewGiftFrameLayout[] rows = new NewGiftFrameLayout[0];

    public void attach(NewGiftFrameLayout... rows) {
        this.rows = rows;
    }

    public void enqueue(GiftMessageFactory.GiftMessage message) {
        waiting.add(message);
        showNext();
    }

    private void showNext() {
        for (NewGiftFrameLayout row : rows) {
            if (waiting.isEmpty()) {
                return;
            }
            if (row != null && !row.isShowing()) {
                GiftMessageFactory.GiftMessage m = waiting.poll();
                row.show(row.getContext().getString(R.string.gift_banner_line, m.senderName, m.receiverName, m.giftName, m.giftNum),
                        this::showNext);
            }
        }
    }

    public void release() {
        waiting.clear();
        for (NewGiftFrameLayout row : rows) {
            if (row != null) {
                row.clear();
            }
        }
    }
}
