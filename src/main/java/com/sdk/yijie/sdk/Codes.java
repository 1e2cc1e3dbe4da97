/*
 * Numeric codes used in three ways: as message types that EventReporter.handleMessage routes, as
 * event types that EventReporter stores, and as the chunk key Code70 in UploadTask. Each name
 * carries its decimal value, so Code107 is 0x6b, which is 107.
 */
package com.sdk.yijie.sdk;

/**
 * These fields are public static but not final, so they are not compile-time constants and cannot
 * be switch labels. For that reason EventReporter switches on the literals 1 to 9, and changing a
 * value here stops it matching those cases. Any code can also reassign these fields at run time.
 */
public class Codes {
    /**
     * As event types, EventReporter stores 1 for a session start, 2 after user info is set, 3 from
     * reportForeground, 4 from reportLaunch, 5 from reportResume, 6 from reportBackground and
     * onExit, and 7 and 8 around a day change. CrashHandler is built with 9.
     */
    public static int Code1 = 0x1;
    public static int Code2 = 0x2;
    public static int Code3 = 0x3;
    public static int Code4 = 0x4;
    public static int Code5 = 0x5;
    public static int Code6 = 0x6;
    public static int Code7 = 0x7;
    public static int Code8 = 0x8;
    public static int Code9 = 0x9;
    /**
     * The numbering goes from 9 to 16 here, because hex 0x10 is decimal 16.
     */
    public static int Code16 = 0x10;
    public static int Code17 = 0x11;
    public static int Code18 = 0x12;
    public static int Code19 = 0x13;
    public static int Code20 = 0x14;
    public static int Code21 = 0x15;
    public static int Code22 = 0x16;
    public static int Code23 = 0x17;
    public static int Code24 = 0x18;
    public static int Code25 = 0x19;
    public static int Code26 = 0x1a;
    public static int Code27 = 0x1b;
    public static int Code28 = 0x1c;
    public static int Code29 = 0x1d;
    public static int Code30 = 0x1e;
    public static int Code31 = 0x1f;
    public static int Code32 = 0x20;
    public static int Code33 = 0x21;
    public static int Code34 = 0x22;
    public static int Code35 = 0x23;
    public static int Code36 = 0x24;
    public static int Code37 = 0x25;
    public static int Code38 = 0x26;
    public static int Code39 = 0x27;
    public static int Code40 = 0x28;
    public static int Code41 = 0x29;
    public static int Code42 = 0x2a;
    public static int Code43 = 0x2b;
    public static int Code44 = 0x2c;
    public static int Code45 = 0x2d;
    public static int Code46 = 0x2e;
    public static int Code47 = 0x2f;
    public static int Code48 = 0x30;
    public static int Code49 = 0x31;
    public static int Code50 = 0x32;
    public static int Code51 = 0x33;
    public static int Code52 = 0x34;
    public static int Code53 = 0x35;
    public static int Code54 = 0x36;
    public static int Code55 = 0x37;
    public static int Code56 = 0x38;
    public static int Code57 = 0x39;
    public static int Code58 = 0x3a;
    public static int Code59 = 0x3b;
    public static int Code60 = 0x3c;
    public static int Code61 = 0x3d;
    public static int Code62 = 0x3e;
    public static int Code63 = 0x3f;
    public static int Code64 = 0x40;
    public static int Code65 = 0x41;
    public static int Code66 = 0x42;
    public static int Code67 = 0x43;
    public static int Code68 = 0x44;
    /**
     * Code77 and Code89 are declared out of order, but their values still match their names.
     */
    public static int Code77 = 0x4d;
    public static int Code89 = 0x59;
    public static int Code69 = 0x45;
    /**
     * UploadTask registers its result parser under this value and reads the response chunk back
     * with it.
     */
    public static int Code70 = 0x46;
    public static int Code71 = 0x47;
    public static int Code72 = 0x48;
    public static int Code73 = 0x49;
    public static int Code74 = 0x4a;
    public static int Code75 = 0x4b;
    public static int Code76 = 0x4c;
    public static int Code78 = 0x4e;
    public static int Code79 = 0x4f;
    public static int Code80 = 0x50;
    public static int Code85 = 0x55;
    public static int Code86 = 0x56;
    public static int Code87 = 0x57;
    public static int Code88 = 0x58;
    public static int Code90 = 0x5a;
    public static int Code91 = 0x5b;
    public static int Code92 = 0x5c;
    public static int Code93 = 0x5d;
    public static int Code94 = 0x5e;
    public static int Code95 = 0x5f;
    public static int Code96 = 0x60;
    public static int Code97 = 0x61;
    public static int Code98 = 0x62;
    public static int Code99 = 0x63;
    public static int Code100 = 0x64;
    public static int Code101 = 0x65;
    public static int Code102 = 0x66;
    public static int Code103 = 0x67;
    public static int Code104 = 0x68;
    public static int Code105 = 0x69;
    public static int Code106 = 0x6a;
    public static int Code107 = 0x6b;
}
