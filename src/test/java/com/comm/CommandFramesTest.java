/*
 * Checks, command by command, the exact bytes that ModelControl.MethodCalled writes for a
 * key-value map, through ReaderLine.assertFrame, which also catches extra bytes. Most frames have
 * a 10-byte header whose last two bytes give the payload length, low byte first. The header is
 * followed by the CRC that StringtoHex.getfinaljym gives, then the payload; a few commands write
 * bare bytes instead. The last tests pin the CRC values and show that refused input writes
 * nothing.
 */
package com.comm;

import com.telriTro.ModelType;
import com.telriTro.StringtoHex;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The frames that ModelControl.MethodCalled writes, worked out from the protocol: header, CRC-16 of the payload (low byte first), payload. */
public class CommandFramesTest extends ReaderLine {

	@Test
	public void inventory() throws Exception {
		// Payload 01 00 (length 02 00) carries CRC 01 90, the value getfinaljym("01 00") returns.
		assertFrame(ModelType.STARTINV, "73 00 01 00 00 00 20 00 02 00 01 90 01 00");
		assertFrame(ModelType.STOPINV, "73 00 01 00 00 00 20 00 02 00 00 00 00 00");
		// ctid and cmatch are written in that order, 1F then 00, as a 2-byte payload with CRC 08
		// 30.
		assertFrame(ModelType.TOTSTARTINV, "73 00 01 00 00 00 20 00 02 00 08 30 1F 00", "ctid", "1F", "cmatch", "00");
		assertFrame(ModelType.TOTSTOPINV, "73 00 01 00 00 00 20 00 01 00 00 00 00");
	}

	@Test
	public void tagMemory() throws Exception {
		// match, bank, head and datalen take two bytes each, low byte first, and pwd takes four.
		// So head "2" becomes 02 00 and the payload is 12 bytes (0C 00).
		assertFrame(ModelType.STARTREADCARD, "73 00 01 00 00 00 22 00 0C 00 FE 0A 01 00 00 00 00 00 01 00 02 00 06 00",
				"match", "01", "pwd", "00 00 00 00", "bank", "01", "head", "2", "datalen", "6");
		// datalen 1 goes with the two bytes of writedata. callerMistakesWriteNothing shows that
		// datalen 2 with the same data writes nothing.
		assertFrame(ModelType.WRITETAG, "73 00 01 00 00 00 30 00 0E 00 CD 61 01 00 00 00 00 00 03 00 00 00 01 00 11 22",
				"match", "01", "pwd", "00 00 00 00", "bank", "03", "head", "0", "datalen", "1", "writedata", "11 22");
	}

	@Test
	public void antenna() throws Exception {
		// atnpower "30" is sent as 2C 01, that is 300 low byte first, after the 2-byte antenna
		// number.
		assertFrame(ModelType.SETANTENNA, "73 00 01 00 00 00 0A 00 04 00 DC FC 01 00 2C 01", "anntno", "01 00", "atnpower", "30");
		assertFrame(ModelType.GETANTENNA, "73 00 00 00 00 00 0A 00 02 00 01 90 01 00", "anntno", "01 00");
		assertFrame(ModelType.GET_ANTENNA_INVTIME, "73 00 00 00 00 00 0C 00 02 00 01 90 01 00", "anntno", "01 00");
		// anntinvtime "1000" becomes E8 03, the same result StringtoHex.strtohexbytime gives.
		assertFrame(ModelType.SET_ANTENNA_INVTIME, "73 00 01 00 00 00 0C 00 04 00 0F FD 01 00 E8 03", "anntno", "01 00", "anntinvtime", "1000");
		// An empty payload is framed with length 00 00 and the checksum bytes FF FF.
		assertFrame(ModelType.GET_ANTENNA_INVMOD, "73 00 00 00 00 00 0D 00 00 00 FF FF");
		assertFrame(ModelType.SET_ANTENNA_INVMOD, "73 00 01 00 00 00 0D 00 02 00 01 90 01 00", "invmodtype", "1");
	}

	@Test
	public void lights() throws Exception {
		// The lights are driven with four bare bytes, with no header or CRC.
		assertFrame(ModelType.GREENON, "09 00 01 00");
		assertFrame(ModelType.GREENOFF, "09 00 00 00");
		assertFrame(ModelType.REDON, "0A 00 01 00");
		assertFrame(ModelType.REDOFF, "0A 00 00 00");
	}

