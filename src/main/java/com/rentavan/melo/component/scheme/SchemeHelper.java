/*
 * Declares an empty final helper class; it has no fields or methods.
 */
package com.rentavan.melo.component.scheme;

public final class SchemeHelper {

}
