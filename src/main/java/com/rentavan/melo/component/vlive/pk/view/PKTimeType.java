package com.rentavan.melo.component.vlive.pk.view;

/** The phase a PK between two rooms is in: none, the match itself, then the loser's punishment. */
public enum PKTimeType {
    none,
    pk,
    punish
}
