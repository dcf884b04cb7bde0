package com.zenroro.club.sv.utils;

/**
 * The app keeps some strings enciphered in its code. No decoder ships with this build: the enciphered text is
 * handed on as it is.
 */
public class StringCrypto {

    public static String decrypt(String cipherText) {
        return cipherText;
    }
}
