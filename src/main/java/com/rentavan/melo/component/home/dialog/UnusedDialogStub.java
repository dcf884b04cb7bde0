/*
 * Declares an empty final class that has no fields or methods.
 */
package com.rentavan.melo.component.home.dialog;

public final class UnusedDialogStub {

}
