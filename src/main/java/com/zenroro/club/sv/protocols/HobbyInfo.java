package com.zenroro.club.sv.protocols;

/** One hobby of the list that HobbyInfoData holds (no fields: see FieldlessStruct). */
public class HobbyInfo extends FieldlessStruct {
    public HobbyInfo() {
    }

    public HobbyInfo(HobbyInfo other) {
    }
}
