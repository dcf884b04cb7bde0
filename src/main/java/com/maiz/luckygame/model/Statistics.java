package com.maiz.luckygame.model;

/** How often a number was drawn over recent rounds. */
public class Statistics {
    public int num;
    public int count;
}
