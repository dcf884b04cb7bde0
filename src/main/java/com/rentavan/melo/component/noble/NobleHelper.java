/*
 * Declares an empty final helper class with no fields or methods.
 */
package com.rentavan.melo.component.noble;

public final class NobleHelper {

}
