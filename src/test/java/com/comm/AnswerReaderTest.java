/*
 * Checks the receiving side of the reader protocol. MessageRevicer.executeMessage stores the
 * caller's callback in the static MacCmd.callBack and writes the command. A reader thread, started
 * through ReaderLine.startReader, parses the bytes written at the device end and reports each
 * accepted answer to that callback. MacCmd.callBack is shared by all tests, so each test sets it
 * first.
 */
package com.comm;

import com.comm.callbackimp.MessageRevicer;
import com.telriTro.MacCmd;
import com.telriTro.ModelType;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class AnswerReaderTest extends ReaderLine {

	@Test
	public void registersTheCallbackWithACommand() throws Exception {
		MacCmd.callBack = null;
		new MessageRevicer().executeMessage(port, 0, ModelType.GETHDVER, new HashMap<String, String>(), recorder);
		assertSame(recorder, MacCmd.callBack);
		assertSent("73 00 00 00 00 00 05 00 00 00 FF FF");
	}

	@Test
	public void lineInitRegistersAloneAndAFailedCommandKeepsTheCallback() throws Exception {
		MacCmd.callBack = null;
		// LINEINIT registers the callback without writing anything. The later call with code 26
		// and a null callback is refused and leaves recorder in place.
		new MessageRevicer().executeMessage(port, 0, ModelType.LINEINIT, null, recorder);
		assertSame(recorder, MacCmd.callBack);
		new MessageRevicer().executeMessage(port, 0, 26, new HashMap<String, String>(), null);
		assertSame(recorder, MacCmd.callBack);
		assertSent("");
	}

	@Test
	public void deliversTheReadersAnswers() throws Exception {
		MacCmd.callBack = recorder;
		startReader(0);
		// An answer is reported as the payload hex, then the two bytes at offset 6 as a decimal
		// number (05 00 gives 5), then the bytes at offsets 2 and 4: "01 02,5,1,2".
		answer("73 00 01 00 02 00 05 00 02 00 80 51 01 02");
		assertEquals("01 02,5,1,2", nextAnswer());
		// For command 10 the payload holds 2C 01, which is 0x012C = 300, and it is reported as 30.
		answer("73 00 00 00 00 00 0A 00 04 00 DC FC 01 00 2C 01");
		assertEquals("30,10,0,0", nextAnswer());
		answer("73 00 00 00 00 00 28 00 0C 00 04 97 30 00 E2 00 11 22 33 44 55 66 77 88");
		assertEquals("30 00 E2 00 11 22 33 44 55 66 77 88,40,0,0", nextAnswer());
	}

	@Test
	public void handsRawChunksOfTheOtherLines() throws Exception {
		MacCmd.callBack = recorder;
		startReader(1);
		answer("01 02 03");
		assertEquals("2:01 02 03", nextAnswer());
		stopReader();
		startReader(2);
		answer("04 05");
		assertEquals("3:04 05", nextAnswer());
	}

	@Test
	public void eachAnswerCallsOneCallback() throws Exception {
		MacCmd.callBack = recorder;
		startReader(0);
		answer("73 00 00 00 00 00 29 00 01 00 C1 C0 01");
		answer("73 00 00 00 00 00 63 00 01 00 C1 C0 01");
		answer("73 00 00 00 00 00 23 00 01 00 C1 C0 01");
		answer("73 00 00 00 00 00 1B 00 01 00 C1 C0 01");
		assertEquals("01,41,0,0", nextAnswer());
		assertEquals("01,99,0,0", nextAnswer());
		assertEquals("01,35,0,0", nextAnswer());
		assertEquals("01,27,0,0", nextAnswer());
		assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void dropsAnAnswerWithAWrongChecksum() throws Exception {
		MacCmd.callBack = recorder;
		startReader(0);
		// The first answer carries 00 00 instead of C1 C0, the CRC of payload 01, and gives no
		// callback; 81 C1 matches payload 02.
		answer("73 00 00 00 00 00 05 00 01 00 00 00 01");
		answer("73 00 00 00 00 00 05 00 01 00 81 C1 02");
		assertEquals("02,5,0,0", nextAnswer());
		assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void resynchronisesPastGarbageAndDropsShortAnswers() throws Exception {
		MacCmd.callBack = recorder;
		startReader(0);
		// The test expects no callback from the stray FF 12 73, from the 2-byte answer to command
		// 10 (even though its CRC 01 90 matches), or from the 8-byte answer to command 40.
		answer("FF 12 73");
		answer("73 00 00 00 00 00 0A 00 02 00 01 90 01 00");
		answer("73 00 00 00 00 00 0A 00 04 00 DC FC 01 00 2C 01");
		assertEquals("30,10,0,0", nextAnswer());
		answer("73 00 00 00 00 00 28 00 08 00 A5 63 30 00 E2 00 11 22 33 44");
		answer("73 00 00 00 00 00 28 00 0C 00 04 97 30 00 E2 00 11 22 33 44 55 66 77 88");
		assertEquals("30 00 E2 00 11 22 33 44 55 66 77 88,40,0,0", nextAnswer());
		assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void normalisesADecimalResult() {
		// decodeRusult trims the text and drops leading zeros; text that is not decimal gives
		// null.
		assertEquals("7", control.decodeRusult(" 007 "));
		assertNull(control.decodeRusult("7a"));
	}
}
