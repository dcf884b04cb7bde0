package com.zenroro.club.sv.protocols;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

/**
 * A struct whose holder reads none of its fields, so it keeps none: reading passes over the fields
 * on the wire, writing gives an empty struct, and any two of one class are equal.
 */
abstract class FieldlessStruct implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("");

    public boolean equals(Object that) {
        return that != null && that.getClass() == getClass();
    }

    public int hashCode() {
        return 0;
    }

    public int compareTo(Object otherObject) {
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            TProtocolUtil.skip(iprot, field.type);
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void read(JSONObject obj) throws TException {
    }

    public void write(JSONObject obj) throws TException {
    }
}
