/*
 * Presenter base that holds its view and a CompositeSubscription. unsubscribe clears the
 * subscriptions, which cancels pending ones but leaves the composite usable for new work.
 */
package com.weldemex.kuozhi.core.ui.base;

import rx.subscriptions.CompositeSubscription;

public class BaseRecyclePresenter<V> implements IBasePresenter {
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final V mView;

    public BaseRecyclePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
