package com.rentavan.melo.component.game.utils;

/** Where a game is opened from: a party (live) room. */
public enum GamePositionType {
    PARTY
}
