package com.rentavan.melo.component.msg.session.extension;

import java.io.Serializable;

/** A system tip carried by a message (shown as a tip line). */
public class SystemTipsAttachment implements Serializable {
}
