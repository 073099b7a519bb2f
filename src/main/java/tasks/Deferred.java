package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A result that arrives later: a value, a failure or a cancel. Listeners added before or after
 * completion run once on the executor given with them. Completed through TaskCompletionSource.
 */
public class Deferred<T> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Deferred is not yet complete.");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Deferred<T> addOnSuccessListener(Advertiser listener, Executor executor) {
        return whenComplete(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Deferred<T> addOnFailureListener(MediationLogListener listener, Executor executor) {
        return whenComplete(executor, () -> {
            if (!canceled && exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    public Deferred<T> addOnCanceledListener(OnCanceledListener listener, Executor executor) {
        return whenComplete(executor, () -> {
            if (canceled) {
                listener.onCanceled();
            }
        });
    }

    public Deferred<T> onSuccess(Advertiser listener, Executor executor) {
        return addOnSuccessListener(listener, executor);
    }

    public Deferred<T> onFailure(MediationLogListener listener, Executor executor) {
        return addOnFailureListener(listener, executor);
    }

    /** Runs the continuation with this deferred once it completes; its return value or throw completes the next one. */
    public <R> Deferred<R> continueWith(Continuation<T, R> continuation, Executor executor) {
        TaskCompletionSourceAccess<R> next = new TaskCompletionSourceAccess<>();
        whenComplete(executor, () -> {
            try {
                next.complete(continuation.then(this), null, false);
            } catch (Exception e) {
                next.complete(null, e, false);
            }
        });
        return next;
    }

    /** What continueWith runs. */
    public interface Continuation<T, R> {
        R then(Deferred<T> deferred) throws Exception;
    }

    private Deferred<T> whenComplete(Executor executor, Runnable action) {
        Runnable run = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                pending.add(run);
                return this;
            }
        }
        run.run();
        return this;
    }

    /** Sets the outcome once; later calls return false. */
    protected boolean complete(T value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = cancel;
            result = value;
            exception = error;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    private static final class TaskCompletionSourceAccess<R> extends Deferred<R> {
    }
}
