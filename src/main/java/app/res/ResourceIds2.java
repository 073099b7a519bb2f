/*
 * Holds integer IDs as public static fields so other code can read them through this one class.
 * The first block assigns literal numbers, and each field's name spells its value in hexadecimal.
 * The second block copies entries of the generated R.string class under the same names. All fields
 * get their values once, in declaration order, when the class is first initialized. Nothing here
 * computes anything later, and because no field is final, any code in the process may overwrite a
 * value that every later reader will then see.
 */
package app.res;

import com.cyvelix.evine.who.R;

/**
 * Declared abstract with only static members, so nothing can create an instance with new, and
 * every use reads a field as ResourceIds2.name. The implicit constructor still exists, so a
 * subclass could be declared, but it would add nothing, since static fields are not per-instance.
 * Static fields initialize top to bottom on first access. No field reads another, so reordering
 * declarations changes no value.
 */
public abstract class ResourceIds2 {
  /**
   * The name gives the value in hex: 0x7f12001c = 0x7f120000 (2131886080) + 0x1c (28) =
   * 2131886108. Because the literal is typed directly, it stays fixed no matter how the R class is
   * regenerated. A change to the resource table will not update it, unlike the R.string copies
   * further down.
   */
  public static int res7f12001c = 2131886108;
  public static int res7f120069 = 2131886185;
  public static int res7f1201cd = 2131886541;
  public static int res7f1202c6 = 2131886790;
  public static int res7f120398 = 2131887000;
  public static int res7f1206b3 = 2131887795;
  public static int res7f120766 = 2131887974;
  public static int res7f1207f6 = 2131888118;
  public static int res7f120865 = 2131888229;
  /**
   * The last field of this group shows the same rule with a larger offset: 0x9b5 is 2485, and
   * 2131886080 + 2485 = 2131888565. Within one blank-line group the values rise from left to right
   * of the hex suffix, here from 0x1c up to 0x9b5.
   */
  public static int res7f1209b5 = 2131888565;

  /**
   * Groups are laid out like columns. The first field of successive groups steps through 0x1c,
   * 0x1d, 0x1e, 0x1f and 0x20, and the matching values step by one: 2131886108, 2131886109,
   * 2131886110, and so on. To find where a given value lives, search for its hex spelling rather
   * than scanning in numeric order.
   */
  public static int res7f12001d = 2131886109;
  public static int res7f12006a = 2131886186;
  public static int res7f1201ce = 2131886542;
  /**
   * Positions within a group do not step by one across groups. Here the fourth field is 0x2d4
   * (2131886804), while the group above had 0x2c6 (2131886790), a gap of 14. Entries at the same
   * position are therefore not consecutive IDs.
   */
  public static int res7f1202d4 = 2131886804;
  public static int res7f120399 = 2131887001;
  public static int res7f1206c7 = 2131887815;
  public static int res7f120767 = 2131887975;
  public static int res7f1207f8 = 2131888120;
  public static int res7f120866 = 2131888230;
  public static int res7f1209b6 = 2131888566;

  public static int res7f12001e = 2131886110;
  /**
   * An example of a jump inside the second column: 0x7b is 123, so res7f12007b = 2131886080 + 123
   * = 2131886203, which is 17 more than the 0x6a entry above it (2131886186).
   */
  public static int res7f12007b = 2131886203;
  public static int res7f1201cf = 2131886543;
  public static int res7f1202d5 = 2131886805;
  public static int res7f12039a = 2131887002;
  public static int res7f1206c8 = 2131887816;
  public static int res7f120768 = 2131887976;
  public static int res7f1207fc = 2131888124;
  public static int res7f120875 = 2131888245;
  public static int res7f1209b7 = 2131888567;

  public static int res7f12001f = 2131886111;
  public static int res7f12007c = 2131886204;
  public static int res7f1201d0 = 2131886544;
  public static int res7f1202da = 2131886810;
  public static int res7f12039b = 2131887003;
  public static int res7f1206c9 = 2131887817;
  public static int res7f120769 = 2131887977;
  public static int res7f1207fd = 2131888125;
  public static int res7f120876 = 2131888246;
  public static int res7f1209b8 = 2131888568;

  public static int res7f120020 = 2131886112;
  public static int res7f12007d = 2131886205;
  public static int res7f1201d1 = 2131886545;
  public static int res7f1202e3 = 2131886819;
  public static int res7f12039c = 2131887004;
  public static int res7f1206ca = 2131887818;
  public static int res7f12076a = 2131887978;
  public static int res7f1207fe = 2131888126;
  public static int res7f120877 = 2131888247;
  public static int res7f1209b9 = 2131888569;

  public static int res7f120021 = 2131886113;
  public static int res7f12007e = 2131886206;
  public static int res7f1201d2 = 2131886546;
  public static int res7f1202e4 = 2131886820;
  public static int res7f12039d = 2131887005;
  public static int res7f1206e4 = 2131887844;
  public static int res7f12076b = 2131887979;
  public static int res7f1207ff = 2131888127;
  public static int res7f120878 = 2131888248;
  public static int res7f1209ba = 2131888570;

  public static int res7f120022 = 2131886114;
  public static int res7f12007f = 2131886207;
  public static int res7f1201d3 = 2131886547;
  /**
   * Offset 0x304 is 772, so res7f120304 = 2131886080 + 772 = 2131886852. The difference from the
   * 0x2e4 entry in the previous group (2131886820) is 32, which is the hex gap 0x20.
   */
  public static int res7f120304 = 2131886852;
  public static int res7f12039e = 2131887006;
  public static int res7f1206e5 = 2131887845;
  public static int res7f12076c = 2131887980;
  public static int res7f120800 = 2131888128;
  public static int res7f120879 = 2131888249;
  public static int res7f1209bb = 2131888571;

  public static int res7f120023 = 2131886115;
  public static int res7f120080 = 2131886208;
  public static int res7f1201d4 = 2131886548;
  public static int res7f120305 = 2131886853;
  public static int res7f12039f = 2131887007;
  public static int res7f1206e6 = 2131887846;
  public static int res7f12076d = 2131887981;
  /**
   * Offsets inside a column can skip: 0x80b (2059) gives 2131888139, eleven above res7f120800
   * (2131888128), because 0x80b - 0x800 = 0xb = 11.
   */
  public static int res7f12080b = 2131888139;
  public static int res7f12087a = 2131888250;
  public static int res7f1209bc = 2131888572;

  public static int res7f120024 = 2131886116;
  public static int res7f120081 = 2131886209;
  public static int res7f1201d5 = 2131886549;
  public static int res7f120306 = 2131886854;
  public static int res7f1203a0 = 2131887008;
  public static int res7f1206e7 = 2131887847;
  public static int res7f12076e = 2131887982;
  public static int res7f12080c = 2131888140;
  public static int res7f12087b = 2131888251;
  public static int res7f1209bd = 2131888573;

  public static int res7f120025 = 2131886117;
  public static int res7f120082 = 2131886210;
  public static int res7f1201d6 = 2131886550;
  public static int res7f120309 = 2131886857;
  public static int res7f1203a1 = 2131887009;
  public static int res7f120703 = 2131887875;
  public static int res7f12076f = 2131887983;
  public static int res7f12080d = 2131888141;
  public static int res7f12087c = 2131888252;
  public static int res7f1209be = 2131888574;

  public static int res7f120026 = 2131886118;
  public static int res7f120083 = 2131886211;
  public static int res7f1201e2 = 2131886562;
  public static int res7f120318 = 2131886872;
  public static int res7f1203e1 = 2131887073;
  public static int res7f120704 = 2131887876;
  public static int res7f120770 = 2131887984;
  public static int res7f12080e = 2131888142;
  public static int res7f12087d = 2131888253;
  /**
   * The tenth column goes past 0x9ff here. 0xa2f is 2607, so the value is 2131886080 + 2607 =
   * 2131888687. This still fits easily in a signed int, since the largest literal in this file is
   * about 2.13 billion, below 2147483647.
   */
  public static int res7f120a2f = 2131888687;

