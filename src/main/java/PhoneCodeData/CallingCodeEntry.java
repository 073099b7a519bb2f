package PhoneCodeData;

/**
 * What a dialled prefix resolves to (app.config.ServerConfig.findRegionByNumber): the ISO country,
 * its area group, the server region and the country name. The empty entry means "no match".
 */
public class CallingCodeEntry {
    public String countryCode = "";
    public String areaCode = "";
    public String regionCode = "";
    public String country = "";

    public CallingCodeEntry() {
    }

    public CallingCodeEntry(String countryCode, String areaCode, String regionCode, String country) {
        this.countryCode = countryCode;
        this.areaCode = areaCode;
        this.regionCode = regionCode;
        this.country = country;
    }
}
