package listener;

import java.util.List;

/** Told when the profiles (names, pictures) of some contacts changed. */
public interface ContactListener {
    void onContactsUpdated(List<String> userIds);
}
