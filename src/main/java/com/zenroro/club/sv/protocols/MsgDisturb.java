package com.zenroro.club.sv.protocols;

/** The message do-not-disturb settings that SycInitConfigBean holds (no fields: see FieldlessStruct). */
public class MsgDisturb extends FieldlessStruct {
    public MsgDisturb() {
    }

    public MsgDisturb(MsgDisturb other) {
    }
}
