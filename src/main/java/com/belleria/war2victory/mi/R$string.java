/*
 * Declares a holder of int constants, one per named string entry, with no methods and no state
 * beyond these final fields. The first run is written in hexadecimal and climbs by exactly one per
 * line, from 0x7f0e0000 to 0x7f0e03dd. The second run is written in decimal and climbs the same
 * way, from 2131627603 to 2131627969, which is 0x7f0e0e53 to 0x7f0e0fc1. Because each run climbs
 * strictly and the two ranges do not overlap, no two constants share a value. Nothing in this
 * class reads the values; it only declares them.
 */
package com.belleria.war2victory.mi;

// String resource identifiers of the application.
public final class R$string {
	/**
	 * Every field here is a compile-time constant, so javac copies its value into each class that
	 * references it. If a value changes, a class compiled against the old value keeps using the
	 * old value until that class is recompiled too. Alert_Info has the run's lowest value,
	 * 0x7f0e0000, and each later hex constant adds one to the line before it.
	 */
	public static final int Alert_Info = 0x7f0e0000;
	/**
	 * The B-prefixed constants run from 0x7f0e0001 for B0001 to 0x7f0e0028 for B0041. Names and
	 * values here follow the same ordering, but the name's number does not fix the value, as B0015
	 * shows.
	 */
	public static final int B0001 = 0x7f0e0001;
	public static final int B0002 = 0x7f0e0002;
	public static final int B0003 = 0x7f0e0003;
	public static final int B0004 = 0x7f0e0004;
	public static final int B0005 = 0x7f0e0005;
	public static final int B0006 = 0x7f0e0006;
	public static final int B0007 = 0x7f0e0007;
	public static final int B0008 = 0x7f0e0008;
	public static final int B0009 = 0x7f0e0009;
	public static final int B0010 = 0x7f0e000a;
	public static final int B0011 = 0x7f0e000b;
	public static final int B0012 = 0x7f0e000c;
	public static final int B0013 = 0x7f0e000d;
	/**
	 * The names go from B0013 straight to B0015, yet the values go from 0x7f0e000d to 0x7f0e000e
	 * with no gap. B0015 therefore equals 0x7f0e0000 plus 14, not plus 15, so a value must never
	 * be computed from a name's number.
	 */
	public static final int B0015 = 0x7f0e000e;
	public static final int B0016 = 0x7f0e000f;
	public static final int B0017 = 0x7f0e0010;
	public static final int B0018 = 0x7f0e0011;
	public static final int B0019 = 0x7f0e0012;
	public static final int B0020 = 0x7f0e0013;
	public static final int B0021 = 0x7f0e0014;
	public static final int B0022 = 0x7f0e0015;
	public static final int B0023 = 0x7f0e0016;
	public static final int B0024 = 0x7f0e0017;
	public static final int B0025 = 0x7f0e0018;
	public static final int B0026 = 0x7f0e0019;
	public static final int B0027 = 0x7f0e001a;
	public static final int B0028 = 0x7f0e001b;
	public static final int B0029 = 0x7f0e001c;
	public static final int B0030 = 0x7f0e001d;
	public static final int B0031 = 0x7f0e001e;
	public static final int B0032 = 0x7f0e001f;
	public static final int B0033 = 0x7f0e0020;
	public static final int B0034 = 0x7f0e0021;
	public static final int B0035 = 0x7f0e0022;
	public static final int B0036 = 0x7f0e0023;
	public static final int B0037 = 0x7f0e0024;
	public static final int B0038 = 0x7f0e0025;
	public static final int B0039 = 0x7f0e0026;
	public static final int B0040 = 0x7f0e0027;
	public static final int B0041 = 0x7f0e0028;
	/**
	 * Cancel and Ensure fall between the B and G runs because names are ordered by character code:
	 * 'B' (66) comes before 'C' (67), which comes before 'E' (69), which comes before 'G' (71).
	 * The values follow the same order, giving 0x7f0e0029 and 0x7f0e002a.
	 */
	public static final int Cancel = 0x7f0e0029;
	public static final int Ensure = 0x7f0e002a;
	/**
	 * The G-prefixed constants start here at 0x7f0e002b, the entry index 43. They continue without
	 * a break in value up to G012003 at 0x7f0e00c3.
	 */
	public static final int G000100 = 0x7f0e002b;
	public static final int G000101 = 0x7f0e002c;
	public static final int G000102 = 0x7f0e002d;
	public static final int G000103 = 0x7f0e002e;
	public static final int G000200 = 0x7f0e002f;
	public static final int G000201 = 0x7f0e0030;
	public static final int G000202 = 0x7f0e0031;
	public static final int G000203 = 0x7f0e0032;
	public static final int G000204 = 0x7f0e0033;
	public static final int G000205 = 0x7f0e0034;
	public static final int G000206 = 0x7f0e0035;
	public static final int G000300 = 0x7f0e0036;
	public static final int G000301 = 0x7f0e0037;
	public static final int G000302 = 0x7f0e0038;
	public static final int G000303 = 0x7f0e0039;
	public static final int G000304 = 0x7f0e003a;
	public static final int G000305 = 0x7f0e003b;
	public static final int G000306 = 0x7f0e003c;
	public static final int G000307 = 0x7f0e003d;
	public static final int G000308 = 0x7f0e003e;
	public static final int G000309 = 0x7f0e003f;
	public static final int G000400 = 0x7f0e0040;
	public static final int G000401 = 0x7f0e0041;
	public static final int G000402 = 0x7f0e0042;
	public static final int G000403 = 0x7f0e0043;
	public static final int G000404 = 0x7f0e0044;
	public static final int G000500 = 0x7f0e0045;
	public static final int G000501 = 0x7f0e0046;
	public static final int G000502 = 0x7f0e0047;
	public static final int G000503 = 0x7f0e0048;
	public static final int G000504 = 0x7f0e0049;
	/**
	 * The names jump from G000504 to G000700, while the values go from 0x7f0e0049 to 0x7f0e004a.
	 * Gaps in the name sequence leave no gaps in the value sequence.
	 */
	public static final int G000700 = 0x7f0e004a;
	public static final int G000701 = 0x7f0e004b;
	public static final int G000702 = 0x7f0e004c;
	public static final int G000703 = 0x7f0e004d;
	public static final int G000704 = 0x7f0e004e;
	public static final int G000705 = 0x7f0e004f;
	public static final int G000800 = 0x7f0e0050;
	public static final int G000801 = 0x7f0e0051;
	public static final int G000802 = 0x7f0e0052;
	public static final int G000803 = 0x7f0e0053;
	public static final int G000804 = 0x7f0e0054;
	public static final int G000805 = 0x7f0e0055;
	public static final int G000806 = 0x7f0e0056;
	public static final int G000900 = 0x7f0e0057;
	public static final int G000901 = 0x7f0e0058;
	public static final int G000902 = 0x7f0e0059;
	public static final int G000903 = 0x7f0e005a;
	public static final int G000904 = 0x7f0e005b;
	public static final int G000905 = 0x7f0e005c;
	public static final int G001300 = 0x7f0e005d;
	public static final int G001301 = 0x7f0e005e;
	public static final int G001302 = 0x7f0e005f;
	public static final int G001303 = 0x7f0e0060;
	public static final int G001304 = 0x7f0e0061;
	public static final int G001500 = 0x7f0e0062;
	public static final int G001501 = 0x7f0e0063;
	public static final int G001502 = 0x7f0e0064;
	public static final int G001900 = 0x7f0e0065;
	public static final int G001901 = 0x7f0e0066;
	public static final int G001902 = 0x7f0e0067;
	public static final int G002000 = 0x7f0e0068;
	public static final int G002001 = 0x7f0e0069;
	public static final int G002100 = 0x7f0e006a;
	public static final int G002101 = 0x7f0e006b;
	public static final int G002102 = 0x7f0e006c;
	public static final int G002103 = 0x7f0e006d;
	public static final int G002104 = 0x7f0e006e;
	public static final int G002105 = 0x7f0e006f;
	public static final int G002106 = 0x7f0e0070;
	public static final int G002200 = 0x7f0e0071;
	public static final int G002201 = 0x7f0e0072;
	public static final int G002202 = 0x7f0e0073;
	public static final int G002203 = 0x7f0e0074;
	public static final int G002300 = 0x7f0e0075;
	public static final int G002301 = 0x7f0e0076;
	public static final int G002302 = 0x7f0e0077;
	public static final int G002303 = 0x7f0e0078;
	public static final int G002400 = 0x7f0e0079;
	public static final int G002401 = 0x7f0e007a;
	public static final int G002402 = 0x7f0e007b;
	public static final int G002403 = 0x7f0e007c;
	public static final int G002404 = 0x7f0e007d;
	public static final int G002600 = 0x7f0e007e;
	public static final int G002700 = 0x7f0e007f;
	public static final int G002701 = 0x7f0e0080;
	public static final int G002702 = 0x7f0e0081;
	public static final int G002703 = 0x7f0e0082;
	public static final int G002704 = 0x7f0e0083;
	public static final int G002705 = 0x7f0e0084;
	public static final int G002800 = 0x7f0e0085;
	public static final int G002900 = 0x7f0e0086;
	public static final int G003000 = 0x7f0e0087;
	public static final int G003001 = 0x7f0e0088;
	public static final int G003100 = 0x7f0e0089;
	public static final int G003101 = 0x7f0e008a;
	public static final int G003200 = 0x7f0e008b;
	public static final int G003300 = 0x7f0e008c;
	public static final int G003400 = 0x7f0e008d;
	public static final int G003500 = 0x7f0e008e;
	public static final int G003600 = 0x7f0e008f;
	public static final int G003700 = 0x7f0e0090;
	public static final int G003701 = 0x7f0e0091;
	public static final int G003702 = 0x7f0e0092;
	public static final int G003703 = 0x7f0e0093;
	public static final int G003704 = 0x7f0e0094;
	public static final int G003800 = 0x7f0e0095;
	public static final int G003801 = 0x7f0e0096;
	public static final int G003900 = 0x7f0e0097;
	public static final int G003901 = 0x7f0e0098;
	public static final int G003902 = 0x7f0e0099;
	public static final int G003903 = 0x7f0e009a;
	public static final int G003904 = 0x7f0e009b;
	public static final int G003905 = 0x7f0e009c;
	public static final int G004000 = 0x7f0e009d;
	public static final int G004001 = 0x7f0e009e;
	public static final int G004002 = 0x7f0e009f;
	public static final int G004003 = 0x7f0e00a0;
	public static final int G004004 = 0x7f0e00a1;
	public static final int G004005 = 0x7f0e00a2;
	public static final int G004006 = 0x7f0e00a3;
	public static final int G004007 = 0x7f0e00a4;
	public static final int G004008 = 0x7f0e00a5;
	public static final int G004009 = 0x7f0e00a6;
	public static final int G004010 = 0x7f0e00a7;
	public static final int G004011 = 0x7f0e00a8;
	public static final int G004012 = 0x7f0e00a9;
	public static final int G004013 = 0x7f0e00aa;
	public static final int G004014 = 0x7f0e00ab;
	public static final int G004015 = 0x7f0e00ac;
	public static final int G004016 = 0x7f0e00ad;
	public static final int G004017 = 0x7f0e00ae;
	public static final int G004018 = 0x7f0e00af;
	public static final int G004019 = 0x7f0e00b0;
	public static final int G004020 = 0x7f0e00b1;
	public static final int G004021 = 0x7f0e00b2;
	public static final int G004022 = 0x7f0e00b3;
	public static final int G004023 = 0x7f0e00b4;
	public static final int G004024 = 0x7f0e00b5;
	public static final int G004025 = 0x7f0e00b6;
	public static final int G004026 = 0x7f0e00b7;
	public static final int G004027 = 0x7f0e00b8;
	public static final int G004028 = 0x7f0e00b9;
	public static final int G004029 = 0x7f0e00ba;
	public static final int G004030 = 0x7f0e00bb;
	public static final int G004031 = 0x7f0e00bc;
	public static final int G004032 = 0x7f0e00bd;
	/**
	 * G011001 follows G004032 because "G01" sorts after "G00" character by character. Its value
	 * 0x7f0e00be is still just one above G004032's 0x7f0e00bd.
	 */
	public static final int G011001 = 0x7f0e00be;
	public static final int G011002 = 0x7f0e00bf;
	public static final int G011003 = 0x7f0e00c0;
	public static final int G012001 = 0x7f0e00c1;
	public static final int G012002 = 0x7f0e00c2;
	public static final int G012003 = 0x7f0e00c3;
	/**
	 * The S-prefixed constants begin at 0x7f0e00c4, the entry index 196. This is the largest
	 * group, and it runs to the end of the hex block at 0x7f0e03dd.
	 */
	public static final int S04995 = 0x7f0e00c4;
	public static final int S04996 = 0x7f0e00c5;
	public static final int S04997 = 0x7f0e00c6;
	public static final int S04998 = 0x7f0e00c7;
	public static final int S04999 = 0x7f0e00c8;
	public static final int S05000 = 0x7f0e00c9;
	public static final int S09397 = 0x7f0e00ca;
	public static final int S09399 = 0x7f0e00cb;
	public static final int S09400 = 0x7f0e00cc;
	public static final int S09401 = 0x7f0e00cd;
	public static final int S09410 = 0x7f0e00ce;
	public static final int S09411 = 0x7f0e00cf;
	public static final int S09412 = 0x7f0e00d0;
	public static final int S09413 = 0x7f0e00d1;
	public static final int S09414 = 0x7f0e00d2;
	public static final int S09415 = 0x7f0e00d3;
	public static final int S09416 = 0x7f0e00d4;
	public static final int S09417 = 0x7f0e00d5;
	public static final int S09418 = 0x7f0e00d6;
	public static final int S09419 = 0x7f0e00d7;
	public static final int S09420 = 0x7f0e00d8;
	public static final int S09421 = 0x7f0e00d9;
	public static final int S09422 = 0x7f0e00da;
	public static final int S09423 = 0x7f0e00db;
	public static final int S09424 = 0x7f0e00dc;
	public static final int S09425 = 0x7f0e00dd;
	public static final int S09426 = 0x7f0e00de;
	public static final int S09427 = 0x7f0e00df;
	public static final int S09428 = 0x7f0e00e0;
	public static final int S09429 = 0x7f0e00e1;
	public static final int S09430 = 0x7f0e00e2;
	public static final int S09431 = 0x7f0e00e3;
	public static final int S09432 = 0x7f0e00e4;
	public static final int S09433 = 0x7f0e00e5;
	public static final int S09434 = 0x7f0e00e6;
	public static final int S09435 = 0x7f0e00e7;
	public static final int S09436 = 0x7f0e00e8;
	public static final int S09437 = 0x7f0e00e9;
	public static final int S09438 = 0x7f0e00ea;
	public static final int S09439 = 0x7f0e00eb;
	public static final int S09440 = 0x7f0e00ec;
	public static final int S09441 = 0x7f0e00ed;
	public static final int S09442 = 0x7f0e00ee;
	public static final int S09443 = 0x7f0e00ef;
	public static final int S09444 = 0x7f0e00f0;
	public static final int S09445 = 0x7f0e00f1;
	public static final int S09446 = 0x7f0e00f2;
	public static final int S09447 = 0x7f0e00f3;
	public static final int S09448 = 0x7f0e00f4;
	public static final int S09449 = 0x7f0e00f5;
	public static final int S09450 = 0x7f0e00f6;
	public static final int S09451 = 0x7f0e00f7;
	public static final int S09452 = 0x7f0e00f8;
	/**
	 * S09453 is not declared, so S09454 takes 0x7f0e00f9, directly after S09452's 0x7f0e00f8.
	 */
	public static final int S09454 = 0x7f0e00f9;
	public static final int S09456 = 0x7f0e00fa;
	public static final int S09457 = 0x7f0e00fb;
	public static final int S09458 = 0x7f0e00fc;
	public static final int S09459 = 0x7f0e00fd;
	public static final int S09460 = 0x7f0e00fe;
	public static final int S09461 = 0x7f0e00ff;
	public static final int S09462 = 0x7f0e0100;
	public static final int S09463 = 0x7f0e0101;
	public static final int S09464 = 0x7f0e0102;
	public static final int S09465 = 0x7f0e0103;
	public static final int S09466 = 0x7f0e0104;
	public static final int S09467 = 0x7f0e0105;
	public static final int S09468 = 0x7f0e0106;
	public static final int S09469 = 0x7f0e0107;
	public static final int S09470 = 0x7f0e0108;
	public static final int S09471 = 0x7f0e0109;
	public static final int S09472 = 0x7f0e010a;
	public static final int S09473 = 0x7f0e010b;
	public static final int S09474 = 0x7f0e010c;
	public static final int S09475 = 0x7f0e010d;
	public static final int S09476 = 0x7f0e010e;
	public static final int S09477 = 0x7f0e010f;
	public static final int S09478 = 0x7f0e0110;
	public static final int S09479 = 0x7f0e0111;
	public static final int S09480 = 0x7f0e0112;
	public static final int S09481 = 0x7f0e0113;
	public static final int S09482 = 0x7f0e0114;
	public static final int S09483 = 0x7f0e0115;
	public static final int S09484 = 0x7f0e0116;
	public static final int S09485 = 0x7f0e0117;
	public static final int S09486 = 0x7f0e0118;
	public static final int S09487 = 0x7f0e0119;
	public static final int S09488 = 0x7f0e011a;
	public static final int S09489 = 0x7f0e011b;
	public static final int S09490 = 0x7f0e011c;
	public static final int S09491 = 0x7f0e011d;
	public static final int S09492 = 0x7f0e011e;
	public static final int S09493 = 0x7f0e011f;
	public static final int S09494 = 0x7f0e0120;
	public static final int S09495 = 0x7f0e0121;
	public static final int S09496 = 0x7f0e0122;
	public static final int S09497 = 0x7f0e0123;
	public static final int S09498 = 0x7f0e0124;
	public static final int S09499 = 0x7f0e0125;
	/**
	 * The names jump by 36, from S09499 to S09535, yet the value rises by only one, from
	 * 0x7f0e0125 to 0x7f0e0126.
	 */
	public static final int S09535 = 0x7f0e0126;
	public static final int S09536 = 0x7f0e0127;
	public static final int S09537 = 0x7f0e0128;
	public static final int S09538 = 0x7f0e0129;
	public static final int S09539 = 0x7f0e012a;
	public static final int S09540 = 0x7f0e012b;
	public static final int S09541 = 0x7f0e012c;
	public static final int S09542 = 0x7f0e012d;
	public static final int S09543 = 0x7f0e012e;
	public static final int S09544 = 0x7f0e012f;
	public static final int S09545 = 0x7f0e0130;
	public static final int S09546 = 0x7f0e0131;
	public static final int S09547 = 0x7f0e0132;
	public static final int S09548 = 0x7f0e0133;
	public static final int S09549 = 0x7f0e0134;
	public static final int S09550 = 0x7f0e0135;
	public static final int S09551 = 0x7f0e0136;
	public static final int S09552 = 0x7f0e0137;
	public static final int S09553 = 0x7f0e0138;
	public static final int S09554 = 0x7f0e0139;
	public static final int S09555 = 0x7f0e013a;
	public static final int S09556 = 0x7f0e013b;
	public static final int S09557 = 0x7f0e013c;
	public static final int S09558 = 0x7f0e013d;
	public static final int S09559 = 0x7f0e013e;
	public static final int S09560 = 0x7f0e013f;
	public static final int S09561 = 0x7f0e0140;
	public static final int S09562 = 0x7f0e0141;
	public static final int S09563 = 0x7f0e0142;
	/**
	 * S09563_no_pos sorts right after S09563 because S09563 is a prefix of it, and shorter
	 * prefixes come first. It sorts before S09564 because at the sixth character '3' comes before
	 * '4'. Its value 0x7f0e0143 sits between theirs, 0x7f0e0142 and 0x7f0e0144.
	 */
	public static final int S09563_no_pos = 0x7f0e0143;
	public static final int S09564 = 0x7f0e0144;
	public static final int S09565 = 0x7f0e0145;
	public static final int S09566 = 0x7f0e0146;
	public static final int S09567 = 0x7f0e0147;
	public static final int S09568 = 0x7f0e0148;
	public static final int S09569 = 0x7f0e0149;
	public static final int S09570 = 0x7f0e014a;
	public static final int S09571 = 0x7f0e014b;
	public static final int S09572 = 0x7f0e014c;
	public static final int S09573 = 0x7f0e014d;
	public static final int S09574 = 0x7f0e014e;
	public static final int S09575 = 0x7f0e014f;
	public static final int S09576 = 0x7f0e0150;
	public static final int S09577 = 0x7f0e0151;
	public static final int S09578 = 0x7f0e0152;
	public static final int S09579 = 0x7f0e0153;
	public static final int S09580 = 0x7f0e0154;
	public static final int S09581 = 0x7f0e0155;
	public static final int S09582 = 0x7f0e0156;
	public static final int S09583 = 0x7f0e0157;
	public static final int S09584 = 0x7f0e0158;
	public static final int S09585 = 0x7f0e0159;
	public static final int S09586 = 0x7f0e015a;
	public static final int S09587 = 0x7f0e015b;
	public static final int S09588 = 0x7f0e015c;
	public static final int S09589 = 0x7f0e015d;
	public static final int S09590 = 0x7f0e015e;
	public static final int S09591 = 0x7f0e015f;
	public static final int S09592 = 0x7f0e0160;
	public static final int S09593 = 0x7f0e0161;
	public static final int S09594 = 0x7f0e0162;
	public static final int S09595 = 0x7f0e0163;
	public static final int S09596 = 0x7f0e0164;
	public static final int S09597 = 0x7f0e0165;
	public static final int S09598 = 0x7f0e0166;
	public static final int S09599 = 0x7f0e0167;
	public static final int S09601 = 0x7f0e0168;
	public static final int S09602 = 0x7f0e0169;
	public static final int S09603 = 0x7f0e016a;
	public static final int S09604 = 0x7f0e016b;
	public static final int S09605 = 0x7f0e016c;
	public static final int S09606 = 0x7f0e016d;
	public static final int S09607 = 0x7f0e016e;
	public static final int S09608 = 0x7f0e016f;
	public static final int S09609 = 0x7f0e0170;
	public static final int S09610 = 0x7f0e0171;
	public static final int S09611 = 0x7f0e0172;
	public static final int S09612 = 0x7f0e0173;
	public static final int S09613 = 0x7f0e0174;
	public static final int S09614 = 0x7f0e0175;
	public static final int S09615 = 0x7f0e0176;
	public static final int S09616 = 0x7f0e0177;
	public static final int S09617 = 0x7f0e0178;
	public static final int S09618 = 0x7f0e0179;
	public static final int S09619 = 0x7f0e017a;
	public static final int S09620 = 0x7f0e017b;
	public static final int S09621 = 0x7f0e017c;
	public static final int S09622 = 0x7f0e017d;
	public static final int S09623 = 0x7f0e017e;
	public static final int S09624 = 0x7f0e017f;
	public static final int S09625 = 0x7f0e0180;
	public static final int S09626 = 0x7f0e0181;
	public static final int S09627 = 0x7f0e0182;
	public static final int S09628 = 0x7f0e0183;
	public static final int S09629 = 0x7f0e0184;
	public static final int S09630 = 0x7f0e0185;
	public static final int S09631 = 0x7f0e0186;
	public static final int S09632 = 0x7f0e0187;
	public static final int S09634 = 0x7f0e0188;
	public static final int S09635 = 0x7f0e0189;
	public static final int S09636 = 0x7f0e018a;
	public static final int S09639 = 0x7f0e018b;
	public static final int S09640 = 0x7f0e018c;
	public static final int S09641 = 0x7f0e018d;
	public static final int S09642 = 0x7f0e018e;
	public static final int S09643 = 0x7f0e018f;
	public static final int S09644 = 0x7f0e0190;
	public static final int S09645 = 0x7f0e0191;
	public static final int S09646 = 0x7f0e0192;
	public static final int S09647 = 0x7f0e0193;
	public static final int S09648 = 0x7f0e0194;
	public static final int S09649 = 0x7f0e0195;
	public static final int S09650 = 0x7f0e0196;
	public static final int S09651 = 0x7f0e0197;
	public static final int S09652 = 0x7f0e0198;
	public static final int S09653 = 0x7f0e0199;
	public static final int S09654 = 0x7f0e019a;
	public static final int S09655 = 0x7f0e019b;
	public static final int S09656 = 0x7f0e019c;
	public static final int S09657 = 0x7f0e019d;
	public static final int S09658 = 0x7f0e019e;
	public static final int S09659 = 0x7f0e019f;
	public static final int S09660 = 0x7f0e01a0;
	public static final int S09661 = 0x7f0e01a1;
	public static final int S09662 = 0x7f0e01a2;
	public static final int S09663 = 0x7f0e01a3;
	public static final int S09664 = 0x7f0e01a4;
	public static final int S09665 = 0x7f0e01a5;
	public static final int S09666 = 0x7f0e01a6;
	public static final int S09667 = 0x7f0e01a7;
	public static final int S09668 = 0x7f0e01a8;
	public static final int S09669 = 0x7f0e01a9;
	public static final int S09670 = 0x7f0e01aa;
	public static final int S09671 = 0x7f0e01ab;
	public static final int S09672 = 0x7f0e01ac;
	public static final int S09673 = 0x7f0e01ad;
	public static final int S09674 = 0x7f0e01ae;
	public static final int S09675 = 0x7f0e01af;
	public static final int S09676 = 0x7f0e01b0;
	public static final int S09677 = 0x7f0e01b1;
	public static final int S09678 = 0x7f0e01b2;
	public static final int S09679 = 0x7f0e01b3;
	public static final int S09680 = 0x7f0e01b4;
	public static final int S09681 = 0x7f0e01b5;
	public static final int S09682 = 0x7f0e01b6;
	public static final int S09683 = 0x7f0e01b7;
	public static final int S09685 = 0x7f0e01b8;
	public static final int S09686 = 0x7f0e01b9;
	public static final int S09687 = 0x7f0e01ba;
	public static final int S09688 = 0x7f0e01bb;
	public static final int S09689 = 0x7f0e01bc;
	public static final int S09690 = 0x7f0e01bd;
	public static final int S09691 = 0x7f0e01be;
	public static final int S09692 = 0x7f0e01bf;
	public static final int S09693 = 0x7f0e01c0;
	public static final int S09694 = 0x7f0e01c1;
	public static final int S09695 = 0x7f0e01c2;
	public static final int S09696 = 0x7f0e01c3;
	public static final int S09697 = 0x7f0e01c4;
	public static final int S09698 = 0x7f0e01c5;
	public static final int S09699 = 0x7f0e01c6;
	public static final int S09700 = 0x7f0e01c7;
	public static final int S09701 = 0x7f0e01c8;
	public static final int S09702 = 0x7f0e01c9;
	public static final int S09703 = 0x7f0e01ca;
	public static final int S09704 = 0x7f0e01cb;
	public static final int S09705 = 0x7f0e01cc;
	public static final int S09706 = 0x7f0e01cd;
	public static final int S09707 = 0x7f0e01ce;
	public static final int S09708 = 0x7f0e01cf;
	public static final int S09709 = 0x7f0e01d0;
	public static final int S09710 = 0x7f0e01d1;
	public static final int S09711 = 0x7f0e01d2;
	public static final int S09712 = 0x7f0e01d3;
	public static final int S09713 = 0x7f0e01d4;
	public static final int S09714 = 0x7f0e01d5;
	public static final int S09715 = 0x7f0e01d6;
	public static final int S09716 = 0x7f0e01d7;
	public static final int S09717 = 0x7f0e01d8;
	public static final int S09718 = 0x7f0e01d9;
	public static final int S09719 = 0x7f0e01da;
	public static final int S09720 = 0x7f0e01db;
	public static final int S09721 = 0x7f0e01dc;
	public static final int S09722 = 0x7f0e01dd;
	public static final int S09723 = 0x7f0e01de;
	public static final int S09724 = 0x7f0e01df;
	public static final int S09725 = 0x7f0e01e0;
	public static final int S09726 = 0x7f0e01e1;
	public static final int S09727 = 0x7f0e01e2;
	public static final int S09728 = 0x7f0e01e3;
	public static final int S09729 = 0x7f0e01e4;
	public static final int S09730 = 0x7f0e01e5;
	public static final int S09731 = 0x7f0e01e6;
	public static final int S09732 = 0x7f0e01e7;
	public static final int S09733 = 0x7f0e01e8;
	public static final int S09734 = 0x7f0e01e9;
	public static final int S09735 = 0x7f0e01ea;
	public static final int S09736 = 0x7f0e01eb;
	public static final int S09737 = 0x7f0e01ec;
	public static final int S09738 = 0x7f0e01ed;
	public static final int S09739 = 0x7f0e01ee;
    /**
     * The decimal form of a hex value is 2131623936, which is 0x7f0e0000, plus the low part. Here
     * 0x01ef is 495, so S09740 equals 2131624431. The layout of these lines differs from the lines
     * above, but that has no effect on the values.
     */
    public static final int S09740=0x7f0e01ef;
    public static final int S09741=0x7f0e01f0;
    public static final int S09742=0x7f0e01f1;
    public static final int S09743=0x7f0e01f2;
    public static final int S09744=0x7f0e01f3;
    public static final int S09745=0x7f0e01f4;
    public static final int S09746=0x7f0e01f5;
    public static final int S09747=0x7f0e01f6;
    public static final int S09748=0x7f0e01f7;
    public static final int S09749=0x7f0e01f8;
    public static final int S09750=0x7f0e01f9;
    public static final int S09751=0x7f0e01fa;
    public static final int S09752=0x7f0e01fb;
    public static final int S09753=0x7f0e01fc;
    public static final int S09754=0x7f0e01fd;
    public static final int S09755=0x7f0e01fe;
    public static final int S09756=0x7f0e01ff;
    public static final int S09757=0x7f0e0200;
    public static final int S09758=0x7f0e0201;
    public static final int S09759=0x7f0e0202;
    public static final int S09760=0x7f0e0203;
    public static final int S09761=0x7f0e0204;
    public static final int S09762=0x7f0e0205;
    public static final int S09763=0x7f0e0206;
    public static final int S09765=0x7f0e0207;
    public static final int S09766=0x7f0e0208;
    public static final int S09767=0x7f0e0209;
    public static final int S09768=0x7f0e020a;
    public static final int S09769=0x7f0e020b;
    public static final int S09770=0x7f0e020c;
    public static final int S09771=0x7f0e020d;
    public static final int S09772=0x7f0e020e;
    public static final int S09773=0x7f0e020f;
    public static final int S09774=0x7f0e0210;
    public static final int S09775=0x7f0e0211;
    public static final int S09776=0x7f0e0212;
    public static final int S09777=0x7f0e0213;
    public static final int S09813=0x7f0e0214;
    public static final int S09814=0x7f0e0215;
    public static final int S09815=0x7f0e0216;
    public static final int S09816=0x7f0e0217;
    public static final int S09817=0x7f0e0218;
    public static final int S09818=0x7f0e0219;
    public static final int S09819=0x7f0e021a;
    public static final int S09820=0x7f0e021b;
    public static final int S09821=0x7f0e021c;
    public static final int S09822=0x7f0e021d;
    public static final int S09823=0x7f0e021e;
    public static final int S09824=0x7f0e021f;
    public static final int S09825=0x7f0e0220;
    public static final int S09826=0x7f0e0221;
    public static final int S09827=0x7f0e0222;
    public static final int S09828=0x7f0e0223;
    public static final int S09829=0x7f0e0224;
    public static final int S09830=0x7f0e0225;
    public static final int S09831=0x7f0e0226;
    public static final int S09832=0x7f0e0227;
    public static final int S09833=0x7f0e0228;
    public static final int S09834=0x7f0e0229;
    public static final int S09835=0x7f0e022a;
    public static final int S09836=0x7f0e022b;
    public static final int S09837=0x7f0e022c;
    public static final int S09838=0x7f0e022d;
    public static final int S09839=0x7f0e022e;
    public static final int S09840=0x7f0e022f;
    public static final int S09841=0x7f0e0230;
    public static final int S09842=0x7f0e0231;
    public static final int S09843=0x7f0e0232;
    public static final int S09844=0x7f0e0233;
    public static final int S09845=0x7f0e0234;
    public static final int S09846=0x7f0e0235;
    public static final int S09847=0x7f0e0236;
    public static final int S09848=0x7f0e0237;
    public static final int S09849=0x7f0e0238;
    public static final int S09850=0x7f0e0239;
    public static final int S09851=0x7f0e023a;
    public static final int S09852=0x7f0e023b;
    public static final int S09853=0x7f0e023c;
    public static final int S09854=0x7f0e023d;
    public static final int S09855=0x7f0e023e;
    public static final int S09856=0x7f0e023f;
    public static final int S09857=0x7f0e0240;
    public static final int S09858=0x7f0e0241;
    public static final int S09859=0x7f0e0242;
    public static final int S09860=0x7f0e0243;
    public static final int S09861=0x7f0e0244;
    public static final int S09862=0x7f0e0245;
    public static final int S09863=0x7f0e0246;
    public static final int S09864=0x7f0e0247;
    public static final int S09865=0x7f0e0248;
    public static final int S09866=0x7f0e0249;
    public static final int S09867=0x7f0e024a;
    public static final int S09868=0x7f0e024b;
    public static final int S09869=0x7f0e024c;
    public static final int S09870=0x7f0e024d;
    public static final int S09871=0x7f0e024e;
    public static final int S09872=0x7f0e024f;
    public static final int S09874=0x7f0e0250;
    public static final int S09875=0x7f0e0251;
    public static final int S09876=0x7f0e0252;
    public static final int S09877=0x7f0e0253;
    public static final int S09878=0x7f0e0254;
    public static final int S09879=0x7f0e0255;
    public static final int S09880=0x7f0e0256;
    public static final int S09881=0x7f0e0257;
    public static final int S09882=0x7f0e0258;
    public static final int S09883=0x7f0e0259;
    public static final int S09884=0x7f0e025a;
    public static final int S09885=0x7f0e025b;
    public static final int S09886=0x7f0e025c;
    public static final int S09887=0x7f0e025d;
    public static final int S09888=0x7f0e025e;
    public static final int S09889=0x7f0e025f;
    public static final int S09890=0x7f0e0260;
    public static final int S09891=0x7f0e0261;
    public static final int S09892=0x7f0e0262;
    public static final int S09893=0x7f0e0263;
    public static final int S09894=0x7f0e0264;
    public static final int S09895=0x7f0e0265;
    public static final int S09896=0x7f0e0266;
    public static final int S09897=0x7f0e0267;
    public static final int S09898=0x7f0e0268;
    public static final int S09899=0x7f0e0269;
    public static final int S09900=0x7f0e026a;
    public static final int S09901=0x7f0e026b;
    public static final int S09902=0x7f0e026c;
    public static final int S09903=0x7f0e026d;
    public static final int S09904=0x7f0e026e;
    public static final int S09905=0x7f0e026f;
    public static final int S09906=0x7f0e0270;
    public static final int S09907=0x7f0e0271;
    public static final int S09908=0x7f0e0272;
    public static final int S09909=0x7f0e0273;
    public static final int S09910=0x7f0e0274;
    public static final int S09911=0x7f0e0275;
    public static final int S09912=0x7f0e0276;
    public static final int S09913=0x7f0e0277;
    public static final int S09914=0x7f0e0278;
    public static final int S09915=0x7f0e0279;
    public static final int S09916=0x7f0e027a;
    public static final int S09917=0x7f0e027b;
    public static final int S09918=0x7f0e027c;
    public static final int S09920=0x7f0e027d;
    public static final int S09921=0x7f0e027e;
    public static final int S09922=0x7f0e027f;
    public static final int S09923=0x7f0e0280;
    public static final int S09925=0x7f0e0281;
    public static final int S09926=0x7f0e0282;
    public static final int S09927=0x7f0e0283;
    public static final int S09928=0x7f0e0284;
    public static final int S09929=0x7f0e0285;
    public static final int S09930=0x7f0e0286;
    public static final int S09931=0x7f0e0287;
    public static final int S09932=0x7f0e0288;
    public static final int S09933=0x7f0e0289;
    public static final int S09934=0x7f0e028a;
    public static final int S09935=0x7f0e028b;
    public static final int S09936=0x7f0e028c;
    public static final int S09937=0x7f0e028d;
    public static final int S09938=0x7f0e028e;
    public static final int S09939=0x7f0e028f;
    public static final int S09940=0x7f0e0290;
    public static final int S09941=0x7f0e0291;
    public static final int S09942=0x7f0e0292;
    public static final int S09943=0x7f0e0293;
    public static final int S09944=0x7f0e0294;
    public static final int S09945=0x7f0e0295;
    public static final int S09946=0x7f0e0296;
    public static final int S09947=0x7f0e0297;
    public static final int S09948=0x7f0e0298;
    public static final int S09949=0x7f0e0299;
    public static final int S09950=0x7f0e029a;
    public static final int S09951=0x7f0e029b;
    public static final int S09953=0x7f0e029c;
    public static final int S09954=0x7f0e029d;
    public static final int S09955=0x7f0e029e;
    public static final int S09956=0x7f0e029f;
    public static final int S09957=0x7f0e02a0;
    public static final int S09958=0x7f0e02a1;
    public static final int S09959=0x7f0e02a2;
    public static final int S09960=0x7f0e02a3;
    public static final int S09961=0x7f0e02a4;
    public static final int S09962=0x7f0e02a5;
    public static final int S09963=0x7f0e02a6;
    public static final int S09964=0x7f0e02a7;
    public static final int S09965=0x7f0e02a8;
    public static final int S09966=0x7f0e02a9;
    public static final int S09967=0x7f0e02aa;
    public static final int S09968=0x7f0e02ab;
    public static final int S09969=0x7f0e02ac;
    public static final int S09970=0x7f0e02ad;
    public static final int S09971=0x7f0e02ae;
    public static final int S09972=0x7f0e02af;
    public static final int S09973=0x7f0e02b0;
    public static final int S09974=0x7f0e02b1;
    public static final int S09975=0x7f0e02b2;
    public static final int S09976=0x7f0e02b3;
    public static final int S09977=0x7f0e02b4;
    public static final int S09978=0x7f0e02b5;
    public static final int S09979=0x7f0e02b6;
    public static final int S09980=0x7f0e02b7;
    public static final int S09981=0x7f0e02b8;
    public static final int S09983=0x7f0e02b9;
    public static final int S09984=0x7f0e02ba;
    public static final int S09985=0x7f0e02bb;
    public static final int S09986=0x7f0e02bc;
    public static final int S09987=0x7f0e02bd;
    public static final int S09988=0x7f0e02be;
    public static final int S09989=0x7f0e02bf;
    public static final int S09990=0x7f0e02c0;
    public static final int S09991=0x7f0e02c1;
    public static final int S09992=0x7f0e02c2;
    public static final int S09993=0x7f0e02c3;
    public static final int S09994=0x7f0e02c4;
    public static final int S09995=0x7f0e02c5;
    public static final int S09997=0x7f0e02c6;
    public static final int S09998=0x7f0e02c7;
    public static final int S09999=0x7f0e02c8;
    /**
     * S100 sorts between S09999 and S10000 because the names are compared as text, not as numbers.
     * S100 is a prefix of S10000, so it comes first, and it receives 0x7f0e02c9 while S10000
     * receives 0x7f0e02ca.
     */
    public static final int S100=0x7f0e02c9;
    public static final int S10000=0x7f0e02ca;
    public static final int S10001=0x7f0e02cb;
    public static final int S10002=0x7f0e02cc;
    public static final int S10003=0x7f0e02cd;
    public static final int S10004=0x7f0e02ce;
    public static final int S10005=0x7f0e02cf;
    public static final int S10006=0x7f0e02d0;
    public static final int S10007=0x7f0e02d1;
    public static final int S10009=0x7f0e02d2;
    public static final int S10010=0x7f0e02d3;
    public static final int S10011=0x7f0e02d4;
    public static final int S10012=0x7f0e02d5;
    public static final int S10013=0x7f0e02d6;
    public static final int S10014=0x7f0e02d7;
    public static final int S10015=0x7f0e02d8;
    public static final int S10016=0x7f0e02d9;
    public static final int S10017=0x7f0e02da;
    public static final int S10018=0x7f0e02db;
    public static final int S10019=0x7f0e02dc;
    public static final int S10020=0x7f0e02dd;
    public static final int S10021=0x7f0e02de;
    public static final int S10022=0x7f0e02df;
    public static final int S10023=0x7f0e02e0;
    public static final int S10024=0x7f0e02e1;
    public static final int S10025=0x7f0e02e2;
    public static final int S10026=0x7f0e02e3;
    public static final int S10027=0x7f0e02e4;
    public static final int S10029=0x7f0e02e5;
    public static final int S10030=0x7f0e02e6;
    public static final int S10031=0x7f0e02e7;
    public static final int S10032=0x7f0e02e8;
    public static final int S10033=0x7f0e02e9;
    public static final int S10034=0x7f0e02ea;
    public static final int S10035=0x7f0e02eb;
    public static final int S10042=0x7f0e02ec;
    public static final int S10043=0x7f0e02ed;
    public static final int S10044=0x7f0e02ee;
    public static final int S10045=0x7f0e02ef;
    public static final int S10046=0x7f0e02f0;
    public static final int S10047=0x7f0e02f1;
    public static final int S10049=0x7f0e02f2;
    public static final int S10050=0x7f0e02f3;
    public static final int S10051=0x7f0e02f4;
    public static final int S10067=0x7f0e02f5;
    public static final int S10068=0x7f0e02f6;
    public static final int S10069=0x7f0e02f7;
    public static final int S10073=0x7f0e02f8;
    public static final int S10074=0x7f0e02f9;
    public static final int S10075=0x7f0e02fa;
    public static final int S10078=0x7f0e02fb;
    public static final int S10079=0x7f0e02fc;
    public static final int S10085=0x7f0e02fd;
    public static final int S10086=0x7f0e02fe;
    public static final int S10087=0x7f0e02ff;
    public static final int S10088=0x7f0e0300;
    public static final int S10089=0x7f0e0301;
    public static final int S10090=0x7f0e0302;
    public static final int S10093=0x7f0e0303;
    public static final int S10094=0x7f0e0304;
    public static final int S10095=0x7f0e0305;
    public static final int S10096=0x7f0e0306;
    public static final int S10097=0x7f0e0307;
    /**
     * S101 lands after S10097, for the same text-order reason. Every name starting with "S100"
     * sorts before "S101", so S101 takes 0x7f0e0308, directly after S10097's 0x7f0e0307.
     */
    public static final int S101=0x7f0e0308;
    public static final int S10104=0x7f0e0309;
    public static final int S10105=0x7f0e030a;
    public static final int S10109=0x7f0e030b;
    public static final int S10111=0x7f0e030c;
    public static final int S10112=0x7f0e030d;
    public static final int S10113=0x7f0e030e;
    public static final int S10114=0x7f0e030f;
    public static final int S10115=0x7f0e0310;
    public static final int S10116=0x7f0e0311;
    public static final int S10119=0x7f0e0312;
    public static final int S10120=0x7f0e0313;
    public static final int S10127=0x7f0e0314;
    public static final int S10128=0x7f0e0315;
    public static final int S10129=0x7f0e0316;
    public static final int S10130=0x7f0e0317;
    public static final int S10132=0x7f0e0318;
    public static final int S10134=0x7f0e0319;
    public static final int S10135=0x7f0e031a;
    public static final int S10136=0x7f0e031b;
    public static final int S10137=0x7f0e031c;
    public static final int S10138=0x7f0e031d;
    public static final int S10139=0x7f0e031e;
    public static final int S10140=0x7f0e031f;
    public static final int S10141=0x7f0e0320;
    public static final int S10142=0x7f0e0321;
    public static final int S10143=0x7f0e0322;
    public static final int S10144=0x7f0e0323;
    public static final int S10145=0x7f0e0324;
    public static final int S10146=0x7f0e0325;
    public static final int S10148=0x7f0e0326;
    public static final int S10149=0x7f0e0327;
    public static final int S10150=0x7f0e0328;
    public static final int S10151=0x7f0e0329;
    public static final int S10152=0x7f0e032a;
    public static final int S10154=0x7f0e032b;
    public static final int S10155=0x7f0e032c;
    public static final int S10156=0x7f0e032d;
    public static final int S10157=0x7f0e032e;
    public static final int S10158=0x7f0e032f;
    public static final int S10159=0x7f0e0330;
    public static final int S10160=0x7f0e0331;
    public static final int S10161=0x7f0e0332;
    public static final int S10162=0x7f0e0333;
    public static final int S10163=0x7f0e0334;
    public static final int S10164=0x7f0e0335;
    public static final int S10165=0x7f0e0336;
    public static final int S10166=0x7f0e0337;
    public static final int S10167=0x7f0e0338;
    public static final int S10168=0x7f0e0339;
    public static final int S10169=0x7f0e033a;
    public static final int S10170=0x7f0e033b;
    public static final int S10171=0x7f0e033c;
    public static final int S10172=0x7f0e033d;
    public static final int S10173=0x7f0e033e;
    public static final int S10174=0x7f0e033f;
    public static final int S10175=0x7f0e0340;
    public static final int S10176=0x7f0e0341;
    public static final int S10180=0x7f0e0342;
    public static final int S10181=0x7f0e0343;
    public static final int S10182=0x7f0e0344;
    public static final int S10183=0x7f0e0345;
    public static final int S10184=0x7f0e0346;
    public static final int S10185=0x7f0e0347;
    public static final int S10187=0x7f0e0348;
    public static final int S10188=0x7f0e0349;
    public static final int S10190=0x7f0e034a;
    public static final int S10191=0x7f0e034b;
    public static final int S10198=0x7f0e034c;
    public static final int S10199=0x7f0e034d;
    /**
     * S102 follows S10199 because every name starting with "S101" sorts before "S102". It takes
     * 0x7f0e034e.
     */
    public static final int S102=0x7f0e034e;
    public static final int S10200=0x7f0e034f;
    public static final int S10201=0x7f0e0350;
    public static final int S10202=0x7f0e0351;
    public static final int S10203=0x7f0e0352;
    public static final int S10204=0x7f0e0353;
    public static final int S10205=0x7f0e0354;
    public static final int S10206=0x7f0e0355;
    public static final int S10207=0x7f0e0356;
    public static final int S10208=0x7f0e0357;
    public static final int S10209=0x7f0e0358;
    /**
     * S1021 sits between S10209 and S10210. Against S10209, the fifth character '1' beats '0'.
     * Against S10210, S1021 is a prefix, so it sorts first. This places it at 0x7f0e0359.
     */
    public static final int S1021=0x7f0e0359;
    public static final int S10210=0x7f0e035a;
    public static final int S10211=0x7f0e035b;
    public static final int S10212=0x7f0e035c;
    public static final int S10213=0x7f0e035d;
    public static final int S10214=0x7f0e035e;
    public static final int S10215=0x7f0e035f;
    public static final int S10216=0x7f0e0360;
    public static final int S10217=0x7f0e0361;
    public static final int S10218=0x7f0e0362;
    public static final int S10219=0x7f0e0363;
    public static final int S10220=0x7f0e0364;
    public static final int S10221=0x7f0e0365;
    public static final int S10222=0x7f0e0366;
    public static final int S10223=0x7f0e0367;
    public static final int S10224=0x7f0e0368;
    public static final int S10225=0x7f0e0369;
    public static final int S10226=0x7f0e036a;
    public static final int S10228=0x7f0e036b;
    public static final int S10229=0x7f0e036c;
    public static final int S10230=0x7f0e036d;
    public static final int S10231=0x7f0e036e;
    public static final int S10232=0x7f0e036f;
    public static final int S10233=0x7f0e0370;
    public static final int S10234=0x7f0e0371;
    public static final int S10235=0x7f0e0372;
    public static final int S10236=0x7f0e0373;
    public static final int S10237=0x7f0e0374;
    public static final int S10238=0x7f0e0375;
    public static final int S10239=0x7f0e0376;
    public static final int S10240=0x7f0e0377;
    public static final int S10241=0x7f0e0378;
    public static final int S10242=0x7f0e0379;
    public static final int S10243=0x7f0e037a;
    public static final int S10244=0x7f0e037b;
    public static final int S10245=0x7f0e037c;
    public static final int S10246=0x7f0e037d;
    public static final int S10247=0x7f0e037e;
    public static final int S10248=0x7f0e037f;
    public static final int S10249=0x7f0e0380;
    public static final int S10250=0x7f0e0381;
    public static final int S10251=0x7f0e0382;
    public static final int S10252=0x7f0e0383;
    public static final int S10253=0x7f0e0384;
    public static final int S10254=0x7f0e0385;
    public static final int S10255=0x7f0e0386;
    public static final int S10256=0x7f0e0387;
    public static final int S10257=0x7f0e0388;
    public static final int S10258=0x7f0e0389;
    public static final int S10259=0x7f0e038a;
    public static final int S10260=0x7f0e038b;
    public static final int S10261=0x7f0e038c;
    public static final int S10262=0x7f0e038d;
    public static final int S10263=0x7f0e038e;
    public static final int S10264=0x7f0e038f;
    public static final int S10265=0x7f0e0390;
    public static final int S10266=0x7f0e0391;
    public static final int S10267=0x7f0e0392;
    public static final int S10268=0x7f0e0393;
    public static final int S10269=0x7f0e0394;
    public static final int S10270=0x7f0e0395;
    public static final int S10271=0x7f0e0396;
    public static final int S10272=0x7f0e0397;
    public static final int S10273=0x7f0e0398;
    public static final int S10274=0x7f0e0399;
    public static final int S10275=0x7f0e039a;
    public static final int S10276=0x7f0e039b;
    public static final int S10277=0x7f0e039c;
    public static final int S10278=0x7f0e039d;
    public static final int S10279=0x7f0e039e;
    public static final int S10280=0x7f0e039f;
    public static final int S10281=0x7f0e03a0;
    public static final int S10282=0x7f0e03a1;
    public static final int S10283=0x7f0e03a2;
    public static final int S10284=0x7f0e03a3;
    public static final int S10285=0x7f0e03a4;
    public static final int S10286=0x7f0e03a5;
    public static final int S10287=0x7f0e03a6;
    public static final int S10288=0x7f0e03a7;
    public static final int S10289=0x7f0e03a8;
    public static final int S10290=0x7f0e03a9;
    public static final int S10291=0x7f0e03aa;
    public static final int S10292=0x7f0e03ab;
    public static final int S10293=0x7f0e03ac;
    public static final int S10294=0x7f0e03ad;
    public static final int S10295=0x7f0e03ae;
    public static final int S10296=0x7f0e03af;
    public static final int S10297=0x7f0e03b0;
    public static final int S10298=0x7f0e03b1;
    public static final int S10299=0x7f0e03b2;
    /**
     * S103 follows S10299 because every name starting with "S102" sorts before "S103". It receives
     * 0x7f0e03b3.
     */
    public static final int S103=0x7f0e03b3;
    public static final int S10300=0x7f0e03b4;
    public static final int S10301=0x7f0e03b5;
    public static final int S10302=0x7f0e03b6;
    public static final int S10303=0x7f0e03b7;
    public static final int S10304=0x7f0e03b8;
    public static final int S10305=0x7f0e03b9;
    public static final int S10306=0x7f0e03ba;
    public static final int S10307=0x7f0e03bb;
    public static final int S10308=0x7f0e03bc;
    public static final int S10309=0x7f0e03bd;
    public static final int S10310=0x7f0e03be;
    public static final int S10311=0x7f0e03bf;
    public static final int S10312=0x7f0e03c0;
    public static final int S10313=0x7f0e03c1;
    public static final int S10314=0x7f0e03c2;
    public static final int S10315=0x7f0e03c3;
    public static final int S10316=0x7f0e03c4;
    public static final int S10317=0x7f0e03c5;
    public static final int S10318=0x7f0e03c6;
    public static final int S10319=0x7f0e03c7;
    public static final int S10320=0x7f0e03c8;
    public static final int S10321=0x7f0e03c9;
    public static final int S10322=0x7f0e03ca;
    public static final int S10323=0x7f0e03cb;
    public static final int S10324=0x7f0e03cc;
    public static final int S10325=0x7f0e03cd;
    public static final int S10326=0x7f0e03ce;
    public static final int S10327=0x7f0e03cf;
    public static final int S10328=0x7f0e03d0;
    public static final int S10329=0x7f0e03d1;
    public static final int S10330=0x7f0e03d2;
    public static final int S10334=0x7f0e03d3;
    public static final int S10335=0x7f0e03d4;
    public static final int S10336=0x7f0e03d5;
    public static final int S10342=0x7f0e03d6;
    public static final int S10344=0x7f0e03d7;
    public static final int S10345=0x7f0e03d8;
    public static final int S10346=0x7f0e03d9;
    /**
     * S104 follows S10346, the last "S103" name, and receives 0x7f0e03da.
     */
    public static final int S104=0x7f0e03da;
    public static final int S10429=0x7f0e03db;
    public static final int S10455=0x7f0e03dc;
    /**
     * This is the last hex value. 0x03dd is 989, so the hex block holds 990 constants with entry
     * indexes 0 through 989.
     */
    public static final int S10456=0x7f0e03dd;

