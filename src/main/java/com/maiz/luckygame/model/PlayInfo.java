package com.maiz.luckygame.model;

/** A round as the game reports it, with its round data. */
public class PlayInfo<T> {
    public T roundBean;

    public PlayInfo(T roundBean) {
        this.roundBean = roundBean;
    }
}
