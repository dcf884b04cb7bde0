package room;

/**
 * What the live room's pager (LiveViewPager) is handed by the screen hosting it (LiveFragment),
 * the room's side of the pager.
 */
public interface ViewProxy {
}
