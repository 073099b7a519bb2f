/*
 * Gathers drawable resource ids into public static int fields so other code can reach them through
 * one class. The first part sets each field to an integer literal, laid out in blank-line rows;
 * the later part copies each value from an R.drawable entry. No field is final, so an assignment
 * anywhere changes the value for every later reader; the class is abstract but declares no
 * abstract methods, so it cannot be created with new and holds only static state.
 */
package app.res;

import com.cyvelix.evine.who.R;

public abstract class DrawableIds {
    /**
     * Values in this part are written out in source, so regenerating R leaves them unchanged; a
     * field here and an R.drawable entry with a similar name are not linked in any way.
     */
    public static int drawableUpperAlpha = 2131231035;
    public static int topDivider = 2131231428;
    /**
     * scoreIcon runs from 1 to 16, while scoreTitle and scoreValue each run from 1 to 17; code
     * that loops over these by number cannot assume the three series have the same length.
     */
    public static int scoreIcon1 = 2131231583;
    public static int scoreTitle1 = 2131232130;
    public static int scoreValue1 = 2131232462;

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
     * firebaseAnalytics, appContext, uiHandler, resources, deviceId, titleBarHeightPx and
     * statusBarHeightPx all hold int literals like their neighbours; every field in this class is
     * an int, whatever its name suggests.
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
    /**
     * unknownCountView runs from 1 to 7; the spamCountView series starts unnumbered, continues
     * with 2 to 7, and spamCountView8 sits in a later row.
     */
    public static int unknownCountView1 = 2131232220;
    public static int unknownValueText1 = 2131232620;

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
    /**
     * The blockRowLayout names are blockRowLayout, then 2 to 5, 7, and 9 to 16; no field carries
     * the number 1, 6 or 8.
     */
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
    /**
     * blockLayoutA through blockLayoutL form twelve separate literal fields, one per letter from A
     * to L.
     */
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
    /**
     * chartUnkLabel runs from 1 to 7 and chartSpamLabel from 1 to 11; later chartSpamLabel fields
     * sit two to a row, so a row does not always hold one of each series.
     */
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

