package tasks;

/** Cancel listener of a Deferred. */
public interface OnCanceledListener {
    void onCanceled();
}
