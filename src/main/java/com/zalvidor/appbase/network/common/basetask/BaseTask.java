package com.zalvidor.appbase.network.common.basetask;

import java.util.concurrent.Future;

/**
 * A running request: P is what it was given, R what it answers. Cancelling stops the work and
 * keeps its callback from being called.
 */
public class BaseTask<P, R> {

    private volatile boolean cancelled;
    private volatile Future<?> future;

    public BaseTask() {
    }

    /** The background work of this task (set by whoever started it). */
    public void setFuture(Future<?> future) {
        this.future = future;
        if (cancelled && future != null) {
            future.cancel(true);
        }
    }

    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** True once the background work has ended (or was cancelled). */
    public boolean isDone() {
        Future<?> f = future;
        return cancelled || (f != null && f.isDone());
    }
}
