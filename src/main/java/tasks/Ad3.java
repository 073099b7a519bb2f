package tasks;

/** Cancel listener of a Deferred (the name the task code gives it). */
public interface Ad3 {
    void onCanceled();
}
