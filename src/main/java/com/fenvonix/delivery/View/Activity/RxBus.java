/*
 * A single static event channel: the BehaviorSubject hands each new subscriber the last published
 * object, if any, then every later one.
 */
package com.fenvonix.delivery.View.Activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class RxBus {
    private static final BehaviorSubject<Object> behaviorSubject = BehaviorSubject.create();

    public static Disposable subscribe(Consumer<Object> consumer) {
        return behaviorSubject.subscribe(consumer);
    }
    public static void publish(Object o) {
        behaviorSubject.onNext(o);
    }
}
