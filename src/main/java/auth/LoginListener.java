package auth;

/** Told how a third-party sign-in ended: with its result (an authorization code or token), cancelled, or failed. */
public interface LoginListener<T> {
    /** cached is true when an earlier sign-in's result was reused without asking the user. */
    void onSuccess(boolean cached, T result);

    void onCancel();

    /** e may be null; message says why. */
    void onError(Throwable e, String message);
}
