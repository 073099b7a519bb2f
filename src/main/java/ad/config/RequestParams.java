/*
 * Declares the getters an ad request reads: ids, country and language, targeting values such as
 * age and keywords, test and debug flags, extras and a user-agent factory. getCoppa, getDebug and
 * getAge return boxed types, so an implementation may return null for them.
 */
package ad.config;

import ads.core.Gender;
import app.util.UserAgentFactory;

import java.util.Map;

public interface RequestParams {
    String getCountry();
    String getAdUnitId();
    String getAppId();
    Gender getConsent();
    RequestLocation getLocation();
    Boolean getCoppa();
    Boolean getDebug();
    String getKeywords();
    boolean isTestMode();
    Integer getAge();
    Map<String, String> getExtras();
    UserAgentFactory getUserAgentFactory();
    String getId();
    String getLanguage();
}
