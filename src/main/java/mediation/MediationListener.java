/*
 * Told either the ready ad view or that every mediation entry has failed.
 */
package mediation;

public interface MediationListener {
    void onMediationFailed();

    void onMediationSuccess(Object obj);
}
