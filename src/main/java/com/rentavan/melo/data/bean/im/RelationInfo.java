package com.rentavan.melo.data.bean.im;

/** The relation kept in a friend's extension: the fate-bell level. */
public class RelationInfo {
    private int fatebell_level;

    public int getFatebell_level() { return fatebell_level; }
}
