/*
 * Stand-in for the native licence library melo_jni_checker, which can't be had here. It always refuses:
 * every call returns no key and no auth (null), so nothing passes the app's licence check.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_rensabex_Checker_getAuth(JNIEnv *env, jclass cls) { return NULL; }

JNIEXPORT jstring JNICALL Java_com_rensabex_Checker_getSecurityKey(JNIEnv *env, jclass cls) { return NULL; }

JNIEXPORT jstring JNICALL Java_com_rensabex_Checker_checker(JNIEnv *env, jclass cls) { return NULL; }

JNIEXPORT jstring JNICALL Java_com_rensabex_Checker_getGooglePayKey(JNIEnv *env, jclass cls) { return NULL; }