    /**
     * From here each field copies an R.drawable value, and names are kept in ASCII order with
     * upper case before lower case (Z0 before a1, bgVoteOn before bg_a, tabSubsOn before
     * tab_background), so a new field goes where its name sorts.
     */
    public static int A3 = R.drawable.a3;
    public static int B3 = R.drawable.b3;
    /**
     * C3 reads R.drawable.c3, the same entry as the lower-case c3 field further down, so both
     * start equal; reassigning one leaves the other unchanged.
     */
    public static int C3 = R.drawable.c3;
    /**
     * D3 reads R.drawable.d3, as does the d3 field below, so the two start with the same value and
     * must both be updated if a different entry is wanted.
     */
    public static int D3 = R.drawable.d3;
    public static int N0 = R.drawable.n0;
    public static int P0 = R.drawable.p0;
    public static int Q0 = R.drawable.q0;
    public static int Q2 = R.drawable.q2;
    public static int S0 = R.drawable.s0;
    public static int Z0 = R.drawable.z0;
    public static int a1 = R.drawable.a1;
    public static int activeTabIcon = R.drawable.active_tab_icon;
    public static int adFreeIcon = R.drawable.ad_free_icon;
    public static int attnIcon = R.drawable.attn_icon;
    public static int b1 = R.drawable.b1;
    public static int badgePaid = R.drawable.badge_paid;
    public static int bgImportantOff = R.drawable.bg_important_off;
    public static int bgImportantOn = R.drawable.bg_important_on;
    public static int bgStatusAttention = R.drawable.bg_status_attention;
    public static int bgStatusAttn = R.drawable.bg_status_attn;
    public static int bgStatusElse = R.drawable.bg_status_else;
    public static int bgStatusNone = R.drawable.bg_status_none;
    public static int bgStatusNormal = R.drawable.bg_status_normal;
    public static int bgStatusSafe = R.drawable.bg_status_safe;
    public static int bgStatusWarn = R.drawable.bg_status_warn;
    public static int bgSuspectOff = R.drawable.bg_suspect_off;
    public static int bgSuspectOn = R.drawable.bg_suspect_on;
    public static int bgThemeFrame = R.drawable.bg_theme_frame;
    public static int bgThemeFrameOn = R.drawable.bg_theme_frame_on;
    public static int bgVoteOn = R.drawable.bg_vote_on;
    public static int bg_a = R.drawable.bg_a;
    public static int bg_a_disabled = R.drawable.bg_a_disabled;
    public static int bg_b = R.drawable.bg_b;
    public static int bg_c = R.drawable.bg_c;
    public static int bg_discount_applied = R.drawable.bg_discount_applied;
    public static int bg_help_item_applied = R.drawable.bg_help_item_applied;
    public static int bg_step_status_applied = R.drawable.bg_step_status_applied;
    public static int btn_trial = R.drawable.btn_trial;
    public static int btn_trial_active = R.drawable.btn_trial_active;
    public static int c1 = R.drawable.c1;
    /**
     * Same resource as C3 above; the two fields differ only in letter case.
     */
    public static int c3 = R.drawable.c3;
    public static int cacheIconOff = R.drawable.cache_icon_off;
    public static int cacheIconOn = R.drawable.cache_icon_on;
    public static int callIconPaid = R.drawable.call_icon_paid;
    public static int cashPaid = R.drawable.cash_paid;
    /**
     * categoryIcon runs from 1 to 10 plus categoryIconDefault; in name order categoryIcon10 sorts
     * right after categoryIcon1, not after categoryIcon9.
     */
    public static int categoryIcon1 = R.drawable.category_icon1;
    public static int categoryIcon10 = R.drawable.category_icon10;
    public static int categoryIcon2 = R.drawable.category_icon2;
    public static int categoryIcon3 = R.drawable.category_icon3;
    public static int categoryIcon4 = R.drawable.category_icon4;
    public static int categoryIcon5 = R.drawable.category_icon5;
    public static int categoryIcon6 = R.drawable.category_icon6;
    public static int categoryIcon7 = R.drawable.category_icon7;
    public static int categoryIcon8 = R.drawable.category_icon8;
    public static int categoryIcon9 = R.drawable.category_icon9;
    public static int categoryIconDefault = R.drawable.category_icon_default;
    public static int crownPaid = R.drawable.crown_paid;
    public static int d1 = R.drawable.d1;
    /**
     * Same resource as D3 above; only the letter case of the name differs.
     */
    public static int d3 = R.drawable.d3;
    public static int defaultIcon = R.drawable.default_icon;
    public static int defaultTypeIcon = R.drawable.default_type_icon;
    public static int dotEmpty = R.drawable.dot_empty;
    public static int dotFilled = R.drawable.dot_filled;
    public static int dotOff = R.drawable.dot_off;
    public static int dotOn = R.drawable.dot_on;
    public static int doubtSelectedBg = R.drawable.doubt_selected_bg;
    public static int drawableBgA = R.drawable.drawable_bg_a;
    public static int drawableBgB = R.drawable.drawable_bg_b;
    public static int drawableButtonA = R.drawable.drawable_button_a;
    public static int drawableButtonB = R.drawable.drawable_button_b;
    public static int drawableChecked = R.drawable.drawable_checked;
    public static int drawableD = R.drawable.drawable_d;
    public static int drawableDividerA = R.drawable.drawable_divider_a;
    public static int drawableDividerB = R.drawable.drawable_divider_b;
    public static int drawableE = R.drawable.drawable_e;
    public static int drawableF = R.drawable.drawable_f;
    public static int drawableG = R.drawable.drawable_g;
    public static int drawableH = R.drawable.drawable_h;
    public static int drawableI = R.drawable.drawable_i;
    public static int drawableIconA = R.drawable.drawable_icon_a;
    public static int drawableIconActivity = R.drawable.drawable_icon_activity;
    public static int drawableIconAdRemove = R.drawable.drawable_icon_ad_remove;
    public static int drawableIconB = R.drawable.drawable_icon_b;
    public static int drawableIconBlockTime = R.drawable.drawable_icon_block_time;
    public static int drawableIconCallAnalysis = R.drawable.drawable_icon_call_analysis;
    public static int drawableIconDefault = R.drawable.drawable_icon_default;
    public static int drawableIconFreeModel = R.drawable.drawable_icon_free_model;
    public static int drawableIconModel = R.drawable.drawable_icon_model;
    public static int drawableIconRegister = R.drawable.drawable_icon_register;
    public static int drawableIconSearch = R.drawable.drawable_icon_search;
    public static int drawableIconSecurity = R.drawable.drawable_icon_security;
    public static int drawableIconTag = R.drawable.drawable_icon_tag;
    public static int drawableLinkA = R.drawable.drawable_link_a;
    public static int drawableLinkB = R.drawable.drawable_link_b;
    public static int drawableLowerE = R.drawable.drawable_lower_e;
    public static int drawableLowerF = R.drawable.drawable_lower_f;
    public static int drawableLowerG = R.drawable.drawable_lower_g;
    public static int drawableLowerH = R.drawable.drawable_lower_h;
    public static int drawableLowerI = R.drawable.drawable_lower_i;
    public static int drawableLowerJ = R.drawable.drawable_lower_j;
    public static int drawablePaidBanner = R.drawable.drawable_paid_banner;
    public static int drawablePaidLogo = R.drawable.drawable_paid_logo;
    /**
     * drawableQ2 reads drawable_q2, a separate R entry from the q2 entry behind Q2.
     */
    public static int drawableQ2 = R.drawable.drawable_q2;
    public static int drawableRegistered = R.drawable.drawable_registered;
    public static int drawableTextA = R.drawable.drawable_text_a;
    public static int drawableTextB = R.drawable.drawable_text_b;
    public static int drawableUnchecked = R.drawable.drawable_unchecked;
    public static int e1 = R.drawable.e1;
    public static int elseIcon = R.drawable.else_icon;
    public static int evalDefaultBg = R.drawable.eval_default_bg;
    public static int evalNoBg = R.drawable.eval_no_bg;
    public static int evalYesBg = R.drawable.eval_yes_bg;
    /**
     * event_badge_star runs from 1 to 5, each reading the R entry of the same name.
     */
    public static int event_badge_star1 = R.drawable.event_badge_star1;
    public static int event_badge_star2 = R.drawable.event_badge_star2;
    public static int event_badge_star3 = R.drawable.event_badge_star3;
    public static int event_badge_star4 = R.drawable.event_badge_star4;
    public static int event_badge_star5 = R.drawable.event_badge_star5;
    public static int f1 = R.drawable.f1;
    public static int favoriteOffIcon = R.drawable.favorite_off_icon;
    public static int favoriteOnIcon = R.drawable.favorite_on_icon;
    public static int g1 = R.drawable.g1;
    public static int h1 = R.drawable.h1;
    public static int headerImagePaid = R.drawable.header_image_paid;
    public static int headerLogoPaid = R.drawable.header_logo_paid;
    public static int header_02_01 = R.drawable.header_02_01;
    public static int header_03_01 = R.drawable.header_03_01;
    public static int header_04_02 = R.drawable.header_04_02;
    public static int header_04_03 = R.drawable.header_04_03;
    public static int header_04_05 = R.drawable.header_04_05;
    public static int header_05_01 = R.drawable.header_05_01;
    public static int header_06_01 = R.drawable.header_06_01;
    public static int header_14_01 = R.drawable.header_14_01;
    public static int header_15_01 = R.drawable.header_15_01;
    public static int i1 = R.drawable.i1;
    /**
     * icTheme fields exist for 16, 17, 19, 30, 31, 32, 33 and 55; only 17, 19 and 30 to 33 have an
     * On variant.
     */
    public static int icTheme16 = R.drawable.ic_theme16;
    public static int icTheme17 = R.drawable.ic_theme17;
    public static int icTheme17On = R.drawable.ic_theme17_on;
    public static int icTheme19 = R.drawable.ic_theme19;
    public static int icTheme19On = R.drawable.ic_theme19_on;
    public static int icTheme30 = R.drawable.ic_theme30;
    public static int icTheme30On = R.drawable.ic_theme30_on;
    public static int icTheme31 = R.drawable.ic_theme31;
    public static int icTheme31On = R.drawable.ic_theme31_on;
    public static int icTheme32 = R.drawable.ic_theme32;
    public static int icTheme32On = R.drawable.ic_theme32_on;
    public static int icTheme33 = R.drawable.ic_theme33;
    public static int icTheme33On = R.drawable.ic_theme33_on;
    public static int icTheme55 = R.drawable.ic_theme55;
    public static int ic_auto_level = R.drawable.ic_auto_level;
    public static int ic_auto_off = R.drawable.ic_auto_off;
    public static int ic_auto_on = R.drawable.ic_auto_on;
    public static int ic_header_report = R.drawable.ic_header_report;
    public static int ic_item_later_01 = R.drawable.ic_item_later_01;
    public static int ic_item_later_02 = R.drawable.ic_item_later_02;
    public static int ic_menu_my_money_01_01 = R.drawable.ic_menu_my_money_01_01;
    public static int ic_status_on = R.drawable.ic_status_on;
    public static int ic_step1_on = R.drawable.ic_step1_on;
    public static int ic_step2_on = R.drawable.ic_step2_on;
    public static int ic_step3_on = R.drawable.ic_step3_on;
    public static int ic_step4_on = R.drawable.ic_step4_on;
    public static int iconAttentionAlt = R.drawable.icon_attention_alt;
    public static int iconAttentionDefault = R.drawable.icon_attention_default;
    public static int iconAttnA = R.drawable.icon_attn_a;
    public static int iconAttnC = R.drawable.icon_attn_c;
    public static int iconBlockOff = R.drawable.icon_block_off;
    public static int iconBlockOn = R.drawable.icon_block_on;
    public static int iconChecked = R.drawable.icon_checked;
    public static int iconCode21 = R.drawable.icon_code21;
    public static int iconCode22 = R.drawable.icon_code22;
    public static int iconCode23 = R.drawable.icon_code23;
    public static int iconCode3 = R.drawable.icon_code3;
    public static int iconDislikeOn = R.drawable.icon_dislike_on;
    public static int iconElseA = R.drawable.icon_else_a;
    public static int iconElseC = R.drawable.icon_else_c;
    public static int iconFailA = R.drawable.icon_fail_a;
    public static int iconFailC = R.drawable.icon_fail_c;
    public static int iconImportantOff = R.drawable.icon_important_off;
    public static int iconImportantOn = R.drawable.icon_important_on;
    public static int iconLikeOn = R.drawable.icon_like_on;
    public static int iconMainAlt = R.drawable.icon_main_alt;
    public static int iconMainDefault = R.drawable.icon_main_default;
    public static int iconNeutralAlt = R.drawable.icon_neutral_alt;
    public static int iconNeutralDefault = R.drawable.icon_neutral_default;
    public static int iconPointOff = R.drawable.icon_point_off;
    public static int iconPointOn = R.drawable.icon_point_on;
    public static int iconPrimaryA = R.drawable.icon_primary_a;
    public static int iconPrimaryC = R.drawable.icon_primary_c;
    /**
     * iconRank runs from 1 to 10 plus iconRankNone; as with the other numbered series, iconRank10
     * sorts between iconRank1 and iconRank2.
     */
    public static int iconRank1 = R.drawable.icon_rank1;
    public static int iconRank10 = R.drawable.icon_rank10;
    public static int iconRank2 = R.drawable.icon_rank2;
    public static int iconRank3 = R.drawable.icon_rank3;
    public static int iconRank4 = R.drawable.icon_rank4;
    public static int iconRank5 = R.drawable.icon_rank5;
    public static int iconRank6 = R.drawable.icon_rank6;
    public static int iconRank7 = R.drawable.icon_rank7;
    public static int iconRank8 = R.drawable.icon_rank8;
    public static int iconRank9 = R.drawable.icon_rank9;
    public static int iconRankNone = R.drawable.icon_rank_none;
    /**
     * iconRisk has Default, None, Normal, Safe and Warn; it has no Attn or Else member, unlike
     * iconSpam and levelBg.
     */
    public static int iconRiskDefault = R.drawable.icon_risk_default;
    public static int iconRiskNone = R.drawable.icon_risk_none;
    public static int iconRiskNormal = R.drawable.icon_risk_normal;
    public static int iconRiskSafe = R.drawable.icon_risk_safe;
    public static int iconRiskWarn = R.drawable.icon_risk_warn;
    public static int iconSafeA = R.drawable.icon_safe_a;
    public static int iconSafeAlt = R.drawable.icon_safe_alt;
    public static int iconSafeC = R.drawable.icon_safe_c;
    public static int iconSafeDefault = R.drawable.icon_safe_default;
    /**
     * iconScore fields exist for 1, 10, 20, 30, 40, 50, 60, 70 and 90 plus iconScoreNone; only
     * these values have a field of their own.
     */
    public static int iconScore1 = R.drawable.icon_score1;
    public static int iconScore10 = R.drawable.icon_score10;
    public static int iconScore20 = R.drawable.icon_score20;
    public static int iconScore30 = R.drawable.icon_score30;
    public static int iconScore40 = R.drawable.icon_score40;
    public static int iconScore50 = R.drawable.icon_score50;
    public static int iconScore60 = R.drawable.icon_score60;
    public static int iconScore70 = R.drawable.icon_score70;
    public static int iconScore90 = R.drawable.icon_score90;
    public static int iconScoreNone = R.drawable.icon_score_none;
    /**
     * iconSpam has Attn, Else, None, Normal, Safe and Warn; each suffix is its own R entry,
     * distinct from the bgStatus and levelBg fields with the same suffix.
     */
    public static int iconSpamAttn = R.drawable.icon_spam_attn;
    public static int iconSpamElse = R.drawable.icon_spam_else;
    public static int iconSpamNone = R.drawable.icon_spam_none;
    public static int iconSpamNormal = R.drawable.icon_spam_normal;
    public static int iconSpamSafe = R.drawable.icon_spam_safe;
    public static int iconSpamWarn = R.drawable.icon_spam_warn;
    public static int iconStatusDefault = R.drawable.icon_status_default;
    public static int iconStatusOff = R.drawable.icon_status_off;
    public static int iconStatusOn = R.drawable.icon_status_on;
    public static int iconStatusSafe = R.drawable.icon_status_safe;
    public static int iconStatusSpecial = R.drawable.icon_status_special;
    public static int iconStatusWarn = R.drawable.icon_status_warn;
    public static int iconSuspectOff = R.drawable.icon_suspect_off;
    public static int iconSuspectOn = R.drawable.icon_suspect_on;
    public static int iconUnchecked = R.drawable.icon_unchecked;
    public static int iconUnknownAlt = R.drawable.icon_unknown_alt;
    public static int iconUnknownDefault = R.drawable.icon_unknown_default;
    public static int iconWarnA = R.drawable.icon_warn_a;
    public static int iconWarnAlt = R.drawable.icon_warn_alt;
    public static int iconWarnC = R.drawable.icon_warn_c;
    public static int iconWarnDefault = R.drawable.icon_warn_default;
    public static int inactiveTabIcon = R.drawable.inactive_tab_icon;
    public static int j1 = R.drawable.j1;
    public static int leftCountIconHigh = R.drawable.left_count_icon_high;
    public static int leftCountIconNormal = R.drawable.left_count_icon_normal;
    /**
     * levelBg has Attn, Default, Else, Normal and Safe plus Warn, i.e. Default where iconSpam has
     * None.
     */
    public static int levelBgAttn = R.drawable.level_bg_attn;
    public static int levelBgDefault = R.drawable.level_bg_default;
    public static int levelBgElse = R.drawable.level_bg_else;
    public static int levelBgNormal = R.drawable.level_bg_normal;
    public static int levelBgSafe = R.drawable.level_bg_safe;
    public static int levelBgWarn = R.drawable.level_bg_warn;
    public static int levelIconHigh = R.drawable.level_icon_high;
    public static int levelIconLow = R.drawable.level_icon_low;
    public static int levelIconMedium = R.drawable.level_icon_medium;
    public static int levelRowNormal = R.drawable.level_row_normal;
    public static int levelRowSelected = R.drawable.level_row_selected;
    public static int listContainerEmpty = R.drawable.list_container_empty;
    public static int listContainerFilled = R.drawable.list_container_filled;
    public static int my_money_snp_rank_shape = R.drawable.my_money_snp_rank_shape;
    public static int my_money_tab1 = R.drawable.my_money_tab1;
    public static int my_money_tab2 = R.drawable.my_money_tab2;
    public static int noneIcon = R.drawable.none_icon;
    public static int normalIcon = R.drawable.normal_icon;
    public static int otherTypeIcon = R.drawable.other_type_icon;
    public static int overlayIcon = R.drawable.overlay_icon;
    public static int paidBadge = R.drawable.paid_badge;
    public static int paidIcon = R.drawable.paid_icon;
    public static int paidLogo = R.drawable.paid_logo;
    public static int pickTypeIcon = R.drawable.pick_type_icon;
    public static int placeholder = R.drawable.placeholder;
    public static int placeholderIcon = R.drawable.placeholder_icon;
    public static int popupAccent = R.drawable.popup_accent;
    public static int popupAccentAlt = R.drawable.popup_accent_alt;
    public static int popupBackground = R.drawable.popup_background;
    public static int popupBackgroundAlt = R.drawable.popup_background_alt;
    public static int popupButton = R.drawable.popup_button;
    public static int popupButtonAlt = R.drawable.popup_button_alt;
    public static int popupDivider = R.drawable.popup_divider;
    public static int popupDividerAlt = R.drawable.popup_divider_alt;
    public static int popupIcon = R.drawable.popup_icon;
    public static int popupIconAlt = R.drawable.popup_icon_alt;
    public static int popupText = R.drawable.popup_text;
    public static int popupTextAlt = R.drawable.popup_text_alt;
    public static int premiumOffIcon = R.drawable.premium_off_icon;
    public static int premiumOnIcon = R.drawable.premium_on_icon;
    /**
     * reasonIcon runs from 1 to 10 plus reasonIconDefault, the same shape as the categoryIcon
     * series.
     */
    public static int reasonIcon1 = R.drawable.reason_icon1;
    public static int reasonIcon10 = R.drawable.reason_icon10;
    public static int reasonIcon2 = R.drawable.reason_icon2;
    public static int reasonIcon3 = R.drawable.reason_icon3;
    public static int reasonIcon4 = R.drawable.reason_icon4;
    public static int reasonIcon5 = R.drawable.reason_icon5;
    public static int reasonIcon6 = R.drawable.reason_icon6;
    public static int reasonIcon7 = R.drawable.reason_icon7;
    public static int reasonIcon8 = R.drawable.reason_icon8;
    public static int reasonIcon9 = R.drawable.reason_icon9;
    public static int reasonIconDefault = R.drawable.reason_icon_default;
    public static int rightCountIconHigh = R.drawable.right_count_icon_high;
    public static int rightCountIconNormal = R.drawable.right_count_icon_normal;
    public static int roleGrantedHeader = R.drawable.role_granted_header;
    public static int safeIcon = R.drawable.safe_icon;
    public static int saveOff = R.drawable.save_off;
    public static int saveOn = R.drawable.save_on;
    public static int sectionOffBackground = R.drawable.section_off_background;
    public static int sectionOnBackground = R.drawable.section_on_background;
    public static int setTypeIcon = R.drawable.set_type_icon;
    public static int simIconAlt = R.drawable.sim_icon_alt;
    public static int simIconDefault = R.drawable.sim_icon_default;
    public static int splashLogo = R.drawable.splash_logo;
    public static int statusBackgroundOk = R.drawable.status_background_ok;
    public static int statusBackgroundWarn = R.drawable.status_background_warn;
    public static int tabBlockOff = R.drawable.tab_block_off;
    public static int tabBlockOn = R.drawable.tab_block_on;
    public static int tabCallOff = R.drawable.tab_call_off;
    public static int tabCallOn = R.drawable.tab_call_on;
    public static int tabSearchOff = R.drawable.tab_search_off;
    public static int tabSearchOn = R.drawable.tab_search_on;
    public static int tabSmsOff = R.drawable.tab_sms_off;
    public static int tabSmsOn = R.drawable.tab_sms_on;
    public static int tabSubsOff = R.drawable.tab_subs_off;
    public static int tabSubsOn = R.drawable.tab_subs_on;
    public static int tab_background = R.drawable.tab_background;
    public static int tab_background_selected = R.drawable.tab_background_selected;
    /**
     * theme16 and theme55 have four fields each (Accent, Divider, Icon, TextColor); theme17, 19
     * and 30 to 33 add Background and Tint for six.
     */
    public static int theme16Accent = R.drawable.theme16_accent;
    public static int theme16Divider = R.drawable.theme16_divider;
    public static int theme16Icon = R.drawable.theme16_icon;
    public static int theme16TextColor = R.drawable.theme16_text_color;
    public static int theme17Accent = R.drawable.theme17_accent;
    public static int theme17Background = R.drawable.theme17_background;
    public static int theme17Divider = R.drawable.theme17_divider;
    public static int theme17Icon = R.drawable.theme17_icon;
    public static int theme17TextColor = R.drawable.theme17_text_color;
    public static int theme17Tint = R.drawable.theme17_tint;
    public static int theme19Accent = R.drawable.theme19_accent;
    public static int theme19Background = R.drawable.theme19_background;
    public static int theme19Divider = R.drawable.theme19_divider;
    public static int theme19Icon = R.drawable.theme19_icon;
    public static int theme19TextColor = R.drawable.theme19_text_color;
    public static int theme19Tint = R.drawable.theme19_tint;
    /**
     * theme1 to theme7 each have Main, Safe, Secondary, Tertiary and Warn; theme8 adds Normal as a
     * sixth field.
     */
    public static int theme1Main = R.drawable.theme1_main;
    public static int theme1Safe = R.drawable.theme1_safe;
    public static int theme1Secondary = R.drawable.theme1_secondary;
    public static int theme1Tertiary = R.drawable.theme1_tertiary;
    public static int theme1Warn = R.drawable.theme1_warn;
    public static int theme2Main = R.drawable.theme2_main;
    public static int theme2Safe = R.drawable.theme2_safe;
    public static int theme2Secondary = R.drawable.theme2_secondary;
    public static int theme2Tertiary = R.drawable.theme2_tertiary;
    public static int theme2Warn = R.drawable.theme2_warn;
    public static int theme30Accent = R.drawable.theme30_accent;
    public static int theme30Background = R.drawable.theme30_background;
    public static int theme30Divider = R.drawable.theme30_divider;
    public static int theme30Icon = R.drawable.theme30_icon;
    public static int theme30TextColor = R.drawable.theme30_text_color;
    public static int theme30Tint = R.drawable.theme30_tint;
    public static int theme31Accent = R.drawable.theme31_accent;
    public static int theme31Background = R.drawable.theme31_background;
    public static int theme31Divider = R.drawable.theme31_divider;
    public static int theme31Icon = R.drawable.theme31_icon;
    public static int theme31TextColor = R.drawable.theme31_text_color;
    public static int theme31Tint = R.drawable.theme31_tint;
    public static int theme32Accent = R.drawable.theme32_accent;
    public static int theme32Background = R.drawable.theme32_background;
    public static int theme32Divider = R.drawable.theme32_divider;
    public static int theme32Icon = R.drawable.theme32_icon;
    public static int theme32TextColor = R.drawable.theme32_text_color;
    public static int theme32Tint = R.drawable.theme32_tint;
    public static int theme33Accent = R.drawable.theme33_accent;
    public static int theme33Background = R.drawable.theme33_background;
    public static int theme33Divider = R.drawable.theme33_divider;
    public static int theme33Icon = R.drawable.theme33_icon;
    public static int theme33TextColor = R.drawable.theme33_text_color;
    public static int theme33Tint = R.drawable.theme33_tint;
    public static int theme3Main = R.drawable.theme3_main;
    public static int theme3Safe = R.drawable.theme3_safe;
    public static int theme3Secondary = R.drawable.theme3_secondary;
    public static int theme3Tertiary = R.drawable.theme3_tertiary;
    public static int theme3Warn = R.drawable.theme3_warn;
    public static int theme4Main = R.drawable.theme4_main;
    public static int theme4Safe = R.drawable.theme4_safe;
    public static int theme4Secondary = R.drawable.theme4_secondary;
    public static int theme4Tertiary = R.drawable.theme4_tertiary;
    public static int theme4Warn = R.drawable.theme4_warn;
    public static int theme55Accent = R.drawable.theme55_accent;
    public static int theme55Divider = R.drawable.theme55_divider;
    public static int theme55Icon = R.drawable.theme55_icon;
    public static int theme55TextColor = R.drawable.theme55_text_color;
    public static int theme5Main = R.drawable.theme5_main;
    public static int theme5Safe = R.drawable.theme5_safe;
    public static int theme5Secondary = R.drawable.theme5_secondary;
    public static int theme5Tertiary = R.drawable.theme5_tertiary;
    public static int theme5Warn = R.drawable.theme5_warn;
    public static int theme6Main = R.drawable.theme6_main;
    public static int theme6Safe = R.drawable.theme6_safe;
    public static int theme6Secondary = R.drawable.theme6_secondary;
    public static int theme6Tertiary = R.drawable.theme6_tertiary;
    public static int theme6Warn = R.drawable.theme6_warn;
    public static int theme7Main = R.drawable.theme7_main;
    public static int theme7Safe = R.drawable.theme7_safe;
    public static int theme7Secondary = R.drawable.theme7_secondary;
    public static int theme7Tertiary = R.drawable.theme7_tertiary;
    public static int theme7Warn = R.drawable.theme7_warn;
    public static int theme8Main = R.drawable.theme8_main;
    public static int theme8Normal = R.drawable.theme8_normal;
    public static int theme8Safe = R.drawable.theme8_safe;
    public static int theme8Secondary = R.drawable.theme8_secondary;
    public static int theme8Tertiary = R.drawable.theme8_tertiary;
    public static int theme8Warn = R.drawable.theme8_warn;
    /**
     * The six Default fields match the six suffixes of the larger theme sets: Accent, Background,
     * Divider, TextColor and Tint here, with themeIconDefault among the themeIcon entries.
     */
    public static int themeAccentDefault = R.drawable.theme_accent_default;
    public static int themeBackgroundDefault = R.drawable.theme_background_default;
    public static int themeDividerDefault = R.drawable.theme_divider_default;
    /**
     * themeIcon runs from A to G plus themeIconDefault, which sorts between D and E.
     */
    public static int themeIconA = R.drawable.theme_icon_a;
    public static int themeIconB = R.drawable.theme_icon_b;
    public static int themeIconC = R.drawable.theme_icon_c;
    public static int themeIconD = R.drawable.theme_icon_d;
    public static int themeIconDefault = R.drawable.theme_icon_default;
    public static int themeIconE = R.drawable.theme_icon_e;
    public static int themeIconF = R.drawable.theme_icon_f;
    public static int themeIconG = R.drawable.theme_icon_g;
    public static int themeTextColorDefault = R.drawable.theme_text_color_default;
    public static int themeTintDefault = R.drawable.theme_tint_default;
    public static int trendDownIcon = R.drawable.trend_down_icon;
    public static int trendDownIconAlt = R.drawable.trend_down_icon_alt;
    public static int trendUpIcon = R.drawable.trend_up_icon;
    public static int trendUpIconAlt = R.drawable.trend_up_icon_alt;
    /**
     * typeIcon has Code3, None, Normal, Safe, SetP, SetUn and Warn, each reading the R entry with
     * the matching lower-case name.
     */
    public static int typeIconCode3 = R.drawable.type_icon_code3;
    public static int typeIconNone = R.drawable.type_icon_none;
    public static int typeIconNormal = R.drawable.type_icon_normal;
    public static int typeIconSafe = R.drawable.type_icon_safe;
    public static int typeIconSetP = R.drawable.type_icon_set_p;
    public static int typeIconSetUn = R.drawable.type_icon_set_un;
    public static int typeIconWarn = R.drawable.type_icon_warn;
    public static int w0 = R.drawable.w0;
    public static int warnIcon = R.drawable.warn_icon;
    public static int x0 = R.drawable.x0;
    public static int y3 = R.drawable.y3;
    public static int z3 = R.drawable.z3;
}