	@Test
	public void identity() throws Exception {
		assertFrame(ModelType.GETHDVER, "73 00 00 00 00 00 05 00 00 00 FF FF");
		assertFrame(ModelType.FIRMWARE_VERSION, "73 00 00 00 00 00 06 00 00 00 FF FF");
		assertFrame(ModelType.GET_PRODUCT_SERIAL, "73 00 00 00 00 00 07 00 00 00 FF FF");
		// serialno is written as the bytes of its hex text, in either case, with nothing added.
		assertFrame(ModelType.SET_PRODUCT_SERIAL, "12 34 AB", "serialno", "12 34 ab");
		assertFrame(ModelType.GET_PRODUCT_ADDRESS, "73 00 00 00 00 00 09 00 00 00 FF FF");
	}

	@Test
	public void resetAndFactorySettings() throws Exception {
		assertFrame(ModelType.READER_RESET, "73 00 01 00 00 00 03 00 00 00 FF FF");
		assertFrame(ModelType.SET_FACTORY, "73 00 01 00 00 00 04 00 00 00 FF FF");
	}

	@Test
	public void matchRegister() throws Exception {
		assertFrame(ModelType.REG_MACTH, "73 00 01 00 00 00 21 00 08 00 88 5C 01 00 00 00 04 00 E2 00",
				"MATCHTYPE", "01 00", "MATCHOFFSET", "00 00", "EPCLENGTH", "04 00", "EPC_REG", "E2 00");
	}

	@Test
	public void settings() throws Exception {
		assertFrame(ModelType.SET_LOWPOWER_CONFIG, "73 00 01 00 00 00 11 00 02 00 01 90 01 00", "lowpowermod", "01");
		assertFrame(ModelType.GET_SLEEP_CONFIG, "73 00 00 00 00 00 12 00 00 00 FF FF");
		assertFrame(ModelType.SET_SLEEP_CONFIG, "73 00 01 00 00 00 12 00 02 00 0E 01 E8 03", "sleepConfigTime", "1000");
		assertFrame(ModelType.GET_TAG_RSSIFILTER, "73 00 00 00 00 00 14 00 00 00 FF FF");
		assertFrame(ModelType.SET_TAG_RSSIFILTER, "73 00 01 00 00 00 14 00 02 00 01 90 01 00", "tagRssifilter", "1");
		assertFrame(ModelType.GET_ANTICOL_CONFIG, "73 00 00 00 00 00 18 00 00 00 FF FF");
		// Each of the four values takes two bytes, low byte first, and qmax (0F 00) is written
		// before qmin (00 00).
		assertFrame(ModelType.SET_ANTICOL_CONFIG, "73 00 01 00 00 00 18 00 08 00 C3 5C 01 00 04 00 0F 00 00 00",
				"qmod", "1", "qvalue", "4", "qmin", "0", "qmax", "15");
		assertFrame(ModelType.GET_TAGSTATUS_SELECT, "73 00 00 00 00 00 50 00 00 00 FF FF");
		assertFrame(ModelType.SET_TAGSTATUS_SELECT, "73 00 01 00 00 00 50 00 01 00 C1 C0 01", "tagstatus", "1");
		assertFrame(ModelType.GET_TAGSTATUS_CHANGE, "73 00 00 00 00 00 51 00 00 00 FF FF");
		assertFrame(ModelType.SET_TAGSTATUS_CHANGE, "73 00 01 00 00 00 51 00 01 00 00 00 00", "tagstatuschange", "0");
		assertFrame(ModelType.GET_TAG_SESSION, "73 00 00 00 00 00 52 00 00 00 FF FF");
		assertFrame(ModelType.SET_TAG_SESSION, "73 00 01 00 00 00 52 00 01 00 81 C1 02", "tagsession", "2");
		assertFrame(ModelType.GET_PATXON_TIME, "73 00 00 00 00 00 56 00 00 00 FF FF");
		assertFrame(ModelType.SET_PATXON_TIME, "73 00 01 00 00 00 56 00 02 00 87 00 F4 01", "patxontime", "500");
		assertFrame(ModelType.RCPCMDTAGMOD_READ, "73 00 00 00 00 00 63 00 00 00 FF FF");
		assertFrame(ModelType.RCPCMDTAGMOD_WRITE, "73 00 01 00 00 00 63 00 01 00 C1 C0 01", "tagmode", "01");
		assertFrame(ModelType.CMDREGIONCONFIG_READ, "73 00 00 00 00 00 1B 00 00 00 FF FF");
		assertFrame(ModelType.CMDREGIONCONFIG_WRITE, "73 00 01 00 00 00 1B 00 02 00 00 F0 03 00", "region", "03 00");
	}

