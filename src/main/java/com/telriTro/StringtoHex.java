package com.telriTro;

public class StringtoHex {

	/**
	 * Hex text without spaces to bytes: "7300" gives {0x73, 0x00} and "" an empty array. Text that
	 * is not hex, or has an odd number of digits, throws.
	 */
	public static byte[] Str2Hex(String str) {
		if (str.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + str);
		}
		byte[] data = new byte[str.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = Character.digit(str.charAt(2 * i), 16);
			int low = Character.digit(str.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + str);
			}
			data[i] = (byte) (high << 4 | low);
		}
		return data;
	}

	/**
	 * The first size bytes as two-digit upper-case hex separated by single spaces, e.g. "34 12".
	 */
	public static String byte2hexno(byte[] data, int size) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i] & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The frame checksum over the first len bytes: CRC-16 with the reflected polynomial 0xA001,
	 * initial value 0 and no final XOR. Payload 01 gives 0xC0C1.
	 */
	public static short getjiaoyanmaNEW(byte[] data, int len) {
		int crc = 0;
		for (int i = 0; i < len; i++) {
			crc ^= data[i] & 0xff;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return (short) crc;
	}

	/**
	 * The checksum over the bytes of a hex text (spaces ignored) as the frame's two CRC bytes, low
	 * byte first: "01" gives "C1 C0".
	 */
	public static String getfinaljym(String hex) {
		byte[] data = Str2Hex(hex.replace(" ", ""));
		short crc = getjiaoyanmaNEW(data, data.length);
		return byte2hexno(new byte[] { (byte) crc, (byte) (crc >> 8) }, 2);
	}

	/**
	 * A decimal time as two bytes, low byte first: "1000" gives "E8 03".
	 */
	public static String strtohexbytime(String decimal) {
		int time = Integer.parseInt(decimal);
		return byte2hexno(new byte[] { (byte) time, (byte) (time >> 8) }, 2);
	}
}
