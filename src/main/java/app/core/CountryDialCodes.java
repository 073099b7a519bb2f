/*
 * Holds static reference tables for international telephone numbering, built once when the class
 * is initialised and read through its public fields. Two maps describe the same countries from
 * opposite sides: one is keyed by two-letter ISO code and the other by dial-code digits. They are
 * filled separately, so keeping them consistent is manual. Two lists hold three-digit area codes
 * for the United States and Canada, and a third map sends area codes that follow dial code "1" to
 * the territories sharing it. There are no methods: callers read the fields directly, cast the raw
 * values, and scan the lists with linear contains checks.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Declared abstract with only static members, so it is not instantiated directly and serves as a
 * holder for shared tables. The fields are final, which fixes each reference but not the contents.
 * The HashMap and ArrayList objects stay modifiable, and a put or add by any caller changes what
 * every other caller sees. All collections use raw types, so get returns Object that callers must
 * cast, and a missing key returns null rather than throwing.
 */
public abstract class CountryDialCodes {

	/*
     *  ISO国コード → 地域・国番号・国名
     */
    
    @SuppressWarnings("serial")
	public static final HashMap countryByIso = new HashMap() {{
        // +++ A01 北・東アジア +++
        put("KR", new PhoneCodeData.CountryCode("A01", "82", "R-KR", "Republic of Korea", true));
        // Each map is built with an anonymous HashMap subclass whose instance initialiser calls
        // put, which is why the serial warning is suppressed on the declaration. Constructor
        // arguments here are region group, dial code, tag and name. The Korea entry above adds a
        // fifth argument true and uses tag "R-KR"; this and every later entry in this map use the
        // four-argument form with "R-SG".
        put("JP", new PhoneCodeData.CountryCode("A01", "81", "R-SG", "Japan"));
        // Keys are uppercase two-letter codes, and HashMap matching is exact and case-sensitive,
        // so get("mn") returns null. Callers must normalise case before looking up.
        put("MN", new PhoneCodeData.CountryCode("A01", "976", "R-SG", "Mongolia"));
        // Dial codes are kept as strings rather than numbers, so they stay exact for text
        // comparison. In this table they range from one digit ("1", "7") to three digits ("886").
        put("TW", new PhoneCodeData.CountryCode("A01", "886", "R-SG", "Taiwan"));
        // Codes of different lengths can share digits: "86" here and "886" for Taiwan both contain
        // "86". A number beginning "886" does not start with "86", so a prefix test against this
        // value keeps the two apart.
        put("CN", new PhoneCodeData.CountryCode("A01", "86", "R-SG", "China"));

        // +++ A02 東南アジア +++
        put("BN", new PhoneCodeData.CountryCode("A02", "673", "R-SG", "Brunei"));
        // The group code passed first matches the section comment above each block. HashMap
        // iteration does not follow put order, so the grouping and ordering of these lines exist
        // only in the source. Code that needs the members of a region has to filter on the stored
        // group value.
        put("ID", new PhoneCodeData.CountryCode("A02", "62", "R-SG", "Indonesia"));
        put("KH", new PhoneCodeData.CountryCode("A02", "855", "R-SG", "Cambodia"));
        put("LA", new PhoneCodeData.CountryCode("A02", "856", "R-SG", "Laos"));
        put("MY", new PhoneCodeData.CountryCode("A02", "60", "R-SG", "Malaysia"));
        put("MM", new PhoneCodeData.CountryCode("A02", "95", "R-SG", "Myanmar"));
        put("PH", new PhoneCodeData.CountryCode("A02", "63", "R-SG", "Philippines"));
        put("SG", new PhoneCodeData.CountryCode("A02", "65", "R-SG", "Singapore"));
        put("TH", new PhoneCodeData.CountryCode("A02", "66", "R-SG", "Thailand"));
        // The value "670" is also a key in caribbeanAreaCodes, where it is an area code after dial
        // code 1 for the Northern Mariana Islands. The tables use different key spaces, so the
        // same digits do not collide.
        put("TL", new PhoneCodeData.CountryCode("A02", "670", "R-SG", "Timor Leste"));
        put("VN", new PhoneCodeData.CountryCode("A02", "84", "R-SG", "Vietnam"));

        // +++ A03 南アジア +++
        put("NP", new PhoneCodeData.CountryCode("A03", "977", "R-SG", "Nepal"));
        put("MV", new PhoneCodeData.CountryCode("A03", "960", "R-SG", "Maldives"));
        put("BD", new PhoneCodeData.CountryCode("A03", "880", "R-SG", "Bangladesh"));
        put("BT", new PhoneCodeData.CountryCode("A03", "975", "R-SG", "Bhutan"));
        put("LK", new PhoneCodeData.CountryCode("A03", "94", "R-SG", "Sri Lanka"));
        put("IN", new PhoneCodeData.CountryCode("A03", "91", "R-SG", "India"));
        put("PK", new PhoneCodeData.CountryCode("A03", "92", "R-SG", "Pakistan"));
        put("IR", new PhoneCodeData.CountryCode("A03", "98", "R-SG", "Iran"));
        put("AF", new PhoneCodeData.CountryCode("A03", "93", "R-SG", "Afghanistan"));

        // +++ A04 中央アジア +++
        put("UZ", new PhoneCodeData.CountryCode("A04", "998", "R-SG", "Uzbekistan"));
        // Kazakhstan and Russia (in the C03 block) both carry dial code "7". This map is keyed by
        // ISO code, so both entries survive here, each with its own group, A04 and C03.
        put("KZ", new PhoneCodeData.CountryCode("A04", "7", "R-SG", "Kazakhstan"));
        put("KG", new PhoneCodeData.CountryCode("A04", "996", "R-SG", "Kyrgyzstan"));
        put("TJ", new PhoneCodeData.CountryCode("A04", "992", "R-SG", "Tajikistan"));
        put("TM", new PhoneCodeData.CountryCode("A04", "993", "R-SG", "Turkmenistan"));

        // +++ A05 西アジア、コーカサス、中東 +++
        put("LB", new PhoneCodeData.CountryCode("A05", "961", "R-SG", "Lebanon"));
        // Every code in the 96x and 97x ranges in this block is three digits long, so two-digit
        // strings such as "96" never appear as dial codes here. Turkey's "90" is the only
        // two-digit code in the group.
        put("BH", new PhoneCodeData.CountryCode("A05", "973", "R-SG", "Bahrain"));
        put("SA", new PhoneCodeData.CountryCode("A05", "966", "R-SG", "Saudi Arabia"));
        put("SY", new PhoneCodeData.CountryCode("A05", "963", "R-SG", "Syria"));
        put("AE", new PhoneCodeData.CountryCode("A05", "971", "R-SG", "United Arab Emirates"));
        put("AM", new PhoneCodeData.CountryCode("A05", "374", "R-SG", "Armenia"));
        put("AZ", new PhoneCodeData.CountryCode("A05", "994", "R-SG", "Azerbaijan"));
        put("YE", new PhoneCodeData.CountryCode("A05", "967", "R-SG", "Yemen"));
        put("OM", new PhoneCodeData.CountryCode("A05", "968", "R-SG", "Oman"));
        put("JO", new PhoneCodeData.CountryCode("A05", "962", "R-SG", "Jordan"));
        put("IQ", new PhoneCodeData.CountryCode("A05", "964", "R-SG", "Iraq"));
        put("IL", new PhoneCodeData.CountryCode("A05", "972", "R-SG", "Israel"));
        put("GE", new PhoneCodeData.CountryCode("A05", "995", "R-SG", "Georgia"));
        put("QA", new PhoneCodeData.CountryCode("A05", "974", "R-SG", "Qatar"));
        put("KW", new PhoneCodeData.CountryCode("A05", "965", "R-SG", "Kuwait"));
        put("CY", new PhoneCodeData.CountryCode("A05", "357", "R-SG", "Cyprus"));
        put("TR", new PhoneCodeData.CountryCode("A05", "90", "R-SG", "Turkey"));
        put("PS", new PhoneCodeData.CountryCode("A05", "970", "R-SG", "Palestine"));

        // +++ B01 アフリカ東部 +++
        put("KM", new PhoneCodeData.CountryCode("B01", "269", "R-SG", "Comoros"));
        put("DJ", new PhoneCodeData.CountryCode("B01", "253", "R-SG", "Djibouti"));
        put("ER", new PhoneCodeData.CountryCode("B01", "291", "R-SG", "Eritrea"));
        put("ET", new PhoneCodeData.CountryCode("B01", "251", "R-SG", "Ethiopia"));
        put("KE", new PhoneCodeData.CountryCode("B01", "254", "R-SG", "Kenya"));
        put("SC", new PhoneCodeData.CountryCode("B01", "248", "R-SG", "Seychelles"));
        put("SO", new PhoneCodeData.CountryCode("B01", "252", "R-SG", "Somalia"));
        put("TZ", new PhoneCodeData.CountryCode("B01", "255", "R-SG", "Tanzania"));

        // +++ B02 アフリカ中部 +++
        put("CF", new PhoneCodeData.CountryCode("B02", "236", "R-SG", "Central African Republic"));
        // Uganda ("256") and Burundi ("257") are grouped B02 even though their codes sit in the
        // same 25x run as the B01 East African codes. The group comes only from the first
        // argument, never from the digits.
        put("CD", new PhoneCodeData.CountryCode("B02", "243", "R-SG", "Democratic Republic of the Congo"));
        put("UG", new PhoneCodeData.CountryCode("B02", "256", "R-SG", "Uganda"));
        put("BI", new PhoneCodeData.CountryCode("B02", "257", "R-SG", "Burundi"));
        put("RW", new PhoneCodeData.CountryCode("B02", "250", "R-SG", "Rwanda"));
        put("SS", new PhoneCodeData.CountryCode("B02", "211", "R-SG", "South Sudan"));

        // +++ B03 西アフリカ +++
        put("BJ", new PhoneCodeData.CountryCode("B03", "229", "R-SG", "Benin"));
        put("BF", new PhoneCodeData.CountryCode("B03", "226", "R-SG", "Burkina Faso"));
        put("CV", new PhoneCodeData.CountryCode("B03", "238", "R-SG", "Cape Verde"));
        put("TD", new PhoneCodeData.CountryCode("B03", "235", "R-SG", "Chad"));
        put("CI", new PhoneCodeData.CountryCode("B03", "225", "R-SG", "Cote d lvoire"));
        put("GM", new PhoneCodeData.CountryCode("B03", "220", "R-SG", "Gambia"));
        put("GH", new PhoneCodeData.CountryCode("B03", "233", "R-SG", "Ghana"));
        put("GN", new PhoneCodeData.CountryCode("B03", "224", "R-SG", "Guinea"));
        put("GW", new PhoneCodeData.CountryCode("B03", "245", "R-SG", "Guinea Bissau"));
        put("LR", new PhoneCodeData.CountryCode("B03", "231", "R-SG", "Liberia"));
        put("ML", new PhoneCodeData.CountryCode("B03", "223", "R-SG", "Mali"));
        put("MR", new PhoneCodeData.CountryCode("B03", "222", "R-SG", "Mauritania"));
        put("NE", new PhoneCodeData.CountryCode("B03", "227", "R-SG", "Niger"));
        put("NG", new PhoneCodeData.CountryCode("B03", "234", "R-SG", "Nigeria"));
        put("SN", new PhoneCodeData.CountryCode("B03", "221", "R-SG", "Senegal"));
        put("SL", new PhoneCodeData.CountryCode("B03", "232", "R-SG", "Sierra Leone"));
        put("TG", new PhoneCodeData.CountryCode("B03", "228", "R-SG", "Togo"));
        // Congo ("242") is stored with group B03, while the Democratic Republic of the Congo
        // ("243") is B02. A region filter follows these stored values, whatever the closeness of
        // the codes.
        put("CG", new PhoneCodeData.CountryCode("B03", "242", "R-SG", "Congo"));
        put("GQ", new PhoneCodeData.CountryCode("B03", "240", "R-SG", "Equatorial Guinea"));
        put("GA", new PhoneCodeData.CountryCode("B03", "241", "R-SG", "Gabon"));
        put("CM", new PhoneCodeData.CountryCode("B03", "237", "R-SG", "Cameroon"));
        put("ST", new PhoneCodeData.CountryCode("B03", "239", "R-SG", "Sao Tome and Principe"));

        // +++ B04 北アフリカ +++
        put("DZ", new PhoneCodeData.CountryCode("B04", "213", "R-SG", "Algeria"));
        // Egypt's "20" is two digits inside a block whose other codes are three digits. The length
        // of a dial code is not fixed by region, so code that splits a number into dial code and
        // remainder cannot assume one.
        put("EG", new PhoneCodeData.CountryCode("B04", "20", "R-SG", "Egypt"));
        put("LY", new PhoneCodeData.CountryCode("B04", "218", "R-SG", "Libya"));
        put("MA", new PhoneCodeData.CountryCode("B04", "212", "R-SG", "Morocco"));
        put("SD", new PhoneCodeData.CountryCode("B04", "249", "R-SG", "Sudan"));
        put("TN", new PhoneCodeData.CountryCode("B04", "216", "R-SG", "Tunisia"));

        // +++ B05 南アフリカ +++
        put("AO", new PhoneCodeData.CountryCode("B05", "244", "R-SG", "Angola"));
        // South Africa's "27" is the only two-digit code in this block; the rest are three digits,
        // from "230" to "268".
        put("BW", new PhoneCodeData.CountryCode("B05", "267", "R-SG", "Botswana"));
        put("LS", new PhoneCodeData.CountryCode("B05", "266", "R-SG", "Lesotho"));
        put("MG", new PhoneCodeData.CountryCode("B05", "261", "R-SG", "Madagascar"));
        put("MW", new PhoneCodeData.CountryCode("B05", "265", "R-SG", "Malawi"));
        put("MU", new PhoneCodeData.CountryCode("B05", "230", "R-SG", "Mauritius"));
        put("MZ", new PhoneCodeData.CountryCode("B05", "258", "R-SG", "Mozambique"));
        // Namibia's "264" is also a key in caribbeanAreaCodes, meaning Anguilla there. The meaning
        // of the digits depends on which table is read.
        put("NA", new PhoneCodeData.CountryCode("B05", "264", "R-SG", "Namibia"));
        put("ZA", new PhoneCodeData.CountryCode("B05", "27", "R-SG", "South Africa"));
        // Swaziland's "268" is likewise an area code for Antigua and Barbuda in
        // caribbeanAreaCodes.
        put("SZ", new PhoneCodeData.CountryCode("B05", "268", "R-SG", "Swaziland"));
        put("ZM", new PhoneCodeData.CountryCode("B05", "260", "R-SG", "Zambia"));
        put("ZW", new PhoneCodeData.CountryCode("B05", "263", "R-SG", "Zimbabwe"));

        // +++ C01 南欧 +++
        put("IT", new PhoneCodeData.CountryCode("C01", "39", "R-SG", "Italy"));
        put("PT", new PhoneCodeData.CountryCode("C01", "351", "R-SG", "Portugal"));
        put("MT", new PhoneCodeData.CountryCode("C01", "356", "R-SG", "Malta"));
        put("ES", new PhoneCodeData.CountryCode("C01", "34", "R-SG", "Spain"));
        // San Marino ("378") and Vatican City ("379") have distinct codes, so each keeps its own
        // key in countryByDialCode as well.
        put("SM", new PhoneCodeData.CountryCode("C01", "378", "R-SG", "San Marino"));
        put("VA", new PhoneCodeData.CountryCode("C01", "379", "R-SG", "Vatican City"));
        put("RS", new PhoneCodeData.CountryCode("C01", "381", "R-SG", "Serbia"));
        put("ME", new PhoneCodeData.CountryCode("C01", "382", "R-SG", "Montenegro"));
        put("SI", new PhoneCodeData.CountryCode("C01", "386", "R-SG", "Slovenia"));
        put("GR", new PhoneCodeData.CountryCode("C01", "30", "R-SG", "Greece"));
        put("BA", new PhoneCodeData.CountryCode("C01", "387", "R-SG", "Bosnia and Herzegovina"));
        put("MK", new PhoneCodeData.CountryCode("C01", "389", "R-SG", "Macedonia"));
        put("AL", new PhoneCodeData.CountryCode("C01", "355", "R-SG", "Albania"));
        put("HR", new PhoneCodeData.CountryCode("C01", "385", "R-SG", "Croatia"));

        // +++ C02 北欧 +++
        put("IS", new PhoneCodeData.CountryCode("C02", "354", "R-SG", "Iceland"));
        // This group mixes two-digit codes "44" to "47" with three-digit codes in the 35x and 37x
        // ranges, which confirms again that dial-code length is independent of group.
        put("GB", new PhoneCodeData.CountryCode("C02", "44", "R-SG", "United Kingdom"));
        put("IE", new PhoneCodeData.CountryCode("C02", "353", "R-SG", "Ireland"));
        put("DK", new PhoneCodeData.CountryCode("C02", "45", "R-SG", "Denmark"));
        put("FI", new PhoneCodeData.CountryCode("C02", "358", "R-SG", "Finland"));
        put("NO", new PhoneCodeData.CountryCode("C02", "47", "R-SG", "Norway"));
        put("SE", new PhoneCodeData.CountryCode("C02", "46", "R-SG", "Sweden"));
        put("EE", new PhoneCodeData.CountryCode("C02", "372", "R-SG", "Estonia"));
        put("LV", new PhoneCodeData.CountryCode("C02", "371", "R-SG", "Latvia"));
        put("LT", new PhoneCodeData.CountryCode("C02", "370", "R-SG", "Lithuania"));

        // +++ C03 東欧 +++
        put("RO", new PhoneCodeData.CountryCode("C03", "40", "R-SG", "Romania"));
        // Russia shares "7" with Kazakhstan. Its counterpart in countryByDialCode is put later
        // than Kazakhstan's, so it replaces Kazakhstan under key "7" there.
        put("RU", new PhoneCodeData.CountryCode("C03", "7", "R-SG", "Russia"));
        put("MD", new PhoneCodeData.CountryCode("C03", "373", "R-SG", "Moldova"));
        put("BY", new PhoneCodeData.CountryCode("C03", "375", "R-SG", "Belarus"));
        put("BG", new PhoneCodeData.CountryCode("C03", "359", "R-SG", "Bulgaria"));
        put("SK", new PhoneCodeData.CountryCode("C03", "421", "R-SG", "Slovakia"));
        put("UA", new PhoneCodeData.CountryCode("C03", "380", "R-SG", "Ukraine"));
        put("CZ", new PhoneCodeData.CountryCode("C03", "420", "R-SG", "Czech Republic"));
        put("PL", new PhoneCodeData.CountryCode("C03", "48", "R-SG", "Poland"));
        put("HU", new PhoneCodeData.CountryCode("C03", "36", "R-SG", "Hungary"));

        // +++ C04 西欧 +++
        put("FR", new PhoneCodeData.CountryCode("C04", "33", "R-SG", "France"));
        // This block mixes two-digit codes such as "33" and "49" with three-digit ones such as
        // "352" and "423". Lookups are by exact string, so "35" would find nothing.
        put("LU", new PhoneCodeData.CountryCode("C04", "352", "R-SG", "Luxembourg"));
        put("BE", new PhoneCodeData.CountryCode("C04", "32", "R-SG", "Belgium"));
        put("NL", new PhoneCodeData.CountryCode("C04", "31", "R-SG", "Netherlands"));
        put("DE", new PhoneCodeData.CountryCode("C04", "49", "R-SG", "Germany"));
        put("CH", new PhoneCodeData.CountryCode("C04", "41", "R-SG", "Switzerland"));
        put("AD", new PhoneCodeData.CountryCode("C04", "376", "R-SG", "Andorra"));
        put("MC", new PhoneCodeData.CountryCode("C04", "377", "R-SG", "Monaco"));
        put("AT", new PhoneCodeData.CountryCode("C04", "43", "R-SG", "Austria"));
        put("LI", new PhoneCodeData.CountryCode("C04", "423", "R-SG", "Liechtenstein"));

        // +++ D01 北アメリカ +++
        put("MX", new PhoneCodeData.CountryCode("D01", "52", "R-SG", "Mexico"));
        // The United States and Canada both use "1", as does every entry in the following
        // Caribbean block, so the dial code alone cannot tell them apart. The three-digit area
        // code lists further down hold the data that can.
        put("US", new PhoneCodeData.CountryCode("D01", "1", "R-SG", "United States of America"));
        put("CA", new PhoneCodeData.CountryCode("D01", "1", "R-SG", "Canada"));

        // +++ D02 カリブ海 +++
        put("GD", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Grenada"));
        // Every entry in this block has dial code "1" and group D02. Each territory's own area
        // codes, such as "473" for Grenada, are in caribbeanAreaCodes.
        put("DO", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Dominican Republic"));
        put("BB", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Barbados"));
        put("BS", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Bahamas"));
        put("LC", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Saint Lucia"));
        put("VC", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Saint Vincent and the Grenadines"));
        put("KN", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Saint Kitts and Nevis"));
        put("AG", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Antigua and Barbuda"));
        put("JM", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Jamaica"));
        put("TT", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Trinidad and Tobago"));
        put("AI", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Anguilla"));
        put("BM", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Bermuda"));
        put("VG", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "British Virgin Islands"));
        put("KY", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Cayman Islands"));
        put("DM", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Dominica"));
        put("MS", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Montserrat"));
        put("PR", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Puerto Rico"));
        put("SX", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Sint Maarten"));
        put("TC", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Turks and Caicos Islands"));
        put("VI", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "U.S. Virgin Islands"));
        // American Samoa, Guam and the Northern Mariana Islands are placed in this block, so they
        // carry group D02 like the Caribbean entries. Their area codes "684", "671" and "670" are
        // also listed with them in caribbeanAreaCodes.
        put("AS", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "American Samoa"));
        put("GU", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Guam"));
        put("MP", new PhoneCodeData.CountryCode("D02", "1", "R-SG", "Northern Mariana Islands"));

        // +++ D02 中米 +++
        put("GT", new PhoneCodeData.CountryCode("D02", "502", "R-SG", "Guatemala"));
        // The Central American block reuses group code D02, the same as the Caribbean block, so
        // filtering on D02 returns both sets together. Only the section comments separate them.
        put("NI", new PhoneCodeData.CountryCode("D02", "505", "R-SG", "Nicaragua"));
        put("BZ", new PhoneCodeData.CountryCode("D02", "501", "R-SG", "Belize"));
        put("SV", new PhoneCodeData.CountryCode("D02", "503", "R-SG", "El Salvador"));
        put("HN", new PhoneCodeData.CountryCode("D02", "504", "R-SG", "Honduras"));
        put("CR", new PhoneCodeData.CountryCode("D02", "506", "R-SG", "Costa Rica"));
        // Cuba is stored in this block with the two-digit code "53", while the other entries here
        // have three-digit codes beginning "50".
        put("CU", new PhoneCodeData.CountryCode("D02", "53", "R-SG", "Cuba"));
        put("PA", new PhoneCodeData.CountryCode("D02", "507", "R-SG", "Panama"));

        // +++ D03 南米 +++
        put("GY", new PhoneCodeData.CountryCode("D03", "592", "R-SG", "Guyana"));
        put("VE", new PhoneCodeData.CountryCode("D03", "58", "R-SG", "Venezuela"));
        put("BO", new PhoneCodeData.CountryCode("D03", "591", "R-SG", "Bolivia"));
        put("BR", new PhoneCodeData.CountryCode("D03", "55", "R-SG", "Brazil"));
        put("SR", new PhoneCodeData.CountryCode("D03", "597", "R-SG", "Suriname"));
        put("AR", new PhoneCodeData.CountryCode("D03", "54", "R-SG", "Argentina"));
        put("EC", new PhoneCodeData.CountryCode("D03", "593", "R-SG", "Ecuador"));
        put("UY", new PhoneCodeData.CountryCode("D03", "598", "R-SG", "Uruguay"));
        put("CL", new PhoneCodeData.CountryCode("D03", "56", "R-SG", "Chile"));
        put("CO", new PhoneCodeData.CountryCode("D03", "57", "R-SG", "Colombia"));
        put("PY", new PhoneCodeData.CountryCode("D03", "595", "R-SG", "Paraguay"));
        put("PE", new PhoneCodeData.CountryCode("D03", "51", "R-SG", "Peru"));

        // +++ E01 オセアニア +++
        put("NR", new PhoneCodeData.CountryCode("E01", "674", "R-SG", "Nauru"));
        // The E01 entries all have distinct codes. Australia's "61" and New Zealand's "64" are two
        // digits and the rest are three digits in the 67x to 69x ranges.
        put("NZ", new PhoneCodeData.CountryCode("E01", "64", "R-SG", "New Zealand"));
        put("MH", new PhoneCodeData.CountryCode("E01", "692", "R-SG", "Marshall Islands"));
        put("FM", new PhoneCodeData.CountryCode("E01", "691", "R-SG", "Federated States of Micronesia"));
        put("VU", new PhoneCodeData.CountryCode("E01", "678", "R-SG", "Vanuatu"));
        put("WS", new PhoneCodeData.CountryCode("E01", "685", "R-SG", "Samoa"));
        put("SB", new PhoneCodeData.CountryCode("E01", "677", "R-SG", "Solomon Islands"));
        put("AU", new PhoneCodeData.CountryCode("E01", "61", "R-SG", "Australia"));
        put("KI", new PhoneCodeData.CountryCode("E01", "686", "R-SG", "Kiribati"));
        put("TO", new PhoneCodeData.CountryCode("E01", "676", "R-SG", "Tonga"));
        put("TV", new PhoneCodeData.CountryCode("E01", "688", "R-SG", "Tuvalu"));
        put("PG", new PhoneCodeData.CountryCode("E01", "675", "R-SG", "Papua New Guinea"));
        put("PW", new PhoneCodeData.CountryCode("E01", "680", "R-SG", "Palau"));
        put("FJ", new PhoneCodeData.CountryCode("E01", "679", "R-SG", "Fiji"));
    }};


    /*
     *  国番号 → ISO国コード・地域・国名
     *  （国番号 "1" は複数の国で共有されるため、最後の登録が残る）
     */
	@SuppressWarnings("serial")
    public static final HashMap countryByDialCode = new HashMap() {{
        // +++ A01 北・東アジア +++
        put("82", new PhoneCodeData.CallingCodeEntry("KR", "A01", "R-KR", "Republic of Korea"));
        // The constructor argument order differs from countryByIso: here it is ISO code, group,
        // tag, name, and the dial code is the map key rather than a field. Adding or changing a
        // country in one map does not update the other. The Korea entry above has no fifth boolean
        // argument.
        put("81", new PhoneCodeData.CallingCodeEntry("JP", "A01", "R-SG", "Japan"));
        put("976", new PhoneCodeData.CallingCodeEntry("MN", "A01", "R-SG", "Mongolia"));
        put("886", new PhoneCodeData.CallingCodeEntry("TW", "A01", "R-SG", "Taiwan"));
        put("86", new PhoneCodeData.CallingCodeEntry("CN", "A01", "R-SG", "China"));

        // +++ A02 東南アジア +++
        put("673", new PhoneCodeData.CallingCodeEntry("BN", "A02", "R-SG", "Brunei"));
        // Keys must be the exact digit string as stored. There are no keys with a plus sign or
        // leading zeros, so get("+62") or get("062") returns null.
        put("62", new PhoneCodeData.CallingCodeEntry("ID", "A02", "R-SG", "Indonesia"));
        put("855", new PhoneCodeData.CallingCodeEntry("KH", "A02", "R-SG", "Cambodia"));
        put("856", new PhoneCodeData.CallingCodeEntry("LA", "A02", "R-SG", "Laos"));
        put("60", new PhoneCodeData.CallingCodeEntry("MY", "A02", "R-SG", "Malaysia"));
        put("95", new PhoneCodeData.CallingCodeEntry("MM", "A02", "R-SG", "Myanmar"));
        put("63", new PhoneCodeData.CallingCodeEntry("PH", "A02", "R-SG", "Philippines"));
        put("65", new PhoneCodeData.CallingCodeEntry("SG", "A02", "R-SG", "Singapore"));
        put("66", new PhoneCodeData.CallingCodeEntry("TH", "A02", "R-SG", "Thailand"));
        put("670", new PhoneCodeData.CallingCodeEntry("TL", "A02", "R-SG", "Timor Leste"));
        put("84", new PhoneCodeData.CallingCodeEntry("VN", "A02", "R-SG", "Vietnam"));

        // +++ A03 南アジア +++
        put("977", new PhoneCodeData.CallingCodeEntry("NP", "A03", "R-SG", "Nepal"));
        put("960", new PhoneCodeData.CallingCodeEntry("MV", "A03", "R-SG", "Maldives"));
        put("880", new PhoneCodeData.CallingCodeEntry("BD", "A03", "R-SG", "Bangladesh"));
        // The string "975" is also in usAreaCodes as a US area code, as are "970" to "973" from
        // the A05 block. A digit string only has meaning once the caller knows whether it follows
        // dial code "1".
        put("975", new PhoneCodeData.CallingCodeEntry("BT", "A03", "R-SG", "Bhutan"));
        put("94", new PhoneCodeData.CallingCodeEntry("LK", "A03", "R-SG", "Sri Lanka"));
        put("91", new PhoneCodeData.CallingCodeEntry("IN", "A03", "R-SG", "India"));
        put("92", new PhoneCodeData.CallingCodeEntry("PK", "A03", "R-SG", "Pakistan"));
        put("98", new PhoneCodeData.CallingCodeEntry("IR", "A03", "R-SG", "Iran"));
        put("93", new PhoneCodeData.CallingCodeEntry("AF", "A03", "R-SG", "Afghanistan"));

        // +++ A04 中央アジア +++
        put("998", new PhoneCodeData.CallingCodeEntry("UZ", "A04", "R-SG", "Uzbekistan"));
        // Key "7" is put here for Kazakhstan and put again for Russia in the C03 block.
        // HashMap.put replaces the value, so after initialisation get("7") returns the Russia
        // entry with group C03, and Kazakhstan cannot be reached through this map.
        put("7", new PhoneCodeData.CallingCodeEntry("KZ", "A04", "R-SG", "Kazakhstan"));
        put("996", new PhoneCodeData.CallingCodeEntry("KG", "A04", "R-SG", "Kyrgyzstan"));
        put("992", new PhoneCodeData.CallingCodeEntry("TJ", "A04", "R-SG", "Tajikistan"));
        put("993", new PhoneCodeData.CallingCodeEntry("TM", "A04", "R-SG", "Turkmenistan"));

        // +++ A05 西アジア、コーカサス、中東 +++
        put("961", new PhoneCodeData.CallingCodeEntry("LB", "A05", "R-SG", "Lebanon"));
        put("973", new PhoneCodeData.CallingCodeEntry("BH", "A05", "R-SG", "Bahrain"));
        put("966", new PhoneCodeData.CallingCodeEntry("SA", "A05", "R-SG", "Saudi Arabia"));
        put("963", new PhoneCodeData.CallingCodeEntry("SY", "A05", "R-SG", "Syria"));
        put("971", new PhoneCodeData.CallingCodeEntry("AE", "A05", "R-SG", "United Arab Emirates"));
        put("374", new PhoneCodeData.CallingCodeEntry("AM", "A05", "R-SG", "Armenia"));
        put("994", new PhoneCodeData.CallingCodeEntry("AZ", "A05", "R-SG", "Azerbaijan"));
        put("967", new PhoneCodeData.CallingCodeEntry("YE", "A05", "R-SG", "Yemen"));
        put("968", new PhoneCodeData.CallingCodeEntry("OM", "A05", "R-SG", "Oman"));
        put("962", new PhoneCodeData.CallingCodeEntry("JO", "A05", "R-SG", "Jordan"));
        put("964", new PhoneCodeData.CallingCodeEntry("IQ", "A05", "R-SG", "Iraq"));
        put("972", new PhoneCodeData.CallingCodeEntry("IL", "A05", "R-SG", "Israel"));
        put("995", new PhoneCodeData.CallingCodeEntry("GE", "A05", "R-SG", "Georgia"));
        put("974", new PhoneCodeData.CallingCodeEntry("QA", "A05", "R-SG", "Qatar"));
        put("965", new PhoneCodeData.CallingCodeEntry("KW", "A05", "R-SG", "Kuwait"));
        put("357", new PhoneCodeData.CallingCodeEntry("CY", "A05", "R-SG", "Cyprus"));
        put("90", new PhoneCodeData.CallingCodeEntry("TR", "A05", "R-SG", "Turkey"));
        put("970", new PhoneCodeData.CallingCodeEntry("PS", "A05", "R-SG", "Palestine"));

        // +++ B01 アフリカ東部 +++
        put("269", new PhoneCodeData.CallingCodeEntry("KM", "B01", "R-SG", "Comoros"));
        put("253", new PhoneCodeData.CallingCodeEntry("DJ", "B01", "R-SG", "Djibouti"));
        put("291", new PhoneCodeData.CallingCodeEntry("ER", "B01", "R-SG", "Eritrea"));
        put("251", new PhoneCodeData.CallingCodeEntry("ET", "B01", "R-SG", "Ethiopia"));
        put("254", new PhoneCodeData.CallingCodeEntry("KE", "B01", "R-SG", "Kenya"));
        put("248", new PhoneCodeData.CallingCodeEntry("SC", "B01", "R-SG", "Seychelles"));
        put("252", new PhoneCodeData.CallingCodeEntry("SO", "B01", "R-SG", "Somalia"));
        put("255", new PhoneCodeData.CallingCodeEntry("TZ", "B01", "R-SG", "Tanzania"));

        // +++ B02 アフリカ中部 +++
        put("236", new PhoneCodeData.CallingCodeEntry("CF", "B02", "R-SG", "Central African Republic"));
        // Keys in this block are distinct from all others in the map, so each value put here is
        // the final one for its key.
        put("243", new PhoneCodeData.CallingCodeEntry("CD", "B02", "R-SG", "Democratic Republic of the Congo"));
        put("256", new PhoneCodeData.CallingCodeEntry("UG", "B02", "R-SG", "Uganda"));
        put("257", new PhoneCodeData.CallingCodeEntry("BI", "B02", "R-SG", "Burundi"));
        put("250", new PhoneCodeData.CallingCodeEntry("RW", "B02", "R-SG", "Rwanda"));
        put("211", new PhoneCodeData.CallingCodeEntry("SS", "B02", "R-SG", "South Sudan"));

        // +++ B03 西アフリカ +++
        put("229", new PhoneCodeData.CallingCodeEntry("BJ", "B03", "R-SG", "Benin"));
        put("226", new PhoneCodeData.CallingCodeEntry("BF", "B03", "R-SG", "Burkina Faso"));
        put("238", new PhoneCodeData.CallingCodeEntry("CV", "B03", "R-SG", "Cape Verde"));
        put("235", new PhoneCodeData.CallingCodeEntry("TD", "B03", "R-SG", "Chad"));
        put("225", new PhoneCodeData.CallingCodeEntry("CI", "B03", "R-SG", "Cote d lvoire"));
        put("220", new PhoneCodeData.CallingCodeEntry("GM", "B03", "R-SG", "Gambia"));
        put("233", new PhoneCodeData.CallingCodeEntry("GH", "B03", "R-SG", "Ghana"));
        put("224", new PhoneCodeData.CallingCodeEntry("GN", "B03", "R-SG", "Guinea"));
        put("245", new PhoneCodeData.CallingCodeEntry("GW", "B03", "R-SG", "Guinea Bissau"));
        put("231", new PhoneCodeData.CallingCodeEntry("LR", "B03", "R-SG", "Liberia"));
        put("223", new PhoneCodeData.CallingCodeEntry("ML", "B03", "R-SG", "Mali"));
        put("222", new PhoneCodeData.CallingCodeEntry("MR", "B03", "R-SG", "Mauritania"));
        put("227", new PhoneCodeData.CallingCodeEntry("NE", "B03", "R-SG", "Niger"));
        put("234", new PhoneCodeData.CallingCodeEntry("NG", "B03", "R-SG", "Nigeria"));
        put("221", new PhoneCodeData.CallingCodeEntry("SN", "B03", "R-SG", "Senegal"));
        put("232", new PhoneCodeData.CallingCodeEntry("SL", "B03", "R-SG", "Sierra Leone"));
        put("228", new PhoneCodeData.CallingCodeEntry("TG", "B03", "R-SG", "Togo"));
        // Key "242" means Congo here but the Bahamas in caribbeanAreaCodes. The two maps answer
        // different questions about the same digits.
        put("242", new PhoneCodeData.CallingCodeEntry("CG", "B03", "R-SG", "Congo"));
        put("240", new PhoneCodeData.CallingCodeEntry("GQ", "B03", "R-SG", "Equatorial Guinea"));
        put("241", new PhoneCodeData.CallingCodeEntry("GA", "B03", "R-SG", "Gabon"));
        put("237", new PhoneCodeData.CallingCodeEntry("CM", "B03", "R-SG", "Cameroon"));
        put("239", new PhoneCodeData.CallingCodeEntry("ST", "B03", "R-SG", "Sao Tome and Principe"));

        // +++ B04 北アフリカ +++
        put("213", new PhoneCodeData.CallingCodeEntry("DZ", "B04", "R-SG", "Algeria"));
        // "20" is the shortest key among the African blocks. A caller that tries longer prefixes
        // first would reach three-digit keys such as "213" before this one.
        put("20", new PhoneCodeData.CallingCodeEntry("EG", "B04", "R-SG", "Egypt"));
        put("218", new PhoneCodeData.CallingCodeEntry("LY", "B04", "R-SG", "Libya"));
        put("212", new PhoneCodeData.CallingCodeEntry("MA", "B04", "R-SG", "Morocco"));
        put("249", new PhoneCodeData.CallingCodeEntry("SD", "B04", "R-SG", "Sudan"));
        put("216", new PhoneCodeData.CallingCodeEntry("TN", "B04", "R-SG", "Tunisia"));

        // +++ B05 南アフリカ +++
        put("244", new PhoneCodeData.CallingCodeEntry("AO", "B05", "R-SG", "Angola"));
        put("267", new PhoneCodeData.CallingCodeEntry("BW", "B05", "R-SG", "Botswana"));
        put("266", new PhoneCodeData.CallingCodeEntry("LS", "B05", "R-SG", "Lesotho"));
        put("261", new PhoneCodeData.CallingCodeEntry("MG", "B05", "R-SG", "Madagascar"));
        put("265", new PhoneCodeData.CallingCodeEntry("MW", "B05", "R-SG", "Malawi"));
        put("230", new PhoneCodeData.CallingCodeEntry("MU", "B05", "R-SG", "Mauritius"));
        put("258", new PhoneCodeData.CallingCodeEntry("MZ", "B05", "R-SG", "Mozambique"));
        // Key "264" means Namibia in this map but Anguilla in caribbeanAreaCodes, where it is an
        // area code after dial code 1. Which map is consulted decides the answer.
        put("264", new PhoneCodeData.CallingCodeEntry("NA", "B05", "R-SG", "Namibia"));
        put("27", new PhoneCodeData.CallingCodeEntry("ZA", "B05", "R-SG", "South Africa"));
        // "268" is Swaziland here and Antigua and Barbuda in caribbeanAreaCodes.
        put("268", new PhoneCodeData.CallingCodeEntry("SZ", "B05", "R-SG", "Swaziland"));
        put("260", new PhoneCodeData.CallingCodeEntry("ZM", "B05", "R-SG", "Zambia"));
        put("263", new PhoneCodeData.CallingCodeEntry("ZW", "B05", "R-SG", "Zimbabwe"));

        // +++ C01 南欧 +++
        put("39", new PhoneCodeData.CallingCodeEntry("IT", "C01", "R-SG", "Italy"));
        put("351", new PhoneCodeData.CallingCodeEntry("PT", "C01", "R-SG", "Portugal"));
        put("356", new PhoneCodeData.CallingCodeEntry("MT", "C01", "R-SG", "Malta"));
        put("34", new PhoneCodeData.CallingCodeEntry("ES", "C01", "R-SG", "Spain"));
        put("378", new PhoneCodeData.CallingCodeEntry("SM", "C01", "R-SG", "San Marino"));
        put("379", new PhoneCodeData.CallingCodeEntry("VA", "C01", "R-SG", "Vatican City"));
        put("381", new PhoneCodeData.CallingCodeEntry("RS", "C01", "R-SG", "Serbia"));
        put("382", new PhoneCodeData.CallingCodeEntry("ME", "C01", "R-SG", "Montenegro"));
        put("386", new PhoneCodeData.CallingCodeEntry("SI", "C01", "R-SG", "Slovenia"));
        put("30", new PhoneCodeData.CallingCodeEntry("GR", "C01", "R-SG", "Greece"));
        put("387", new PhoneCodeData.CallingCodeEntry("BA", "C01", "R-SG", "Bosnia and Herzegovina"));
        put("389", new PhoneCodeData.CallingCodeEntry("MK", "C01", "R-SG", "Macedonia"));
        put("355", new PhoneCodeData.CallingCodeEntry("AL", "C01", "R-SG", "Albania"));
        put("385", new PhoneCodeData.CallingCodeEntry("HR", "C01", "R-SG", "Croatia"));

        // +++ C02 北欧 +++
        put("354", new PhoneCodeData.CallingCodeEntry("IS", "C02", "R-SG", "Iceland"));
        put("44", new PhoneCodeData.CallingCodeEntry("GB", "C02", "R-SG", "United Kingdom"));
        put("353", new PhoneCodeData.CallingCodeEntry("IE", "C02", "R-SG", "Ireland"));
        put("45", new PhoneCodeData.CallingCodeEntry("DK", "C02", "R-SG", "Denmark"));
        put("358", new PhoneCodeData.CallingCodeEntry("FI", "C02", "R-SG", "Finland"));
        put("47", new PhoneCodeData.CallingCodeEntry("NO", "C02", "R-SG", "Norway"));
        put("46", new PhoneCodeData.CallingCodeEntry("SE", "C02", "R-SG", "Sweden"));
        put("372", new PhoneCodeData.CallingCodeEntry("EE", "C02", "R-SG", "Estonia"));
        put("371", new PhoneCodeData.CallingCodeEntry("LV", "C02", "R-SG", "Latvia"));
        put("370", new PhoneCodeData.CallingCodeEntry("LT", "C02", "R-SG", "Lithuania"));

        // +++ C03 東欧 +++
        put("40", new PhoneCodeData.CallingCodeEntry("RO", "C03", "R-SG", "Romania"));
        // This is the second put under key "7". This Russia entry replaces the Kazakhstan value
        // stored earlier in the A04 block. Swapping the order of the two lines would change which
        // country the key returns.
        put("7", new PhoneCodeData.CallingCodeEntry("RU", "C03", "R-SG", "Russia"));
        put("373", new PhoneCodeData.CallingCodeEntry("MD", "C03", "R-SG", "Moldova"));
        put("375", new PhoneCodeData.CallingCodeEntry("BY", "C03", "R-SG", "Belarus"));
        put("359", new PhoneCodeData.CallingCodeEntry("BG", "C03", "R-SG", "Bulgaria"));
        put("421", new PhoneCodeData.CallingCodeEntry("SK", "C03", "R-SG", "Slovakia"));
        put("380", new PhoneCodeData.CallingCodeEntry("UA", "C03", "R-SG", "Ukraine"));
        put("420", new PhoneCodeData.CallingCodeEntry("CZ", "C03", "R-SG", "Czech Republic"));
        put("48", new PhoneCodeData.CallingCodeEntry("PL", "C03", "R-SG", "Poland"));
        put("36", new PhoneCodeData.CallingCodeEntry("HU", "C03", "R-SG", "Hungary"));

        // +++ C04 西欧 +++
        put("33", new PhoneCodeData.CallingCodeEntry("FR", "C04", "R-SG", "France"));
        put("352", new PhoneCodeData.CallingCodeEntry("LU", "C04", "R-SG", "Luxembourg"));
        put("32", new PhoneCodeData.CallingCodeEntry("BE", "C04", "R-SG", "Belgium"));
        put("31", new PhoneCodeData.CallingCodeEntry("NL", "C04", "R-SG", "Netherlands"));
        put("49", new PhoneCodeData.CallingCodeEntry("DE", "C04", "R-SG", "Germany"));
        put("41", new PhoneCodeData.CallingCodeEntry("CH", "C04", "R-SG", "Switzerland"));
        put("376", new PhoneCodeData.CallingCodeEntry("AD", "C04", "R-SG", "Andorra"));
        put("377", new PhoneCodeData.CallingCodeEntry("MC", "C04", "R-SG", "Monaco"));
        put("43", new PhoneCodeData.CallingCodeEntry("AT", "C04", "R-SG", "Austria"));
        put("423", new PhoneCodeData.CallingCodeEntry("LI", "C04", "R-SG", "Liechtenstein"));

        // +++ D01 北アメリカ +++
        put("52", new PhoneCodeData.CallingCodeEntry("MX", "D01", "R-SG", "Mexico"));
        // Key "1" is put twenty-five times, once for each country in the North American and
        // Caribbean blocks. Each put replaces the previous value: the United States here is
        // overwritten by Canada on the next line, Canada by Grenada, and so on, so the map ends
        // with a single value for "1".
        put("1", new PhoneCodeData.CallingCodeEntry("US", "D01", "R-SG", "United States of America"));
        // This replaces the United States value just stored. By the end of the Caribbean block,
        // this value is itself replaced.
        put("1", new PhoneCodeData.CallingCodeEntry("CA", "D01", "R-SG", "Canada"));

        // +++ D02 カリブ海 +++
        put("1", new PhoneCodeData.CallingCodeEntry("GD", "D02", "R-SG", "Grenada"));
        // Each Caribbean line below repeats key "1", so none of these intermediate values remains
        // after initialisation.
        put("1", new PhoneCodeData.CallingCodeEntry("DO", "D02", "R-SG", "Dominican Republic"));
        put("1", new PhoneCodeData.CallingCodeEntry("BB", "D02", "R-SG", "Barbados"));
        put("1", new PhoneCodeData.CallingCodeEntry("BS", "D02", "R-SG", "Bahamas"));
        put("1", new PhoneCodeData.CallingCodeEntry("LC", "D02", "R-SG", "Saint Lucia"));
        put("1", new PhoneCodeData.CallingCodeEntry("VC", "D02", "R-SG", "Saint Vincent and the Grenadines"));
        put("1", new PhoneCodeData.CallingCodeEntry("KN", "D02", "R-SG", "Saint Kitts and Nevis"));
        put("1", new PhoneCodeData.CallingCodeEntry("AG", "D02", "R-SG", "Antigua and Barbuda"));
        put("1", new PhoneCodeData.CallingCodeEntry("JM", "D02", "R-SG", "Jamaica"));
        put("1", new PhoneCodeData.CallingCodeEntry("TT", "D02", "R-SG", "Trinidad and Tobago"));
        put("1", new PhoneCodeData.CallingCodeEntry("AI", "D02", "R-SG", "Anguilla"));
        put("1", new PhoneCodeData.CallingCodeEntry("BM", "D02", "R-SG", "Bermuda"));
        put("1", new PhoneCodeData.CallingCodeEntry("VG", "D02", "R-SG", "British Virgin Islands"));
        put("1", new PhoneCodeData.CallingCodeEntry("KY", "D02", "R-SG", "Cayman Islands"));
        put("1", new PhoneCodeData.CallingCodeEntry("DM", "D02", "R-SG", "Dominica"));
        put("1", new PhoneCodeData.CallingCodeEntry("MS", "D02", "R-SG", "Montserrat"));
        put("1", new PhoneCodeData.CallingCodeEntry("PR", "D02", "R-SG", "Puerto Rico"));
        put("1", new PhoneCodeData.CallingCodeEntry("SX", "D02", "R-SG", "Sint Maarten"));
        put("1", new PhoneCodeData.CallingCodeEntry("TC", "D02", "R-SG", "Turks and Caicos Islands"));
        put("1", new PhoneCodeData.CallingCodeEntry("VI", "D02", "R-SG", "U.S. Virgin Islands"));
        put("1", new PhoneCodeData.CallingCodeEntry("AS", "D02", "R-SG", "American Samoa"));
        put("1", new PhoneCodeData.CallingCodeEntry("GU", "D02", "R-SG", "Guam"));
        // This is the last put under key "1". After initialisation get("1") returns this Northern
        // Mariana Islands entry with group D02, not the United States or Canada. Reordering these
        // lines changes which country the key returns.
        put("1", new PhoneCodeData.CallingCodeEntry("MP", "D02", "R-SG", "Northern Mariana Islands"));

        // +++ D02 中米 +++
        put("502", new PhoneCodeData.CallingCodeEntry("GT", "D02", "R-SG", "Guatemala"));
        // The Central American codes are distinct three-digit keys from "501" to "507", so every
        // one of them survives. They share group D02 with the Caribbean entries above.
        put("505", new PhoneCodeData.CallingCodeEntry("NI", "D02", "R-SG", "Nicaragua"));
        put("501", new PhoneCodeData.CallingCodeEntry("BZ", "D02", "R-SG", "Belize"));
        put("503", new PhoneCodeData.CallingCodeEntry("SV", "D02", "R-SG", "El Salvador"));
        put("504", new PhoneCodeData.CallingCodeEntry("HN", "D02", "R-SG", "Honduras"));
        put("506", new PhoneCodeData.CallingCodeEntry("CR", "D02", "R-SG", "Costa Rica"));
        // Cuba's "53" is two digits, so a number beginning "53" cannot be confused with the 50x
        // keys around it.
        put("53", new PhoneCodeData.CallingCodeEntry("CU", "D02", "R-SG", "Cuba"));
        put("507", new PhoneCodeData.CallingCodeEntry("PA", "D02", "R-SG", "Panama"));

        // +++ D03 南米 +++
        put("592", new PhoneCodeData.CallingCodeEntry("GY", "D03", "R-SG", "Guyana"));
        put("58", new PhoneCodeData.CallingCodeEntry("VE", "D03", "R-SG", "Venezuela"));
        put("591", new PhoneCodeData.CallingCodeEntry("BO", "D03", "R-SG", "Bolivia"));
        put("55", new PhoneCodeData.CallingCodeEntry("BR", "D03", "R-SG", "Brazil"));
        put("597", new PhoneCodeData.CallingCodeEntry("SR", "D03", "R-SG", "Suriname"));
        put("54", new PhoneCodeData.CallingCodeEntry("AR", "D03", "R-SG", "Argentina"));
        put("593", new PhoneCodeData.CallingCodeEntry("EC", "D03", "R-SG", "Ecuador"));
        put("598", new PhoneCodeData.CallingCodeEntry("UY", "D03", "R-SG", "Uruguay"));
        put("56", new PhoneCodeData.CallingCodeEntry("CL", "D03", "R-SG", "Chile"));
        put("57", new PhoneCodeData.CallingCodeEntry("CO", "D03", "R-SG", "Colombia"));
        put("595", new PhoneCodeData.CallingCodeEntry("PY", "D03", "R-SG", "Paraguay"));
        put("51", new PhoneCodeData.CallingCodeEntry("PE", "D03", "R-SG", "Peru"));

        // +++ E01 オセアニア +++
        put("674", new PhoneCodeData.CallingCodeEntry("NR", "E01", "R-SG", "Nauru"));
        // The Oceania keys are all distinct, so every country in this block stays reachable by its
        // dial code.
        put("64", new PhoneCodeData.CallingCodeEntry("NZ", "E01", "R-SG", "New Zealand"));
        put("692", new PhoneCodeData.CallingCodeEntry("MH", "E01", "R-SG", "Marshall Islands"));
        put("691", new PhoneCodeData.CallingCodeEntry("FM", "E01", "R-SG", "Federated States of Micronesia"));
        put("678", new PhoneCodeData.CallingCodeEntry("VU", "E01", "R-SG", "Vanuatu"));
        put("685", new PhoneCodeData.CallingCodeEntry("WS", "E01", "R-SG", "Samoa"));
        put("677", new PhoneCodeData.CallingCodeEntry("SB", "E01", "R-SG", "Solomon Islands"));
        put("61", new PhoneCodeData.CallingCodeEntry("AU", "E01", "R-SG", "Australia"));
        put("686", new PhoneCodeData.CallingCodeEntry("KI", "E01", "R-SG", "Kiribati"));
        put("676", new PhoneCodeData.CallingCodeEntry("TO", "E01", "R-SG", "Tonga"));
        put("688", new PhoneCodeData.CallingCodeEntry("TV", "E01", "R-SG", "Tuvalu"));
        put("675", new PhoneCodeData.CallingCodeEntry("PG", "E01", "R-SG", "Papua New Guinea"));
        put("680", new PhoneCodeData.CallingCodeEntry("PW", "E01", "R-SG", "Palau"));
        put("679", new PhoneCodeData.CallingCodeEntry("FJ", "E01", "R-SG", "Fiji"));
    }};


    /*
     * 米国の市外局番
     */
	public static final ArrayList usAreaCodes = new ArrayList(Arrays.asList("205", "251", "256",
      "334", "938", "907", "480", "520", "602", "623", "928", "327", "479", "501", "870", "209", "213",
      "310", "323", "408", "415", "424", "442", "510", "530", "559", "562", "619", "626", "628", "650",
      "657", "661", "669", "707", "714", "747", "760", "805", "818", "831", "858", "909", "916", "925",
      "949", "951", "303", "719", "720", "970", "203", "475", "860", "959", "302", "202", "239", "305",
      "321", "352", "386", "407", "561", "727", "754", "772", "786", "813", "850", "863", "904", "941",
      "954", "229", "404", "470", "478", "678", "706", "762", "770", "912", "808", "208", "986", "217",
      "224", "309", "312", "331", "447", "464", "618", "630", "708", "730", "773", "779", "815", "847",
      "872", "219", "260", "317", "463", "574", "765", "812", "930", "319", "515", "563", "641", "712",
      "316", "620", "785", "913", "270", "364", "502", "606", "859", "225", "318", "337", "504", "985",
      "207", "227", "240", "301", "410", "443", "667", "339", "351", "413", "508", "617", "774", "781",
      "857", "978", "231", "248", "269", "313", "517", "586", "616", "734", "810", "906", "947", "989",
      "218", "320", "507", "612", "651", "763", "952", "228", "601", "662", "769", "314", "417", "573",
      "636", "660", "816", "975", "406", "308", "402", "531", "702", "725", "775", "603", "201", "551",
      "609", "732", "848", "856", "862", "908", "973", "505", "575", "212", "315", "332", "347", "516",
      "518", "585", "607", "631", "646", "680", "716", "718", "845", "914", "917", "929", "934", "252",
      "336", "704", "743", "828", "910", "919", "980", "984", "701", "216", "220", "234", "283", "330",
      "380", "419", "440", "513", "567", "614", "740", "937", "405", "539", "580", "918", "458", "503",
      "541", "971", "215", "267", "272", "412", "484", "570", "610", "717", "724", "814", "878", "401",
      "803", "843", "854", "864", "605", "423", "615", "629", "731", "865", "901", "931", "210", "214",
      "254", "281", "325", "346", "361", "409", "430", "432", "469", "512", "682", "713", "737", "806",
      "817", "830", "832", "903", "915", "936", "940", "956", "972", "979", "385", "435", "801", "802",
      "276", "434", "540", "571", "703", "757", "804", "206", "253", "360", "425", "509", "564", "304",
      "681", "262", "274", "414", "534", "608", "715", "920", "307", "710"));
	
	/*
	 * カナダの市外局番
	 */
	public static final ArrayList canadaAreaCodes = new ArrayList(Arrays.asList("403", "587", "780", "825",
	      "236", "250", "604", "672", "778", "204", "431", "506", "709", "782", "902", "226", "249", "289",
	      "343", "365", "387", "416", "437", "519", "548", "613", "647", "705", "742", "807", "905", "782",
	      "902", "418", "438", "450", "514", "579", "581", "819", "873", "306", "639", "867", "600", "622",
	      "633", "644", "655", "677", "688"));
	
	/**
	 * カリビアン地域のエリアコード一覧。
	 */
    @SuppressWarnings("serial")
	public static final HashMap caribbeanAreaCodes = new HashMap(){{
        // +++ D02 カリブ海 +++
        put("264", new PhoneCodeData.CallingCodeEntry("AI", "D02", "R-SG", "Anguilla"));
        // Keys here are three-digit area codes that follow dial code "1", not dial codes. Values
        // use the same CallingCodeEntry argument order as countryByDialCode. The "1" key there
        // keeps only its last country, but this map tells the territories sharing "1" apart by
        // area code.
        put("268", new PhoneCodeData.CallingCodeEntry("AG", "D02", "R-SG", "Antigua and Barbuda"));
        // The name here is "The Bahamas", while countryByIso and countryByDialCode store
        // "Bahamas". The tables are written independently, so comparing names across them sees
        // different strings.
        put("242", new PhoneCodeData.CallingCodeEntry("BS", "D02", "R-SG", "The Bahamas"));
        put("246", new PhoneCodeData.CallingCodeEntry("BB", "D02", "R-SG", "Barbados"));
        put("441", new PhoneCodeData.CallingCodeEntry("BM", "D02", "R-SG", "Bermuda"));
        put("284", new PhoneCodeData.CallingCodeEntry("VG", "D02", "R-SG", "British Virgin Islands"));
        put("345", new PhoneCodeData.CallingCodeEntry("KY", "D02", "R-SG", "Cayman Islands"));
        put("767", new PhoneCodeData.CallingCodeEntry("DM", "D02", "R-SG", "Dominica"));
        // The Dominican Republic has three keys, "809", "829" and "849", each with an equal but
        // separate entry. A reverse search from country to area code can therefore find more than
        // one match.
        put("809", new PhoneCodeData.CallingCodeEntry("DO", "D02", "R-SG", "Dominican Republic"));
        put("829", new PhoneCodeData.CallingCodeEntry("DO", "D02", "R-SG", "Dominican Republic"));
        put("849", new PhoneCodeData.CallingCodeEntry("DO", "D02", "R-SG", "Dominican Republic"));
        put("473", new PhoneCodeData.CallingCodeEntry("GD", "D02", "R-SG", "Grenada"));
        put("876", new PhoneCodeData.CallingCodeEntry("JM", "D02", "R-SG", "Jamaica"));
        put("664", new PhoneCodeData.CallingCodeEntry("MS", "D02", "R-SG", "Montserrat"));
        put("787", new PhoneCodeData.CallingCodeEntry("PR", "D02", "R-SG", "Puerto Rico"));
        // Puerto Rico likewise has two keys, "787" and "939", so it appears twice in this map's
        // values.
        put("939", new PhoneCodeData.CallingCodeEntry("PR", "D02", "R-SG", "Puerto Rico"));
        put("869", new PhoneCodeData.CallingCodeEntry("KN", "D02", "R-SG", "Saint Kitts and Nevis"));
        put("758", new PhoneCodeData.CallingCodeEntry("LC", "D02", "R-SG", "Saint Lucia"));
        put("784", new PhoneCodeData.CallingCodeEntry("VC", "D02", "R-SG", "Saint Vincent and the Grenadines"));
        put("721", new PhoneCodeData.CallingCodeEntry("SX", "D02", "R-SG", "Sint Maarten"));
        put("868", new PhoneCodeData.CallingCodeEntry("TT", "D02", "R-SG", "Trinidad and Tobago"));
        put("649", new PhoneCodeData.CallingCodeEntry("TC", "D02", "R-SG", "Turks and Caicos Islands"));
        put("340", new PhoneCodeData.CallingCodeEntry("VI", "D02", "R-SG", "U.S. Virgin Islands"));
        // American Samoa and Guam are in this map as well, under group D02, so membership here is
        // not limited to Caribbean territories.
        put("684", new PhoneCodeData.CallingCodeEntry("AS", "D02", "R-SG", "American Samoa"));
        put("671", new PhoneCodeData.CallingCodeEntry("GU", "D02", "R-SG", "Guam"));
        // Key "670" is the Northern Mariana Islands area code here. The same digits are Timor
        // Leste's dial code in the other two maps. They do not conflict because each map is read
        // on its own.
        put("670", new PhoneCodeData.CallingCodeEntry("MP", "D02", "R-SG", "Northern Mariana Islands"));
    }};

}
