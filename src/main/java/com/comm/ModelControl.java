/*
 * Builds command frames for a serial-attached reader from a command code and a map of string
 * parameters, and writes them to a given SerialPort. MethodCalled switches on the code. Fixed
 * frames are sent as written, while parameterised frames are joined from hex text pieces: a fixed
 * head, sometimes a computed length field, a value from StringtoHex.getfinaljym over the payload,
 * and then the payload itself. Each write first passes the text through backUpAndNospace and
 * StringtoHex.Str2Hex. The static sender keeps no state; the only shared state is the instance's
 * ReadThread, which initReturnBySerialPort replaces.
 */
package com.comm;

import com.velraria.serialport.SerialPort;
import com.telriTro.ModelType;
import com.telriTro.StringtoHex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances only own the reply thread. MethodCalled and backUpAndNospace are static, so frames can
 * be sent without an instance and share nothing with it.
 */
public class ModelControl extends GetTagsConsole {

	List<String> tagsList = new ArrayList<String>();
	/*用来接收串口数据的线程*/
	ReadThread mReadThread;

                
	/*获取到rfid控制方法，进行控制指定串口工作*/
	public static boolean MethodCalled(SerialPort mSerialPort, int deviceid,int MethodType, Map parameter) {
		// Each case returns on its own, except SET_PRODUCT_ADDRESS, which falls into
		// GET_ANTENNA_INVTIME's body. Any Exception is printed and turned into false. That
		// includes a NullPointerException from a null port or map, and a NumberFormatException
		// from a non-numeric value.
		switch (MethodType) {

		case ModelType.LINEINIT:
			return true;            // 不向设备下发指令，直接返回true
		case ModelType.STARTINV: {
			try {
				// 73 00 01 00 00 00 20 00 02 00 01 90 01 00
				String msg = "73 00 01 00 00 00 20 00 02 00 01 90 01 00 ";
				
				// The text has its spaces stripped and is uppercased, then StringtoHex.Str2Hex
				// turns it into bytes. The same conversion gives the count passed to write.
				// Returning true only means the write did not throw; no reply is awaited here, and
				// later cases follow the same pattern.
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// This frame differs from STARTINV only in its last four bytes; like it, it takes no
		// parameters.
		case ModelType.STOPINV: {
			try {
				String msg = "73 00 01 00 00 00 20 00 02 00 00 00 00 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.STARTREADCARD: {

			try {
				// Slot 0 is the fixed head. Slots 1 and 2 are filled last because both depend on
				// the payload held in slots 3 to 7.
				String[] strarray = new String[8];
				strarray[0] = "73 00 01 00 00 00 22 00";
				strarray[3] = (String) parameter.get("match") + " 00";
				strarray[4] = (String) parameter.get("pwd");
				strarray[5] = (String) parameter.get("bank") + " 00";
				// head and datalen are parsed as decimal and written as hex padded to two digits,
				// then given a "00" byte. For example, "10" gives "a", then "0a", then "0a 00".
				String he   = Integer.toHexString(Integer.parseInt((String) parameter.get("head")));
				if (he.length() < 2) {
					he = "0" + he;
				}
				strarray[6] = he + " 00";
				String len = Integer.toHexString(Integer.parseInt((String) parameter.get("datalen")));
				if (len.length() < 2) {
					len = "0" + len;
				}
				strarray[7] = len + " 00";

				// The length field counts the payload's space-separated tokens, so each byte must
				// be its own token. With match "00", pwd "00 00 00 00", bank "01", head "10" and
				// datalen "4", tmp holds 12 tokens. That becomes "c", then "0c 00".
				String tmp = strarray[3] + " " + strarray[4] + " " + strarray[5] + " " + strarray[6] + " " + strarray[7];
				String[] stmp = tmp.split(" ");
				String tmpl = Integer.toHexString(stmp.length);
				if (tmpl.length() < 2) {
					tmpl = "0" + tmpl;
				}
				strarray[1] = tmpl + " 00";

				// StringtoHex.getfinaljym receives only the payload, never the fixed head or the
				// length field.
				strarray[2] = StringtoHex.getfinaljym(tmp);
				// Some pieces are joined with no separator. This does no harm because
				// backUpAndNospace strips every space before conversion.
				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5]+ strarray[6] + strarray[7];
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.WRITETAG: {
			try {
				// datalen is used twice: it is sent as two hex digits plus "00", and it sets the
				// expected writedata byte count below.
				int c = Integer.parseInt((String) parameter.get("datalen"));
				String de = Integer.toHexString(c);
				if (de.length() < 2) {
					de = "0" + de;
				}
				String he = Integer.toHexString(Integer.parseInt((String) parameter.get("head")));
				if (he.length() < 2) {
					he = "0" + he;
				}
				String[] strarray = new String[9];
				strarray[0] = "73 00 01 00 00 00 30 00 ";
				strarray[3] = (String) parameter.get("match") + " 00";
				
				strarray[4] = (String) parameter.get("pwd");
				strarray[5] = (String) parameter.get("bank") + " 00";
				strarray[6] = he + " 00";
				strarray[7] = de + " 00";

				String tmpinputstr = (String) parameter.get("writedata");
				// An empty writedata returns false before anything is written. A null one throws
				// on length(), which is caught and also gives false.
				if (tmpinputstr.length() == 0) {
					return false;
				} else {
					// writedata must hold exactly datalen*2 space-separated bytes, so datalen 2
					// needs four bytes such as "11 22 33 44". Otherwise nothing is sent and the
					// branch returns false.
					String[] strvalue = tmpinputstr.split(" ");
					// 写入数据的字节数须为字数的两倍
					if (strvalue.length != c * 2) {
						System.out.println("长度不一致");
						return false;
					} else {
						// Slots 1, 2 and 8 are only set once the byte count check passes. As a
						// result, the length field and the getfinaljym input always include the
						// write data.
						strarray[8] = (String) parameter.get("writedata");
						String tmp = strarray[3] + " " + strarray[4] + " " + strarray[5] + " " + strarray[6] + " "
								+ strarray[7] + " " + strarray[8];
						String[] stmp = tmp.split(" ");
						String tmpl = Integer.toHexString(stmp.length);
						if (tmpl.length() < 2) {
							tmpl = "0" + tmpl;
						}
						strarray[1] = tmpl + " 00";

						strarray[2] = StringtoHex.getfinaljym(tmp);
					}
				}
				// The frame joins all nine slots in index order. Slot 8 is writedata exactly as
				// given, spaces included until backUpAndNospace removes them.
				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5]
						+ strarray[6] + strarray[7] + strarray[8];
			
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SETANTENNA: {
			try {
				// 73 00 01 00 00 00 0A 00 04 00 2c 00 00 c8 00
				String[] strarray = new String[4];
				// The head here is fixed in full. Only slot 1 is computed: the getfinaljym value
				// over the antenna number and the power bytes.
				strarray[0] = "73 00 01 00 00 00 0A 00 04 00 ";
				strarray[2] = (String) parameter.get("anntno");

				// An empty atnpower skips building and writing the frame, yet the case still
				// returns true.
				if ("".equals((String) parameter.get("atnpower"))) {

				} else {
					// Power is multiplied by ten and sent as two bytes, low byte first. For
					// example, "30" gives 300, hex "12c", padded "012c", which is sent as "2c 01".
					int tglv = Integer.parseInt((String) parameter.get("atnpower")) * 10;
					String ttglv = Integer.toHexString(tglv);
					String tmpttg = "";
					if (ttglv.length() == 1) {
						ttglv = "000" + ttglv;
					} else if (ttglv.length() == 2) {
						ttglv = "00" + ttglv;
					} else if (ttglv.length() == 3) {
						ttglv = "0" + ttglv;
					}
					// 低字节在前
					tmpttg = ttglv.substring(2, 4) + " " + ttglv.substring(0, 2);
					strarray[3] = tmpttg;

					strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);

					String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3];
					// The assembled text, spaces still in it, is printed to standard output before
					// the write.
					System.out.println(msg);
				
					mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GETANTENNA: {
			try {
				// 73 00 00 00 00 00 0A 00 02 00 2C 00

				String[] strarray = new String[3];
				// Only anntno varies. getfinaljym is computed over it alone, and the result sits
				// between the fixed head and the antenna number.
				strarray[0] = "73 00 00 00 00 00 0A 00 02 00 ";
				strarray[2] = (String) parameter.get("anntno");

				strarray[1] = StringtoHex.getfinaljym(strarray[2]);

				String msg = strarray[0] + strarray[1] + strarray[2];
				System.out.println(msg);
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		// The cases from GREENON to REDOFF send fixed four-byte frames that lack the "73" head
		// used elsewhere. Lowercase hex letters are fine because backUpAndNospace uppercases them.
		case ModelType.GREENON: {
			try {
				// 09 00 01 00
				String msg = "09 00 01 00";
			
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GREENOFF: {
			try {
				// 09 00 00 00
				String msg = "09 00 00 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.REDON: {
			try {
				// 0A 00 01 00
				String msg = "0a 00 01 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.REDOFF: {
			try {
				// 0A 00 00 00
				String msg = "0a 00 00 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		// Query cases like this send a fixed frame and return as soon as the write succeeds. Any
		// reply is not read here, and the result never carries device data.
		case ModelType.GETHDVER: {
			try {
				// "73 00 00 00 00 00 05 00 00 00 FF FF"
				String msg = "73 00 00 00 00 00 05 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.REG_MACTH: {
			try {
				// Here the length field is the byte count: spaces are removed and the hex digit
				// count is halved, so the fields need no particular spacing. For example, fields
				// totalling 20 hex digits give 10, then "0a", then "0a 00".
				String[] strarray = new String[7];
				strarray[0] = "73 00 01 00 00 00 21 00 ";
				strarray[3] = (String) parameter.get("MATCHTYPE");//MATCHTYPE
				strarray[4] = (String) parameter.get("MATCHOFFSET");//MATCHOFFSET
				strarray[5] = (String) parameter.get("EPCLENGTH");//EPCLENGTH
				strarray[6] = (String) parameter.get("EPC_REG");//EPC_REG
				// getfinaljym receives the four match fields joined with no separator added
				// between them.
				strarray[2] = StringtoHex.getfinaljym(strarray[3] + strarray[4] + strarray[5] + strarray[6]);
				int len = (strarray[3] + strarray[4] + strarray[5] + strarray[6]).replace(" ", "").length() / 2;
				String tmplen = Integer.toHexString(len);
				if (tmplen.length() == 1) {
					tmplen = "0" + tmplen;
				}
				strarray[1] = tmplen + " 00";
				String msg = strarray[0] + strarray[1] + strarray[2] +strarray[3] + strarray[4] + strarray[5] + strarray[6];
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		// READER_RESET and SET_FACTORY are fixed frames that need no parameters; parameter may be
		// null for them.
		case ModelType.READER_RESET: {
			try {
				// 73 00 01 00 00 00 03 00 00 00 FF FF
				String msg = "73 00 01 00 00 00 03 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SET_FACTORY: {
			try {
				// 73 00 01 00 00 00 04 00 00 00 FF FF
				String msg = "73 00 01 00 00 00 04 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.FIRMWARE_VERSION: {
			try {
				// 73 00 00 00 00 00 06 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 06 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_PRODUCT_SERIAL: {
			try {
				// 73 00 00 00 00 00 07 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 07 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SET_PRODUCT_SERIAL: {
			try {
				// serialno is sent as the entire frame, after only space removal and uppercasing.
				// No head, length or getfinaljym value is added around it.
				String msg = (String) parameter.get("serialno");
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_PRODUCT_ADDRESS: {
			try {
				// 73 00 00 00 00 00 09 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 09 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		// SET_PRODUCT_ADDRESS has no body of its own. It falls through and sends the same frame as
		// GET_ANTENNA_INVTIME, built from anntno.
		case ModelType.SET_PRODUCT_ADDRESS:
		case ModelType.GET_ANTENNA_INVTIME: {
			try {
				String[] strarray = new String[3];
				strarray[0] = "73 00 00 00 00 00 0C 00 02 00 ";
				strarray[2] = (String) parameter.get("anntno");
				strarray[1] = StringtoHex.getfinaljym(strarray[2]);
				String msg = strarray[0] + strarray[1] + strarray[2];

				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SET_ANTENNA_INVTIME: {
			try {
				String[] strarray = new String[4];
				// This head lacks a trailing space. That does not matter, since spaces are removed
				// before conversion.
				strarray[0] = "73 00 01 00 00 00 0C 00 04 00";
				strarray[2] = (String) parameter.get("anntno");

				// The time is sent as two bytes, low byte first. For example, "1000" gives "3e8",
				// padded "03e8", which is sent as "e8 03".
				String hextime = Integer.toHexString(Integer.parseInt((String) parameter.get("anntinvtime"), 10));// 将10进制的转成16进制
				if (hextime.length() == 3) {
					hextime = "0" + hextime;
				} else if (hextime.length() == 2) {
					hextime = "00" + hextime;
				} else if (hextime.length() == 1) {
					hextime = "000" + hextime;
				}
				// The swap assumes four hex digits after padding; substring(2, 4) is the low byte
				// and substring(0, 2) the high byte.
				strarray[3] = hextime.substring(2, 4) + " " + hextime.substring(0, 2);

				strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);
				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3];
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_ANTENNA_INVMOD: {
			try {
				// 73 00 00 00 00 00 0D 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 0D 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SET_ANTENNA_INVMOD: {
			try {
				String invmodType = (String) parameter.get("invmodtype");
				// Only types 0 and 1 select a frame; any other number leaves msg empty. A
				// non-numeric invmodtype throws NumberFormatException and yields false.
				int type = Integer.parseInt(invmodType);
				String msg = "";
				switch (type) {
				case 0:
					// 73 00 01 00 00 00 0D 00 02 00 00 00 00 00
					msg = "73 00 01 00 00 00 0D 00 02 00 00 00 00 00";
					
					break;

				case 1:
					// 73 00 01 00 00 00 0D 00 02 00 01 90 01 00
					msg = "73 00 01 00 00 00 0D 00 02 00 01 90 01 00";
					break;

				default:
					break;
				}
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SET_LOWPOWER_CONFIG: {
			try {
				String[] strarray = new String[3];
				strarray[0] = "73 00 01 00 00 00 11 00 02 00 ";
				String lowpowermod = (String) parameter.get("lowpowermod");
				// lowpowermod gets a "00" byte appended, and that pair alone is passed to
				// getfinaljym and sent after it.
				strarray[2] = lowpowermod + " 00 ";
				strarray[1] = StringtoHex.getfinaljym(strarray[2]);
				String msg = strarray[0] + strarray[1] + strarray[2];

				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_SLEEP_CONFIG: {
			try {
				// "73 00 00 00 00 00 12 00 00 00 FF FF"
				String msg = "73 00 00 00 00 00 12 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SET_SLEEP_CONFIG: {
			try {
				String[] strarray = new String[3];
				strarray[0] = "73 00 01 00 00 00 12 00 02 00 ";
				// StringtoHex.strtohexbytime turns sleepConfigTime into the payload text. That
				// result is both passed to getfinaljym and sent.
				strarray[2] = StringtoHex.strtohexbytime((String) parameter.get("sleepConfigTime"));
				strarray[1] = StringtoHex.getfinaljym(strarray[2]);
				String msg = strarray[0] + strarray[1] + strarray[2];

				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		case ModelType.GET_TAG_RSSIFILTER: {
			try {
				// 73 00 00 00 00 00 14 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 14 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		case ModelType.SET_TAG_RSSIFILTER: {
			try {
				String msg = "";
				String tagRssifilter = (String) parameter.get("tagRssifilter");
				// Only "0" and "1" choose a frame. A missing tagRssifilter throws on equals and
				// yields false, while any other string leaves msg empty.
				if (tagRssifilter.equals("0")) {
					msg = "73 00 01 00 00 00 14 00 02 00 00 00 00 00";
				} else if (tagRssifilter.equals("1")) {
					msg = "73 00 01 00 00 00 14 00 02 00 01 90 01 00";
				}
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		case ModelType.GET_ANTICOL_CONFIG: {
			try {
				// 73 00 00 00 00 00 18 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 18 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		case ModelType.SET_ANTICOL_CONFIG: {
			try {
				// Each Q field is parsed as decimal, written in hex after a fixed "0", then given
				// a "00" byte. For example, qvalue "4" becomes "04 00 ".
				String qmod = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmod"))) + " 00 ";// q值模式
				String qvalue = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qvalue"))) + " 00 ";// q值设定
				String qmin = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmin"))) + " 00 ";// q值的最小值
				String qmax = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmax"))) + " 00";// q值的最大值
				String[] strarray = new String[6];
				strarray[0] = "73 00 01 00 00 00 18 00 08 00";
				strarray[2] = qmod;
				strarray[3] = qvalue;
				strarray[4] = qmin;
				strarray[5] = qmax;
				// qmax comes before qmin, both in the getfinaljym input and in the sent frame, so
				// the order of these two slots must match.
				strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3] + strarray[5] + strarray[4]);
				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[5] + strarray[4];

				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_TAGSTATUS_SELECT: {
			try {
				// 73 00 00 00 00 00 50 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 50 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		case ModelType.SET_TAGSTATUS_SELECT: {
			try {
				String msg = "";
				// The literal is on the left of equals, so a missing tagstatus does not throw. It
				// matches neither branch and msg stays empty.
				if ("0".equals((String) parameter.get("tagstatus"))) {
					// 73 00 01 00 00 00 50 00 01 00 00 00 00
					msg = "73 00 01 00 00 00 50 00 01 00 00 00 00";
				} else if ("1".equals((String) parameter.get("tagstatus"))) {
					// 73 00 01 00 00 00 50 00 01 00 C1 C0 01
					msg = "73 00 01 00 00 00 50 00 01 00 C1 C0 01";
				}
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		case ModelType.GET_TAGSTATUS_CHANGE: {
			try {
				// 73 00 00 00 00 00 51 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 51 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SET_TAGSTATUS_CHANGE: {
			try {
				String msg = "";
				// As with tagstatus, only "0" and "1" select a frame, and a null value leaves msg
				// empty instead of failing.
				if ("0".equals((String) parameter.get("tagstatuschange"))) {
					// 73 00 01 00 00 00 51 00 01 00 00 00 00
					msg = "73 00 01 00 00 00 51 00 01 00 00 00 00";
				} else if ("1".equals((String) parameter.get("tagstatuschange"))) {
					// 73 00 01 00 00 00 51 00 01 00 C1 C0 01
					msg = "73 00 01 00 00 00 51 00 01 00 C1 C0 01";
				}
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		case ModelType.SET_TAG_SESSION: {
			try {
				String msg = "";
				// Four fixed frames cover session values "0" to "3"; any other value leaves msg
				// empty.
				if ("0".equals((String) parameter.get("tagsession"))) {
					// 73 00 01 00 00 00 52 00 01 00 00 00 00
					msg = "73 00 01 00 00 00 52 00 01 00 00 00 00";
				} else if ("1".equals((String) parameter.get("tagsession"))) {
					// 73 00 01 00 00 00 52 00 01 00 C1 C0 01
					msg = "73 00 01 00 00 00 52 00 01 00 C1 C0 01";
				} else if ("2".equals((String) parameter.get("tagsession"))) {
					// 73 00 01 00 00 00 52 00 01 00 81 C1 02
					msg = "73 00 01 00 00 00 52 00 01 00 81 C1 02";
				} else if ("3".equals((String) parameter.get("tagsession"))) {
					// 73 00 01 00 00 00 52 00 01 00 40 01 03
					msg = "73 00 01 00 00 00 52 00 01 00 40 01 03";
				}
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		case ModelType.GET_TAG_SESSION: {
			try {
				// 73 00 00 00 00 00 52 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 52 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.GET_PATXON_TIME: {
			try {
				// 73 00 00 00 00 00 56 00 00 00 FF FF
				String msg = "73 00 00 00 00 00 56 00 00 00 FF FF";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SET_PATXON_TIME: {
			// 73 00 01 00 00 00 56 00 02 00 00 00 EA 60 00
			try {
				String[] strarray = new String[3];
				strarray[0] = "73 00 01 00 00 00 56 00 02 00 ";
				// patxontime is printed, then converted by strtohexbytime the same way as the
				// sleep time in SET_SLEEP_CONFIG.
				System.out.println((String) parameter.get("patxontime"));
				strarray[2] = StringtoHex.strtohexbytime((String) parameter.get("patxontime"));
				strarray[1] = StringtoHex.getfinaljym(strarray[2]);
				String msg = strarray[0] + strarray[1] + strarray[2];
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.EIGHTTEENKSIXC_ERASE: {
			try {
				String[] strarray = new String[8];
				strarray[0] = "73 00 01 00 00 00 57 00 ";
				// The spaces in these pieces are placed so that, once joined, each byte is one
				// token: slot 3 ends with a space and slots 5 to 7 begin with one. The length
				// field below counts those tokens, as in STARTREADCARD.
				strarray[3] = (String) parameter.get("matchlen") + " 00 ";
				strarray[4] = (String) parameter.get("password");
				strarray[5] = " " + (String) parameter.get("bank") + " 00";
				// epcaddr and cnt are written as a fixed "0" followed by their hex digits, so "5"
				// becomes "05". Each is then followed by a "00" byte.
				strarray[6] = " 0" + Integer.toHexString(Integer.parseInt((String) parameter.get("epcaddr"))) + " 00";
				strarray[7] = " 0" +Integer.toHexString(Integer.parseInt( (String) parameter.get("cnt"))) + " 00";
				String len = Integer.toHexString(
						(strarray[3] + strarray[4] + strarray[5] + strarray[6] + strarray[7]).split(" ").length);
				if (len.length() == 1) {
					len = "0" + len;
				}
				strarray[1] = len + " 00";
				strarray[2] =StringtoHex.getfinaljym( strarray[3] + strarray[4] + strarray[5] + strarray[6] + strarray[7]);
				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5]
						+ strarray[6] + strarray[7];
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.TOTSTARTINV: {
			try {
				// 73 00 01 00 00 00 20 00 02 00 01 C0 1F 00

				String[] strarray = new String[4];
				strarray[0] = "73 00 01 00 00 00 20 00 02 00 ";
				// ctid gets a trailing space to keep it apart from cmatch. getfinaljym covers both
				// values, placed after the fixed head.
				strarray[2] = (String) parameter.get("ctid") + " ";
				strarray[3] = (String) parameter.get("cmatch");
				strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);

				String msg = strarray[0] + strarray[1] + strarray[2] + strarray[3];
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.TOTSTOPINV: {
			try {
				// 73 00 01 00 00 00 20 00 01 00 00 00 00
				String msg = "73 00 01 00 00 00 20 00 01 00 00 00 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.OPENFENZHICONTROL: {
			try {
				// The cases from OPENFENZHICONTROL to SELECTFENZHICONTROL8 send fixed frames
				// beginning with "eb", sent exactly as written with no computed fields.
				String msg = "eb 02 7d 9c 1b";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.GETFENZHICONTROL: {
			try {
				// EB 02 7D 0C 8B
				String msg = "eb 02 7d 0c 8b";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL1: {
			try {
				// EB 03 7C 8B 0A 00
				String msg = "eb 03 7c 8b 0a 00";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL2: {
			try {
				// EB 03 7C AB 0A 20
				String msg = "eb 03 7c ab 0a 20";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL3: {
			try {
				// EB 03 7C CB 0A 40
				String msg = "eb 03 7c cb 0a 40";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL4: {
			try {
				// EB 03 7C EB 0A 60
				String msg = "eb 03 7c eb 0a 60";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL5: {
			try {
				// EB 03 7C 0B 0A 80
				String msg = "eb 03 7c 0b 0a 80";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL6: {
			try {
				// EB 03 7C 2B 0A A0
				String msg = "eb 03 7c 2b 0a a0";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL7: {
			try {
				// EB 03 7C 4B 0A C0
				String msg = "eb 03 7c 4b 0a c0";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.SELECTFENZHICONTROL8: {
			try {
				// EB 03 7C 6B 0A E0
				String msg = "eb 03 7c 6b 0a e0";
				
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		case ModelType.RESETFENZHICONTROL: {
			try {
				String[] array = new String[8];
				array[0] = "eb 03 7c 9e 1d 00";
				array[1] = "eb 03 7c 9d 1d 01";
				array[2] = "eb 03 7c a0 1d 02";
				array[3] = "eb 03 7c 9f 1d 03";
				array[4] = "eb 03 7c 9a 1d 04";
				array[5] = "eb 03 7c 99 1d 05";
				array[6] = "eb 03 7c 9c 1d 06";
				array[7] = "eb 03 7c 9b 1d 07";
				// The eight frames are written in array order, with a 10 ms pause after each. If a
				// sleep is interrupted, the InterruptedException is caught, false is returned, and
				// the remaining frames are not sent.
				for (int i = 0; i < 8; i++) {
					String msg = array[i];
					mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
					Thread.sleep(10);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		case ModelType.SENDCMDDIRECTLY: {//通用指令接口
			try {

				// toString lets cmddata be any object; a missing key throws NullPointerException
				// and returns false. The text must already be a complete hex frame, since nothing
				// is added to it.
				String msg = parameter.get("cmddata").toString().toUpperCase();
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		
		case ModelType.RCPCMDTAGMOD_READ: {
			try {
				// "73 00 00 00 00 00 63 00 00 00 FF FF "
				String msg = "73 00 00 00 00 00 63 00 00 00 FF FF";
				System.out.println( msg );
				mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(msg))), (StringtoHex.Str2Hex(backUpAndNospace(msg))).length);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		
		case ModelType.RCPCMDTAGMOD_WRITE:
		{
			try {
				// These pieces are written as space-free four-digit groups rather than spaced
				// bytes. Since spaces are stripped anyway, the sent bytes have the same form.
				// tagmode is the payload, and only it goes to getfinaljym.
				String[] array = new String[7];
                array[0] =  "7300";
                array[1] =  "0100";
                array[2] =  "0000";
                array[3] =  "6300";
                array[4] =  "0100";
                array[6] = (String) parameter.get("tagmode");
                array[5] = StringtoHex.getfinaljym(array[6]);
                String finalstr = array[0] + array[1] + array[2] + array[3] + array[4] + array[5] + array[6];
                // The space-free, uppercased frame is printed before the write.
                System.out.println(backUpAndNospace(finalstr));
                mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(finalstr))), (StringtoHex.Str2Hex(backUpAndNospace(finalstr))).length);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
		}
		
		case ModelType.TAGFANGLOCK:
		{
			 try {
	                String[] strarray = new String[8];

	                // The leading space in this head disappears in backUpAndNospace. getfinaljym
	                // receives " 00 " followed by password, bank and locktype, joined without
	                // separators.
	                strarray[0] = " 73 00 01 00 00 00 23 00 07 00 ";
	              

	                strarray[2] = " 00 ";
	                strarray[3] = (String) parameter.get("password");
	                strarray[4] = (String) parameter.get("bank");
	                strarray[5] = (String) parameter.get("locktype");
	                strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3] + strarray[4] + strarray[5]);
	                String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5];
	                System.out.println(backUpAndNospace(finalstr));
	                mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(finalstr))), (StringtoHex.Str2Hex(backUpAndNospace(finalstr))).length);

	            } catch (Exception e) {
	                e.printStackTrace();
	                return false;
	            }
	            return true;
		}
		
		case ModelType.CMDREGIONCONFIG_READ:
		{
			try {
                // This case returns true after the try block rather than inside it. The outcome is
                // the same: true unless the write throws.
                String finalstr =  "73 00 00 00 00 00 1B 00 00 00 FF FF";
                System.out.println(backUpAndNospace(finalstr));
                mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(finalstr))), (StringtoHex.Str2Hex(backUpAndNospace(finalstr))).length);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
		}
		
		case ModelType.CMDREGIONCONFIG_WRITE:
		{
			try {
                String[] strarray = new String[3];

                strarray[0] = "73 00 01 00 00 00 1B 00 02 00";

                // region is the only variable text, and getfinaljym is computed over it alone.
                strarray[2] = (String) parameter.get("region");
                strarray[1] = StringtoHex.getfinaljym(strarray[2]);
                String finalstr = strarray[0] + strarray[1] + strarray[2];
                System.out.println(backUpAndNospace(finalstr));
                mSerialPort.write((StringtoHex.Str2Hex(backUpAndNospace(finalstr))), (StringtoHex.Str2Hex(backUpAndNospace(finalstr))).length);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
		}

		default:
			// An unknown MethodType breaks out of the switch and returns false without writing
			// anything.
			break;
		}

		return false;
	}

	private static String backUpAndNospace(String str) {

		// replaceAll treats " " as a pattern that matches only plain spaces, so tabs or newlines
		// would remain. Every write in MethodCalled passes its text through here before Str2Hex.
		return str.replaceAll(" ", "").toUpperCase();

	}
                

	/**
	 * 根据接口返回数据
	 * 
	 * @param mSerialPort
	 * @param portNo
	 */
	public int initReturnBySerialPort(SerialPort mSerialPort, int portNo) {
		try {
			// An earlier read thread is interrupted but not joined, so it may still be running
			// briefly when the new one starts.
			if (mReadThread != null){
				mReadThread.interrupt();
			}
			mReadThread = new ReadThread(mSerialPort, portNo);
			mReadThread.start();
			// Returns 0 once the new thread has started, or -1 if creating or starting it throws.
			// portNo is only passed on to ReadThread.
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
