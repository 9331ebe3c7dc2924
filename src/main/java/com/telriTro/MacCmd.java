/*
 * Gathers the command codes of a reader protocol and some static state shared across the program:
 * frame fields, a 1024-byte buffer, a tag list, a string queue and the callback slot that
 * MessageRevicer fills. Some codes repeat, so a value alone does not always identify one constant.
 */
package com.telriTro;

import com.comm.callbackimp.CallBack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MacCmd {

	/**
	 * Fields of a protocol frame
	 */
	public static class ptkfram {
		/**
		 * These fields are static, so a single set of frame values is shared by all code rather
		 * than held per frame.
		 */
		public static short HEAD;
		public static short PTK_TPYE;
		public static short ADDR;
		public static short MACCMD;
		public static short Datalength;
		public static short CRC;
	}

	/* ReaderDevice Maccmd */
	public static final int CMD_HARDWARE_VERSION = 0x05;
	public static final int CMD_FIRMWARE_VERSION = 0x06;
	public static final int CMD_PRODUCT_SERIAL = 0x07;
	public static final int CMD_PRODUCT_ADDRESS = 0x09;
	public static final int CMD_PRODUCT_NAME = 0x08;
	public static final int CMD_CLOSE_POWER_SET  = 0x0a;
	public static final int CMD_INV_TIME = 0x0c;
	public static final int CMD_ANTENNA_INVMOD = 0x0d;
	public static final int CMD_GPIO_MOD = 0x0e;
	public static final int CMD_GPIO_CONFIG = 0x0f;
	public static final int CMD_REGION_CONFIG = 0x1b;
	public static final int CMD_FREQ_TAPCONFIG = 0x1c;
	public static final int CMD_CONFIG_FREQCH = 0x1d;
	public static final int CMD_LOWPOWER_CONFIG = 0x11;
	public static final int CMD_SLEEP_CONFIG = 0x12;
	public static final int CMD_TAG_RSSIFILTER = 0x14;
	public static final int CMD_ANTICOL_CONFIG = 0x18;
	public static final int CMD_INV_CONFIRME = 0x20;
	public static final int CMD_REG_MACTH = 0x21;
	/* tag maccmd  */
	public static final int RCP_CMD_READ_C_USER_DT = 0x22;
	public static final int RCP_CMD_BLOCKPERMALOCK_C = 0x83;
	public static final int RCP_CMD_BLOCKERASE_C_DT = 0x36;
	
	public static final int CMD_TAGSTATUS_SELECT = 0x50;
	public static final int CMD_TAGSTATUS_CHANGE = 0x51;
	public static final int CMD_TAG_SESSION = 0x52;
	public static final int CMD_PATXON_TIME = 0x56;
	public static final int CMD_18K6C_ERASE = 0x57;
	/* Common MaC CMD*/
	public static final int RCP_CMD_NIMPLMNT_01 = 0x04;
	/**
	 * This has the same value as CMD_HARDWARE_VERSION, and RCP_CMD_NIMPLMNT_01 matches
	 * CMD_SET_FACTORY, so one switch cannot use both constants of a pair as case labels.
	 */
	public static final int RCP_CMD_NIMPLMNT_02 = 0x05;
	/* rcp maccmd  */
	public static final int RCP_CMD_READ_C_UII = 0x28;
	public static final int RCP_CMD_INV_CYCEND = 0x29;
	public static final int RCP_CMD_WRITE_C_DT = 0x30;
	public static final int RCP_CMD_HEARTPACKET = 0x31;
	public static final int RCP_CMD_SETACESS_KEY = 0x25;
	public static final int RCP_CMD_SETKILL_KEY = 0x26;

	/**
	 * 0xfa is 250, above the signed byte maximum of 127, so a byte read from the port holds -6 and
	 * compares equal only after a cast or masking with 0xff.
	 */
	public static final int RCP_CMD_SET_REGION = 0xfa;

	public static final int CMD_READER_RESET = 0x03; // reset
	public static final int CMD_SET_FACTORY = 0x04;

	public static final int RCP_CMD_TAGMOD = 0x63;
	public static final int CMD_18K6C_LOCK = 0x23;

	/**
	 * final fixes only the reference, so the 1024 bytes stay writable and every user sees the same
	 * contents.
	 */
	public static final byte[] buffer1 = new byte[1024];
	/**
	 * ArrayList and LinkedList are not synchronized, so threads that share these static
	 * collections must coordinate their access.
	 */
	public static List<String> tagsList = new ArrayList<String>();
	public static Queue<String> queue = new LinkedList<String>();
	/**
	 * Starts null and is set by MessageRevicer.executeMessage when ModelControl.MethodCalled
	 * returns true, so readers must allow for null.
	 */
	public static CallBack callBack = null;

}
