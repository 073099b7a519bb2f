/*
 * Holds at most one adapter for a mediator, along with the listener it passes on. replaceAdapter
 * destroys any previous adapter before storing the new one, destroyAdapter destroys the adapter
 * and clears the slot, and attachCurrentListener connects the stored adapter to the listener.
 * Calls on an empty holder do nothing, and the provider name is then null.
 */
package ads.core;

final class AdapterHolder {
    public final MediationListener listener;
    public AdapterListenerBase currentAdapter;

    public AdapterHolder(MediationListener listener) {
        this.listener = listener;
    }

    public void destroyAdapter() {
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }

        currentAdapter = null;
    }

    public void replaceAdapter(AdapterListenerBase adapter) {
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }

        this.currentAdapter = adapter;
    }

    public String getAdapterProviderName() {
        if (currentAdapter != null) {
            return currentAdapter.getProviderName();
        }

        return null;
    }

    public void attachCurrentListener() {
        if (currentAdapter != null) {
            currentAdapter.attachListener(listener);
        }
    }
}
