/*
 * Unchecked exception that offers the four standard RuntimeException constructors and no added
 * state or behaviour.
 */
package com.rentavan.melo.utils.ninepatch;

public class ChunkNotSerializedException extends RuntimeException {
    public ChunkNotSerializedException() {
    }

    public ChunkNotSerializedException(String message) {
        super(message);
    }

    public ChunkNotSerializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChunkNotSerializedException(Throwable cause) {
        super(cause);
    }
}
