/*
 * Unchecked exception with the four standard RuntimeException constructors and nothing else.
 */
package com.rentavan.melo.utils.ninepatch;

public class DivLengthException extends RuntimeException {
    public DivLengthException() {
    }

    public DivLengthException(String message) {
        super(message);
    }

    public DivLengthException(String message, Throwable cause) {
        super(message, cause);
    }

    public DivLengthException(Throwable cause) {
        super(cause);
    }
}
