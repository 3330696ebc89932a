// Stand-in for RxLife (not served), under the names the app calls: c(owner) converts an
// Observable into one whose a(onNext, onError) delivers on the main thread and is disposed when
// the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class h_2 {

    public static <T> ObservableConverter<T, Life<T>> c(LifecycleOwner owner) {
        return upstream -> new Life<>(upstream, owner);
    }

    public static class Life<T> {
        private final Observable<T> upstream;
        private final LifecycleOwner owner;

        Life(Observable<T> upstream, LifecycleOwner owner) {
            this.upstream = upstream;
            this.owner = owner;
        }

        public Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            Disposable disposable = upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                }
            });
            return disposable;
        }
    }
}
