// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex;

/** The work an Observable runs for each subscriber: it hands its values to the emitter. */
public interface ObservableOnSubscribe<T> {
    void subscribe(ObservableEmitter<T> emitter) throws Exception;
}
