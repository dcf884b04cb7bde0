/*
 * Holds one shared set of luck-game values (the uri type, the uri params and the win-notification
 * flag), reached through Companion.getInstance(). The instance is made when the class loads, and
 * clear puts every field back to null or 0.
 */
package com.rentavan.melo.thirds.nim.business.session.fragment;

/** The luck game the open chat offers (from its extended info); cleared when the chat closes. */
public class LuckGameHolder {
    public static final Companion Companion = new Companion();
    private static final LuckGameHolder INSTANCE = new LuckGameHolder();

    private String uriType;
    private String uriParams;
    private int showWinNotifications;

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only Companion.
         */
        private Companion() {
        }

        public LuckGameHolder getInstance() {
            return INSTANCE;
        }
    }

    public String getUriType() { return uriType; }
    public void setUriType(String uriType) { this.uriType = uriType; }
    public String getUriParams() { return uriParams; }
    public void setUriParams(String uriParams) { this.uriParams = uriParams; }
    public int getShowWinNotifications() { return showWinNotifications; }
    public void setShowWinNotifications(int show) { this.showWinNotifications = show; }

    public void clear() {
        uriType = null;
        uriParams = null;
        showWinNotifications = 0;
    }
}
