// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift.protocol;

/** The head of a list on the wire: the elements' type code and their count. */
public final class TList {
    public final byte elemType;
    public final int size;

    public TList(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
