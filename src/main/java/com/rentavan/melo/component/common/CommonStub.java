/*
 * Final class with no members, fields or methods.
 */
package com.rentavan.melo.component.common;

public final class CommonStub {
}
