// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift.protocol;

import org.apache.thrift.TException;

/** Passes over a value the reader does not keep (an unknown field, or a known id of another type). */
public final class TProtocolUtil {
    private TProtocolUtil() {
    }

    /** Reads and drops one value of the given type; a type whose reader this protocol lacks fails. */
    public static void skip(TProtocol prot, byte type) throws TException {
        switch (type) {
            case TType.I32:
                prot.readI32();
                break;
            case TType.STRING:
                prot.readString();
                break;
            case TType.STRUCT:
                prot.readStructBegin();
                while (true) {
                    TField field = prot.readFieldBegin();
                    if (field.type == TType.STOP) {
                        break;
                    }
                    skip(prot, field.type);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case TType.LIST:
                TList list = prot.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            default:
                throw new TException("cannot skip a value of type " + type);
        }
    }
}
