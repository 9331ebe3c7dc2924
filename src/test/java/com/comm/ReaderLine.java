/*
 * Gives each test an opened line and two streams on the RFID_DEVICE path: one reads what the
 * library writes, the other writes the reader's answers. The recorder callback turns each report
 * into a string in the answers queue, which nextAnswer polls. assertFrame and assertSent compare
 * the written bytes as hex text, and closeLine stops any reader thread before it closes the
 * streams and the line.
 */
package com.comm;

import com.comm.callbackimp.CallBack;
import com.velraria.serialport.SerialPort;
import org.junit.After;
import org.junit.Before;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Opens the reader's line on the stand-in of stubs/ for each test and plays the reader at the
 * RFID_DEVICE end: what the library sends is read there, answers are written there.
 */
public abstract class ReaderLine {
	protected final SerialPort port = new SerialPort();
	protected final ModelControl control = new ModelControl();
	protected final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	/**
	 * execute joins all fields with commas. execute2 and execute3 keep only the first field and
	 * prefix it with 2: or 3:, so the tests can tell the callbacks apart.
	 */
	protected final CallBack recorder = new CallBack() {
		public void execute(String[] tags) {
			answers.add(String.join(",", tags));
		}

		public void execute2(String[] tags) {
			answers.add("2:" + tags[0]);
		}

		public void execute3(String[] tags) {
			answers.add("3:" + tags[0]);
		}
	};
	protected FileInputStream fromHost;
	protected FileOutputStream toHost;

	@Before
	public void openLine() throws Exception {
		// openSerial returns 1 when the line opens. The device file is opened only after that,
		// because closeSerial removes the file, as SerialLineTest shows.
		assertEquals(1, SerialPort.openSerial(0, 115200, 0));
		fromHost = new FileInputStream(System.getenv("RFID_DEVICE"));
		toHost = new FileOutputStream(System.getenv("RFID_DEVICE"));
	}

	@After
	public void closeLine() throws Exception {
		// The reader thread is stopped before the streams close, because stopReader may still need
		// toHost to write its wake-up byte.
		stopReader();
		fromHost.close();
		toHost.close();
		SerialPort.closeSerial();
	}

	protected void startReader(int portNo) {
		assertEquals(0, control.initReturnBySerialPort(port, portNo));
	}

	/** Interrupts the reader thread, wakes it with one byte where it waits in its read, and forgets what it reported. */
	protected void stopReader() throws Exception {
		if (control.mReadThread != null) {
			control.mReadThread.interrupt();
			control.mReadThread.join(200);
			// If the interrupt did not end the thread within 200 ms, one written byte returns it
			// from its blocked read.
			if (control.mReadThread.isAlive()) {
				toHost.write(0);
				control.mReadThread.join(2000);
			}
			assertFalse(control.mReadThread.isAlive());
			control.mReadThread = null;
			// Clearing the queue keeps answers from this reader from being taken by a later
			// nextAnswer.
			answers.clear();
		}
	}

	protected String nextAnswer() throws InterruptedException {
		return answers.poll(2, TimeUnit.SECONDS);
	}

	protected void answer(String hex) throws Exception {
		toHost.write(bytes(hex));
	}

	protected void assertFrame(int code, String frame, String... keysAndValues) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// keysAndValues must come in key-value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException.
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		assertTrue(ModelControl.MethodCalled(port, 0, code, map));
		assertSent(frame);
	}

	protected void assertSent(String hex) throws Exception {
		// For "" the expected byte count is 0, so any byte arriving within the 50 ms grace makes
		// the assertion fail.
		assertEquals(hex, received(fromHost, hex.replace(" ", "").length() / 2));
	}

	/** What reached the reader's end: as upper-case hex, once want bytes are there or two seconds are gone. */
	static String received(FileInputStream in, int want) throws Exception {
		long deadline = System.currentTimeMillis() + 2000;
		while (in.available() < want && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		// The extra 50 ms lets bytes beyond want arrive too, so a frame followed by stray bytes
		// fails the comparison.
		Thread.sleep(50);
		byte[] got = new byte[in.available()];
		assertEquals(got.length, in.read(got));
		StringBuilder sb = new StringBuilder();
		for (byte b : got) {
			sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	protected static byte[] bytes(String hex) {
		hex = hex.replace(" ", "");
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Digits are taken in pairs after the spaces are removed; an odd trailing digit is
			// dropped.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
