/*
 * Holds numeric business codes as public static int fields, each set to the number spelled in its
 * own name, except businessCode0, which has no initializer and so holds the default 0. Blank lines
 * group the fields, but nothing here links a code to an operation or checks that values are
 * unique. None is final, so any class can reassign a code at runtime, and every later reader sees
 * the new value.
 */
package com.unionpay.pos;

public class BusinessType{

    /**
     * These fields are not compile-time constants, so they cannot be used as switch case labels;
     * callers must compare them with == or if chains.
     */
    public static int businessCode33600 = 33600;
    public static int businessCode33700 = 33700;
    public static int businessCode33800 = 33800;
    public static int businessCode33900 = 33900;
    public static int businessCode331000 = 331000;
    public static int businessCode331100 = 331100;
    public static int businessCode331200 = 331200;
    public static int businessCode331300 = 331300;
    public static int businessCode331400 = 331400;
    public static int businessCode331500 = 331500;
    public static int businessCode331600 = 331600;
    public static int businessCode331700 = 331700;
    public static int businessCode331800 = 331800;
    public static int businessCode331900 = 331900;
    public static int businessCode332100 = 332100;
    public static int businessCode332200 = 332200;
    public static int businessCode332300 = 332300;
    public static int businessCode332400 = 332400;
    public static int businessCode332500 = 332500;
    public static int businessCode332600 = 332600;
    public static int businessCode332700 = 332700;
    public static int businessCode332800 = 332800;
    public static int businessCode332900 = 332900;
    public static int businessCode333100 = 333100;
    public static int businessCode333200 = 333200;
    public static int businessCode333300 = 333300;
    /**
     * Declared without a value, so it reads 0 once the class loads; its place between 333300 and
     * 333400 has no effect on it.
     */
    public static int businessCode0;
    public static int businessCode333400 = 333400;
    public static int businessCode333500 = 333500;
    public static int businessCode333600 = 333600;
    public static int businessCode333700 = 333700;
    public static int businessCode333800 = 333800;
    public static int businessCode333900 = 333900;
    public static int businessCode334000 = 334000;
    /**
     * 335000 comes before 334100 here, and 335100 to 335300 are absent; declaration order carries
     * no meaning, so look codes up by name, not by position.
     */
    public static int businessCode335000 = 335000;
    public static int businessCode334100 = 334100;
    public static int businessCode335400 = 335400;
    public static int businessCode335500 = 335500;
    public static int businessCode335600 = 335600;

    public static int businessCode344100 = 344100;
    public static int businessCode344200 = 344200;
    public static int businessCode344300 = 344300;
    public static int businessCode344400 = 344400;
    public static int businessCode344500 = 344500;
    public static int businessCode344600 = 344600;
    public static int businessCode344700 = 344700;
    public static int businessCode344800 = 344800;
    public static int businessCode344900 = 344900;
    public static int businessCode345000 = 345000;
    public static int businessCode345100 = 345100;

    /**
     * These three fall outside the patterns of the groups around them: 73 has two digits, while
     * 455555 and 600000 lie outside the 33xxxx and 34xxxx ranges.
     */
    public static int businessCode600000 = 600000;
    public static int businessCode455555 = 455555;
    public static int businessCode73 = 73;

    /**
     * Five-digit codes from 31100 to 33500; most step by 100, but the 321xx, 322xx, 324xx and
     * 325xx codes step by 10.
     */
    public static int businessCode31100 = 31100;
    public static int businessCode31200 = 31200;
    public static int businessCode31300 = 31300;
    public static int businessCode31400 = 31400;
    public static int businessCode31500 = 31500;
    public static int businessCode31600 = 31600;
    public static int businessCode31700 = 31700;
    public static int businessCode31800 = 31800;
    public static int businessCode32110 = 32110;
    public static int businessCode32120 = 32120;
    public static int businessCode32130 = 32130;
    public static int businessCode32210 = 32210;
    public static int businessCode32220 = 32220;
    public static int businessCode32300 = 32300;
    public static int businessCode32410 = 32410;
    public static int businessCode32420 = 32420;
    public static int businessCode32510 = 32510;
    public static int businessCode32520 = 32520;
    public static int businessCode32530 = 32530;
    public static int businessCode33100 = 33100;
    public static int businessCode33200 = 33200;
    public static int businessCode33300 = 33300;
    public static int businessCode33400 = 33400;
    public static int businessCode33500 = 33500;
}
