package app.res;

/**
 * Fields are laid out in rows of five taken from different value ranges. The file is therefore not
 * in value order, and entries are found by name.
 */
public abstract class DrawableIds {
    /**
     * In this first row the values run from 2131231035 up to 2131232462. Each column continues its
     * own range in the rows below.
     */
    public static int drawableUpperAlpha = 2131231035;
    public static int topDivider = 2131231428;
    public static int scoreIcon1 = 2131231583;
    public static int scoreTitle1 = 2131232130;
    public static int scoreValue1 = 2131232462;

    /**
     * Each row's first value is usually one more than the row above, as 2131231035 becomes
     * 2131231036 here, but the later columns skip freely.
     */
    public static int drawableUpperBravo = 2131231036;
    public static int headerBar = 2131231439;
    public static int scoreIcon2 = 2131231584;
    public static int scoreTitle2 = 2131232160;
    public static int scoreValue2 = 2131232463;

    public static int drawableUpperCharlie = 2131231037;
    public static int scrollView = 2131231443;
    public static int scoreIcon3 = 2131231586;
    public static int scoreTitle3 = 2131232162;
    public static int scoreValue3 = 2131232464;

    public static int drawableUpperDelta = 2131231044;
    public static int titleBarHeightPx = 2131231444;
    public static int scoreIcon4 = 2131231591;
    public static int scoreTitle4 = 2131232163;
    public static int scoreValue4 = 2131232465;

    public static int drawableUpperEcho = 2131231045;
    public static int scrollViewMarginTop = 2131231445;
    public static int scoreIcon5 = 2131231596;
    public static int scoreTitle5 = 2131232164;
    public static int scoreValue5 = 2131232476;

    public static int drawableUpperFoxtrot = 2131231046;
    public static int statusBarHeightPx = 2131231446;
    public static int scoreIcon6 = 2131231597;
    public static int scoreTitle6 = 2131232180;
    public static int scoreValue6 = 2131232479;

    public static int drawableUpperGolf = 2131231047;
    public static int mainTitleText = 2131231447;
    public static int scoreIcon7 = 2131231598;
    public static int scoreTitle7 = 2131232181;
    public static int scoreValue7 = 2131232484;

    public static int drawableUpperHotel = 2131231048;
    public static int subTitleText = 2131231448;
    public static int scoreIcon8 = 2131231599;
    public static int scoreTitle8 = 2131232182;
    public static int scoreValue8 = 2131232486;

    public static int drawableUpperIndia = 2131231049;
    public static int headlineLabelText = 2131231449;
    public static int scoreIcon9 = 2131231600;
    public static int scoreTitle9 = 2131232183;
    public static int scoreValue9 = 2131232538;

    public static int drawableUpperJuliett = 2131231050;
    public static int headlineImage = 2131231463;
    public static int scoreIcon10 = 2131231601;
    public static int scoreTitle10 = 2131232184;
    public static int scoreValue10 = 2131232539;

    public static int drawableUpperKilo = 2131231051;
    public static int headlineLayout = 2131231467;
    public static int scoreIcon11 = 2131231602;
    public static int scoreTitle11 = 2131232185;
    public static int scoreValue11 = 2131232582;

    public static int drawableUpperLima = 2131231052;
    public static int headlineValueText = 2131231469;
    public static int scoreIcon12 = 2131231603;
    public static int scoreTitle12 = 2131232186;
    public static int scoreValue12 = 2131232583;

    public static int drawableUpperMike = 2131231053;
    public static int deTabLayoutA = 2131231471;
    public static int scoreIcon13 = 2131231604;
    public static int scoreTitle13 = 2131232187;
    public static int scoreValue13 = 2131232584;

    /**
     * Every field is a plain static int, whatever its name suggests. Nothing here holds an object
     * or a drawable itself.
     */
    public static int firebaseAnalytics = 2131231054;
    public static int detailLayoutA = 2131231505;
    public static int scoreIcon14 = 2131231605;
    public static int scoreTitle14 = 2131232188;
    public static int scoreValue14 = 2131232585;

    public static int appContext = 2131231055;
    public static int headlineIcon = 2131231506;
    public static int scoreIcon15 = 2131231606;
    public static int scoreTitle15 = 2131232189;
    public static int scoreValue15 = 2131232612;

    public static int uiHandler = 2131231056;
    public static int tabScLayout = 2131231507;
    public static int scoreIcon16 = 2131231622;
    public static int scoreTitle16 = 2131232198;
    public static int scoreValue16 = 2131232613;