  public static int res7f120027 = 2131886119;
  public static int res7f120084 = 2131886212;
  public static int res7f1201fc = 2131886588;
  public static int res7f120319 = 2131886873;
  public static int res7f1203e3 = 2131887075;
  public static int res7f12070f = 2131887887;
  public static int res7f120771 = 2131887985;
  public static int res7f12080f = 2131888143;
  public static int res7f12087e = 2131888254;
  /**
   * 0xb0e is 2830, so res7f120b0e = 2131888910, the largest literal assigned in this class. Its
   * sign bit is clear, so the value stays positive when read as an int.
   */
  public static int res7f120b0e = 2131888910;

  /**
   * From this group on, each group holds nine fields instead of ten. The column that held the
   * 0x9b5 to 0xb0e values stops, and the last column now carries 0x87f upward (0x87f = 2175,
   * giving 2131888255).
   */
  public static int res7f120028 = 2131886120;
  public static int res7f120085 = 2131886213;
  public static int res7f1201ff = 2131886591;
  public static int res7f12031a = 2131886874;
  public static int res7f1203fd = 2131887101;
  public static int res7f120710 = 2131887888;
  public static int res7f120772 = 2131887986;
  public static int res7f120810 = 2131888144;
  public static int res7f12087f = 2131888255;

  public static int res7f120029 = 2131886121;
  public static int res7f120086 = 2131886214;
  public static int res7f12022d = 2131886637;
  public static int res7f12032f = 2131886895;
  public static int res7f1203fe = 2131887102;
  public static int res7f120711 = 2131887889;
  public static int res7f120773 = 2131887987;
  public static int res7f120811 = 2131888145;
  public static int res7f120880 = 2131888256;

  public static int res7f12002a = 2131886122;
  public static int res7f120087 = 2131886215;
  public static int res7f12022e = 2131886638;
  public static int res7f120330 = 2131886896;
  public static int res7f1203ff = 2131887103;
  public static int res7f120714 = 2131887892;
  public static int res7f120775 = 2131887989;
  public static int res7f120812 = 2131888146;
  public static int res7f120881 = 2131888257;

  public static int res7f12002b = 2131886123;
  public static int res7f120088 = 2131886216;
  public static int res7f12022f = 2131886639;
  public static int res7f120334 = 2131886900;
  public static int res7f120400 = 2131887104;
  public static int res7f120718 = 2131887896;
  public static int res7f120776 = 2131887990;
  public static int res7f120813 = 2131888147;
  public static int res7f120882 = 2131888258;

  public static int res7f12002c = 2131886124;
  public static int res7f12008a = 2131886218;
  public static int res7f120230 = 2131886640;
  public static int res7f120335 = 2131886901;
  public static int res7f120401 = 2131887105;
  public static int res7f120719 = 2131887897;
  public static int res7f120777 = 2131887991;
  public static int res7f120814 = 2131888148;
  public static int res7f120883 = 2131888259;

  public static int res7f12002e = 2131886126;
  public static int res7f12008b = 2131886219;
  public static int res7f120231 = 2131886641;
  /**
   * The fourth column jumps from 0x335 (2131886901) to 0x35a (2131886938), a difference of 37,
   * matching 0x35a - 0x335 = 0x25.
   */
  public static int res7f12035a = 2131886938;
  public static int res7f120402 = 2131887106;
  public static int res7f12071a = 2131887898;
  public static int res7f120778 = 2131887992;
  public static int res7f120815 = 2131888149;
  public static int res7f120884 = 2131888260;

  public static int res7f12002f = 2131886127;
  public static int res7f12008c = 2131886220;
  public static int res7f120232 = 2131886642;
  public static int res7f12035b = 2131886939;
  public static int res7f120403 = 2131887107;
  public static int res7f12071b = 2131887899;
  public static int res7f120779 = 2131887993;
  public static int res7f120817 = 2131888151;
  public static int res7f120885 = 2131888261;

  public static int res7f120030 = 2131886128;
  public static int res7f12008d = 2131886221;
  public static int res7f120233 = 2131886643;
  public static int res7f12035c = 2131886940;
  public static int res7f120404 = 2131887108;
  public static int res7f12071c = 2131887900;
  public static int res7f120781 = 2131888001;
  public static int res7f120818 = 2131888152;
  public static int res7f120886 = 2131888262;

  public static int res7f120031 = 2131886129;
  public static int res7f120090 = 2131886224;
  public static int res7f12023b = 2131886651;
  public static int res7f120377 = 2131886967;
  public static int res7f120405 = 2131887109;
  public static int res7f12071d = 2131887901;
  public static int res7f120782 = 2131888002;
  public static int res7f120819 = 2131888153;
  public static int res7f120887 = 2131888263;

  public static int res7f120032 = 2131886130;
  public static int res7f120091 = 2131886225;
  public static int res7f12023c = 2131886652;
  public static int res7f120378 = 2131886968;
  public static int res7f120406 = 2131887110;
  public static int res7f120728 = 2131887912;
  public static int res7f120798 = 2131888024;
  public static int res7f12083f = 2131888191;
  public static int res7f120889 = 2131888265;

  public static int res7f120033 = 2131886131;
  public static int res7f120092 = 2131886226;
  public static int res7f120243 = 2131886659;
  public static int res7f120379 = 2131886969;
  public static int res7f120407 = 2131887111;
  public static int res7f120729 = 2131887913;
  public static int res7f120799 = 2131888025;
  public static int res7f120840 = 2131888192;
  public static int res7f12088a = 2131888266;

  /**
   * The first column moves from 0x33 to 0x38 (2131886131 to 2131886136) and then to 0x3f
   * (2131886143), so consecutive groups are not guaranteed consecutive IDs even in the first
   * position.
   */
  public static int res7f120038 = 2131886136;
  public static int res7f12009a = 2131886234;
  public static int res7f120244 = 2131886660;
  public static int res7f12037a = 2131886970;
  public static int res7f120408 = 2131887112;
  public static int res7f12072a = 2131887914;
  public static int res7f1207a9 = 2131888041;
  public static int res7f120841 = 2131888193;
  public static int res7f12088b = 2131888267;

  public static int res7f12003f = 2131886143;
  public static int res7f12009b = 2131886235;
  public static int res7f120293 = 2131886739;
  public static int res7f12037b = 2131886971;
  public static int res7f120409 = 2131887113;
  public static int res7f12072b = 2131887915;
  public static int res7f1207ad = 2131888045;
  public static int res7f120842 = 2131888194;
  public static int res7f12088d = 2131888269;

  public static int res7f120040 = 2131886144;
  public static int res7f12009c = 2131886236;
  public static int res7f120294 = 2131886740;
  public static int res7f12037c = 2131886972;
  public static int res7f12040a = 2131887114;
  public static int res7f12072d = 2131887917;
  public static int res7f1207ae = 2131888046;
  public static int res7f120843 = 2131888195;
  public static int res7f12088e = 2131888270;

  /**
   * Groups of ten resume here, and the first field, res7f120001 = 2131886080 + 1 = 2131886081, is
   * the smallest literal in the class. It sits far below fields with much larger values. The table
   * as a whole is not sorted, so any lookup by value needs the hex name, not the position.
   */
  public static int res7f120001 = 2131886081;
  public static int res7f120045 = 2131886149;
  public static int res7f12009e = 2131886238;
  public static int res7f120295 = 2131886741;
  public static int res7f12037d = 2131886973;
  public static int res7f12040b = 2131887115;
  public static int res7f12072e = 2131887918;
  public static int res7f1207b0 = 2131888048;
  public static int res7f120844 = 2131888196;
  public static int res7f12088f = 2131888271;

