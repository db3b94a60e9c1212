package com.zalvidor.appbase.network.common.basetask;

/**
 * Result of a request, delivered on the main thread; t is null when the request failed.
 */
public abstract class CallBack<T> {

    public abstract void onSuccess(T t);
}
