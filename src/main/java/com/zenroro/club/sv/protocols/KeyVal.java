package com.zenroro.club.sv.protocols;

/** A choice of a call rating as the chat's evaluation list shows it: its text. */
public class KeyVal {
    private String val;

    public String getVal() {
        return val;
    }
}
