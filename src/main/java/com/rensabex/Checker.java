/*
 * Declares four native methods that return strings; loading the class first loads the
 * melo_jni_checker native library.
 */
package com.rensabex;

public class Checker {
    static {
        System.loadLibrary("melo_jni_checker");
    }
    public static native String getAuth();
    public static native String getSecurityKey();
    public static native String checker();

    public static native String getGooglePayKey();

}
