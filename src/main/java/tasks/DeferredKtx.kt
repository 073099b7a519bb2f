package tasks

/*
 * The Kotlin forms of a Deferred's listeners. Success and failure listeners run on a background
 * thread, so they may block or do I/O even when the deferred is already complete on the main thread;
 * onComplete runs on the thread that completes the deferred, or at once on the caller's thread; a
 * continuation runs on a background thread, so it may block (Tasks.await).
 */

@Suppress("UNCHECKED_CAST")
fun <T> Deferred<T>.onSuccess(block: (T) -> Unit): Deferred<T> =
    addOnSuccessListener({ result -> block(result as T) }, TaskExecutors.backgroundExecutor)

fun <T> Deferred<T>.onFailure(block: (Exception) -> Unit): Deferred<T> =
    addOnFailureListener({ exception -> block(exception) }, TaskExecutors.backgroundExecutor)

/** Runs on every outcome: success, failure or cancel. */
fun <T> Deferred<T>.onComplete(block: (Deferred<T>) -> Unit): Deferred<T> {
    continueWith({ block(it) }, TaskExecutors.directExecutor)
    return this
}

/** The block's return value, or its throw, completes the deferred returned. */
fun <T, R> Deferred<T>.continueWith(block: (Deferred<T>) -> R): Deferred<R> =
    continueWith(Deferred.Continuation<T, R> { block(it) }, TaskExecutors.backgroundExecutor)
