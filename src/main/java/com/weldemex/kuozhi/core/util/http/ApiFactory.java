/*
 * Creates Retrofit service proxies that decode JSON with Gson and return RxJava 1 Observables;
 * callers pass results through onMain to receive them on the Android main thread.
 */
package com.weldemex.kuozhi.core.util.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiFactory {
    // Builds the Retrofit API from the base URL setting; its calls run on Schedulers.io().
    public static <T> T create(Class<T> api) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("kuozhi.api.url", "http://127.0.0.1:8089/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(api);
    }

    public static <T> Observable<T> onMain(Observable<T> observable) {
        // Only moves where results are delivered; the request itself still runs on the io
        // scheduler.
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
