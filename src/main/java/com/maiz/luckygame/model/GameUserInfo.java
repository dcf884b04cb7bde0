package com.maiz.luckygame.model;

/** The player as the lucky game sees them: the coins they can bet. */
public class GameUserInfo {
    public long user_coin;

    public long getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(long user_coin) {
        this.user_coin = user_coin;
    }
}
