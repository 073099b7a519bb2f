package ad.config;

import app.util.ClickHandler;
import com.naver.gfpsdk.mediation.GfpProviderOptions;
import com.naver.gfpsdk.mediation.ProviderType;

/**
 * Read side of the settings that AdConfigBuilder.build() returns.
 */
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
}
