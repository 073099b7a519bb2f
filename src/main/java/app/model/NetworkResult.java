package app.model;

/**
 * What AdTrackingSender.sendAdTracking hands back; the senders keep nothing of the answer.
 */
public class NetworkResult {
}
