// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift;

/** A failure to read or write a struct. */
public class TException extends Exception {
    public TException(String message) {
        super(message);
    }

    public TException(Throwable cause) {
        super(cause);
    }
}
