// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift.protocol;

/** The head of a struct on the wire: its name. */
public final class TStruct {
    public final String name;

    public TStruct(String name) {
        this.name = name;
    }
}
