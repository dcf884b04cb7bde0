package turntable.config;

/** How the turntable opens: its page and the time one spin may take. */
public class TurntableConfig {
    public String path = "/h5/game/turntable";
    public long spinTimeoutMillis = 15_000L;
}
