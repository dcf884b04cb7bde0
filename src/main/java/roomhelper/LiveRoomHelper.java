package roomhelper;

/** The live room screen's helper (the screen holds a reference; it calls nothing on it yet). */
public class LiveRoomHelper {
}
