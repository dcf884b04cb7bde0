// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift.protocol;

/** Thrift's type codes on the wire. */
public final class TType {
    public static final byte STOP = 0;
    public static final byte I32 = 8;
    public static final byte STRING = 11;
    public static final byte STRUCT = 12;
    public static final byte LIST = 15;

    private TType() {
    }
}
