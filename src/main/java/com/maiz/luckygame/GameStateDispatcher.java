package com.maiz.luckygame;

/** The phases a lucky-number round goes through, in order. */
public class GameStateDispatcher {

    public enum LuckyRoundState {
        BETING, OPENING, SETTLE
    }
}
