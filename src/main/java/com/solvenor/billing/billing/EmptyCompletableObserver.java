package com.solvenor.billing.billing;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0003\n\u0002\b\u0004\b\n\u0018\u00002\u00020\u0001J\u001e\u0010\u0006\u001a\u00020\u00052\r\u0010\u0004\u001a\t\u0018\u00010\u0002\u00a2\u0006\u0002\b\u0003H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u000f\u0010\b\u001a\u00020\u0005H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\u001e\u0010\f\u001a\u00020\u00052\r\u0010\u000b\u001a\t\u0018\u00010\n\u00a2\u0006\u0002\b\u0003H\u0016\u00a2\u0006\u0004\b\f\u0010\r\u00a8\u0006\u000e", d2 = {"com/solvenor/billing/billing/BillingActivityLifeCycle$b", "Lg/a/a/c/m;", "Lg/a/a/d/f;", "Lg/a/a/b/f;", "d", "Li/f2;", "a", "(Lg/a/a/d/f;)V", "onComplete", "()V", "", "e", "onError", "(Ljava/lang/Throwable;)V", "billing_release"}, k = 1, mv = {1, 5, 1})
public final class EmptyCompletableObserver implements CompletableObserver {
    @Override
    public void onError(@Nullable Throwable error) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(@Nullable Disposable disposable) {
    }
}
