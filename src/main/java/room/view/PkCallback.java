package room.view;

/**
 * What the PK layout reports back through, handed over with a starting PK.
 */
public interface PkCallback {
}
