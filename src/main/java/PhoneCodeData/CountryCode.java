package PhoneCodeData;

/**
 * One country of app.core.CountryDialCodes.countryByIso: its area group, dial code, server region
 * and name; the flag marks the home country of the service.
 */
public class CountryCode {
    public final String areaCode;
    public final String dialCode;
    public final String regionCode;
    public final String country;
    public final boolean home;

    public CountryCode(String areaCode, String dialCode, String regionCode, String country) {
        this(areaCode, dialCode, regionCode, country, false);
    }

    public CountryCode(String areaCode, String dialCode, String regionCode, String country, boolean home) {
        this.areaCode = areaCode;
        this.dialCode = dialCode;
        this.regionCode = regionCode;
        this.country = country;
        this.home = home;
    }
}