    public static int resources = 2131231057;
    public static int tabScTitle = 2131231508;
    public static int detailLayoutB = 2131231623;
    public static int scoreTitle17 = 2131232202;
    public static int scoreValue17 = 2131232619;

    public static int drawableUpperRomeo = 2131231058;
    public static int tabDeLayout = 2131231509;
    public static int unknownLabelText = 2131231624;
    public static int unknownCountView1 = 2131232220;
    public static int unknownValueText1 = 2131232620;

    /**
     * Rows from here through cntSpamRaw have four fields instead of five.
     */
    public static int headlineType = 2131231059;
    public static int tabDeTitle = 2131231511;
    public static int unknownIcon = 2131231625;
    public static int unknownCountView2 = 2131232242;

    public static int headlineMsg = 2131231060;
    public static int tabSpamLayout = 2131231512;
    public static int detailLayoutC = 2131231626;
    public static int unknownCountView3 = 2131232277;

    public static int headlineVal = 2131231061;
    public static int tabSpamTitle = 2131231513;
    public static int detailLayoutD = 2131231628;
    public static int unknownCountView4 = 2131232278;

    public static int cntUnknownRaw = 2131231062;
    public static int tabDeLayoutB = 2131231514;
    public static int avgUnknownText = 2131231629;
    public static int unknownCountView5 = 2131232294;

    public static int avgCntUnknownRaw = 2131231077;
    public static int tabDeTitleB = 2131231520;
    public static int curUnknownText = 2131231630;
    public static int unknownCountView6 = 2131232295;

    public static int cmpCntUnknownRaw = 2131231078;
    public static int cmpSectionLayout = 2131231522;
    public static int spamCountText = 2131231631;
    public static int unknownCountView7 = 2131232297;

    public static int rankCntUnknownRaw = 2131231079;
    public static int reportTabLayout = 2131231523;
    public static int PhoneCodeData = 2131231632;
    public static int spamCountView = 2131232298;

    public static int cntSpamRaw = 2131231080;
    public static int waitingLayout = 2131231554;
    public static int spamWordText = 2131231633;
    public static int spamCountView2 = 2131232299;

    /**
     * This first value, 2131230976, is lower than any value declared above it, so the first column
     * does not keep rising down the file.
     */
    public static int drawableAlpha = 2131230976;
    public static int avgCntSpamRaw = 2131231083;
    public static int blockIcon = 2131231555;
    public static int spamValueTitle = 2131231634;
    public static int spamCountView3 = 2131232300;

    public static int drawableBravo = 2131230978;
    public static int perSpamRaw = 2131231084;
    public static int waitingHintText = 2131231556;
    public static int blockRowLayout = 2131231635;
    public static int spamCountView4 = 2131232301;

    public static int drawableCharlie = 2131230979;
    public static int avgPerSpamRaw = 2131231110;
    public static int mainContentLayout = 2131231557;
    public static int blockRowLayout2 = 2131231636;
    public static int spamCountView5 = 2131232306;

    public static int drawableDelta = 2131231004;
    public static int rankCntSpamRaw = 2131231163;
    public static int uniqueCountView = 2131231558;
    public static int blockRowLayout3 = 2131231840;
    public static int spamCountView6 = 2131232307;

    public static int drawableEcho = 2131231005;
    public static int meanSpixRaw = 2131231170;
    public static int avgCountText = 2131231559;
    public static int blockRowLayout4 = 2131231842;
    public static int spamCountView7 = 2131232308;

    public static int drawableFoxtrot = 2131231006;
    public static int avgMeanSpixRaw = 2131231171;
    public static int cmpIcon = 2131231560;
    public static int blockRowLayout5 = 2131231858;
    public static int blockSimpleTitleText = 2131232309;

    public static int drawableGolf = 2131231007;
    public static int rankMeanSpixRaw = 2131231172;
    public static int cmpCountView = 2131231561;
    public static int blockRowLayout7 = 2131231870;
    public static int blockDirectTitleText = 2131232310;

    public static int drawableHotel = 2131231008;
    public static int curCntUnknownRaw = 2131231194;
    public static int cmpCountText = 2131231562;
    public static int blockRowLayout9 = 2131231872;
    public static int blockLayoutA = 2131232311;

    public static int drawableIndia = 2131231009;
    public static int curCntSpamRaw = 2131231195;
    public static int rankCountText = 2131231563;
    public static int blockRowLayout10 = 2131231879;
    public static int blockLayoutB = 2131232312;

