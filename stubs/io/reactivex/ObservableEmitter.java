// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex;

/** Where an Observable's work hands its values, its error or its end. */
public interface ObservableEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
