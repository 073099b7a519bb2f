package PhoneCodeData;

/**
 * The caller's country and server region that each server request carries (CCODE), built by
 * app.config.ServerConfig.buildRegionInfo.
 */
public class RegionInfo {
    public String countryCode = "";
    public String regionCode = "";
    public String country = "";
}
