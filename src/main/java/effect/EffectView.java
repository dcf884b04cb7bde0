package effect;

/** A player of the room's gift effects; release stops what it plays and lets go of its views. */
public interface EffectView {
    void release();
}