    public static int drawableJuliett = 2131231010;
    public static int spamWordMsg = 2131231203;
    public static int rankLayout = 2131231564;
    public static int blockRowLayout11 = 2131231880;
    public static int blockLayoutC = 2131232313;

    public static int drawableKilo = 2131231011;
    public static int cntUnknownWeekly = 2131231204;
    public static int drawableKiloOne = 2131231565;
    public static int blockRowLayout12 = 2131231881;
    public static int blockLayoutD = 2131232350;

    public static int drawableLima = 2131231012;
    public static int cntSpamWeekly = 2131231207;
    public static int rankIcon = 2131231566;
    public static int blockRowLayout13 = 2131231882;
    public static int blockLayoutE = 2131232351;

    public static int drawableMike = 2131231013;
    public static int spamTopMsg = 2131231208;
    public static int spamToggleLayout = 2131231567;
    public static int blockRowLayout14 = 2131231884;
    public static int blockLayoutF = 2131232352;

    public static int drawableNovember = 2131231014;
    public static int cntUnknownTop = 2131231209;
    public static int spamDetailLayout = 2131231568;
    public static int blockRowLayout15 = 2131231887;
    public static int blockLayoutG = 2131232353;

    public static int drawableOscar = 2131231015;
    public static int cntSpamTop = 2131231210;
    public static int spamCountView8 = 2131231569;
    public static int blockRowLayout16 = 2131231888;
    public static int blockLayoutH = 2131232354;

    public static int drawablePapa = 2131231016;
    public static int blockMsg = 2131231214;
    public static int spamAvgText = 2131231570;
    public static int chartUnkLabel1 = 2131231899;
    public static int blockLayoutI = 2131232355;

    public static int drawableQuebec = 2131231018;
    public static int cntBlockAuto = 2131231215;
    public static int spamWeightView = 2131231571;
    public static int chartUnkLabel2 = 2131231900;
    public static int blockLayoutJ = 2131232356;

    public static int drawableRomeo = 2131231025;
    public static int cntBlockSimple = 2131231216;
    public static int spamPerCountView = 2131231572;
    public static int chartUnkLabel3 = 2131231903;
    public static int blockLayoutK = 2131232357;

    public static int drawableSierra = 2131231026;
    public static int cntBlockDirect = 2131231217;
    public static int spamPerText = 2131231573;
    public static int chartUnkLabel4 = 2131231906;
    public static int blockLayoutL = 2131232358;

    public static int drawableTango = 2131231027;
    public static int cntBlock80 = 2131231218;
    public static int spamPerLayout = 2131231574;
    public static int chartUnkLabel5 = 2131231934;
    public static int chartSpamLabel1 = 2131232359;

    public static int drawableUniform = 2131231028;
    public static int drawableUniformZero = 2131231219;
    public static int spamPerTextB = 2131231577;
    public static int chartUnkLabel6 = 2131231936;
    public static int chartSpamLabel2 = 2131232372;

    public static int drawableVictor = 2131231029;
    public static int drawableVictorZero = 2131231230;
    public static int drawableVictorOne = 2131231578;
    public static int chartUnkLabel7 = 2131231938;
    public static int chartSpamLabel3 = 2131232373;

    public static int drawableWhiskey = 2131231030;
    public static int cntBlock95 = 2131231278;
    public static int spamMeanToggleLayout = 2131231579;
    /**
     * chartSpamLabel4 sits in the fourth column, with a value of 2131231946. Its neighbours
     * chartSpamLabel1 to 3 are in the fifth column, so numbered names do not share one column.
     */
    public static int chartSpamLabel4 = 2131231946;
    public static int chartSpamLabel5 = 2131232379;

    public static int drawableXray = 2131231032;
    public static int deviceId = 2131231279;
    public static int spamMeanDetailLayout = 2131231580;
    public static int chartSpamLabel6 = 2131231947;
    public static int chartSpamLabel7 = 2131232380;

    public static int drawableYankee = 2131231033;
    public static int backButton = 2131231400;
    public static int spamMeanCountView = 2131231581;
    public static int chartSpamLabel8 = 2131232127;
    public static int chartSpamLabel9 = 2131232460;

    public static int drawableZulu = 2131231034;
    public static int titleBarView = 2131231401;
    public static int spamMeanText = 2131231582;
    public static int chartSpamLabel10 = 2131232128;
    public static int chartSpamLabel11 = 2131232461;
}
