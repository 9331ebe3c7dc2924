/*
 * Runs the com.comm.test example in its own JVM, with RFID_DEVICE set to a file under target, and
 * plays the reader at that path. It reads the frames the example sends, answers one of them, and
 * then checks the example's printed output and its exit code.
 */
package com.comm;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExampleTest {

	@Test
	public void exampleTalksToTheReader() throws Exception {
		File device = new File("target/example-rfid0").getAbsoluteFile();
		File output = new File("target/example.out");
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", "target/classes", "com.comm.test");
		builder.environment().put("RFID_DEVICE", device.getPath());
		Process example = builder.redirectErrorStream(true).redirectOutput(output).start();
		try {
			long deadline = System.currentTimeMillis() + 10000;
			// The test waits up to ten seconds for the example to create the device file, since
			// opening it earlier would throw FileNotFoundException.
			while (!device.exists() && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
			}
			FileInputStream fromHost = new FileInputStream(device);
			FileOutputStream toHost = new FileOutputStream(device);
			// The 26 bytes are the GETHDVER frame (12 bytes) followed by the STARTINV frame (14
			// bytes), as in CommandFramesTest.
			assertEquals("73 00 00 00 00 00 05 00 00 00 FF FF 73 00 01 00 00 00 20 00 02 00 01 90 01 00",
					ReaderLine.received(fromHost, 26));
			toHost.write(ReaderLine.bytes("73 00 00 00 00 00 05 00 01 00 C1 C0 01"));
			// The pause gives the example time to send the STOPINV frame before the next read.
			Thread.sleep(3000);
			assertEquals("73 00 01 00 00 00 20 00 02 00 00 00 00 00", ReaderLine.received(fromHost, 14));
			fromHost.close();
			toHost.close();
			assertTrue(example.waitFor(10, TimeUnit.SECONDS));
		} finally {
			example.destroy();
		}
		String printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
		assertTrue(printed, printed.contains("rfid power on"));
		assertTrue(printed, printed.contains("[01, 5, 0, 0]"));
		assertTrue(printed, printed.contains("rfid power off"));
		assertEquals(0, example.exitValue());
	}
}