  /**
   * The first column now counts up from 0x01 again: 0x02 gives 2131886082 and 0x03 gives
   * 2131886083, in step with the group order, continuing through 0x19 near the end of the literal
   * block.
   */
  public static int res7f120002 = 2131886082;
  public static int res7f120046 = 2131886150;
  public static int res7f12009f = 2131886239;
  public static int res7f120296 = 2131886742;
  public static int res7f12037e = 2131886974;
  public static int res7f12040c = 2131887116;
  public static int res7f120745 = 2131887941;
  public static int res7f1207b1 = 2131888049;
  public static int res7f120845 = 2131888197;
  public static int res7f120890 = 2131888272;

  public static int res7f120003 = 2131886083;
  public static int res7f120047 = 2131886151;
  public static int res7f1200a2 = 2131886242;
  public static int res7f120297 = 2131886743;
  public static int res7f12037f = 2131886975;
  public static int res7f12040d = 2131887117;
  public static int res7f120746 = 2131887942;
  public static int res7f1207b2 = 2131888050;
  public static int res7f120846 = 2131888198;
  public static int res7f120891 = 2131888273;

  public static int res7f120004 = 2131886084;
  public static int res7f120048 = 2131886152;
  public static int res7f1200a3 = 2131886243;
  public static int res7f120298 = 2131886744;
  public static int res7f120380 = 2131886976;
  public static int res7f12040e = 2131887118;
  public static int res7f120747 = 2131887943;
  public static int res7f1207b3 = 2131888051;
  public static int res7f120847 = 2131888199;
  public static int res7f120892 = 2131888274;

  public static int res7f120005 = 2131886085;
  public static int res7f120049 = 2131886153;
  /**
   * The third column's offsets spread widely. 0xec is 236, so 2131886080 + 236 = 2131886316, which
   * is 74 above the 0xa2 and 0xa3 entries just before it.
   */
  public static int res7f1200ec = 2131886316;
  public static int res7f120299 = 2131886745;
  public static int res7f120381 = 2131886977;
  public static int res7f12040f = 2131887119;
  public static int res7f120748 = 2131887944;
  public static int res7f1207b4 = 2131888052;
  public static int res7f120848 = 2131888200;
  public static int res7f120893 = 2131888275;

  public static int res7f120006 = 2131886086;
  public static int res7f12004a = 2131886154;
  public static int res7f120106 = 2131886342;
  public static int res7f12029a = 2131886746;
  public static int res7f120382 = 2131886978;
  public static int res7f120410 = 2131887120;
  public static int res7f120749 = 2131887945;
  public static int res7f1207b5 = 2131888053;
  public static int res7f120849 = 2131888201;
  public static int res7f120894 = 2131888276;

  public static int res7f120007 = 2131886087;
  public static int res7f12004b = 2131886155;
  public static int res7f12010c = 2131886348;
  public static int res7f12029b = 2131886747;
  public static int res7f120383 = 2131886979;
  public static int res7f120411 = 2131887121;
  public static int res7f12074a = 2131887946;
  public static int res7f1207b6 = 2131888054;
  public static int res7f12084a = 2131888202;
  public static int res7f120895 = 2131888277;

  public static int res7f120008 = 2131886088;
  public static int res7f12004c = 2131886156;
  public static int res7f120134 = 2131886388;
  public static int res7f12029c = 2131886748;
  public static int res7f120384 = 2131886980;
  public static int res7f120412 = 2131887122;
  public static int res7f12074b = 2131887947;
  public static int res7f1207b7 = 2131888055;
  public static int res7f12084b = 2131888203;
  public static int res7f120896 = 2131888278;

  public static int res7f120009 = 2131886089;
  public static int res7f12004d = 2131886157;
  public static int res7f12015b = 2131886427;
  public static int res7f12029d = 2131886749;
  public static int res7f120385 = 2131886981;
  /**
   * The sixth column leaps here: 0x456 is 1110, giving 2131887190, while the previous group's
   * 0x410 entry was 2131887120, a gap of 70 (0x46).
   */
  public static int res7f120456 = 2131887190;
  public static int res7f12074c = 2131887948;
  public static int res7f1207be = 2131888062;
  public static int res7f12084c = 2131888204;
  public static int res7f1208ad = 2131888301;

  public static int res7f12000a = 2131886090;
  public static int res7f12004e = 2131886158;
  public static int res7f12016d = 2131886445;
  public static int res7f12029e = 2131886750;
  public static int res7f120386 = 2131886982;
  public static int res7f120457 = 2131887191;
  public static int res7f12074d = 2131887949;
  public static int res7f1207c0 = 2131888064;
  public static int res7f12084d = 2131888205;
  public static int res7f1208ae = 2131888302;

  public static int res7f12000b = 2131886091;
  public static int res7f12004f = 2131886159;
  public static int res7f1201b7 = 2131886519;
  public static int res7f12029f = 2131886751;
  public static int res7f120387 = 2131886983;
  public static int res7f120458 = 2131887192;
  public static int res7f120751 = 2131887953;
  public static int res7f1207c1 = 2131888065;
  public static int res7f12084e = 2131888206;
  public static int res7f1208af = 2131888303;

  public static int res7f12000c = 2131886092;
  public static int res7f120050 = 2131886160;
  public static int res7f1201be = 2131886526;
  public static int res7f1202a0 = 2131886752;
  public static int res7f120388 = 2131886984;
  public static int res7f120459 = 2131887193;
  public static int res7f120752 = 2131887954;
  public static int res7f1207c2 = 2131888066;
  public static int res7f12084f = 2131888207;
  /**
   * In the last column, 0x8ea is 2282, so res7f1208ea = 2131888362. The column earlier held 0x896
   * (2131888278), so this step is 84.
   */
  public static int res7f1208ea = 2131888362;

  public static int res7f12000d = 2131886093;
  public static int res7f120051 = 2131886161;
  public static int res7f1201bf = 2131886527;
  public static int res7f1202a1 = 2131886753;
  public static int res7f120389 = 2131886985;
  public static int res7f12048f = 2131887247;
  public static int res7f120753 = 2131887955;
  public static int res7f1207c6 = 2131888070;
  public static int res7f120850 = 2131888208;
  public static int res7f1208eb = 2131888363;

  public static int res7f12000e = 2131886094;
  public static int res7f120052 = 2131886162;
  public static int res7f1201c0 = 2131886528;
  public static int res7f1202a2 = 2131886754;
  public static int res7f12038a = 2131886986;
  public static int res7f120490 = 2131887248;
  public static int res7f120754 = 2131887956;
  public static int res7f1207c7 = 2131888071;
  public static int res7f120851 = 2131888209;
  public static int res7f1208ec = 2131888364;

  public static int res7f12000f = 2131886095;
  public static int res7f120054 = 2131886164;
  public static int res7f1201c1 = 2131886529;
  public static int res7f1202a3 = 2131886755;
  public static int res7f12038b = 2131886987;
  public static int res7f1204ae = 2131887278;
  public static int res7f120755 = 2131887957;
  public static int res7f1207e2 = 2131888098;
  public static int res7f120852 = 2131888210;
  public static int res7f1208ed = 2131888365;

