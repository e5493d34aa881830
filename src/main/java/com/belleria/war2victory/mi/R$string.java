package com.belleria.war2victory.mi;

// String resource identifiers of the application.
public final class R$string {
	/**
	 * Each value packs three fields: the top byte 0x7f is the application's own resource package,
	 * the next byte 0x0e is the string type, and the low 16 bits are the entry index. Alert_Info
	 * is therefore string entry 0 of this package.
	 */
	public static final int Alert_Info = 0x7f0e0000;
	/**
	 * Entry indices are dense and follow the sorted order of the names. Inserting a new string
	 * name shifts the index of every entry that sorts after it.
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
	/**
	 * The index is written in hexadecimal. B0010 is 0x000a, which is entry 10, not 16.
	 */
	public static final int B0010 = 0x7f0e000a;
	public static final int B0011 = 0x7f0e000b;
	public static final int B0012 = 0x7f0e000c;
	public static final int B0013 = 0x7f0e000d;
	/**
	 * The numeric suffix in a name does not predict the ID. B0015 takes index 0x000e, which is
	 * only one past B0013 at 0x000d, because the index counts existing names only.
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
	 * Names sort by character code, so every B entry precedes Cancel, and Cancel precedes Ensure.
	 * This is why these plain-word names sit between the numbered groups.
	 */
	public static final int Cancel = 0x7f0e0029;
	public static final int Ensure = 0x7f0e002a;
	/**
	 * The G names continue the same index sequence from Ensure at 0x002a. Their six-digit suffix
	 * has no relation to the 0x002b index given here.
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
	public static final int G011001 = 0x7f0e00be;
	public static final int G011002 = 0x7f0e00bf;
	public static final int G011003 = 0x7f0e00c0;
	public static final int G012001 = 0x7f0e00c1;
	public static final int G012002 = 0x7f0e00c2;
	public static final int G012003 = 0x7f0e00c3;
	/**
	 * The S group starts at index 0x00c4, which is 196, directly after G012003 at 0x00c3. Both
	 * series share one type byte and one running index.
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
	 * The suffix jumps from S09499 to S09535, but the index still advances by exactly one, from
	 * 0x0125 to 0x0126.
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
	 * S09563_no_pos sorts between S09563 and S09564 because the comparison is decided at the sixth
	 * character, '3' against '4', before the underscore is reached. It takes its own index,
	 * 0x0143, and every later S entry sits one higher than its position among the plain S names
	 * alone.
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
	/**
	 * S09599 is followed by S09601 with consecutive indices 0x0167 and 0x0168. Code must not
	 * compute a neighbouring string's ID by adding to or subtracting from a known one.
	 */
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
	/**
	 * The same holds here: S09632 at 0x0187 is followed directly by S09634 at 0x0188.
	 */
	public static final int S09634 = 0x7f0e0188;
	public static final int S09635 = 0x7f0e0189;
	public static final int S09636 = 0x7f0e018a;
	/**
	 * S09636 at 0x018a is followed directly by S09639 at 0x018b.
	 */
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
	/**
	 * S09683 at 0x01b7 is followed directly by S09685 at 0x01b8.
	 */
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
	/**
	 * This is the highest index, 0x01ee, which is 494. That gives 495 string entries in all,
	 * numbered 0 through 494. An ID above 0x7f0e01ee with this type byte does not name a string of
	 * this package.
	 */
	public static final int S09739 = 0x7f0e01ee;
}
