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
}
