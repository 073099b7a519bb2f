package tasks.source;

import tasks.Deferred;

/** The side of a Deferred that completes it. */
public class TaskCompletionSource<T> extends Deferred<T> {

    public void setResult(T result) {
        if (!complete(result, null, false)) {
            throw new IllegalStateException("Deferred is already complete.");
        }
    }

    public boolean trySetResult(T result) {
        return complete(result, null, false);
    }

    public void setException(Exception exception) {
        if (!complete(null, exception, false)) {
            throw new IllegalStateException("Deferred is already complete.");
        }
    }

    public boolean trySetException(Exception exception) {
        return complete(null, exception, false);
    }

    public boolean cancel() {
        return complete(null, null, true);
    }
}
