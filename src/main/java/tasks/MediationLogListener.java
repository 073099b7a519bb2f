package tasks;

/** Failure listener of a Deferred (the name the task code gives it). */
public interface MediationLogListener {
    void onFailure(Exception exception);
}
