/*
 * Holds int codes for reader operations: inventory, tag and light commands from 0 to 9, an init
 * code of -10, and configuration, branch and tag-mode codes from 10 to 81. The values are not
 * contiguous, so they cannot serve directly as array indexes.
 */
package com.telriTro;

public class ModelType {
	 
	
	   
	/**
	 * Codes 0 to 9 cover inventory start and stop, card read, tag write, antenna set and get, and
	 * green and red on and off.
	 */
	public static final int STARTINV = 0x00;   
	public static final int STOPINV = 0x01;   
	public static final int STARTREADCARD =0x02;
	public static final int WRITETAG =0x03;
	public static final int SETANTENNA=0x04;
	public static final int GETANTENNA=0x05;
	public static final int GREENON=0x06;
	public static final int GREENOFF=0x07;
	public static final int REDON=0x08;
	public static final int REDOFF=0x09;
	
	/**
	 * This is the only negative code, so it cannot clash with any other value here.
	 */
	public static final int LINEINIT = -10;
	
	
	
	/**
	 * The codes from 10 to 81 leave 26 to 31, 42 to 47, 58 to 63 and 74 to 79 unused.
	 */
	public static final int GETHDVER=10;
	public static final int REG_MACTH=11;//感应维修
	public static final int READER_RESET=12;//上位机
	public static final int SET_FACTORY=13;//上位机
	public static final int FIRMWARE_VERSION=14;//上位机
	/**
	 * Each GET code here is followed by its SET code one higher, for example 15 and 16, and 32 and
	 * 33. SET_LOWPOWER_CONFIG at 23 has no GET partner.
	 */
	public static final int GET_PRODUCT_SERIAL=15;//上位机
	public static final int SET_PRODUCT_SERIAL=16;//上位机
	public static final int GET_PRODUCT_ADDRESS=17;//上位机
	public static final int SET_PRODUCT_ADDRESS=18;//上位机
	public static final int GET_ANTENNA_INVTIME=19;//上位机
	public static final int SET_ANTENNA_INVTIME=20;//上位机
	public static final int GET_ANTENNA_INVMOD=21;//上位机
	public static final int SET_ANTENNA_INVMOD=22;//上位机
	public static final int SET_LOWPOWER_CONFIG=23;//上位机
	
	public static final int GET_SLEEP_CONFIG=24;//上位机
	public static final int SET_SLEEP_CONFIG=25;//上位机
	public static final int GET_TAG_RSSIFILTER=32;//上位机
	public static final int SET_TAG_RSSIFILTER=33;//上位机 
	public static final int GET_ANTICOL_CONFIG=34;//上位机
	public static final int SET_ANTICOL_CONFIG=35;//上位机
	public static final int GET_TAGSTATUS_SELECT=36;//上位机
	public static final int SET_TAGSTATUS_SELECT=37;//上位机
	public static final int GET_TAGSTATUS_CHANGE=38;//上位机
	public static final int SET_TAGSTATUS_CHANGE=39;//上位机
	public static final int GET_TAG_SESSION=40;//上位机
	public static final int SET_TAG_SESSION=41;//上位机
	
	public static final int GET_PATXON_TIME=48;//上位机
	public static final int SET_PATXON_TIME=49;//上位机
	public static final int EIGHTTEENKSIXC_ERASE=50;
	
	public static final int TOTSTARTINV=51;
	public static final int TOTSTOPINV=52;
	public static final int OPENFENZHICONTROL=53;
	public static final int GETFENZHICONTROL=54;
	/**
	 * The eight SELECTFENZHICONTROL codes are not consecutive: 1 to 3 use 55 to 57 and 4 to 8 use
	 * 64 to 68, so 55 plus 3 gives 58 rather than the 64 for 4.
	 */
	public static final int SELECTFENZHICONTROL1=55;
	public static final int SELECTFENZHICONTROL2=56;
	public static final int SELECTFENZHICONTROL3=57;
	public static final int SELECTFENZHICONTROL4=64;
	public static final int SELECTFENZHICONTROL5=65;
	public static final int SELECTFENZHICONTROL6=66;
	public static final int SELECTFENZHICONTROL7=67;
	public static final int SELECTFENZHICONTROL8=68;
	public static final int RESETFENZHICONTROL=69;
	
	public static final int SENDCMDDIRECTLY=70;
	
	/**
	 * The read and write variants of an operation sit on adjacent codes, 71 and 72 here and 80 and
	 * 81 for region config.
	 */
	public static final int RCPCMDTAGMOD_READ=71;
	public static final int RCPCMDTAGMOD_WRITE=72;
	public static final int TAGFANGLOCK=73;
	
	public static final int CMDREGIONCONFIG_READ=80;
	public static final int CMDREGIONCONFIG_WRITE=81;
	

	
}
