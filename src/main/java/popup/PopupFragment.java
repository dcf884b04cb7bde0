package popup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that pops up over the room and reports back to the screen that opened it: L is what
 * the opener listens with (each popup names its own), given with setListener before show.
 */
public class PopupFragment<L> extends DialogFragment {

    protected L listener;

    public PopupFragment<L> setListener(L listener) {
        this.listener = listener;
        return this;
    }

    public L getListener() {
        return listener;
    }
}
