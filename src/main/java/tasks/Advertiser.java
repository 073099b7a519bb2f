package tasks;

/** Success listener of a Deferred (the name the task code gives it). */
public interface Advertiser {
    void onSuccess(Object result);
}