	@Test
	public void eraseAndLock() throws Exception {
		// matchlen, bank, epcaddr and cnt take two bytes each, around the 4-byte password: 12
		// bytes in all.
		assertFrame(ModelType.EIGHTTEENKSIXC_ERASE, "73 00 01 00 00 00 57 00 0C 00 03 4B 00 00 00 00 00 00 03 00 02 00 04 00",
				"matchlen", "00", "password", "00 00 00 00", "bank", "03", "epcaddr", "2", "cnt", "4");
		assertFrame(ModelType.TAGFANGLOCK, "73 00 01 00 00 00 23 00 07 00 80 51 00 00 00 00 00 01 02",
				"password", "00 00 00 00", "bank", "01", "locktype", "02");
	}

	@Test
	public void splitterBoard() throws Exception {
		// The splitter-board frames start with EB rather than the 73 header and carry no length or
		// CRC fields of that layout.
		assertFrame(ModelType.OPENFENZHICONTROL, "EB 02 7D 9C 1B");
		assertFrame(ModelType.GETFENZHICONTROL, "EB 02 7D 0C 8B");
		// From channel 1 to channel 8, the fourth byte and the last byte each rise by 0x20, and
		// the fourth byte wraps from EB to 0B.
		assertFrame(ModelType.SELECTFENZHICONTROL1, "EB 03 7C 8B 0A 00");
		assertFrame(ModelType.SELECTFENZHICONTROL2, "EB 03 7C AB 0A 20");
		assertFrame(ModelType.SELECTFENZHICONTROL3, "EB 03 7C CB 0A 40");
		assertFrame(ModelType.SELECTFENZHICONTROL4, "EB 03 7C EB 0A 60");
		assertFrame(ModelType.SELECTFENZHICONTROL5, "EB 03 7C 0B 0A 80");
		assertFrame(ModelType.SELECTFENZHICONTROL6, "EB 03 7C 2B 0A A0");
		assertFrame(ModelType.SELECTFENZHICONTROL7, "EB 03 7C 4B 0A C0");
		assertFrame(ModelType.SELECTFENZHICONTROL8, "EB 03 7C 6B 0A E0");
		// A reset writes eight 6-byte frames in one go, with their last byte counting from 00 to
		// 07.
		assertFrame(ModelType.RESETFENZHICONTROL, "EB 03 7C 9E 1D 00 EB 03 7C 9D 1D 01 EB 03 7C A0 1D 02 EB 03 7C 9F 1D 03"
				+ " EB 03 7C 9A 1D 04 EB 03 7C 99 1D 05 EB 03 7C 9C 1D 06 EB 03 7C 9B 1D 07");
	}

	@Test
	public void commandAsHexText() throws Exception {
		// cmddata is written as given, and lower-case hex digits give the same bytes.
		assertFrame(ModelType.SENDCMDDIRECTLY, "73 00 00 00 00 00 05 00 00 00 FF FF", "cmddata", "73 00 00 00 00 00 05 00 00 00 ff ff");
	}

	@Test
	public void checksumOfTheFixedFrames() {
		// payloads and CRC bytes as the fixed frames of ModelControl carry them
		assertEquals("C1 C0", StringtoHex.getfinaljym("01"));
		// The CRC of payload 02 is 0xC181, sent low byte first as 81 C1.
		assertEquals("81 C1", StringtoHex.getfinaljym("02"));
		assertEquals("40 01", StringtoHex.getfinaljym("03"));
		assertEquals("01 90", StringtoHex.getfinaljym("01 00"));
		// Payload 00 leaves the CRC at its initial value 0, because XOR with 0 and shifts of 0
		// keep it 0.
		assertEquals("00 00", StringtoHex.getfinaljym("00"));
	}

	@Test
	public void callerMistakesWriteNothing() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("match", "01");
		map.put("pwd", "00 00 00 00");
		map.put("bank", "03");
		map.put("head", "0");
		map.put("datalen", "2");
		map.put("writedata", "11 22");
		assertFalse(ModelControl.MethodCalled(port, 0, ModelType.WRITETAG, map));
		// Code 26 is refused, and so is SENDCMDDIRECTLY without a cmddata key. assertSent("") then
		// checks that none of the three calls wrote a byte.
		assertFalse(ModelControl.MethodCalled(port, 0, 26, map));
		assertFalse(ModelControl.MethodCalled(port, 0, ModelType.SENDCMDDIRECTLY, map));
		assertSent("");
	}
}
