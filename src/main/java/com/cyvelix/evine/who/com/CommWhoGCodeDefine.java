/*
 * Holds fixed lookup tables that link two-letter country codes, international dialing prefixes and
 * three-digit area codes to a group code, an "R-" code and a display name. HM_CCODE_RESION is
 * keyed by two-letter code and HM_TEL_COUNTRY_CODE by dialing prefix. The two area-code lists and
 * HM_TEL_NANP_COUNTRY_CODE hold three-digit codes, and every country in that last map carries
 * prefix "1" in HM_CCODE_RESION. All tables are static final fields filled once during class
 * initialization, so no call order is needed. The final keyword fixes only the references: the
 * HashMap and ArrayList contents stay mutable and unsynchronized.
 */
package com.cyvelix.evine.who.com;

import com.cyvelix.evine.who.vo.global.GlobalCCodeVO;
import com.cyvelix.evine.who.vo.global.GlobalTelVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Declares no methods or instance state, so callers read the public static fields directly. The
 * JVM initializes the class the first time any of these fields is touched, which runs each
 * double-brace block below in declaration order before the field becomes visible.
 */
public class CommWhoGCodeDefine {
    /**
     * Keyed by two-letter country code. Each value gets the group code first, the dialing prefix
     * second, the "R-" code third and the display name fourth. The double-brace form builds an
     * anonymous HashMap subclass whose instance initializer runs every put below, so a repeated
     * key would replace the earlier value. Here each two-letter key is put once, so no line is
     * lost. HashMap iteration order does not follow the grouping of these lines, so code that
     * wants one group must filter on the group field of each value.
     */
    public  static final HashMap<String, GlobalCCodeVO> HM_CCODE_RESION  = new HashMap<String, GlobalCCodeVO>() {{
        // This is the only entry built with the five-argument constructor, passing true, and the
        // only one carrying "R-KR". Every other entry in this map uses the four-argument form and
        // "R-SG". Keys match exactly and case-sensitively: get("KR") returns this object, while
        // get("kr") or get(" KR") returns null.
        put("KR"        , new GlobalCCodeVO("A01", "82"     , "R-KR", "Republic of Korea", true));
        // Shares group "A01" with KR but has a different "R-" code. Grouping by group code and
        // grouping by "R-" code therefore split the data differently: the five "A01" entries (KR,
        // JP, MN, TW, CN) hold one "R-KR" and four "R-SG".
        put("JP"        , new GlobalCCodeVO("A01", "81"     , "R-SG", "Japan"));
        put("MN"        , new GlobalCCodeVO("A01", "976"    , "R-SG", "Mongolia"));
        put("TW"        , new GlobalCCodeVO("A01", "886"    , "R-SG", "Taiwan"));
        put("CN"        , new GlobalCCodeVO("A01", "86"     , "R-SG", "China"));

        //A02 = Southeast Asia
        put("BN"        , new GlobalCCodeVO("A02", "673"    , "R-SG", "Brunei"));
        // Prefixes in one group mix two and three digits ("62" here, "673" for BN). They are
        // stored as Strings and never parsed, so "62" and "062" would count as different values in
        // any comparison made on them.
        put("ID"        , new GlobalCCodeVO("A02", "62"     , "R-SG", "Indonesia"));
        // KH ("855") and LA ("856") differ only in the last digit. Any matching against these
        // prefixes has to compare the whole string, not a leading part of it.
        put("KH"        , new GlobalCCodeVO("A02", "855"    , "R-SG", "Cambodia"));
        put("LA"        , new GlobalCCodeVO("A02", "856"    , "R-SG", "Laos"));
        put("MY"        , new GlobalCCodeVO("A02", "60"     , "R-SG", "Malaysia"));
        put("MM"        , new GlobalCCodeVO("A02", "95"     , "R-SG", "Myanmar"));
        put("PH"        , new GlobalCCodeVO("A02", "63"     , "R-SG", "Philippines"));
        put("SG"        , new GlobalCCodeVO("A02", "65"     , "R-SG", "Singapore"));
        put("TH"        , new GlobalCCodeVO("A02", "66"     , "R-SG", "Thailand"));
        put("TL"        , new GlobalCCodeVO("A02", "670"    , "R-SG", "Timor Leste"));
        put("VN"        , new GlobalCCodeVO("A02", "84"     , "R-SG", "Vietnam"));

        // The group code "A03" starts here. Blank lines only space the blocks out visually; the
        // group string inside each value is what code can test.
        put("NP"        , new GlobalCCodeVO("A03", "977"    , "R-SG", "Nepal"         ));
        put("MV"        , new GlobalCCodeVO("A03", "960"    , "R-SG", "Maldives"       ));
        put("BD"        , new GlobalCCodeVO("A03", "880"    , "R-SG", "Bangladesh"     ));
        put("BT"        , new GlobalCCodeVO("A03", "975"    , "R-SG", "Bhutan"         ));
        put("LK"        , new GlobalCCodeVO("A03", "94"     , "R-SG", "Sri Lanka"      ));
        put("IN"        , new GlobalCCodeVO("A03", "91"     , "R-SG", "India"          ));
        put("PK"        , new GlobalCCodeVO("A03", "92"     , "R-SG", "Pakistan"       ));
        put("IR"        , new GlobalCCodeVO("A03", "98"     , "R-SG", "Iran"           ));
        put("AF"        , new GlobalCCodeVO("A03", "93"     , "R-SG", "Afghanistan"    ));

        // Group "A04" has five entries. KZ on the next line is the only one whose dialing prefix
        // is a single digit.
        put("UZ"        , new GlobalCCodeVO("A04", "998"    , "R-SG", "Uzbekistan"     ));
        // KZ and RU (group "C03") both hold prefix "7". This map is keyed by two-letter code, so
        // both survive, and a scan of its values for prefix "7" finds two entries in different
        // groups.
        put("KZ"        , new GlobalCCodeVO("A04", "7"      , "R-SG", "Kazakhstan"     ));
        put("KG"        , new GlobalCCodeVO("A04", "996"    , "R-SG", "Kyrgyzstan"     ));
        put("TJ"        , new GlobalCCodeVO("A04", "992"    , "R-SG", "Tajikistan"     ));
        put("TM"        , new GlobalCCodeVO("A04", "993"    , "R-SG", "Turkmenistan"   ));

        // Group "A05" has eighteen entries, more than any other "A" group (A01 has 5, A02 11, A03
        // 9, A04 5).
        put("LB"        , new GlobalCCodeVO("A05", "961"    , "R-SG", "Lebanon"                 ));
        put("BH"        , new GlobalCCodeVO("A05", "973"    , "R-SG", "Bahrain"                 ));
        put("SA"        , new GlobalCCodeVO("A05", "966"    , "R-SG", "Saudi Arabia"            ));
        put("SY"        , new GlobalCCodeVO("A05", "963"    , "R-SG", "Syria"                   ));
        put("AE"        , new GlobalCCodeVO("A05", "971"    , "R-SG", "United Arab Emirates"    ));
        put("AM"        , new GlobalCCodeVO("A05", "374"    , "R-SG", "Armenia"                 ));
        put("AZ"        , new GlobalCCodeVO("A05", "994"    , "R-SG", "Azerbaijan"              ));
        put("YE"        , new GlobalCCodeVO("A05", "967"    , "R-SG", "Yemen"                   ));
        put("OM"        , new GlobalCCodeVO("A05", "968"    , "R-SG", "Oman"                    ));
        put("JO"        , new GlobalCCodeVO("A05", "962"    , "R-SG", "Jordan"                  ));
        put("IQ"        , new GlobalCCodeVO("A05", "964"    , "R-SG", "Iraq"                    ));
        put("IL"        , new GlobalCCodeVO("A05", "972"    , "R-SG", "Israel"                  ));
        put("GE"        , new GlobalCCodeVO("A05", "995"    , "R-SG", "Georgia"                 ));
        put("QA"        , new GlobalCCodeVO("A05", "974"    , "R-SG", "Qatar"                   ));
        put("KW"        , new GlobalCCodeVO("A05", "965"    , "R-SG", "Kuwait"                  ));
        put("CY"        , new GlobalCCodeVO("A05", "357"    , "R-SG", "Cyprus"                  ));
        // TR has the two-digit prefix "90". Its group string is "A05", the same as its neighbours,
        // whatever its geography.
        put("TR"        , new GlobalCCodeVO("A05", "90"     , "R-SG", "Turkey"                  ));
        put("PS"        , new GlobalCCodeVO("A05", "970"    , "R-SG", "Palestine"               ));

        // Group "B01" starts here. Group codes are plain strings in this class, so a
        // letter-plus-two-digits structure means nothing unless a reader parses it.
        put("KM"        , new GlobalCCodeVO("B01", "269"    , "R-SG", "Comoros"     ));
        put("DJ"        , new GlobalCCodeVO("B01", "253"    , "R-SG", "Djibouti"    ));
        put("ER"        , new GlobalCCodeVO("B01", "291"    , "R-SG", "Eritrea"     ));
        put("ET"        , new GlobalCCodeVO("B01", "251"    , "R-SG", "Ethiopia"    ));
        put("KE"        , new GlobalCCodeVO("B01", "254"    , "R-SG", "Kenya"       ));
        put("SC"        , new GlobalCCodeVO("B01", "248"    , "R-SG", "Seychelles"  ));
        put("SO"        , new GlobalCCodeVO("B01", "252"    , "R-SG", "Somalia"     ));
        put("TZ"        , new GlobalCCodeVO("B01", "255"    , "R-SG", "Tanzania"    ));

        // Group "B02" has six entries. SS has prefix "211", which is lower than every other "B02"
        // prefix. Prefix order has no relation to grouping anywhere in these tables.
        put("CF"        , new GlobalCCodeVO("B02", "236"    , "R-SG", "Central African Republic"               ));
        put("CD"        , new GlobalCCodeVO("B02", "243"    , "R-SG", "Democratic Republic of the Congo"        ));
        put("UG"        , new GlobalCCodeVO("B02", "256"    , "R-SG", "Uganda"          ));
        put("BI"        , new GlobalCCodeVO("B02", "257"    , "R-SG", "Burundi"         ));
        put("RW"        , new GlobalCCodeVO("B02", "250"    , "R-SG", "Rwanda"          ));
        put("SS"        , new GlobalCCodeVO("B02", "211"    , "R-SG", "South Sudan"     ));

        // Group "B03" is the largest block in the map, with twenty-two entries from BJ through ST.
        put("BJ"        , new GlobalCCodeVO("B03", "229"    , "R-SG", "Benin"           ));
        put("BF"        , new GlobalCCodeVO("B03", "226"    , "R-SG", "Burkina Faso"    ));
        put("CV"        , new GlobalCCodeVO("B03", "238"    , "R-SG", "Cape Verde"      ));
        put("TD"        , new GlobalCCodeVO("B03", "235"    , "R-SG", "Chad"            ));
        put("CI"        , new GlobalCCodeVO("B03", "225"    , "R-SG", "Cote d lvoire"   ));
        put("GM"        , new GlobalCCodeVO("B03", "220"    , "R-SG", "Gambia"          ));
        put("GH"        , new GlobalCCodeVO("B03", "233"    , "R-SG", "Ghana"           ));
        put("GN"        , new GlobalCCodeVO("B03", "224"    , "R-SG", "Guinea"          ));
        put("GW"        , new GlobalCCodeVO("B03", "245"    , "R-SG", "Guinea Bissau"   ));
        put("LR"        , new GlobalCCodeVO("B03", "231"    , "R-SG", "Liberia"         ));
        put("ML"        , new GlobalCCodeVO("B03", "223"    , "R-SG", "Mali"            ));
        put("MR"        , new GlobalCCodeVO("B03", "222"    , "R-SG", "Mauritania"      ));
        put("NE"        , new GlobalCCodeVO("B03", "227"    , "R-SG", "Niger"           ));
        put("NG"        , new GlobalCCodeVO("B03", "234"    , "R-SG", "Nigeria"         ));
        put("SN"        , new GlobalCCodeVO("B03", "221"    , "R-SG", "Senegal"         ));
        put("SL"        , new GlobalCCodeVO("B03", "232"    , "R-SG", "Sierra Leone"    ));
        put("TG"        , new GlobalCCodeVO("B03", "228"    , "R-SG", "Togo"            ));
        // CG is grouped "B03", while CD above is grouped "B02". Entries with similar names can sit
        // in different groups, so matching must be done on the two-letter key or the group field,
        // not on names.
        put("CG"        , new GlobalCCodeVO("B03", "242"    , "R-SG", "Congo"           ));
        put("GQ"        , new GlobalCCodeVO("B03", "240"    , "R-SG", "Equatorial Guinea"));
        put("GA"        , new GlobalCCodeVO("B03", "241"    , "R-SG", "Gabon"           ));
        put("CM"        , new GlobalCCodeVO("B03", "237"    , "R-SG", "Cameroon"        ));
        put("ST"        , new GlobalCCodeVO("B03", "239"    , "R-SG", "Sao Tome and Principe"));

        // Group "B04" has six entries. EG has the two-digit prefix "20"; the others use three
        // digits.
        put("DZ"        , new GlobalCCodeVO("B04", "213"    , "R-SG", "Algeria"         ));
        put("EG"        , new GlobalCCodeVO("B04", "20"     , "R-SG", "Egypt"           ));
        put("LY"        , new GlobalCCodeVO("B04", "218"    , "R-SG", "Libya"           ));
        put("MA"        , new GlobalCCodeVO("B04", "212"    , "R-SG", "Morocco"         ));
        put("SD"        , new GlobalCCodeVO("B04", "249"    , "R-SG", "Sudan"           ));
        put("TN"        , new GlobalCCodeVO("B04", "216"    , "R-SG", "Tunisia"         ));

        // Group "B05" has twelve entries, from AO through ZW.
        put("AO"        , new GlobalCCodeVO("B05", "244"    , "R-SG", "Angola"          ));
        put("BW"        , new GlobalCCodeVO("B05", "267"    , "R-SG", "Botswana"        ));
        put("LS"        , new GlobalCCodeVO("B05", "266"    , "R-SG", "Lesotho"         ));
        put("MG"        , new GlobalCCodeVO("B05", "261"    , "R-SG", "Madagascar"      ));
        put("MW"        , new GlobalCCodeVO("B05", "265"    , "R-SG", "Malawi"          ));
        put("MU"        , new GlobalCCodeVO("B05", "230"    , "R-SG", "Mauritius"       ));
        put("MZ"        , new GlobalCCodeVO("B05", "258"    , "R-SG", "Mozambique"      ));
        put("NA"        , new GlobalCCodeVO("B05", "264"    , "R-SG", "Namibia"         ));
        // ZA has the two-digit prefix "27". The other "B05" prefixes are three-digit and start
        // with "2", so "27" is compared as its own whole key and is not a leading part of them.
        put("ZA"        , new GlobalCCodeVO("B05", "27"     , "R-SG", "South Africa"    ));
        put("SZ"        , new GlobalCCodeVO("B05", "268"    , "R-SG", "Swaziland"       ));
        put("ZM"        , new GlobalCCodeVO("B05", "260"    , "R-SG", "Zambia"          ));
        put("ZW"        , new GlobalCCodeVO("B05", "263"    , "R-SG", "Zimbabwe"        ));


        //C01 = Southern Europe
        put("IT"        , new GlobalCCodeVO("C01", "39"     , "R-SG", "Italy"                   ));
        // Group "C01" continues from the labelled block above, with fourteen entries in all.
        put("PT"        , new GlobalCCodeVO("C01", "351"    , "R-SG", "Portugal"                ));
        put("MT"        , new GlobalCCodeVO("C01", "356"    , "R-SG", "Malta"                   ));
        put("ES"        , new GlobalCCodeVO("C01", "34"     , "R-SG", "Spain"                   ));
        put("SM"        , new GlobalCCodeVO("C01", "378"    , "R-SG", "San Marino"              ));
        put("VA"        , new GlobalCCodeVO("C01", "379"    , "R-SG", "Vatican City"            ));
        put("RS"        , new GlobalCCodeVO("C01", "381"    , "R-SG", "Serbia"                  ));
        put("ME"        , new GlobalCCodeVO("C01", "382"    , "R-SG", "Montenegro"              ));
        put("SI"        , new GlobalCCodeVO("C01", "386"    , "R-SG", "Slovenia"                ));
        put("GR"        , new GlobalCCodeVO("C01", "30"     , "R-SG", "Greece"                  ));
        put("BA"        , new GlobalCCodeVO("C01", "387"    , "R-SG", "Bosnia and Herzegovina"  ));
        put("MK"        , new GlobalCCodeVO("C01", "389"    , "R-SG", "Macedonia"               ));
        put("AL"        , new GlobalCCodeVO("C01", "355"    , "R-SG", "Albania"                 ));
        put("HR"        , new GlobalCCodeVO("C01", "385"    , "R-SG", "Croatia"                 ));

        //C02 = Northern Europe
        put("IS"        , new GlobalCCodeVO("C02", "354"    , "R-SG", "Iceland"                 ));
        // GB has the two-digit prefix "44". Its neighbours IS and IE have three-digit prefixes, so
        // prefix length varies inside group "C02" as well.
        put("GB"        , new GlobalCCodeVO("C02", "44"     , "R-SG", "United Kingdom"          ));
        put("IE"        , new GlobalCCodeVO("C02", "353"    , "R-SG", "Ireland"                 ));
        put("DK"        , new GlobalCCodeVO("C02", "45"     , "R-SG", "Denmark"                 ));
        put("FI"        , new GlobalCCodeVO("C02", "358"    , "R-SG", "Finland"                 ));
        put("NO"        , new GlobalCCodeVO("C02", "47"     , "R-SG", "Norway"                  ));
        put("SE"        , new GlobalCCodeVO("C02", "46"     , "R-SG", "Sweden"                  ));
        put("EE"        , new GlobalCCodeVO("C02", "372"    , "R-SG", "Estonia"                 ));
        put("LV"        , new GlobalCCodeVO("C02", "371"    , "R-SG", "Latvia"                  ));
        put("LT"        , new GlobalCCodeVO("C02", "370"    , "R-SG", "Lithuania"               ));

        // Group "C03" has ten entries and includes the second holder of prefix "7".
        put("RO"        , new GlobalCCodeVO("C03", "40"     , "R-SG", "Romania"                 ));
        // RU repeats prefix "7" from KZ. No clash arises in this map because the key is "RU", but
        // the dialing-prefix map below keeps only one of the two.
        put("RU"        , new GlobalCCodeVO("C03", "7"      , "R-SG", "Russia"                  ));
        put("MD"        , new GlobalCCodeVO("C03", "373"    , "R-SG", "Moldova"                 ));
        put("BY"        , new GlobalCCodeVO("C03", "375"    , "R-SG", "Belarus"                 ));
        put("BG"        , new GlobalCCodeVO("C03", "359"    , "R-SG", "Bulgaria"                ));
        put("SK"        , new GlobalCCodeVO("C03", "421"    , "R-SG", "Slovakia"                ));
        put("UA"        , new GlobalCCodeVO("C03", "380"    , "R-SG", "Ukraine"                 ));
        put("CZ"        , new GlobalCCodeVO("C03", "420"    , "R-SG", "Czech Republic"          ));
        put("PL"        , new GlobalCCodeVO("C03", "48"     , "R-SG", "Poland"                  ));
        put("HU"        , new GlobalCCodeVO("C03", "36"     , "R-SG", "Hungary"                 ));

        // Group "C04" has ten entries, from FR through LI.
        put("FR"        , new GlobalCCodeVO("C04", "33"     , "R-SG", "France"                  ));
        put("LU"        , new GlobalCCodeVO("C04", "352"    , "R-SG", "Luxembourg"              ));
        put("BE"        , new GlobalCCodeVO("C04", "32"     , "R-SG", "Belgium"                 ));
        put("NL"        , new GlobalCCodeVO("C04", "31"     , "R-SG", "Netherlands"             ));
        put("DE"        , new GlobalCCodeVO("C04", "49"     , "R-SG", "Germany"                 ));
        put("CH"        , new GlobalCCodeVO("C04", "41"     , "R-SG", "Switzerland"             ));
        put("AD"        , new GlobalCCodeVO("C04", "376"    , "R-SG", "Andorra"                 ));
        put("MC"        , new GlobalCCodeVO("C04", "377"    , "R-SG", "Monaco"                  ));
        put("AT"        , new GlobalCCodeVO("C04", "43"     , "R-SG", "Austria"                 ));
        put("LI"        , new GlobalCCodeVO("C04", "423"    , "R-SG", "Liechtenstein"           ));

        //D01 = NAM(North America)
        put("MX"        , new GlobalCCodeVO("D01", "52"     , "R-SG", "Mexico"                  ));
        // US and CA are the only entries that have prefix "1" and group "D01". The remaining
        // twenty-three entries with prefix "1" follow under group "D02".
        put("US"        , new GlobalCCodeVO("D01", "1"      , "R-SG", "United States of America"));
        // CA has the same prefix and group as US. Prefix and group alone cannot tell the two
        // apart; only the two-letter key and the name differ.
        put("CA"        , new GlobalCCodeVO("D01", "1"      , "R-SG", "Canada"                  ));
        // From here to MP, every entry has prefix "1" and group "D02". Counting US and CA,
        // twenty-five entries in this map carry "1". Each of these twenty-three "D02" countries
        // has at least one three-digit key in HM_TEL_NANP_COUNTRY_CODE, while US and CA have none
        // there.
        put("GD"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Grenada"                 ));
        put("DO"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Dominican Republic"      ));
        put("BB"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Barbados"                ));
        put("BS"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Bahamas"                 ));
        put("LC"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Saint Lucia"             ));
        put("VC"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Saint Vincent and the Grenadines"));
        put("KN"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Saint Kitts and Nevis"   ));
        put("AG"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Antigua and Barbuda"     ));

        // The four blank-separated runs of prefix-"1" lines all use the same group string. The
        // spacing has no effect on lookups or on the group field.
        put("JM"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Jamaica"                 ));
        put("TT"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Trinidad and Tobago"     ));
        put("AI"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Anguilla"                ));
        put("BM"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Bermuda"                 ));
        put("VG"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "British Virgin Islands"  ));
        put("KY"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Cayman Islands"          ));
        put("DM"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Dominica"                ));
        put("MS"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Montserrat"              ));
        put("PR"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Puerto Rico"             ));
        put("SX"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Sint Maarten"            ));
        put("TC"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Turks and Caicos Islands"));
        put("VI"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "U.S. Virgin Islands"     ));
        put("AS"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "American Samoa"          ));
        put("GU"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Guam"                    ));
        // MP is the last prefix-"1" entry here. In HM_TEL_COUNTRY_CODE its counterpart is also the
        // last put for "1", which decides what that map returns for "1".
        put("MP"        , new GlobalCCodeVO("D02", "1"      , "R-SG", "Northern Mariana Islands"));

        //D02 = Central + CUB
        put("GT"        , new GlobalCCodeVO("D02", "502"    , "R-SG", "Guatemala"               ));
        // These entries use group "D02", the same string as the prefix-"1" entries above.
        // Filtering on "D02" therefore returns both the prefix-"1" countries and these
        // three-digit-prefix ones.
        put("NI"        , new GlobalCCodeVO("D02", "505"    , "R-SG", "Nicaragua"               ));
        put("BZ"        , new GlobalCCodeVO("D02", "501"    , "R-SG", "Belize"                  ));
        put("SV"        , new GlobalCCodeVO("D02", "503"    , "R-SG", "El Salvador"             ));
        put("HN"        , new GlobalCCodeVO("D02", "504"    , "R-SG", "Honduras"                ));
        put("CR"        , new GlobalCCodeVO("D02", "506"    , "R-SG", "Costa Rica"              ));
        // CU has the two-digit prefix "53". All other "D02" entries without prefix "1" use
        // three-digit "50x" prefixes.
        put("CU"        , new GlobalCCodeVO("D02", "53"     , "R-SG", "Cuba"                    ));
        put("PA"        , new GlobalCCodeVO("D02", "507"    , "R-SG", "Panama"                  ));

        //D03 = SAM(South America)
        put("GY"        , new GlobalCCodeVO("D03", "592"    , "R-SG", "Guyana"              ));
        // Group "D03" has twelve entries. Prefixes mix two digits ("58", "55", "54", "56", "57",
        // "51") and three digits ("59x").
        put("VE"        , new GlobalCCodeVO("D03", "58"     , "R-SG", "Venezuela"           ));
        put("BO"        , new GlobalCCodeVO("D03", "591"    , "R-SG", "Bolivia"             ));
        put("BR"        , new GlobalCCodeVO("D03", "55"     , "R-SG", "Brazil"              ));
        put("SR"        , new GlobalCCodeVO("D03", "597"    , "R-SG", "Suriname"            ));
        put("AR"        , new GlobalCCodeVO("D03", "54"     , "R-SG", "Argentina"           ));
        put("EC"        , new GlobalCCodeVO("D03", "593"    , "R-SG", "Ecuador"             ));
        put("UY"        , new GlobalCCodeVO("D03", "598"    , "R-SG", "Uruguay"             ));
        put("CL"        , new GlobalCCodeVO("D03", "56"     , "R-SG", "Chile"               ));
        put("CO"        , new GlobalCCodeVO("D03", "57"     , "R-SG", "Colombia"            ));
        put("PY"        , new GlobalCCodeVO("D03", "595"    , "R-SG", "Paraguay"            ));
        // PE closes the "D03" group. Its wider spacing before the closing parenthesis is only
        // whitespace and does not change the stored name.
        put("PE"        , new GlobalCCodeVO("D03", "51"     , "R-SG", "Peru"        ));


        //E01 = OCN(Oceania)
        put("NR"        , new GlobalCCodeVO("E01", "674"    , "R-SG", "Nauru"               ));
        // Group "E01" has fourteen entries. NZ ("64") and AU ("61") are its only two-digit
        // prefixes.
        put("NZ"        , new GlobalCCodeVO("E01", "64"     , "R-SG", "New Zealand"         ));
        put("MH"        , new GlobalCCodeVO("E01", "692"    , "R-SG", "Marshall Islands"    ));
        put("FM"        , new GlobalCCodeVO("E01", "691"    , "R-SG", "Federated States of Micronesia"));
        put("VU"        , new GlobalCCodeVO("E01", "678"    , "R-SG", "Vanuatu"         ));
        put("WS"        , new GlobalCCodeVO("E01", "685"    , "R-SG", "Samoa"           ));
        put("SB"        , new GlobalCCodeVO("E01", "677"    , "R-SG", "Solomon Islands" ));
        put("AU"        , new GlobalCCodeVO("E01", "61"     , "R-SG", "Australia"       ));
        put("KI"        , new GlobalCCodeVO("E01", "686"    , "R-SG", "Kiribati"        ));
        put("TO"        , new GlobalCCodeVO("E01", "676"    , "R-SG", "Tonga"           ));
        put("TV"        , new GlobalCCodeVO("E01", "688"    , "R-SG", "Tuvalu"          ));
        put("PG"        , new GlobalCCodeVO("E01", "675"    , "R-SG", "Papua New Guinea"));
        put("PW"        , new GlobalCCodeVO("E01", "680"    , "R-SG", "Palau"   ));
        // This is the last put in the block. The map is complete only after this initializer
        // finishes, which happens during class initialization before any reader can see the field.
        put("FJ"        , new GlobalCCodeVO("E01", "679"    , "R-SG", "Fiji"    ));
    }};

    // Shared prefixes ("1", "7") keep only the last entry put for them
    public  static final HashMap<String, GlobalTelVO> HM_TEL_COUNTRY_CODE  = new HashMap<String, GlobalTelVO>() {{
        // KR again is the only value with "R-KR", matching its entry in HM_CCODE_RESION, so a
        // lookup by prefix "82" or by code "KR" yields the same group and "R-" code.
        put("82"        , new GlobalTelVO("KR", "A01", "R-KR", "Republic of Korea"));
        // From here on, values repeat the group, "R-" code and name from HM_CCODE_RESION in the
        // same order of lines. Changing a country in one map needs the matching edit in the other,
        // because nothing links the two.
        put("81"        , new GlobalTelVO("JP", "A01", "R-SG", "Japan"));
        put("976"       , new GlobalTelVO("MN", "A01", "R-SG", "Mongolia"));
        put("886"       , new GlobalTelVO("TW", "A01", "R-SG", "Taiwan"));
        put("86"        , new GlobalTelVO("CN", "A01", "R-SG", "China"));

        //A02 = Southeast Asia
        put("673"       , new GlobalTelVO("BN", "A02", "R-SG", "Brunei"));
        put("62"        , new GlobalTelVO("ID", "A02", "R-SG", "Indonesia"));
        put("855"       , new GlobalTelVO("KH", "A02", "R-SG", "Cambodia"));
        put("856"       , new GlobalTelVO("LA", "A02", "R-SG", "Laos"));
        put("60"        , new GlobalTelVO("MY", "A02", "R-SG", "Malaysia"));
        put("95"        , new GlobalTelVO("MM", "A02", "R-SG", "Myanmar"));
        put("63"        , new GlobalTelVO("PH", "A02", "R-SG", "Philippines"));
        put("65"        , new GlobalTelVO("SG", "A02", "R-SG", "Singapore"));
        put("66"        , new GlobalTelVO("TH", "A02", "R-SG", "Thailand"));
        put("670"       , new GlobalTelVO("TL", "A02", "R-SG", "Timor Leste"));
        put("84"        , new GlobalTelVO("VN", "A02", "R-SG", "Vietnam"));

        put("977"       , new GlobalTelVO("NP", "A03", "R-SG", "Nepal"         ));
        put("960"       , new GlobalTelVO("MV", "A03", "R-SG", "Maldives"       ));
        put("880"       , new GlobalTelVO("BD", "A03", "R-SG", "Bangladesh"     ));
        put("975"       , new GlobalTelVO("BT", "A03", "R-SG", "Bhutan"         ));
        put("94"        , new GlobalTelVO("LK", "A03", "R-SG", "Sri Lanka"      ));
        put("91"        , new GlobalTelVO("IN", "A03", "R-SG", "India"          ));
        put("92"        , new GlobalTelVO("PK", "A03", "R-SG", "Pakistan"       ));
        put("98"        , new GlobalTelVO("IR", "A03", "R-SG", "Iran"           ));
        put("93"        , new GlobalTelVO("AF", "A03", "R-SG", "Afghanistan"    ));

        put("998"       , new GlobalTelVO("UZ", "A04", "R-SG", "Uzbekistan"     ));
        // This first put for "7" is replaced by the RU put further down. After initialization,
        // get("7") returns the RU object with group "C03", not this KZ object.
        put("7"         , new GlobalTelVO("KZ", "A04", "R-SG", "Kazakhstan"     ));
        put("996"       , new GlobalTelVO("KG", "A04", "R-SG", "Kyrgyzstan"     ));
        put("992"       , new GlobalTelVO("TJ", "A04", "R-SG", "Tajikistan"     ));
        put("993"       , new GlobalTelVO("TM", "A04", "R-SG", "Turkmenistan"   ));

        put("961"       , new GlobalTelVO("LB", "A05", "R-SG", "Lebanon"                ));
        put("973"       , new GlobalTelVO("BH", "A05", "R-SG", "Bahrain"                ));
        put("966"       , new GlobalTelVO("SA", "A05", "R-SG", "Saudi Arabia"           ));
        put("963"       , new GlobalTelVO("SY", "A05", "R-SG", "Syria"                  ));
        put("971"       , new GlobalTelVO("AE", "A05", "R-SG", "United Arab Emirates"   ));
        put("374"       , new GlobalTelVO("AM", "A05", "R-SG", "Armenia"                ));
        put("994"       , new GlobalTelVO("AZ", "A05", "R-SG", "Azerbaijan"             ));
        put("967"       , new GlobalTelVO("YE", "A05", "R-SG", "Yemen"                  ));
        put("968"       , new GlobalTelVO("OM", "A05", "R-SG", "Oman"                   ));
        put("962"       , new GlobalTelVO("JO", "A05", "R-SG", "Jordan"                 ));
        put("964"       , new GlobalTelVO("IQ", "A05", "R-SG", "Iraq"                   ));
        put("972"       , new GlobalTelVO("IL", "A05", "R-SG", "Israel"                 ));
        put("995"       , new GlobalTelVO("GE", "A05", "R-SG", "Georgia"                ));
        put("974"       , new GlobalTelVO("QA", "A05", "R-SG", "Qatar"                  ));
        put("965"       , new GlobalTelVO("KW", "A05", "R-SG", "Kuwait"                 ));
        put("357"       , new GlobalTelVO("CY", "A05", "R-SG", "Cyprus"                 ));
        // TR's key "90" is unique in this map, so get("90") returns this entry directly. Only keys
        // that are put more than once are affected by replacement.
        put("90"        , new GlobalTelVO("TR", "A05", "R-SG", "Turkey"                 ));
        put("970"       , new GlobalTelVO("PS", "A05", "R-SG", "Palestine"              ));

        put("269"       , new GlobalTelVO("KM", "B01", "R-SG", "Comoros"     ));
        put("253"       , new GlobalTelVO("DJ", "B01", "R-SG", "Djibouti"    ));
        put("291"       , new GlobalTelVO("ER", "B01", "R-SG", "Eritrea"     ));
        put("251"       , new GlobalTelVO("ET", "B01", "R-SG", "Ethiopia"    ));
        put("254"       , new GlobalTelVO("KE", "B01", "R-SG", "Kenya"       ));
        put("248"       , new GlobalTelVO("SC", "B01", "R-SG", "Seychelles"  ));
        put("252"       , new GlobalTelVO("SO", "B01", "R-SG", "Somalia"     ));
        put("255"       , new GlobalTelVO("TZ", "B01", "R-SG", "Tanzania"    ));

        put("236"       , new GlobalTelVO("CF", "B02", "R-SG", "Central African Republic"               ));
        put("243"       , new GlobalTelVO("CD", "B02", "R-SG", "Democratic Republic of the Congo"        ));
        put("256"       , new GlobalTelVO("UG", "B02", "R-SG", "Uganda"          ));
        put("257"       , new GlobalTelVO("BI", "B02", "R-SG", "Burundi"         ));
        put("250"       , new GlobalTelVO("RW", "B02", "R-SG", "Rwanda"          ));
        put("211"       , new GlobalTelVO("SS", "B02", "R-SG", "South Sudan"     ));

        put("229"       , new GlobalTelVO("BJ", "B03", "R-SG", "Benin"           ));
        put("226"       , new GlobalTelVO("BF", "B03", "R-SG", "Burkina Faso"    ));
        put("238"       , new GlobalTelVO("CV", "B03", "R-SG", "Cape Verde"      ));
        put("235"       , new GlobalTelVO("TD", "B03", "R-SG", "Chad"            ));
        put("225"       , new GlobalTelVO("CI", "B03", "R-SG", "Cote d lvoire"   ));
        put("220"       , new GlobalTelVO("GM", "B03", "R-SG", "Gambia"          ));
        put("233"       , new GlobalTelVO("GH", "B03", "R-SG", "Ghana"           ));
        put("224"       , new GlobalTelVO("GN", "B03", "R-SG", "Guinea"          ));
        put("245"       , new GlobalTelVO("GW", "B03", "R-SG", "Guinea Bissau"   ));
        put("231"       , new GlobalTelVO("LR", "B03", "R-SG", "Liberia"         ));
        put("223"       , new GlobalTelVO("ML", "B03", "R-SG", "Mali"            ));
        put("222"       , new GlobalTelVO("MR", "B03", "R-SG", "Mauritania"      ));
        put("227"       , new GlobalTelVO("NE", "B03", "R-SG", "Niger"           ));
        put("234"       , new GlobalTelVO("NG", "B03", "R-SG", "Nigeria"         ));
        put("221"       , new GlobalTelVO("SN", "B03", "R-SG", "Senegal"         ));
        put("232"       , new GlobalTelVO("SL", "B03", "R-SG", "Sierra Leone"    ));
        put("228"       , new GlobalTelVO("TG", "B03", "R-SG", "Togo"            ));
        // Key "242" maps to CG here, while the same string maps to BS in HM_TEL_NANP_COUNTRY_CODE.
        // The result depends on which map is queried, so a three-digit string has no single
        // meaning across these tables.
        put("242"       , new GlobalTelVO("CG", "B03", "R-SG", "Congo"           ));
        put("240"       , new GlobalTelVO("GQ", "B03", "R-SG", "Equatorial Guinea"));
        put("241"       , new GlobalTelVO("GA", "B03", "R-SG", "Gabon"           ));
        put("237"       , new GlobalTelVO("CM", "B03", "R-SG", "Cameroon"        ));
        put("239"       , new GlobalTelVO("ST", "B03", "R-SG", "Sao Tome and Principe"));

        put("213"       , new GlobalTelVO("DZ", "B04", "R-SG", "Algeria"         ));
        // EG uses the two-digit key "20". HashMap lookup does no prefix matching, so "20" and
        // "213" (DZ) are unrelated keys even though both start with "2".
        put("20"        , new GlobalTelVO("EG", "B04", "R-SG", "Egypt"           ));
        put("218"       , new GlobalTelVO("LY", "B04", "R-SG", "Libya"           ));
        put("212"       , new GlobalTelVO("MA", "B04", "R-SG", "Morocco"         ));
        put("249"       , new GlobalTelVO("SD", "B04", "R-SG", "Sudan"           ));
        put("216"       , new GlobalTelVO("TN", "B04", "R-SG", "Tunisia"         ));

        put("244"       , new GlobalTelVO("AO", "B05", "R-SG", "Angola"          ));
        put("267"       , new GlobalTelVO("BW", "B05", "R-SG", "Botswana"        ));
        put("266"       , new GlobalTelVO("LS", "B05", "R-SG", "Lesotho"         ));
        put("261"       , new GlobalTelVO("MG", "B05", "R-SG", "Madagascar"      ));
        put("265"       , new GlobalTelVO("MW", "B05", "R-SG", "Malawi"          ));
        put("230"       , new GlobalTelVO("MU", "B05", "R-SG", "Mauritius"       ));
        put("258"       , new GlobalTelVO("MZ", "B05", "R-SG", "Mozambique"      ));
        // Key "264" gives NA here, but AI in HM_TEL_NANP_COUNTRY_CODE. This is another case where
        // choosing the map decides the country.
        put("264"       , new GlobalTelVO("NA", "B05", "R-SG", "Namibia"         ));
        put("27"        , new GlobalTelVO("ZA", "B05", "R-SG", "South Africa"    ));
        // Key "268" gives SZ here and AG in HM_TEL_NANP_COUNTRY_CODE.
        put("268"       , new GlobalTelVO("SZ", "B05", "R-SG", "Swaziland"       ));
        put("260"       , new GlobalTelVO("ZM", "B05", "R-SG", "Zambia"          ));
        put("263"       , new GlobalTelVO("ZW", "B05", "R-SG", "Zimbabwe"        ));


        //C01 = Southern Europe
        put("39"        , new GlobalTelVO("IT", "C01", "R-SG", "Italy"                   ));
        put("351"       , new GlobalTelVO("PT", "C01", "R-SG", "Portugal"                ));
        put("356"       , new GlobalTelVO("MT", "C01", "R-SG", "Malta"                   ));
        put("34"        , new GlobalTelVO("ES", "C01", "R-SG", "Spain"                   ));
        put("378"       , new GlobalTelVO("SM", "C01", "R-SG", "San Marino"              ));
        put("379"       , new GlobalTelVO("VA", "C01", "R-SG", "Vatican City"            ));
        put("381"       , new GlobalTelVO("RS", "C01", "R-SG", "Serbia"                  ));
        put("382"       , new GlobalTelVO("ME", "C01", "R-SG", "Montenegro"              ));
        put("386"       , new GlobalTelVO("SI", "C01", "R-SG", "Slovenia"                ));
        put("30"        , new GlobalTelVO("GR", "C01", "R-SG", "Greece"                  ));
        put("387"       , new GlobalTelVO("BA", "C01", "R-SG", "Bosnia and Herzegovina"  ));
        put("389"       , new GlobalTelVO("MK", "C01", "R-SG", "Macedonia"               ));
        put("355"       , new GlobalTelVO("AL", "C01", "R-SG", "Albania"                 ));
        put("385"       , new GlobalTelVO("HR", "C01", "R-SG", "Croatia"                 ));

        //C02 = Northern Europe
        put("354"       , new GlobalTelVO("IS", "C02", "R-SG", "Iceland"                 ));
        put("44"        , new GlobalTelVO("GB", "C02", "R-SG", "United Kingdom"          ));
        put("353"       , new GlobalTelVO("IE", "C02", "R-SG", "Ireland"                 ));
        put("45"        , new GlobalTelVO("DK", "C02", "R-SG", "Denmark"                 ));
        put("358"       , new GlobalTelVO("FI", "C02", "R-SG", "Finland"                 ));
        put("47"        , new GlobalTelVO("NO", "C02", "R-SG", "Norway"                  ));
        put("46"        , new GlobalTelVO("SE", "C02", "R-SG", "Sweden"                  ));
        put("372"       , new GlobalTelVO("EE", "C02", "R-SG", "Estonia"                 ));
        put("371"       , new GlobalTelVO("LV", "C02", "R-SG", "Latvia"                  ));
        put("370"       , new GlobalTelVO("LT", "C02", "R-SG", "Lithuania"               ));

        put("40"        , new GlobalTelVO("RO", "C03", "R-SG", "Romania"                 ));
        // This put replaces the KZ value stored under "7". HashMap.put returns the old value, but
        // the initializer ignores it, so the replacement happens silently.
        put("7"         , new GlobalTelVO("RU", "C03", "R-SG", "Russia"                  ));
        put("373"       , new GlobalTelVO("MD", "C03", "R-SG", "Moldova"                 ));
        put("375"       , new GlobalTelVO("BY", "C03", "R-SG", "Belarus"                 ));
        put("359"       , new GlobalTelVO("BG", "C03", "R-SG", "Bulgaria"                ));
        put("421"       , new GlobalTelVO("SK", "C03", "R-SG", "Slovakia"                ));
        put("380"       , new GlobalTelVO("UA", "C03", "R-SG", "Ukraine"                 ));
        put("420"       , new GlobalTelVO("CZ", "C03", "R-SG", "Czech Republic"          ));
        put("48"        , new GlobalTelVO("PL", "C03", "R-SG", "Poland"                  ));
        put("36"        , new GlobalTelVO("HU", "C03", "R-SG", "Hungary"                 ));

        put("33"        , new GlobalTelVO("FR", "C04", "R-SG", "France"                  ));
        put("352"       , new GlobalTelVO("LU", "C04", "R-SG", "Luxembourg"              ));
        put("32"        , new GlobalTelVO("BE", "C04", "R-SG", "Belgium"                 ));
        put("31"        , new GlobalTelVO("NL", "C04", "R-SG", "Netherlands"             ));
        put("49"        , new GlobalTelVO("DE", "C04", "R-SG", "Germany"                 ));
        put("41"        , new GlobalTelVO("CH", "C04", "R-SG", "Switzerland"             ));
        put("376"       , new GlobalTelVO("AD", "C04", "R-SG", "Andorra"                 ));
        put("377"       , new GlobalTelVO("MC", "C04", "R-SG", "Monaco"                  ));
        put("43"        , new GlobalTelVO("AT", "C04", "R-SG", "Austria"                 ));
        put("423"       , new GlobalTelVO("LI", "C04", "R-SG", "Liechtenstein"           ));

        //D01 = NAM(North America)
        put("52"        , new GlobalTelVO("MX", "D01", "R-SG", "Mexico"                  ));
        // This is the first of twenty-five puts for key "1". Each later one replaces the value
        // before it, so this US object is stored only until the next line runs.
        put("1"        , new GlobalTelVO("US", "D01", "R-SG", "United States of America"));
        // This CA put replaces US. It is replaced in turn by GD, so neither North American "D01"
        // value remains under "1" once the block ends.
        put("1"        , new GlobalTelVO("CA", "D01", "R-SG", "Canada"                  ));

        //D02 = Central + CUB
        put("1"        , new GlobalTelVO("GD", "D02", "R-SG", "Grenada"                 ));
        put("1"        , new GlobalTelVO("DO", "D02", "R-SG", "Dominican Republic"      ));
        put("1"        , new GlobalTelVO("BB", "D02", "R-SG", "Barbados"                ));
        put("1"        , new GlobalTelVO("BS", "D02", "R-SG", "Bahamas"                 ));
        put("1"        , new GlobalTelVO("LC", "D02", "R-SG", "Saint Lucia"             ));
        put("1"        , new GlobalTelVO("VC", "D02", "R-SG", "Saint Vincent and the Grenadines"));
        put("1"        , new GlobalTelVO("KN", "D02", "R-SG", "Saint Kitts and Nevis"   ));
        put("1"        , new GlobalTelVO("AG", "D02", "R-SG", "Antigua and Barbuda"     ));

        put("1"        , new GlobalTelVO("JM", "D02", "R-SG", "Jamaica"                 ));
        put("1"        , new GlobalTelVO("TT", "D02", "R-SG", "Trinidad and Tobago"     ));
        put("1"        , new GlobalTelVO("AI", "D02", "R-SG", "Anguilla"                ));
        put("1"        , new GlobalTelVO("BM", "D02", "R-SG", "Bermuda"                 ));
        put("1"        , new GlobalTelVO("VG", "D02", "R-SG", "British Virgin Islands"  ));
        put("1"        , new GlobalTelVO("KY", "D02", "R-SG", "Cayman Islands"          ));
        put("1"        , new GlobalTelVO("DM", "D02", "R-SG", "Dominica"                ));
        put("1"        , new GlobalTelVO("MS", "D02", "R-SG", "Montserrat"              ));
        put("1"        , new GlobalTelVO("PR", "D02", "R-SG", "Puerto Rico"             ));
        put("1"        , new GlobalTelVO("SX", "D02", "R-SG", "Sint Maarten"            ));
        put("1"        , new GlobalTelVO("TC", "D02", "R-SG", "Turks and Caicos Islands"));
        put("1"        , new GlobalTelVO("VI", "D02", "R-SG", "U.S. Virgin Islands"     ));
        put("1"        , new GlobalTelVO("AS", "D02", "R-SG", "American Samoa"          ));
        put("1"        , new GlobalTelVO("GU", "D02", "R-SG", "Guam"                    ));
        // This is the last put for "1", so after initialization get("1") returns this MP object
        // with name "Northern Mariana Islands". Moving any prefix-"1" line below this one would
        // change the value the map keeps.
        put("1"        , new GlobalTelVO("MP", "D02", "R-SG", "Northern Mariana Islands"));

        // The three-digit "50x" keys from here are each put once, so every one keeps its own
        // country, unlike the shared "1" above.
        put("502"       , new GlobalTelVO("GT", "D02", "R-SG", "Guatemala"               ));
        put("505"       , new GlobalTelVO("NI", "D02", "R-SG", "Nicaragua"               ));
        put("501"       , new GlobalTelVO("BZ", "D02", "R-SG", "Belize"                  ));
        put("503"       , new GlobalTelVO("SV", "D02", "R-SG", "El Salvador"             ));
        put("504"       , new GlobalTelVO("HN", "D02", "R-SG", "Honduras"                ));
        put("506"       , new GlobalTelVO("CR", "D02", "R-SG", "Costa Rica"              ));
        // CU's key "53" is unique, so get("53") returns it, with group "D02" like the surrounding
        // entries.
        put("53"        , new GlobalTelVO("CU", "D02", "R-SG", "Cuba"                    ));
        put("507"       , new GlobalTelVO("PA", "D02", "R-SG", "Panama"                  ));

        //D03 = SAM(South America)
        put("592"       , new GlobalTelVO("GY", "D03", "R-SG", "Guyana"              ));
        put("58"        , new GlobalTelVO("VE", "D03", "R-SG", "Venezuela"           ));
        put("591"       , new GlobalTelVO("BO", "D03", "R-SG", "Bolivia"             ));
        put("55"        , new GlobalTelVO("BR", "D03", "R-SG", "Brazil"              ));
        put("597"       , new GlobalTelVO("SR", "D03", "R-SG", "Suriname"            ));
        put("54"        , new GlobalTelVO("AR", "D03", "R-SG", "Argentina"           ));
        put("593"       , new GlobalTelVO("EC", "D03", "R-SG", "Ecuador"             ));
        put("598"       , new GlobalTelVO("UY", "D03", "R-SG", "Uruguay"             ));
        put("56"        , new GlobalTelVO("CL", "D03", "R-SG", "Chile"               ));
        put("57"        , new GlobalTelVO("CO", "D03", "R-SG", "Colombia"            ));
        put("595"       , new GlobalTelVO("PY", "D03", "R-SG", "Paraguay"            ));
        // PE closes the "D03" block with key "51". The block's ten other two-digit and three-digit
        // keys are all distinct from it.
        put("51"        , new GlobalTelVO("PE", "D03", "R-SG", "Peru"        ));


        //E01 = OCN(Oceania)
        put("674"       , new GlobalTelVO("NR", "E01", "R-SG", "Nauru"               ));
        put("64"        , new GlobalTelVO("NZ", "E01", "R-SG", "New Zealand"         ));
        put("692"       , new GlobalTelVO("MH", "E01", "R-SG", "Marshall Islands"    ));
        put("691"       , new GlobalTelVO("FM", "E01", "R-SG", "Federated States of Micronesia"));
        put("678"       , new GlobalTelVO("VU", "E01", "R-SG", "Vanuatu"         ));
        put("685"       , new GlobalTelVO("WS", "E01", "R-SG", "Samoa"           ));
        put("677"       , new GlobalTelVO("SB", "E01", "R-SG", "Solomon Islands" ));
        put("61"        , new GlobalTelVO("AU", "E01", "R-SG", "Australia"       ));
        put("686"       , new GlobalTelVO("KI", "E01", "R-SG", "Kiribati"        ));
        put("676"       , new GlobalTelVO("TO", "E01", "R-SG", "Tonga"           ));
        put("688"       , new GlobalTelVO("TV", "E01", "R-SG", "Tuvalu"          ));
        put("675"       , new GlobalTelVO("PG", "E01", "R-SG", "Papua New Guinea"));
        put("680"       , new GlobalTelVO("PW", "E01", "R-SG", "Palau"   ));
        // This is the final put. As with the other maps, the values become visible only when class
        // initialization completes.
        put("679"       , new GlobalTelVO("FJ", "E01", "R-SG", "Fiji"    ));

    }};

    /**
     * This list holds three-digit strings built by copying Arrays.asList into a new ArrayList, so
     * it is mutable and resizable. A contains check scans linearly and compares whole strings, so
     * "212" matches while "2125" or " 212" does not. List order has no effect on contains.
     */
    public static final ArrayList<String>    ARR_USA_NANP_CODE       = new ArrayList<String>(Arrays.asList(
            "205", "251", "256", "334", "938", "907", "480", "520", "602", "623", "928", "327", "479", "501", "870", "209", "213", "310", "323", "408", "415",
            "424", "442", "510", "530", "559", "562", "619", "626", "628", "650", "657", "661", "669", "707", "714", "747", "760", "805", "818", "831", "858",
            "909", "916", "925", "949", "951", "303", "719", "720", "970", "203", "475", "860", "959", "302", "202", "239", "305", "321", "352", "386", "407",
            "561", "727", "754", "772", "786", "813", "850", "863", "904", "941", "954", "229", "404", "470", "478", "678", "706", "762", "770", "912", "808",
            "208", "986", "217", "224", "309", "312", "331", "447", "464", "618", "630", "708", "730", "773", "779", "815", "847", "872", "219", "260", "317",
            "463", "574", "765", "812", "930", "319", "515", "563", "641", "712", "316", "620", "785", "913", "270", "364", "502", "606", "859", "225", "318",
            "337", "504", "985", "207", "227", "240", "301", "410", "443", "667", "339", "351", "413", "508", "617", "774", "781", "857", "978", "231", "248",
            "269", "313", "517", "586", "616", "734", "810", "906", "947", "989", "218", "320", "507", "612", "651", "763", "952", "228", "601", "662", "769",
            "314", "417", "573", "636", "660", "816", "975", "406", "308", "402", "531", "702", "725", "775", "603", "201", "551", "609", "732", "848", "856",
            "862", "908", "973", "505", "575", "212", "315", "332", "347", "516", "518", "585", "607", "631", "646", "680", "716", "718", "845", "914", "917",
            "929", "934", "252", "336", "704", "743", "828", "910", "919", "980", "984", "701", "216", "220", "234", "283", "330", "380", "419", "440", "513",
            "567", "614", "740", "937", "405", "539", "580", "918", "458", "503", "541", "971", "215", "267", "272", "412", "484", "570", "610", "717", "724",
            "814", "878", "401", "803", "843", "854", "864", "605", "423", "615", "629", "731", "865", "901", "931", "210", "214", "254", "281", "325", "346",
            "361", "409", "430", "432", "469", "512", "682", "713", "737", "806", "817", "830", "832", "903", "915", "936", "940", "956", "972", "979", "385",
            "435", "801", "802", "276", "434", "540", "571", "703", "757", "804", "206", "253", "360", "425", "509", "564", "304", "681", "262", "274", "414",
            "534", "608", "715", "920", "307", "710"));

    /**
     * Like the list above, this is a mutable ArrayList of three-digit strings. "782" and "902"
     * each appear twice, so size() counts them twice, while contains and indexOf give the same
     * answer as with one copy.
     */
    public static final ArrayList<String>    ARR_USA_CANADA_CODE     = new ArrayList<String>(Arrays.asList(
            "403", "587", "780", "825", "236", "250", "604", "672", "778", "204", "431", "506", "709", "782", "902", "226", "249", "289", "343", "365", "387",
            "416", "437", "519", "548", "613", "647", "705", "742", "807", "905", "782", "902", "418", "438", "450", "514", "579", "581", "819", "873", "306",
            "639", "867", "600", "622", "633", "644", "655", "677", "688"));
    /**
     * Keyed by three-digit code, with values built like those in HM_TEL_COUNTRY_CODE (two-letter
     * code, group, "R-" code, name). All twenty-six keys are distinct, so nothing is overwritten.
     * They cover all twenty-three countries that share prefix "1" and group "D02" in
     * HM_CCODE_RESION, and none with group "D01".
     */
    public static final HashMap<String, GlobalTelVO> HM_TEL_NANP_COUNTRY_CODE  = new HashMap<String, GlobalTelVO>() {{
        // Key "264" also exists in HM_TEL_COUNTRY_CODE, where it gives NA. A caller therefore has
        // to know which kind of code it holds before it picks a map.
        put("264"        , new GlobalTelVO("AI", "D02", "R-SG", "Anguilla"));
        put("268"        , new GlobalTelVO("AG", "D02", "R-SG", "Antigua and Barbuda"));
        // The name here is "The Bahamas", while HM_CCODE_RESION and HM_TEL_COUNTRY_CODE store
        // "Bahamas". Matching across maps works on the two-letter code "BS", not on name strings.
        put("242"        , new GlobalTelVO("BS", "D02", "R-SG", "The Bahamas"));
        put("246"        , new GlobalTelVO("BB", "D02", "R-SG", "Barbados"));
        put("441"        , new GlobalTelVO("BM", "D02", "R-SG", "Bermuda"));
        put("284"        , new GlobalTelVO("VG", "D02", "R-SG", "British Virgin Islands"));
        put("345"        , new GlobalTelVO("KY", "D02", "R-SG", "Cayman Islands"));
        put("767"        , new GlobalTelVO("DM", "D02", "R-SG", "Dominica"));
        // DO has three keys ("809", "829", "849"), each pointing to its own equal-valued object.
        // Lookups of any of the three return the same code, group and name.
        put("809"        , new GlobalTelVO("DO", "D02", "R-SG", "Dominican Republic"));
        put("829"        , new GlobalTelVO("DO", "D02", "R-SG", "Dominican Republic"));
        put("849"        , new GlobalTelVO("DO", "D02", "R-SG", "Dominican Republic"));
        put("473"        , new GlobalTelVO("GD", "D02", "R-SG", "Grenada"));
        put("876"        , new GlobalTelVO("JM", "D02", "R-SG", "Jamaica"));
        put("664"        , new GlobalTelVO("MS", "D02", "R-SG", "Montserrat"));
        // PR has two keys, "787" and "939". With DO's three, this accounts for twenty-six keys
        // mapping to twenty-three countries.
        put("787"        , new GlobalTelVO("PR", "D02", "R-SG", "Puerto Rico"));
        put("939"        , new GlobalTelVO("PR", "D02", "R-SG", "Puerto Rico"));
        put("869"        , new GlobalTelVO("KN", "D02", "R-SG", "Saint Kitts and Nevis"));
        put("758"        , new GlobalTelVO("LC", "D02", "R-SG", "Saint Lucia"));
        put("784"        , new GlobalTelVO("VC", "D02", "R-SG", "Saint Vincent and the Grenadines"));
        put("721"        , new GlobalTelVO("SX", "D02", "R-SG", "Sint Maarten"));
        put("868"        , new GlobalTelVO("TT", "D02", "R-SG", "Trinidad and Tobago"));
        put("649"        , new GlobalTelVO("TC", "D02", "R-SG", "Turks and Caicos Islands"));
        put("340"        , new GlobalTelVO("VI", "D02", "R-SG", "U.S. Virgin Islands"));
        put("684"        , new GlobalTelVO("AS", "D02", "R-SG", "American Samoa"));
        put("671"        , new GlobalTelVO("GU", "D02", "R-SG", "Guam"));
        // Key "670" gives MP here, while HM_TEL_COUNTRY_CODE maps "670" to TL. The two maps are
        // separate, so each keeps its own value for the same string.
        put("670"        , new GlobalTelVO("MP", "D02", "R-SG", "Northern Mariana Islands"));
    }};
}
