package app.res;

/**
 * These fields are not final. They are read at run time, and any assignment changes every later
 * lookup.
 */
public abstract class StringIds {
    /**
     * Values rise in declaration order, but with gaps. For example, 2131099687 is followed by
     * 2131099691, so no id follows from its neighbour.
     */
    public static int stringAlpha = 2131099687;
    public static int stringBravo = 2131099691;
    public static int stringCharlie = 2131099692;
    public static int stringDelta = 2131099698;
    public static int stringEcho = 2131099805;
    public static int stringFoxtrot = 2131099811;
    public static int stringGolf = 2131099812;
    public static int stringHotel = 2131099813;
    public static int stringIndia = 2131099823;
    public static int stringJuliett = 2131099825;
    /**
     * The values jump here by several hundred from the entry above, so the list covers separate
     * ranges.
     */
    public static int stringKilo = 2131100632;
    public static int stringLima = 2131100633;
    public static int stringMike = 2131100634;
    public static int stringNovember = 2131100635;
    public static int stringOscar = 2131100636;
    public static int stringPapa = 2131100637;
    public static int stringQuebec = 2131100638;
    public static int stringRomeo = 2131100849;
    public static int stringSierra = 2131100850;
    public static int stringTango = 2131100851;
    public static int stringUniform = 2131100852;
    public static int stringVictor = 2131100853;
    public static int stringWhiskey = 2131100854;
    public static int stringXray = 2131100857;
    public static int stringYankee = 2131100858;
    public static int stringZulu = 2131100859;
    public static int stringUpperAlpha = 2131100862;
    public static int stringUpperBravo = 2131100863;
    public static int stringUpperCharlie = 2131100874;
    public static int stringUpperDelta = 2131100877;
    public static int stringUpperEcho = 2131100878;
    public static int stringUpperFoxtrot = 2131100880;
    public static int stringUpperGolf = 2131100881;
    public static int stringUpperHotel = 2131100916;
    public static int stringUpperIndia = 2131100917;
    public static int stringUpperJuliett = 2131100925;
    public static int stringUpperKilo = 2131100929;
    public static int stringUpperLima = 2131100931;
    public static int stringUpperMike = 2131100932;
    public static int stringUpperNovember = 2131100933;
    public static int stringUpperOscar = 2131100934;
}