  /**
   * The first column skips 0x10 here: it goes from 0x0f (2131886095) straight to 0x11
   * (2131886097). Adjacent groups can therefore differ by two even in the otherwise steady first
   * column.
   */
  public static int res7f120011 = 2131886097;
  public static int res7f120055 = 2131886165;
  public static int res7f1201c2 = 2131886530;
  public static int res7f1202a4 = 2131886756;
  public static int res7f12038c = 2131886988;
  public static int res7f1204b6 = 2131887286;
  public static int res7f120759 = 2131887961;
  public static int res7f1207e3 = 2131888099;
  public static int res7f120853 = 2131888211;
  public static int res7f1208ee = 2131888366;

  public static int res7f120012 = 2131886098;
  public static int res7f120056 = 2131886166;
  public static int res7f1201c3 = 2131886531;
  public static int res7f1202a5 = 2131886757;
  public static int res7f12038d = 2131886989;
  public static int res7f1204b7 = 2131887287;
  public static int res7f12075b = 2131887963;
  public static int res7f1207e4 = 2131888100;
  public static int res7f120854 = 2131888212;
  public static int res7f120927 = 2131888423;

  public static int res7f120013 = 2131886099;
  public static int res7f120057 = 2131886167;
  public static int res7f1201c4 = 2131886532;
  public static int res7f1202a6 = 2131886758;
  public static int res7f12038e = 2131886990;
  public static int res7f1204fa = 2131887354;
  public static int res7f12075c = 2131887964;
  public static int res7f1207e5 = 2131888101;
  public static int res7f120855 = 2131888213;
  public static int res7f120928 = 2131888424;

  public static int res7f120014 = 2131886100;
  public static int res7f12005a = 2131886170;
  public static int res7f1201c5 = 2131886533;
  public static int res7f1202a7 = 2131886759;
  public static int res7f12038f = 2131886991;
  /**
   * 0x5ad is 1453, so res7f1205ad = 2131886080 + 1453 = 2131887533. The sixth column climbs
   * steeply through these groups, from 0x4fa to 0x5ad to 0x5b3.
   */
  public static int res7f1205ad = 2131887533;
  public static int res7f12075d = 2131887965;
  public static int res7f1207e6 = 2131888102;
  public static int res7f120856 = 2131888214;
  public static int res7f120929 = 2131888425;

  public static int res7f120015 = 2131886101;
  public static int res7f12005b = 2131886171;
  public static int res7f1201c6 = 2131886534;
  public static int res7f1202a8 = 2131886760;
  public static int res7f120390 = 2131886992;
  public static int res7f1205b3 = 2131887539;
  public static int res7f12075e = 2131887966;
  public static int res7f1207e7 = 2131888103;
  public static int res7f120857 = 2131888215;
  public static int res7f12092a = 2131888426;

  public static int res7f120016 = 2131886102;
  public static int res7f120063 = 2131886179;
  public static int res7f1201c7 = 2131886535;
  public static int res7f1202a9 = 2131886761;
  public static int res7f120392 = 2131886994;
  public static int res7f1205b4 = 2131887540;
  public static int res7f12075f = 2131887967;
  public static int res7f1207e8 = 2131888104;
  public static int res7f120858 = 2131888216;
  public static int res7f120956 = 2131888470;

  public static int res7f120017 = 2131886103;
  public static int res7f120064 = 2131886180;
  public static int res7f1201c8 = 2131886536;
  public static int res7f1202aa = 2131886762;
  public static int res7f120393 = 2131886995;
  public static int res7f120628 = 2131887656;
  public static int res7f120760 = 2131887968;
  public static int res7f1207e9 = 2131888105;
  public static int res7f120859 = 2131888217;
  public static int res7f120994 = 2131888532;

  public static int res7f120018 = 2131886104;
  public static int res7f120065 = 2131886181;
  public static int res7f1201c9 = 2131886537;
  public static int res7f1202ab = 2131886763;
  public static int res7f120394 = 2131886996;
  public static int res7f12062e = 2131887662;
  public static int res7f120761 = 2131887969;
  public static int res7f1207ea = 2131888106;
  public static int res7f12085a = 2131888218;
  public static int res7f120995 = 2131888533;

  public static int res7f120019 = 2131886105;
  public static int res7f120066 = 2131886182;
  public static int res7f1201ca = 2131886538;
  public static int res7f1202c1 = 2131886785;
  public static int res7f120395 = 2131886997;
  /**
   * 0x6ad is 1709, giving 2131887789. The sixth column continues rising into 0x6ae and 0x6af in
   * the next groups, and the literal block ends just after those.
   */
  public static int res7f1206ad = 2131887789;
  public static int res7f120762 = 2131887970;
  public static int res7f1207f2 = 2131888114;
  public static int res7f12085b = 2131888219;
  public static int res7f120996 = 2131888534;

  public static int res7f12001a = 2131886106;
  public static int res7f120067 = 2131886183;
  public static int res7f1201cb = 2131886539;
  public static int res7f1202c3 = 2131886787;
  public static int res7f120396 = 2131886998;
  public static int res7f1206ae = 2131887790;
  public static int res7f120763 = 2131887971;
  public static int res7f1207f3 = 2131888115;
  public static int res7f12085d = 2131888221;
  /**
   * The tenth column here reaches 0x9b3 (2131888563) and 0x9b4 (2131888564) in the last two
   * groups. These sit just below res7f1209b5 (2131888565) at the top of the class, so the largest
   * offsets of the tenth column are split between the very first and very last literal groups.
   */
  public static int res7f1209b3 = 2131888563;

  public static int res7f12001b = 2131886107;
  public static int res7f120068 = 2131886184;
  public static int res7f1201cc = 2131886540;
  public static int res7f1202c5 = 2131886789;
  public static int res7f120397 = 2131886999;
  public static int res7f1206af = 2131887791;
  public static int res7f120764 = 2131887972;
  public static int res7f1207f4 = 2131888116;
  public static int res7f12085e = 2131888222;
  public static int res7f1209b4 = 2131888564;

