/*
 * Loads the native rfid library, opens a port through setIoctl and wraps the returned descriptor
 * in static input and output streams that all callers share. Open must succeed before the stream
 * getters return anything but null.
 */
package com.example.wolfpower;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RfidControll {
	static {
		System.loadLibrary("rfid");
	}
	public static FileInputStream mFileInputStream;
	public static FileOutputStream mFileOutputStream;
	public static FileDescriptor mFd;

	public static native FileDescriptor setIoctl(int portNo, int baudrate);

	public static native void closeIoctl();

	public static native int powerOn();

	public static native void powerOff();

	public static int Open(int portNo, int baudrate) {
		mFd = setIoctl(portNo, baudrate);
		// A null descriptor means the native open failed, and the streams are left unchanged.
		if (mFd == null) {
			return -1;
		}
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
		return 1;
	}

	public static void Close() {
		if (mFd != null) {
			closeIoctl(); 
			mFd = null;
		}
	}

	public static InputStream getInputStream() {
		return mFileInputStream;
	}

	public static OutputStream getOutputStream() {
		return mFileOutputStream;
	}
}
