/*
 * Adapts RxJava's Observer into two callbacks: each emitted item goes to onSuccess, and every
 * error reaches onFail as an ApiException.
 */
package cn.braletor.ott.education.http.manager;

import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class Observer<T> implements io.reactivex.Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException = null;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
            onFail(apiException);
        } else {
            // Errors of any other type are wrapped with a fixed code and message, so onFail only
            // ever receives an ApiException.
            apiException = new ApiException("-sssss", "未知错误");
            onFail(apiException);
        }
    }

    @Override
    public void onComplete() {

    }

    abstract public void onSuccess(T t);

    abstract public void onFail(ApiException e);
}
