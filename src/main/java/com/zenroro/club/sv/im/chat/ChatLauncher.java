package com.zenroro.club.sv.im.chat;

/** Opens chats and calls with other users; ready once the IM UI kit is set up. */
public class ChatLauncher {

    private static volatile boolean ready;

    public static void init() {
        ready = true;
    }
}
