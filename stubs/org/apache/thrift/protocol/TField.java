// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift.protocol;

/** The head of a field on the wire: name, type code (TType) and field id. */
public final class TField {
    private final String name;
    public final byte type;
    public final short id;

    public TField(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    /** The field's name, also its key in the JSON form. */
    public String name() {
        return name;
    }
}
