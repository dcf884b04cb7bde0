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
}
