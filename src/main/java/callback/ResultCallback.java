package callback;

/** The answer of a dialog: confirmed, or cancelled with a reason. */
public interface ResultCallback {
    void onConfirm();

    void onCancel(String msg);
}