    // String resource ID constants, sobot_loading_string through wspay_shenzhoufu_pricealert.
    private R$string() {
    }

    /**
     * The second run is written in decimal. 2131627603 minus 2131623936 (0x7f0e0000) leaves 3667,
     * so this value is 0x7f0e0e53, well above the hex block's top of 0x7f0e03dd. That keeps the
     * two ranges apart.
     */
    public static final int sobot_loading_string = 2131627603;
    public static final int sobot_location = 2131627604;
    public static final int sobot_memory_card = 2131627605;
    public static final int sobot_memory_card_yongtu = 2131627606;
    public static final int sobot_message_details = 2131627607;
    public static final int sobot_message_record = 2131627608;
    public static final int sobot_microphone = 2131627609;
    public static final int sobot_microphone_permission_yongtu = 2131627610;
    public static final int sobot_microphone_yongtu = 2131627611;
    public static final int sobot_mini_program = 2131627612;
    public static final int sobot_mini_program_only_open_by_weixin = 2131627613;
    public static final int sobot_mon = 2131627614;
    public static final int sobot_money_format = 2131627615;
    public static final int sobot_money_trading_tip = 2131627616;
    public static final int sobot_more_language = 2131627617;
    public static final int sobot_move_up_to_cancel = 2131627618;
    public static final int sobot_msg_no_read = 2131627619;
    public static final int sobot_msg_open_see_all = 2131627620;
    public static final int sobot_msg_read = 2131627621;
    public static final int sobot_my_reply = 2131627622;
    public static final int sobot_my_service_comment = 2131627623;
    public static final int sobot_net_work_err = 2131627624;
    public static final int sobot_network_unavailable = 2131627625;
    public static final int sobot_new_msg = 2131627626;
    public static final int sobot_new_ticket_info = 2131627627;
    public static final int sobot_new_ticket_info_update = 2131627628;
    public static final int sobot_no_access = 2131627629;
    public static final int sobot_no_camera_permission = 2131627630;
    public static final int sobot_no_content = 2131627631;
    public static final int sobot_no_data_string = 2131627632;
    public static final int sobot_no_net_string = 2131627633;
    public static final int sobot_no_permission_text = 2131627634;
    public static final int sobot_no_read = 2131627635;
    public static final int sobot_no_record_audio_permission = 2131627636;
    public static final int sobot_no_record_images_permission = 2131627637;
    public static final int sobot_no_record_video_permission = 2131627638;
    public static final int sobot_no_support_call = 2131627639;
    public static final int sobot_no_voice_permission = 2131627640;
    public static final int sobot_no_write_external_storage_permission = 2131627641;
    public static final int sobot_not_find_pic = 2131627642;
    public static final int sobot_not_open_album = 2131627643;
    public static final int sobot_not_open_map = 2131627644;
    public static final int sobot_nothing = 2131627645;
    public static final int sobot_notice_collapse = 2131627646;
    public static final int sobot_notice_expand = 2131627647;
    public static final int sobot_notice_expand_all = 2131627648;
    public static final int sobot_notification_name = 2131627649;
    public static final int sobot_notification_tip_title = 2131627650;
    public static final int sobot_number_english_china = 2131627651;
    public static final int sobot_only_can_write = 2131627652;
    public static final int sobot_optional = 2131627653;
    public static final int sobot_order_code_lable = 2131627654;
    /**
     * The name suffixes skip 5, going from _4 to _6, but the values go from 2131627658 to
     * 2131627659 with no gap. The suffix numbers do not track the values.
     */
    public static final int sobot_order_status_1 = 2131627655;
    public static final int sobot_order_status_2 = 2131627656;
    public static final int sobot_order_status_3 = 2131627657;
    public static final int sobot_order_status_4 = 2131627658;
    public static final int sobot_order_status_6 = 2131627659;
    public static final int sobot_order_status_7 = 2131627660;
    public static final int sobot_order_status_lable = 2131627661;
    public static final int sobot_order_time_lable = 2131627662;
    public static final int sobot_order_total_money = 2131627663;
    public static final int sobot_outline_closed = 2131627664;
    public static final int sobot_outline_leavemsg = 2131627665;
    public static final int sobot_outline_leverByManager = 2131627666;
    public static final int sobot_outline_openNewWindows = 2131627667;
    public static final int sobot_parsing = 2131627668;
    public static final int sobot_permission_use_info = 2131627669;
    public static final int sobot_phone = 2131627670;
    public static final int sobot_phone_code = 2131627671;
    public static final int sobot_phone_code_hint = 2131627672;
    public static final int sobot_phone_hint = 2131627673;
    public static final int sobot_phone_no_empty = 2131627674;
    public static final int sobot_pic_select_again = 2131627675;
    public static final int sobot_pic_type_error = 2131627676;
    public static final int sobot_please_choice = 2131627677;
    public static final int sobot_please_comment = 2131627678;
    public static final int sobot_please_evaluate = 2131627679;
    public static final int sobot_please_evaluate_this_service = 2131627680;
    public static final int sobot_please_input = 2131627681;
    public static final int sobot_please_input_reply_hint = 2131627682;
    public static final int sobot_please_input_reply_no_empty = 2131627683;
    public static final int sobot_please_leave_a_message = 2131627684;
    public static final int sobot_please_load = 2131627685;
    public static final int sobot_please_open_album = 2131627686;
    public static final int sobot_please_open_camera = 2131627687;
    public static final int sobot_please_open_microphone = 2131627688;
    public static final int sobot_please_open_storage = 2131627689;
    public static final int sobot_press_say = 2131627690;
    public static final int sobot_preview_see = 2131627691;
    public static final int sobot_previous_page = 2131627692;
    public static final int sobot_problem_description = 2131627693;
    public static final int sobot_problem_detail_title = 2131627694;
    public static final int sobot_problem_types = 2131627695;
    public static final int sobot_processing = 2131627696;
    public static final int sobot_question = 2131627697;
    public static final int sobot_rating_dec = 2131627698;
    public static final int sobot_rating_score = 2131627699;
    public static final int sobot_re_commit = 2131627700;
    public static final int sobot_re_write = 2131627701;
    public static final int sobot_receive_new_message = 2131627702;
    public static final int sobot_refuse_send = 2131627703;
    public static final int sobot_refuse_send_this_msg = 2131627704;
    public static final int sobot_region_level1 = 2131627705;
    public static final int sobot_region_level2 = 2131627706;
    public static final int sobot_region_level3 = 2131627707;
    public static final int sobot_region_level4 = 2131627708;
    public static final int sobot_release_to_cancel = 2131627709;
    public static final int sobot_reply = 2131627710;
    public static final int sobot_required = 2131627711;
    public static final int sobot_resendmsg = 2131627712;
    public static final int sobot_restart_talk = 2131627713;
    public static final int sobot_retracted_msg_tip_end = 2131627714;
    public static final int sobot_reunicon = 2131627715;
    public static final int sobot_robot_auto_transfer_tip = 2131627716;
    public static final int sobot_robot_customer_service_evaluation = 2131627717;
    public static final int sobot_robot_voice_hint = 2131627718;
    public static final int sobot_sat = 2131627719;
    public static final int sobot_satisfied = 2131627720;
    public static final int sobot_save_err = 2131627721;
    public static final int sobot_save_err_pic = 2131627722;
    public static final int sobot_save_err_sd_card = 2131627723;
    public static final int sobot_save_error_file = 2131627724;
    public static final int sobot_save_pic = 2131627725;
    public static final int sobot_scan_qr_code = 2131627726;
    public static final int sobot_sdcard_does_not_exist = 2131627727;
    public static final int sobot_search = 2131627728;
    public static final int sobot_search_no_date = 2131627729;
    public static final int sobot_see_detail = 2131627730;
    public static final int sobot_see_more = 2131627731;
    public static final int sobot_select_chat_language = 2131627732;
    public static final int sobot_select_language = 2131627733;
    public static final int sobot_send_cus_service = 2131627734;
    public static final int sobot_server_request_wrong = 2131627735;
    public static final int sobot_service_accept_end = 2131627736;
    public static final int sobot_service_accept_start = 2131627737;
    public static final int sobot_service_for_you = 2131627738;
    public static final int sobot_skill_no_service = 2131627739;
    public static final int sobot_srl_content_empty = 2131627740;
    public static final int sobot_srl_ctrl_v_success = 2131627741;
    public static final int sobot_srl_footer_failed = 2131627742;
    public static final int sobot_srl_footer_finish = 2131627743;
    public static final int sobot_srl_footer_loading = 2131627744;
    public static final int sobot_srl_footer_nothing = 2131627745;
    public static final int sobot_srl_footer_pulling = 2131627746;
    public static final int sobot_srl_footer_refreshing = 2131627747;
    public static final int sobot_srl_footer_release = 2131627748;
    public static final int sobot_srl_header_failed = 2131627749;
    public static final int sobot_srl_header_finish = 2131627750;
    public static final int sobot_srl_header_loading = 2131627751;
    public static final int sobot_srl_header_pulling = 2131627752;
    public static final int sobot_srl_header_refreshing = 2131627753;
    public static final int sobot_srl_header_release = 2131627754;
    public static final int sobot_srl_header_secondary = 2131627755;
    public static final int sobot_srl_header_update = 2131627756;
    public static final int sobot_srl_no_support_call = 2131627757;
    public static final int sobot_srl_reunicon = 2131627758;
    public static final int sobot_srl_try_again = 2131627759;
    public static final int sobot_storage_permission_yongtu = 2131627760;
    public static final int sobot_str_appoint = 2131627761;
    public static final int sobot_str_article = 2131627762;
    public static final int sobot_str_bottom_message = 2131627763;
    public static final int sobot_str_bottom_satisfaction = 2131627764;
    public static final int sobot_str_goto_setting_allow = 2131627765;
    public static final int sobot_str_goto_setting_info = 2131627766;
    public static final int sobot_str_link = 2131627767;
    public static final int sobot_str_my = 2131627768;
    public static final int sobot_str_please_check_is_solve = 2131627769;
    public static final int sobot_str_region_search = 2131627770;
    public static final int sobot_str_robot = 2131627771;
    public static final int sobot_str_select_pic_video = 2131627772;
    public static final int sobot_str_selected = 2131627773;
    public static final int sobot_suggestions_are_required = 2131627774;
    public static final int sobot_sun = 2131627775;
    public static final int sobot_switch = 2131627776;
    public static final int sobot_switch_business = 2131627777;
    public static final int sobot_switch_robot_title = 2131627778;
    public static final int sobot_switch_robot_title_2 = 2131627779;
    public static final int sobot_switch_text = 2131627780;
    public static final int sobot_tap_hold_camera = 2131627781;
    public static final int sobot_temporarily_not_evaluation = 2131627782;
    public static final int sobot_temporary_leave = 2131627783;
    public static final int sobot_thank_dialog_hint = 2131627784;
    public static final int sobot_the_label_is_required = 2131627785;
    public static final int sobot_thu = 2131627786;
    public static final int sobot_ticket_me_reply = 2131627787;
    public static final int sobot_ticket_no_reply = 2131627788;
    public static final int sobot_ticket_service_reply = 2131627789;
    public static final int sobot_ticket_update_file = 2131627790;
    public static final int sobot_ticket_update_file_hite = 2131627791;
    public static final int sobot_ticket_update_file_max_hite = 2131627792;
    public static final int sobot_time_zone = 2131627793;
    public static final int sobot_time_zone_hint = 2131627794;
    public static final int sobot_title = 2131627795;
    public static final int sobot_title_date = 2131627796;
    public static final int sobot_title_time = 2131627797;
    public static final int sobot_transfer_to_customer_service = 2131627798;
    public static final int sobot_try_again = 2131627799;
    public static final int sobot_tue = 2131627800;
    public static final int sobot_unable_to_evaluate = 2131627801;
    public static final int sobot_unable_transfer_to_customer_service = 2131627802;
    public static final int sobot_up_send = 2131627803;
    public static final int sobot_upload = 2131627804;
    public static final int sobot_upload_video = 2131627805;
    public static final int sobot_upload_vodie_length = 2131627806;
    public static final int sobot_use_album = 2131627807;
    public static final int sobot_use_camera = 2131627808;
    public static final int sobot_use_microphone = 2131627809;
    public static final int sobot_use_storage = 2131627810;
    public static final int sobot_ver_code = 2131627811;
    public static final int sobot_very_dissatisfied = 2131627812;
    public static final int sobot_voiceTooLong = 2131627813;
    public static final int sobot_voice_file_error = 2131627814;
    public static final int sobot_voice_time_short = 2131627815;
    public static final int sobot_wait_full = 2131627816;
    public static final int sobot_want_use_your = 2131627817;
    public static final int sobot_wed = 2131627818;
    public static final int sobot_will_end_conversation = 2131627819;
    public static final int sobot_write_info_string = 2131627820;
    /**
     * The lowercase run continues after the prefixed names. Each value is still the line above
     * plus one: 2131627820 followed by 2131627821.
     */
    public static final int star = 2131627821;
    public static final int star_medal = 2131627822;
    public static final int start_download_service = 2131627823;
    public static final int state = 2131627824;
    public static final int status_bar_notification_info_overflow = 2131627825;
    /**
     * melvetec_title is spelled out of alphabetical order with its neighbours, yet its value
     * 2131627826 is still one above the previous line's 2131627825. In this run, the order of
     * lines, not the spelling, matches the order of values.
     */
    public static final int melvetec_title = 2131627826;
    public static final int subjectHint = 2131627827;
    public static final int target = 2131627828;
    public static final int team_deploy = 2131627829;
    public static final int team_enroll = 2131627830;
    public static final int team_enroll_cancel = 2131627831;
    public static final int team_enroll_cancel_success = 2131627832;
    public static final int team_enroll_success = 2131627833;
    public static final int team_match_not_open = 2131627834;
    public static final int team_member = 2131627835;
    public static final int team_member_contri = 2131627836;
    public static final int team_member_name = 2131627837;
    public static final int team_member_request = 2131627838;
    public static final int team_member_view = 2131627839;
    public static final int team_name = 2131627840;
    public static final int teammatch = 2131627841;
    public static final int tech_info = 2131627842;
    public static final int tech_time = 2131627843;
    public static final int time_unlimited = 2131627844;
    public static final int to_to_military_fortressl = 2131627845;
    public static final int today_reward = 2131627846;
    public static final int today_reward_out = 2131627847;
    public static final int tomarrow_reward = 2131627848;
    public static final int too_match_gold_need = 2131627849;
    public static final int total_feeHint = 2131627850;
    public static final int type_army = 2131627851;
    public static final int type_event = 2131627852;
    public static final int type_officer = 2131627853;
    public static final int type_report = 2131627854;
    public static final int type_res = 2131627855;
    public static final int type_return = 2131627856;
    public static final int unbind_failed = 2131627857;
    public static final int unbind_success = 2131627858;
    public static final int union_ally_from = 2131627859;
    public static final int union_confirm_install = 2131627860;
    public static final int union_contribution = 2131627861;
    public static final int union_number_max = 2131627862;
    public static final int union_voting = 2131627863;
    public static final int union_war = 2131627864;
    public static final int union_war_voting_timeout = 2131627865;
    public static final int unionwar_battleresult = 2131627866;
    public static final int unionwar_battleresult_title = 2131627867;
    public static final int unionwar_member_count = 2131627868;
    public static final int unionwar_off = 2131627869;
    public static final int unionwar_on = 2131627870;
    public static final int unionwar_peace = 2131627871;
    public static final int unionwar_prevbattleresult = 2131627872;
    public static final int unionwar_prevbattleresult_title = 2131627873;
    public static final int unionwar_rank_battleresult_title = 2131627874;
    public static final int unionwar_union_nowar = 2131627875;
    public static final int unionwar_union_war = 2131627876;
    public static final int unionwar_voting_count = 2131627877;
    public static final int unionwar_voting_time = 2131627878;
    public static final int unionwar_war = 2131627879;
    public static final int unknown_error = 2131627880;
    public static final int unknown_state = 2131627881;
    public static final int unsave_close_warning = 2131627882;
    public static final int update_androidmarket = 2131627883;
    public static final int update_dialog_title = 2131627884;
    public static final int update_error = 2131627885;
    public static final int update_select_type = 2131627886;
    public static final int update_server_fail = 2131627887;
    public static final int update_server_start = 2131627888;
    public static final int update_skip = 2131627889;
    public static final int update_version_info = 2131627890;
    public static final int update_belleria = 2131627891;
    public static final int v_equip = 2131627892;
    public static final int v_invite = 2131627893;
    public static final int verify_now = 2131627894;
    public static final int verify_pay_fail = 2131627895;
    public static final int view_title = 2131627896;
    public static final int voice_error = 2131627897;
    public static final int voice_message_str = 2131627898;
    public static final int wait = 2131627899;
    public static final int waiting_old_purchasing = 2131627900;
    public static final int war_free_endtime = 2131627901;
    public static final int widget_building = 2131627902;
    public static final int widget_changecity_gamerunning = 2131627903;
    public static final int widget_finish_time = 2131627904;
    public static final int widget_login_nodata = 2131627905;
    public static final int widget_tech = 2131627906;
    public static final int wrong_username_or_password = 2131627907;
    public static final int wspay_alipay_confirm_install = 2131627908;
    public static final int wspay_alipay_confirm_install_hint = 2131627909;
    public static final int wspay_cancel = 2131627910;
    public static final int wspay_ensure = 2131627911;
    /**
     * These twenty constants have suffixes 1000 through 1019 and values 2131627912 through
     * 2131627931. Within this run only, a suffix n maps to 2131626912 + n; for example, 1019 gives
     * 2131627931.
     */
    public static final int wspay_result_alipay_1000 = 2131627912;
    public static final int wspay_result_alipay_1001 = 2131627913;
    public static final int wspay_result_alipay_1002 = 2131627914;
    public static final int wspay_result_alipay_1003 = 2131627915;
    public static final int wspay_result_alipay_1004 = 2131627916;
    public static final int wspay_result_alipay_1005 = 2131627917;
    public static final int wspay_result_alipay_1006 = 2131627918;
    public static final int wspay_result_alipay_1007 = 2131627919;
    public static final int wspay_result_alipay_1008 = 2131627920;
    public static final int wspay_result_alipay_1009 = 2131627921;
    public static final int wspay_result_alipay_1010 = 2131627922;
    public static final int wspay_result_alipay_1011 = 2131627923;
    public static final int wspay_result_alipay_1012 = 2131627924;
    public static final int wspay_result_alipay_1013 = 2131627925;
    public static final int wspay_result_alipay_1014 = 2131627926;
    public static final int wspay_result_alipay_1015 = 2131627927;
    public static final int wspay_result_alipay_1016 = 2131627928;
    public static final int wspay_result_alipay_1017 = 2131627929;
    public static final int wspay_result_alipay_1018 = 2131627930;
    public static final int wspay_result_alipay_1019 = 2131627931;
    /**
     * These 37 constants have suffixes 2000 through 2036 and values 2131627932 through 2131627968.
     * Within this run only, a suffix n maps to 2131625932 + n; for example, 2036 gives 2131627968.
     */
    public static final int wspay_result_shenzhoufu_2000 = 2131627932;
    public static final int wspay_result_shenzhoufu_2001 = 2131627933;
    public static final int wspay_result_shenzhoufu_2002 = 2131627934;
    public static final int wspay_result_shenzhoufu_2003 = 2131627935;
    public static final int wspay_result_shenzhoufu_2004 = 2131627936;
    public static final int wspay_result_shenzhoufu_2005 = 2131627937;
    public static final int wspay_result_shenzhoufu_2006 = 2131627938;
    public static final int wspay_result_shenzhoufu_2007 = 2131627939;
    public static final int wspay_result_shenzhoufu_2008 = 2131627940;
    public static final int wspay_result_shenzhoufu_2009 = 2131627941;
    public static final int wspay_result_shenzhoufu_2010 = 2131627942;
    public static final int wspay_result_shenzhoufu_2011 = 2131627943;
    public static final int wspay_result_shenzhoufu_2012 = 2131627944;
    public static final int wspay_result_shenzhoufu_2013 = 2131627945;
    public static final int wspay_result_shenzhoufu_2014 = 2131627946;
    public static final int wspay_result_shenzhoufu_2015 = 2131627947;
    public static final int wspay_result_shenzhoufu_2016 = 2131627948;
    public static final int wspay_result_shenzhoufu_2017 = 2131627949;
    public static final int wspay_result_shenzhoufu_2018 = 2131627950;
    public static final int wspay_result_shenzhoufu_2019 = 2131627951;
    public static final int wspay_result_shenzhoufu_2020 = 2131627952;
    public static final int wspay_result_shenzhoufu_2021 = 2131627953;
    public static final int wspay_result_shenzhoufu_2022 = 2131627954;
    public static final int wspay_result_shenzhoufu_2023 = 2131627955;
    public static final int wspay_result_shenzhoufu_2024 = 2131627956;
    public static final int wspay_result_shenzhoufu_2025 = 2131627957;
    public static final int wspay_result_shenzhoufu_2026 = 2131627958;
    public static final int wspay_result_shenzhoufu_2027 = 2131627959;
    public static final int wspay_result_shenzhoufu_2028 = 2131627960;
    public static final int wspay_result_shenzhoufu_2029 = 2131627961;
    public static final int wspay_result_shenzhoufu_2030 = 2131627962;
    public static final int wspay_result_shenzhoufu_2031 = 2131627963;
    public static final int wspay_result_shenzhoufu_2032 = 2131627964;
    public static final int wspay_result_shenzhoufu_2033 = 2131627965;
    public static final int wspay_result_shenzhoufu_2034 = 2131627966;
    public static final int wspay_result_shenzhoufu_2035 = 2131627967;
    public static final int wspay_result_shenzhoufu_2036 = 2131627968;
    /**
     * This is the highest value in the class: 2131627969, which is 0x7f0e0fc1 and well below
     * Integer.MAX_VALUE (2147483647), so every constant is a positive int. The decimal run holds
     * 367 constants, from 2131627603 through this one.
     */
    public static final int wspay_shenzhoufu_pricealert = 2131627969;
}
