/*
 * Presents RfidControll's static streams as a serial port, so openSerial must succeed before read
 * or write. Failures come back as status codes rather than exceptions.
 */
package com.velraria.serialport;

import com.example.wolfpower.RfidControll;

import java.io.IOException;

public final class SerialPort
{

	public static int openSerial(int nPort, int nBaudrate, int nParity) {
		// the port number is ignored; the device always opens port 0
		int hSerialRFID = RfidControll.Open(0, nBaudrate);
		// Maps RfidControll's -1 failure to 0 and its success to 1.
		if (-1 == hSerialRFID) {
			return 0;
		}

		return 1;
	}

	public int read(byte[] caRecvData, int nByteSize) {
		try {
			return RfidControll.getInputStream().read(caRecvData, 0, nByteSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An I/O error gives 0 here, while end of stream comes through as -1 from
		// InputStream.read.
		return 0;

	}

	public int read(byte[] caRecvData) {
		try {
			return RfidControll.getInputStream().read(caRecvData);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;

	}

	public int write(byte[] baWriteData, int nByteSize) {

		int ret = 0;
		try {
			RfidControll.getOutputStream().write(baWriteData, 0, nByteSize);
			// This is reached only if the whole write returned without an exception.
			ret = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void SetPowerState(int controlcode)
	{
		if(controlcode == 1)
		   RfidControll.powerOn();
		else
			RfidControll.powerOff();
	}

	public static int closeSerial() {
		RfidControll.Close();
		return 1;
	}
}
