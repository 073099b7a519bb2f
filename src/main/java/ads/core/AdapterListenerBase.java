/*
 * Wraps one GfpAdAdapter and forwards its events to a MediationListener. attachListener stores the
 * listener and registers this object as the adapter's log listener. destroy tears down the adapter
 * and drops the listener, so subclasses that check for null ignore any later callbacks.
 */
package ads.core;

import app.ads3.LogEventListener;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

abstract class AdapterListenerBase implements LogEventListener {
    protected final GfpAdAdapter adapter;
    protected MediationListener listener;

    public AdapterListenerBase(GfpAdAdapter adapter) {
        this.adapter = adapter;
    }

    public void destroy() {
        this.adapter.destroy();
        this.listener = null;
    }

    public final String getProviderName() {
        return this.adapter.getAdProviderName();
    }

    public void attachListener(MediationListener listener) {
        this.listener = listener;
        this.adapter.setAdapterLogListener(this);
    }
}
