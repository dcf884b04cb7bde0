package com.zenroro.club.sv.user.session.state;

/** What the signed-in user is doing now: busy while in a call or a match. */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private volatile boolean busy;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Whether the user's voice and video prices are locked (a decision of the server's staff). No
     * notice of such a lock reaches this build, so prices stay unlocked.
     */
    private volatile boolean priceLocked;

    public boolean isPriceLocked() {
        return priceLocked;
    }

    /** The signed-in user's session, or null when nobody is signed in. */
    public static UserSession getCurrent() {
        return com.rentavan.melo.data.bean.UserLoginInfo.getInstance().isLogin() ? INSTANCE : null;
    }
}
