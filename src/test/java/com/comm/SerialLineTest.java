/*
 * Tests the SerialPort calls directly: closing and reopening the line against its device file, the
 * messages the power switch prints, and raw writes and reads with and without a length.
 */
package com.comm;

import com.velraria.serialport.SerialPort;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SerialLineTest extends ReaderLine {

	@Test
	public void opensAndClosesTheLine() {
		File device = new File(System.getenv("RFID_DEVICE"));
		assertTrue(device.exists());
		assertEquals(1, SerialPort.closeSerial());
		// Closing the line removes the device file, so a directory can take its place.
		assertFalse(device.exists());
		// a directory in the device's place: the line can't be opened
		assertTrue(device.mkdir());
		try {
			assertEquals(0, SerialPort.openSerial(0, 115200, 0));
		} finally {
			device.delete();
		}
		// The line is reopened so that closeLine finds it open after the test.
		assertEquals(1, SerialPort.openSerial(0, 115200, 0));
	}

	@Test
	public void switchesPower() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			port.SetPowerState(1);
			port.SetPowerState(0);
		} finally {
			System.setOut(out);
		}
		assertEquals("rfid power on\nrfid power off\n", printed.toString());
	}

	@Test
	public void writesAndReadsRawBytes() throws Exception {
		// write returns 1 and sends only the first 2 of the 3 bytes.
		assertEquals(1, port.write(bytes("01 02 03"), 2));
		assertSent("01 02");
		answer("0A 0B 0C");
		byte[] got = new byte[8];
		// read with a length takes 2 bytes and returns that count. The read without a length
		// returns 1 and places the remaining 0C at index 0.
		assertEquals(2, port.read(got, 2));
		assertEquals(1, port.read(got));
		assertEquals(0x0C, got[0]);
	}
}