    /**
     * From here each field is set from the same-named R.string entry, so its value is whatever the
     * generated R class holds for this build. Because these are plain int copies, later changes to
     * the local field do not touch R, and vice versa. Renaming or deleting the string resource
     * makes the matching R.string reference unresolvable, so the build fails here rather than
     * silently keeping an old number.
     */
    public static int J4 = R.string.J4;
    public static int Q7 = R.string.Q7;
    public static int R7 = R.string.R7;
    public static int S7 = R.string.S7;
    public static int V6 = R.string.V6;
    public static int V7 = R.string.V7;
    public static int W6 = R.string.W6;
    public static int X6 = R.string.X6;
    public static int Y6 = R.string.Y6;
    public static int Z6 = R.string.Z6;
    /**
     * Apart from one entry near the end, the R.string copies run in character-code order of their
     * names. Uppercase letters sort before lowercase, which is why the capitalized short names
     * come first and the list then restarts at lowercase a.
     */
    public static int accountMailBody = R.string.accountMailBody;
    public static int accountMailSubject = R.string.accountMailSubject;
    public static int accountNotRegistered = R.string.accountNotRegistered;
    public static int accountPickerTitle = R.string.accountPickerTitle;
    public static int accountRegister = R.string.accountRegister;
    public static int accountRegistered = R.string.accountRegistered;
    public static int accountSaveFailed = R.string.accountSaveFailed;
    public static int accountSaved = R.string.accountSaved;
    public static int addEntryErrorMessage = R.string.addEntryErrorMessage;
    public static int addEntryErrorTitle = R.string.addEntryErrorTitle;
    public static int addExceptMessage = R.string.addExceptMessage;
    public static int addExceptTitle = R.string.addExceptTitle;
    public static int addNumberMessage = R.string.addNumberMessage;
    public static int addNumberTitle = R.string.addNumberTitle;
    public static int addPointMessage = R.string.addPointMessage;
    public static int agreeFirstRequired = R.string.agreeFirstRequired;
    public static int agreeFourthRequired = R.string.agreeFourthRequired;
    public static int agreeSecondRequired = R.string.agreeSecondRequired;
    public static int aiMoreBlockedToast = R.string.aiMoreBlockedToast;
    public static int allClearedMessage = R.string.allClearedMessage;
    public static int allUnknownOnMessage = R.string.allUnknownOnMessage;
    public static int alreadyUpdatedMessage = R.string.alreadyUpdatedMessage;
    public static int appKey = R.string.appKey;
    public static int appVersion = R.string.appVersion;
    public static int batteryDialogMessage = R.string.batteryDialogMessage;
    public static int batteryDialogTitle = R.string.batteryDialogTitle;
    public static int blockDialogTitle = R.string.blockDialogTitle;
    public static int btnAccountLater = R.string.btnAccountLater;
    public static int btnAccountRegister = R.string.btnAccountRegister;
    public static int btnAddNegative = R.string.btnAddNegative;
    public static int btnAddPositive = R.string.btnAddPositive;
    public static int btnAuto = R.string.btnAuto;
    public static int btnBlocked = R.string.btnBlocked;
    public static int btnModify = R.string.btnModify;
    public static int btnNegative = R.string.btnNegative;
    public static int btnPositive = R.string.btnPositive;
    public static int btnRegister = R.string.btnRegister;
    public static int btnUnblocked = R.string.btnUnblocked;
    /**
     * Character-code order puts c7 before cacheOffMessage, because the digit 7 (0x37) sorts below
     * the letter a (0x61) at the second character. This is why the short name lands here and not
     * elsewhere in the c entries.
     */
    public static int c7 = R.string.c7;
    public static int cacheOffMessage = R.string.cacheOffMessage;
    public static int cacheOnMessage = R.string.cacheOnMessage;
    public static int cacheRequestErrorMessage = R.string.cacheRequestErrorMessage;
    public static int callModeLabel0 = R.string.callModeLabel0;
    public static int callModeLabel1 = R.string.callModeLabel1;
    public static int callModeLabel2 = R.string.callModeLabel2;
    public static int callPopupDefault = R.string.callPopupDefault;
    public static int callScreenDescOff = R.string.callScreenDescOff;
    public static int callScreenDescOn = R.string.callScreenDescOn;
    public static int callScreenStatus = R.string.callScreenStatus;
    /**
     * cancel, cancelButton, cancelButtonText and later dialogCancel, labelCancel and strCancel
     * each copy a separate R.string entry. Pointing one field at a different resource changes only
     * that field's value, not the others.
     */
    public static int cancel = R.string.cancel;
    public static int cancelButton = R.string.cancelButton;
    public static int cancelButtonText = R.string.cancelButtonText;
    public static int clearAllConfirmMessage = R.string.clearAllConfirmMessage;
    public static int clearAllExceptConfirm = R.string.clearAllExceptConfirm;
    public static int clearConfirmMessage = R.string.clearConfirmMessage;
    public static int clearDialogCancel = R.string.clearDialogCancel;
    public static int clearDialogConfirm = R.string.clearDialogConfirm;
    public static int clearDialogMessage = R.string.clearDialogMessage;
    public static int clipboardCopyFailed = R.string.clipboardCopyFailed;
    public static int clipboardReadFailed = R.string.clipboardReadFailed;
    public static int code9Text = R.string.code9Text;
    public static int confirm = R.string.confirm;
    public static int confirmButton = R.string.confirmButton;
    public static int confirmButtonText = R.string.confirmButtonText;
    public static int confirmPinMsg = R.string.confirmPinMsg;
    public static int copyFailed = R.string.copyFailed;
    public static int copySuccess = R.string.copySuccess;
    public static int currentAm = R.string.currentAm;
    public static int currentPm = R.string.currentPm;
    /**
     * The same ordering rule places d7 before dataSaverDialogMessage (7 sorts before a), and e7,
     * f7, g7, h7 and k7 sit at the head of their letter groups further down for the same reason.
     */
    public static int d7 = R.string.d7;
    public static int dataSaverDialogMessage = R.string.dataSaverDialogMessage;
    public static int dataSaverDialogTitle = R.string.dataSaverDialogTitle;
    public static int datePrefix = R.string.datePrefix;
    public static int dateTimeAm = R.string.dateTimeAm;
    public static int dateTimeJustNow = R.string.dateTimeJustNow;
    public static int dateTimeMinutesAgo = R.string.dateTimeMinutesAgo;
    public static int dateTimePm = R.string.dateTimePm;
    public static int defaultDescRes = R.string.defaultDescRes;
    public static int defaultLabel = R.string.defaultLabel;
    public static int defaultPhoneRes = R.string.defaultPhoneRes;
    public static int defaultThemeName = R.string.defaultThemeName;
    public static int defaultTitleRes = R.string.defaultTitleRes;
    public static int deleteAllCancel = R.string.deleteAllCancel;
    public static int deleteAllConfirm = R.string.deleteAllConfirm;
    public static int deleteAllMessage = R.string.deleteAllMessage;
    public static int deleteConfirmMessage = R.string.deleteConfirmMessage;
    public static int deleteExceptConfirm = R.string.deleteExceptConfirm;
    public static int dialFailedMessage = R.string.dialFailedMessage;
    public static int dialogCancel = R.string.dialogCancel;
    public static int dialogMsgRes = R.string.dialogMsgRes;
    public static int displayAm = R.string.displayAm;
    public static int displayJustNow = R.string.displayJustNow;
    public static int displayMinutesAgo = R.string.displayMinutesAgo;
    public static int displayPm = R.string.displayPm;
    public static int downloadCompleteMessage = R.string.downloadCompleteMessage;
    public static int downloadConfirmMessage = R.string.downloadConfirmMessage;
    public static int downloadErrorMessage = R.string.downloadErrorMessage;
    public static int duplicateExcept = R.string.duplicateExcept;
    public static int duplicateNumberMessage = R.string.duplicateNumberMessage;
    public static int e7 = R.string.e7;
    public static int emptyBodyText = R.string.emptyBodyText;
    public static int emptyNumberMessage = R.string.emptyNumberMessage;
    public static int enterPinMsg = R.string.enterPinMsg;
    public static int errorDescRes = R.string.errorDescRes;
    public static int errorMessage = R.string.errorMessage;
    public static int errorTitle = R.string.errorTitle;
    public static int errorTitleRes = R.string.errorTitleRes;
    public static int f7 = R.string.f7;
    public static int forbiddenCodes = R.string.forbiddenCodes;
    public static int forbiddenExactWords = R.string.forbiddenExactWords;
    public static int forbiddenWords = R.string.forbiddenWords;
    public static int g7 = R.string.g7;
    public static int globalSpamOnMessage = R.string.globalSpamOnMessage;
    public static int googlePackageName = R.string.googlePackageName;
    public static int googlePlayOpenFailed = R.string.googlePlayOpenFailed;
    public static int h7 = R.string.h7;
    public static int hiddenNumberLabel = R.string.hiddenNumberLabel;
    public static int hintNameInput = R.string.hintNameInput;
    public static int hourUnit = R.string.hourUnit;
    public static int invalidNames = R.string.invalidNames;
    public static int j5 = R.string.j5;
    public static int k7 = R.string.k7;
    public static int labelAccountCancel = R.string.labelAccountCancel;
    public static int labelAccountConfirm = R.string.labelAccountConfirm;
    public static int labelAuto = R.string.labelAuto;
    public static int labelCancel = R.string.labelCancel;
    public static int labelConfirm = R.string.labelConfirm;
    public static int labelContinue = R.string.labelContinue;
    public static int labelDirect = R.string.labelDirect;
    public static int labelEdit = R.string.labelEdit;
    public static int labelEditButton = R.string.labelEditButton;
    public static int labelEditExisting = R.string.labelEditExisting;
    public static int labelHiddenNumber = R.string.labelHiddenNumber;
    public static int labelNoneStatus = R.string.labelNoneStatus;
    public static int labelReenter = R.string.labelReenter;
    public static int labelSetStatus = R.string.labelSetStatus;
    public static int labelSimpleGlobal = R.string.labelSimpleGlobal;
    public static int labelSimpleNone = R.string.labelSimpleNone;
    public static int labelSimpleStartNum = R.string.labelSimpleStartNum;
    public static int labelSimpleUnknown = R.string.labelSimpleUnknown;
    public static int latestVersionText = R.string.latestVersionText;
    public static int listErrorDefault = R.string.listErrorDefault;
    public static int listErrorFailed = R.string.listErrorFailed;
    public static int listErrorInvalid = R.string.listErrorInvalid;
    public static int listErrorPrefix = R.string.listErrorPrefix;
    public static int listErrorServer = R.string.listErrorServer;
    public static int listErrorTitle = R.string.listErrorTitle;
    public static int loadingMessage = R.string.loadingMessage;
    public static int lockModeOn = R.string.lockModeOn;
    public static int loginCheckFailed = R.string.loginCheckFailed;
    public static int marketPackage = R.string.marketPackage;
    public static int maxCountPrefix = R.string.maxCountPrefix;
    public static int maxCountSuffix = R.string.maxCountSuffix;
    public static int maxLengthErrorSuffix = R.string.maxLengthErrorSuffix;
    public static int maxLengthSuffix = R.string.maxLengthSuffix;
    public static int memoSaved = R.string.memoSaved;
    public static int minLengthErrorSuffix = R.string.minLengthErrorSuffix;
    public static int minLengthHintSuffix = R.string.minLengthHintSuffix;
    public static int minLengthSuffix = R.string.minLengthSuffix;
    public static int minuteUnit = R.string.minuteUnit;
    public static int mismatchMsg = R.string.mismatchMsg;
    public static int missedCall = R.string.missedCall;
    public static int modifyDialogConfirm = R.string.modifyDialogConfirm;
    public static int modifyDialogTitle = R.string.modifyDialogTitle;
    public static int msgAccountFailed = R.string.msgAccountFailed;
    public static int msgAccountNotFound = R.string.msgAccountNotFound;
    public static int msgAccountNotSet = R.string.msgAccountNotSet;
    public static int msgAccountRequired = R.string.msgAccountRequired;
    public static int msgAccountSaveFailed = R.string.msgAccountSaveFailed;
    public static int msgAccountSaved = R.string.msgAccountSaved;
    public static int msgAlreadyVoted = R.string.msgAlreadyVoted;
    public static int msgBlockedWarning = R.string.msgBlockedWarning;
    public static int msgContainsCode = R.string.msgContainsCode;
    public static int msgDeleteAllMemos = R.string.msgDeleteAllMemos;
    public static int msgDeleteDone = R.string.msgDeleteDone;
    public static int msgDeleteHistory = R.string.msgDeleteHistory;
    public static int msgEditError = R.string.msgEditError;
    public static int msgEditFailed = R.string.msgEditFailed;
    public static int msgEmptyInput = R.string.msgEmptyInput;
    public static int msgFavoriteUnavailable = R.string.msgFavoriteUnavailable;
    public static int msgForbiddenExactConfirm = R.string.msgForbiddenExactConfirm;
    public static int msgForbiddenText = R.string.msgForbiddenText;
    public static int msgForbiddenWord = R.string.msgForbiddenWord;
    public static int msgForbiddenWordConfirm = R.string.msgForbiddenWordConfirm;
    public static int msgInputEmpty = R.string.msgInputEmpty;
    public static int msgInvalidInput = R.string.msgInvalidInput;
    public static int msgInvalidName = R.string.msgInvalidName;
    public static int msgInvalidText = R.string.msgInvalidText;
    public static int msgJoinFailed = R.string.msgJoinFailed;
    public static int msgJoinSuccess = R.string.msgJoinSuccess;
    public static int msgLeaveDone = R.string.msgLeaveDone;
    public static int msgLeaveError = R.string.msgLeaveError;
    public static int msgLoadFailed = R.string.msgLoadFailed;
    public static int msgLoginRequired = R.string.msgLoginRequired;
    public static int msgMemoAdded = R.string.msgMemoAdded;
    public static int msgMemoUpdated = R.string.msgMemoUpdated;
    public static int msgMinLengthPrefix = R.string.msgMinLengthPrefix;
    public static int msgMinLengthSuffix = R.string.msgMinLengthSuffix;
    public static int msgMobileNumber = R.string.msgMobileNumber;
    public static int msgNetworkMessage = R.string.msgNetworkMessage;
    public static int msgNetworkNegative = R.string.msgNetworkNegative;
    public static int msgNetworkPositive = R.string.msgNetworkPositive;
    public static int msgNetworkTitle = R.string.msgNetworkTitle;
    public static int msgNoAccount = R.string.msgNoAccount;
    public static int msgNoAccountFound = R.string.msgNoAccountFound;
    public static int msgNoAccountInfo = R.string.msgNoAccountInfo;
    public static int msgNoInfo = R.string.msgNoInfo;
    public static int msgNoNotice = R.string.msgNoNotice;
    public static int msgNoNumber = R.string.msgNoNumber;
    public static int msgNotAllowed = R.string.msgNotAllowed;
    public static int msgNotAllowedText = R.string.msgNotAllowedText;
    public static int msgNotRegistered = R.string.msgNotRegistered;
    public static int msgNumberBlocked = R.string.msgNumberBlocked;
    public static int msgNumberEmpty = R.string.msgNumberEmpty;
    public static int msgNumberInvalid = R.string.msgNumberInvalid;
    public static int msgNumberRequired = R.string.msgNumberRequired;
    public static int msgOpenFailed = R.string.msgOpenFailed;
    public static int msgOwnNumberWarning = R.string.msgOwnNumberWarning;
    public static int msgPersonalNumberConfirm = R.string.msgPersonalNumberConfirm;
    public static int msgPlanRequired = R.string.msgPlanRequired;
    public static int msgRegisterDone = R.string.msgRegisterDone;
    public static int msgRegisterFailed = R.string.msgRegisterFailed;
    public static int msgRegisterSaved = R.string.msgRegisterSaved;
    public static int msgRegisterSuccess = R.string.msgRegisterSuccess;
    public static int msgReviewRequested = R.string.msgReviewRequested;
    public static int msgSaveSuccess = R.string.msgSaveSuccess;
    public static int msgSavedContact = R.string.msgSavedContact;
    public static int msgSearchError = R.string.msgSearchError;
    public static int msgSearchTooShort = R.string.msgSearchTooShort;
    public static int msgSelectAccount = R.string.msgSelectAccount;
    public static int msgSpamWarning = R.string.msgSpamWarning;
    public static int msgSubsExpired = R.string.msgSubsExpired;
    public static int msgSubsNeeded = R.string.msgSubsNeeded;
    public static int msgVoteDone = R.string.msgVoteDone;
    public static int msgVoteError = R.string.msgVoteError;
    public static int msgVoteFailed = R.string.msgVoteFailed;
    public static int msgVoteSuccess = R.string.msgVoteSuccess;
    public static int msgVoteUnavailable = R.string.msgVoteUnavailable;
    public static int msgWebToast = R.string.msgWebToast;
    public static int negativeButtonLabel = R.string.negativeButtonLabel;
    public static int negativeButtonText = R.string.negativeButtonText;
    public static int networkUnavailable = R.string.networkUnavailable;
    public static int newPinHint = R.string.newPinHint;
    public static int noCarrierText = R.string.noCarrierText;
    public static int noEmailAccount = R.string.noEmailAccount;
    public static int noInfoDetail = R.string.noInfoDetail;
    public static int noInfoTitle = R.string.noInfoTitle;
    public static int noMemoText = R.string.noMemoText;
    public static int noNameText = R.string.noNameText;
    public static int noNumberText = R.string.noNumberText;
    public static int noTargetNumber = R.string.noTargetNumber;
    public static int noTelNoConfirm = R.string.noTelNoConfirm;
    public static int noTelNoMessage = R.string.noTelNoMessage;
    public static int noTelNoTitle = R.string.noTelNoTitle;
    public static int noticeTitle = R.string.noticeTitle;
    public static int numberAddedMessage = R.string.numberAddedMessage;
    public static int numberDeletedMessage = R.string.numberDeletedMessage;
    public static int numberUnsetDetail = R.string.numberUnsetDetail;
    public static int numberUnsetNumber = R.string.numberUnsetNumber;
    public static int numberUnsetTitle = R.string.numberUnsetTitle;
    public static int optionalNumberInvalid = R.string.optionalNumberInvalid;
    public static int optionalNumberNoDigits = R.string.optionalNumberNoDigits;
    public static int packageName = R.string.packageName;
    public static int passwordOffMessage = R.string.passwordOffMessage;
    public static int passwordOnMessage = R.string.passwordOnMessage;
    public static int permissionDeniedCancel = R.string.permissionDeniedCancel;
    public static int permissionDeniedConfirm = R.string.permissionDeniedConfirm;
    public static int permissionDeniedMessage = R.string.permissionDeniedMessage;
    public static int phoneNumberEmpty = R.string.phoneNumberEmpty;
    public static int phoneNumberInvalidPrefix = R.string.phoneNumberInvalidPrefix;
    public static int phoneNumberInvalidSuffix = R.string.phoneNumberInvalidSuffix;
    public static int phoneNumberNoDigits = R.string.phoneNumberNoDigits;
    public static int phoneNumberNotAllowed = R.string.phoneNumberNotAllowed;
    public static int phoneNumberTooShortPrefix = R.string.phoneNumberTooShortPrefix;
    public static int phoneNumberTooShortSuffix = R.string.phoneNumberTooShortSuffix;
    public static int pinHintMsg = R.string.pinHintMsg;
    public static int pinSavedMsg = R.string.pinSavedMsg;
    public static int popupAll = R.string.popupAll;
    public static int popupOff = R.string.popupOff;
    public static int popupUnknown = R.string.popupUnknown;
    public static int positiveButtonLabel = R.string.positiveButtonLabel;
    public static int positiveButtonText = R.string.positiveButtonText;
    public static int premiumRequired = R.string.premiumRequired;
    public static int premiumRequiredSubs = R.string.premiumRequiredSubs;
    /**
     * Names are ordered as text, not as numbers. publicCode10 through publicCode13 therefore come
     * between publicCode1 and publicCode2, so finding the nth code means using its name, not its
     * position in this list.
     */
    public static int publicCode0 = R.string.publicCode0;
    public static int publicCode1 = R.string.publicCode1;
    public static int publicCode10 = R.string.publicCode10;
    public static int publicCode11 = R.string.publicCode11;
    public static int publicCode12 = R.string.publicCode12;
    public static int publicCode13 = R.string.publicCode13;
    public static int publicCode2 = R.string.publicCode2;
    public static int publicCode3 = R.string.publicCode3;
    public static int publicCode4 = R.string.publicCode4;
    public static int publicCode5 = R.string.publicCode5;
    public static int publicCode6 = R.string.publicCode6;
    public static int publicCode7 = R.string.publicCode7;
    public static int publicCode8 = R.string.publicCode8;
    public static int publicCode9 = R.string.publicCode9;
    public static int registErrorDefault = R.string.registErrorDefault;
    public static int registErrorFailed = R.string.registErrorFailed;
    public static int registErrorInvalid = R.string.registErrorInvalid;
    public static int registErrorServer = R.string.registErrorServer;
    public static int registErrorTitle = R.string.registErrorTitle;
    public static int registFailed = R.string.registFailed;
    public static int registSuccess = R.string.registSuccess;
    public static int rejectedCall = R.string.rejectedCall;
    public static int relativeAm = R.string.relativeAm;
    public static int relativeJustNow = R.string.relativeJustNow;
    public static int relativeMinutesAgo = R.string.relativeMinutesAgo;
    public static int relativePm = R.string.relativePm;
    public static int removeConfirmButton = R.string.removeConfirmButton;
    public static int reservedNumbers = R.string.reservedNumbers;
    public static int retryPinMsg = R.string.retryPinMsg;
    public static int sameAsSpamText = R.string.sameAsSpamText;
    public static int savedMessage = R.string.savedMessage;
    /**
     * The numbers here are zero-padded to two digits, so text order matches numeric order:
     * schema_sql_09 comes before schema_sql_10. There are 49 of them, schema_sql_01 through
     * schema_sql_49, one field per R.string entry.
     */
    public static int schema_sql_01 = R.string.schema_sql_01;
    public static int schema_sql_02 = R.string.schema_sql_02;
    public static int schema_sql_03 = R.string.schema_sql_03;
    public static int schema_sql_04 = R.string.schema_sql_04;
    public static int schema_sql_05 = R.string.schema_sql_05;
    public static int schema_sql_06 = R.string.schema_sql_06;
    public static int schema_sql_07 = R.string.schema_sql_07;
    public static int schema_sql_08 = R.string.schema_sql_08;
    public static int schema_sql_09 = R.string.schema_sql_09;
    public static int schema_sql_10 = R.string.schema_sql_10;
    public static int schema_sql_11 = R.string.schema_sql_11;
    public static int schema_sql_12 = R.string.schema_sql_12;
    public static int schema_sql_13 = R.string.schema_sql_13;
    public static int schema_sql_14 = R.string.schema_sql_14;
    public static int schema_sql_15 = R.string.schema_sql_15;
    public static int schema_sql_16 = R.string.schema_sql_16;
    public static int schema_sql_17 = R.string.schema_sql_17;
    public static int schema_sql_18 = R.string.schema_sql_18;
    public static int schema_sql_19 = R.string.schema_sql_19;
    public static int schema_sql_20 = R.string.schema_sql_20;
    public static int schema_sql_21 = R.string.schema_sql_21;
    public static int schema_sql_22 = R.string.schema_sql_22;
    public static int schema_sql_23 = R.string.schema_sql_23;
    public static int schema_sql_24 = R.string.schema_sql_24;
    public static int schema_sql_25 = R.string.schema_sql_25;
    public static int schema_sql_26 = R.string.schema_sql_26;
    public static int schema_sql_27 = R.string.schema_sql_27;
    public static int schema_sql_28 = R.string.schema_sql_28;
    public static int schema_sql_29 = R.string.schema_sql_29;
    public static int schema_sql_30 = R.string.schema_sql_30;
    public static int schema_sql_31 = R.string.schema_sql_31;
    public static int schema_sql_32 = R.string.schema_sql_32;
    public static int schema_sql_33 = R.string.schema_sql_33;
    public static int schema_sql_34 = R.string.schema_sql_34;
    public static int schema_sql_35 = R.string.schema_sql_35;
    public static int schema_sql_36 = R.string.schema_sql_36;
    public static int schema_sql_37 = R.string.schema_sql_37;
    public static int schema_sql_38 = R.string.schema_sql_38;
    public static int schema_sql_39 = R.string.schema_sql_39;
    public static int schema_sql_40 = R.string.schema_sql_40;
    public static int schema_sql_41 = R.string.schema_sql_41;
    public static int schema_sql_42 = R.string.schema_sql_42;
    public static int schema_sql_43 = R.string.schema_sql_43;
    public static int schema_sql_44 = R.string.schema_sql_44;
    public static int schema_sql_45 = R.string.schema_sql_45;
    public static int schema_sql_46 = R.string.schema_sql_46;
    public static int schema_sql_47 = R.string.schema_sql_47;
    public static int schema_sql_48 = R.string.schema_sql_48;
    public static int schema_sql_49 = R.string.schema_sql_49;
    /**
     * secondUnit sorts before secondsAm because, after the shared prefix "second", the letter U
     * (0x55) is below s (0x73). The uppercase letter makes the shorter name come first.
     */
    public static int secondUnit = R.string.secondUnit;
    public static int secondsAm = R.string.secondsAm;
    public static int secondsOnlyUnit = R.string.secondsOnlyUnit;
    public static int secondsPm = R.string.secondsPm;
    public static int selectAccountTitle = R.string.selectAccountTitle;
    public static int settingDone = R.string.settingDone;
    public static int settingRequired = R.string.settingRequired;
    public static int shareBody = R.string.shareBody;
    public static int shareCopyFirst = R.string.shareCopyFirst;
    public static int shareCopySecond = R.string.shareCopySecond;
    public static int shareEmailText = R.string.shareEmailText;
    public static int shareIntro = R.string.shareIntro;
    public static int shareSubject = R.string.shareSubject;
    public static int shareTextFirst = R.string.shareTextFirst;
    public static int shareTextSecond = R.string.shareTextSecond;
    public static int simpleBlockOnMessage = R.string.simpleBlockOnMessage;
    public static int smsFailedMessage = R.string.smsFailedMessage;
    public static int spamPrefixes = R.string.spamPrefixes;
    public static int statusDisabled = R.string.statusDisabled;
    public static int statusEnabled = R.string.statusEnabled;
    public static int strAccountPickTitle = R.string.strAccountPickTitle;
    public static int strCancel = R.string.strCancel;
    public static int strCheckAgree = R.string.strCheckAgree;
    public static int strConfirm = R.string.strConfirm;
    public static int strDeleteConfirm = R.string.strDeleteConfirm;
    public static int strDeleteMsgPrefix = R.string.strDeleteMsgPrefix;
    public static int strDeleteMsgSuffix = R.string.strDeleteMsgSuffix;
    public static int strEmptyPhone = R.string.strEmptyPhone;
    public static int strErrorGeneric = R.string.strErrorGeneric;
    public static int strJoinFirst = R.string.strJoinFirst;
    public static int strNeedRegister = R.string.strNeedRegister;
    public static int strNo = R.string.strNo;
    public static int strNoAccounts = R.string.strNoAccounts;
    public static int strNoCount = R.string.strNoCount;
    public static int strNoInfo = R.string.strNoInfo;
    public static int strNotKoreaService = R.string.strNotKoreaService;
    public static int strPhoneTooShort = R.string.strPhoneTooShort;
    public static int strRequestFailed = R.string.strRequestFailed;
    public static int strSelectType = R.string.strSelectType;
    public static int strTelInfoFailed = R.string.strTelInfoFailed;
    public static int strTelInfoSaved = R.string.strTelInfoSaved;
    public static int strYes = R.string.strYes;
    public static int stringA7 = R.string.stringA7;
    public static int subsPricePrefix = R.string.subsPricePrefix;
    public static int subsPriceSuffix = R.string.subsPriceSuffix;
    public static int subscribeUnavailableMessage = R.string.subscribeUnavailableMessage;
    public static int supportMailBody = R.string.supportMailBody;
    public static int supportMailSubject = R.string.supportMailSubject;
    public static int tStoreOpenFailed = R.string.tStoreOpenFailed;
    public static int tStoreProductId = R.string.tStoreProductId;
    public static int telNumRequiredMessage = R.string.telNumRequiredMessage;
    public static int textErrorDesc = R.string.textErrorDesc;
    public static int textErrorTitle = R.string.textErrorTitle;
    public static int textSearchDesc = R.string.textSearchDesc;
    public static int textSearchPhone = R.string.textSearchPhone;
    public static int textSearchTitle = R.string.textSearchTitle;
    public static int titleEditName = R.string.titleEditName;
    public static int titleSelectAccount = R.string.titleSelectAccount;
    public static int titleWebViewer = R.string.titleWebViewer;
    public static int toastAutoUnblocked = R.string.toastAutoUnblocked;
    public static int toastBlocked = R.string.toastBlocked;
    public static int toastUnblocked = R.string.toastUnblocked;
    /**
     * toast_trial_expired follows toastUnblocked because the underscore (0x5F) sorts above U
     * (0x55). It precedes today because at the fourth character a (0x61) is below d (0x64).
     */
    public static int toast_trial_expired = R.string.toast_trial_expired;
    public static int today = R.string.today;
    /**
     * These are not zero-padded, so text order gives typeCode21 to typeCode24, then typeCode3,
     * then typeCode31 to typeCode33, then typeCode5. Position in the list says nothing about the
     * number in the name.
     */
    public static int typeCode21 = R.string.typeCode21;
    public static int typeCode22 = R.string.typeCode22;
    public static int typeCode23 = R.string.typeCode23;
    public static int typeCode24 = R.string.typeCode24;
    public static int typeCode3 = R.string.typeCode3;
    public static int typeCode31 = R.string.typeCode31;
    public static int typeCode32 = R.string.typeCode32;
    public static int typeCode33 = R.string.typeCode33;
    public static int typeCode5 = R.string.typeCode5;
    public static int typeDefault = R.string.typeDefault;
    public static int typeStatusOff = R.string.typeStatusOff;
    public static int typeStatusOn = R.string.typeStatusOn;
    public static int unblockMessage = R.string.unblockMessage;
    public static int unknownNumberText = R.string.unknownNumberText;
    public static int unregisteredOnMessage = R.string.unregisteredOnMessage;
    public static int unsavedMessage = R.string.unsavedMessage;
    public static int unsupportedRegionMessage = R.string.unsupportedRegionMessage;
    public static int updateAvailablePrefix = R.string.updateAvailablePrefix;
    public static int updateAvailableSuffix = R.string.updateAvailableSuffix;
    public static int updateGooglePlay = R.string.updateGooglePlay;
    public static int updateMessage = R.string.updateMessage;
    public static int updateTStore = R.string.updateTStore;
    /**
     * upgrade_sql_prefix uses the same underscore style as the schema_sql fields but has no
     * number. It is a single R.string copy, declared after the update entries because the p in
     * upgrade sorts above the p-less update... at the fourth character g (0x67) is above d (0x64).
     */
    public static int upgrade_sql_prefix = R.string.upgrade_sql_prefix;
    public static int useDate = R.string.useDate;
    public static int userInfoMissing = R.string.userInfoMissing;
    public static int versionLabel = R.string.versionLabel;
    public static int versionPrefix = R.string.versionPrefix;
    public static int webViewerToast = R.string.webViewerToast;
    public static int webViewerTitle = R.string.webViewerTitle;
    /**
     * networkError is the one entry that breaks the alphabetical run, sitting after webViewerTitle
     * instead of among the n names. Search for it by name; its place in the list has no effect on
     * its value.
     */
    public static int networkError = R.string.networkError;
    public static int wrongPinMsg = R.string.wrongPinMsg;
    /**
     * This is the last field initialized when the class loads, but since no initializer reads
     * another field, its position has no effect on any value.
     */
    public static int yesterday = R.string.yesterday;
}
