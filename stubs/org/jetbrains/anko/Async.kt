// Stand-in for Anko's async helpers: doAsync runs a block on a background pool, uiThread hands work back to the main thread.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** The receiver of a doAsync block; it holds its owner weakly so a finished screen can be collected. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private object AsyncRunner {
    private val count = AtomicInteger()
    val pool: ExecutorService = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors())) { r ->
        Thread(r, "anko-async-" + count.incrementAndGet()).apply { isDaemon = true }
    }
    val mainHandler = Handler(Looper.getMainLooper())
}

/**
 * Runs task on a background thread. An exception thrown by task is logged (tag "doAsync") and
 * ends the task.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return AsyncRunner.pool.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            Log.e("doAsync", "background task failed", t)
        }
    }
}

/**
 * Runs f with the doAsync receiver on the main thread (at once when already there). Returns false,
 * and runs nothing, when the receiver has been collected.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val owner = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(owner)
    } else {
        AsyncRunner.mainHandler.post { f(owner) }
    }
    return true
}
