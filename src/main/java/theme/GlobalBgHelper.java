package theme;

/** The app-wide background picture the server configures (an address; empty for none). */
public class GlobalBgHelper {

    private static volatile String globalBg = "";

    public static void setGlobalBg(String url) {
        globalBg = url == null ? "" : url;
    }

    public static String getGlobalBg() {
        return globalBg;
    }
}
