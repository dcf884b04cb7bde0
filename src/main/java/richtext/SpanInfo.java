package richtext;

/** What a tapped span of a room message carries besides its tag: an extra key (e.g. "live_share"). */
public class SpanInfo {

    private final Object extra;

    public SpanInfo(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
