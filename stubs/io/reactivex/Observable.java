// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex;

import io.reactivex.functions.Consumer;

/**
 * A source of values made by its work when subscribed: the work runs on the subscribeOn scheduler (or the
 * subscribing thread), and the values reach the consumer on the observeOn scheduler (or where they were made).
 * An error from the work, with no error consumer given, is rethrown where the values are delivered, as RxJava does.
 */
public class Observable<T> {

    private final ObservableOnSubscribe<T> source;
    private final Scheduler subscribeOn;
    private final Scheduler observeOn;

    private Observable(ObservableOnSubscribe<T> source, Scheduler subscribeOn, Scheduler observeOn) {
        this.source = source;
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return new Observable<>(source, null, null);
    }

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(source, scheduler, observeOn);
    }

    public final Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(source, subscribeOn, scheduler);
    }

    public final void subscribe(Consumer<? super T> onNext) {
        Runnable work = () -> {
            ObservableEmitter<T> emitter = new ObservableEmitter<T>() {
                private boolean done;

                @Override
                public void onNext(T value) {
                    if (!done) {
                        deliver(() -> onNext.accept(value));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (!done) {
                        done = true;
                        deliver(() -> {
                            throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
                        });
                    }
                }

                @Override
                public void onComplete() {
                    done = true;
                }
            };
            try {
                source.subscribe(emitter);
            } catch (Exception e) {
                emitter.onError(e);
            }
        };
        if (subscribeOn != null) {
            subscribeOn.scheduleDirect(work);
        } else {
            work.run();
        }
    }

    private interface Delivery {
        void run() throws Exception;
    }

    private void deliver(Delivery delivery) {
        Runnable run = () -> {
            try {
                delivery.run();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        if (observeOn != null) {
            observeOn.scheduleDirect(run);
        } else {
            run.run();
        }
    }
}
