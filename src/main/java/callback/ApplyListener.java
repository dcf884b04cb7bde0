package callback;

/**
 * What listens to a seat application shown at the top of the room (LianmaiApplyDialog); the
 * dialog holds it only while it is up and drops it when it closes.
 */
public interface ApplyListener {
}
