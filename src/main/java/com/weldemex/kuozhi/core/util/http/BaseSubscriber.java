/*
 * Subscriber base that adds itself to the given CompositeSubscription at construction, so
 * unsubscribing the composite cancels it. Any failure is turned into one ErrorResult.Error, passed
 * to onError(Error) and followed by onFinish. onFinish also follows normal completion, so
 * subclasses have one place to end progress.
 */
package com.weldemex.kuozhi.core.util.http;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.weldemex.kuozhi.core.bean.app.http.ErrorResult;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private final boolean mShowErrorToast;

    public BaseSubscriber(CompositeSubscription subscriptions) {
        this(subscriptions, false);
    }

    public BaseSubscriber(CompositeSubscription subscriptions, boolean showErrorToast) {
        mShowErrorToast = showErrorToast;
        subscriptions.add(this);
    }

    @Override
    public void onError(Throwable e) {
        // I/O failures get code 8 and anything else -1, both carrying the exception's message. An
        // HTTP error response then replaces this with the error object decoded from its body.
        ErrorResult.Error error = new ErrorResult.Error(e instanceof IOException ? 8 : -1, e.getMessage(), null);
        if (e instanceof HttpException) {
            try {
                // If reading the error body throws an IOException, the default error built above
                // is kept.
                error = new Gson().fromJson(((HttpException) e).response().errorBody().string(), ErrorResult.class).error;
            } catch (IOException ignored) {
            }
        }
        onError(error);
        // onFinish runs here after a failure and from onCompleted after success, never both for
        // one subscriber.
        onFinish();
    }

    public void onError(ErrorResult.Error error) {
        if (mShowErrorToast) {
            ToastUtils.showShort(error.message);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    public void onFinish() {
    }
}
