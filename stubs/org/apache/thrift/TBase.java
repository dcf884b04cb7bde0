// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;

/** A Thrift struct: reads and writes itself through a protocol and orders itself against another of its kind. */
public interface TBase {
    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;

    int compareTo(Object other);
}
