package com.zenroro.club.sv.utils.common;

/** Whether the app's HTTP connections use TLS checks; set on at start. */
public class SslConfig {
    public static volatile boolean enabled;
}
