package pay;

/** Where the pay screen was opened from (an entry code), reported with its purchase events. */
public class PayStats {

    private static final PayStats INSTANCE = new PayStats();

    private volatile int source;

    public static PayStats getInstance() {
        return INSTANCE;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
