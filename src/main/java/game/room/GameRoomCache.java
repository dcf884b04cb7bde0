package game.room;

/** The room the running game belongs to. */
public class GameRoomCache {

    private static final GameRoomCache INSTANCE = new GameRoomCache();

    private String roomId;

    public static GameRoomCache getInstance() {
        return INSTANCE;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void clear() {
        roomId = null;
    }

    /** Where the running game was opened from. */
    private com.rentavan.melo.component.game.utils.GamePositionType position;

    /** A room's game area opens over activity's room: the game belongs to the room the user is in. */
    public void enterGame(android.app.Activity activity, com.rentavan.melo.component.game.utils.GamePositionType position) {
        this.position = position;
        setRoomId(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getRoomId());
    }

    public com.rentavan.melo.component.game.utils.GamePositionType getPosition() {
        return position;
    }

    /** The game rooms the user has joined in this session (a game room is joined once). */
    private final java.util.Set<String> joined = new java.util.HashSet<>();

    public boolean isJoined(String gameRoomId) {
        return gameRoomId != null && joined.contains(gameRoomId);
    }

    public void join(String gameRoomId) {
        if (gameRoomId != null && !gameRoomId.isEmpty()) joined.add(gameRoomId);
    }

    /** A game is enabled in the current room when the games config shows it in the live room (scene 1). */
    public boolean isGameEnabled(com.rentavan.melo.component.game.utils.GameID gameId) {
        return game.GameProviderHolder.Companion.getInstance().getProvider()
                .findGameViewStatus(com.rentavan.melo.data.bean.game.GameStyle.VIDEO_LIVE.getType(), gameId.getId()) != null;
    }
}
