package app.res;

/**
 * These are non-final ints, so they are not compile-time constants and cannot be switch case
 * labels.
 */
public abstract class LayoutIds {
    /**
     * Values rise in declaration order but are not contiguous. layoutAlpha 2131492927 and
     * layoutBravo 2131492930 differ by 3, so no id can be derived from its neighbour.
     */
    public static int layoutAlpha = 2131492927;
    public static int layoutBravo = 2131492930;
    /**
     * This gap is 45, from 2131492930 to 2131492975, which is larger than most steps in this list.
     */
    public static int layoutCharlie = 2131492975;
    public static int layoutDelta = 2131492976;
    public static int layoutEcho = 2131493006;
    public static int layoutFoxtrot = 2131493018;
    public static int layoutGolf = 2131493019;
    public static int layoutHotel = 2131493020;
    public static int layoutIndia = 2131493043;
    public static int layoutJuliett = 2131493045;
    public static int layoutKilo = 2131493075;
    public static int layoutLima = 2131493080;
    public static int layoutMike = 2131493179;
    public static int layoutNovember = 2131493184;
    public static int layoutOscar = 2131493186;
    public static int layoutPapa = 2131493194;
    public static int layoutQuebec = 2131493195;
    public static int layoutRomeo = 2131493215;
    public static int layoutSierra = 2131493216;
    public static int layoutTango = 2131493218;
    public static int layoutUniform = 2131493219;
    public static int layoutVictor = 2131493224;
    public static int layoutWhiskey = 2131493226;
    public static int layoutXray = 2131493230;
    public static int layoutYankee = 2131493236;
    public static int layoutZulu = 2131493237;
    public static int layoutUpperAlpha = 2131493241;
    public static int layoutUpperBravo = 2131493244;
    public static int layoutUpperCharlie = 2131493245;
    public static int layoutUpperDelta = 2131493252;
    public static int layoutUpperEcho = 2131493253;
    public static int layoutUpperFoxtrot = 2131493255;
    public static int layoutUpperGolf = 2131493257;
    public static int layoutUpperHotel = 2131493258;
    public static int layoutUpperIndia = 2131493263;
    public static int layoutUpperJuliett = 2131493273;
    public static int layoutUpperKilo = 2131493274;
    public static int layoutUpperLima = 2131493275;
    public static int layoutUpperMike = 2131493277;
    public static int layoutUpperNovember = 2131493278;
    public static int layoutUpperOscar = 2131493283;
    public static int layoutUpperPapa = 2131493284;
    public static int layoutUpperQuebec = 2131493285;
    public static int layoutUpperRomeo = 2131493286;
    public static int layoutUpperSierra = 2131493287;
    public static int layoutUpperTango = 2131493288;
    public static int layoutUpperUniform = 2131493289;
    public static int layoutUpperVictor = 2131493290;
    public static int layoutUpperWhiskey = 2131493291;
    public static int layoutUpperXray = 2131493292;
    public static int layoutUpperYankee = 2131493293;
    public static int layoutUpperZulu = 2131493294;
    /**
     * The names repeat the letter sequence with a Zero suffix from here on, and the values keep
     * rising past layoutUpperZulu.
     */
    public static int layoutAlphaZero = 2131493295;
    public static int layoutBravoZero = 2131493297;
    public static int layoutCharlieZero = 2131493298;
    public static int layoutDeltaZero = 2131493299;
    public static int layoutEchoZero = 2131493300;
    public static int layoutFoxtrotZero = 2131493301;
    public static int layoutGolfZero = 2131493302;
    public static int layoutHotelZero = 2131493303;
    public static int layoutIndiaZero = 2131493304;
    public static int layoutJuliettZero = 2131493305;
    public static int layoutKiloZero = 2131493307;
    public static int layoutLimaZero = 2131493309;
    public static int layoutMikeZero = 2131493310;
    public static int layoutNovemberZero = 2131493311;
    public static int layoutOscarZero = 2131493312;
    public static int layoutPapaZero = 2131493313;
    public static int layoutQuebecZero = 2131493315;
    public static int layoutRomeoZero = 2131493316;
    public static int layoutSierraZero = 2131493318;
    public static int layoutTangoZero = 2131493319;
    public static int layoutUniformZero = 2131493320;
    public static int layoutVictorZero = 2131493321;
    public static int layoutWhiskeyZero = 2131493322;
    public static int layoutXrayZero = 2131493323;
    public static int layoutYankeeZero = 2131493324;
    public static int layoutZuluZero = 2131493325;
    public static int layoutUpperAlphaZero = 2131493326;
    public static int layoutUpperBravoZero = 2131493327;
    public static int layoutUpperCharlieZero = 2131493330;
    public static int layoutUpperDeltaZero = 2131493331;
    public static int layoutUpperEchoZero = 2131493332;
    public static int layoutUpperFoxtrotZero = 2131493333;
    public static int layoutUpperGolfZero = 2131493336;
    public static int layoutUpperHotelZero = 2131493337;
    public static int layoutUpperIndiaZero = 2131493338;
    public static int layoutUpperJuliettZero = 2131493341;
    public static int layoutUpperKiloZero = 2131493342;
    public static int layoutUpperLimaZero = 2131493343;
    public static int layoutUpperMikeZero = 2131493344;
    public static int layoutUpperNovemberZero = 2131493345;
    public static int layoutUpperOscarZero = 2131493346;
    public static int layoutUpperPapaZero = 2131493347;
    public static int layoutUpperQuebecZero = 2131493348;
    public static int layoutUpperRomeoZero = 2131493350;
    public static int layoutUpperSierraZero = 2131493351;
    public static int layoutUpperTangoZero = 2131493352;
    public static int layoutUpperUniformZero = 2131493355;
    public static int layoutUpperVictorZero = 2131493356;
    public static int layoutUpperWhiskeyZero = 2131493357;
    public static int layoutUpperXrayZero = 2131493358;
    public static int layoutUpperYankeeZero = 2131493359;
    public static int layoutUpperZuluZero = 2131493360;
    /**
     * The One suffix series continues the same rising order. It ends at layoutQuebecOne,
     * 2131493412, the highest value in this list.
     */
    public static int layoutAlphaOne = 2131493365;
    public static int layoutBravoOne = 2131493366;
    public static int layoutCharlieOne = 2131493367;
    public static int layoutDeltaOne = 2131493373;
    public static int layoutEchoOne = 2131493375;
    public static int layoutFoxtrotOne = 2131493378;
    public static int layoutGolfOne = 2131493379;
    public static int layoutHotelOne = 2131493381;
    public static int layoutIndiaOne = 2131493382;
    public static int layoutJuliettOne = 2131493391;
    public static int layoutKiloOne = 2131493392;
    public static int layoutLimaOne = 2131493393;
    public static int layoutMikeOne = 2131493394;
    public static int layoutNovemberOne = 2131493395;
    public static int layoutOscarOne = 2131493396;
    public static int layoutPapaOne = 2131493400;
    public static int layoutQuebecOne = 2131493412;
}
