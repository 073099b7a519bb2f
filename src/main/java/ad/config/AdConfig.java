/*
 * Describes the settings an ad component reads: user and ad unit ids, five long timing values
 * whose names end in Ms, an SDK version, a tracking flag, per-provider options from the GFP
 * mediation library and a click handler. Only getPartnerName has a body.
 */
package ad.config;

import app.util.ClickHandler;
import com.naver.gfpsdk.mediation.GfpProviderOptions;
import com.naver.gfpsdk.mediation.ProviderType;

public interface AdConfig {
    String getUserId();
    String getAdUnitId();
    long getTimeoutMs();
    long getBannerTimeoutMs();
    long getRefreshIntervalMs();
    long getFallbackTimeoutMs();
    long getExpireMs();
    String getSdkVersion();
    boolean isTrackingEnabled();
    GfpProviderOptions getProviderOptions(ProviderType providerType);
    ClickHandler getClickHandler();

    /** The name the SDK measures ads under with Open Measurement (OmidManager's partner). */
    default String getPartnerName() {
        return "Navercorp";
    }
}
