package app.resource;

/** The player's level in the lucky game, as the game last reported it. */
public class LevelRes {

    private static final LevelRes INSTANCE = new LevelRes();

    private int levelVal;

    public static LevelRes getInstance() {
        return INSTANCE;
    }

    public int getLevelVal() {
        return levelVal;
    }

    public void setLevelVal(int levelVal) {
        this.levelVal = levelVal;
    }
}
