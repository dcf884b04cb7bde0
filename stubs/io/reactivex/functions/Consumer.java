// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex.functions;

/** Receives each value a subscription delivers. */
public interface Consumer<T> {
    void accept(T value) throws Exception;
}
