package com.zenroro.club.sv.protocols;

/** The call rating choices that SycInitConfigBean holds (no fields: see FieldlessStruct). */
public class RealTimeCommentBean extends FieldlessStruct {
    public RealTimeCommentBean() {
    }

    public RealTimeCommentBean(RealTimeCommentBean other) {
    }
}
