/*
 * Passes a device command to ModelControl.MethodCalled and, when that returns true, stores the
 * given callback in the static MacCmd.callBack field.
 */
package com.comm.callbackimp;

import com.comm.ModelControl;
import com.velraria.serialport.SerialPort;
import com.telriTro.MacCmd;

import java.io.IOException;
import java.util.Map;

public class MessageRevicer {
	
	public void executeMessage(SerialPort serialport,int deviceid,int activitytype, Map map,
			CallBack callBack) throws IOException, InterruptedException {

		if (ModelControl.MethodCalled(serialport,deviceid,activitytype, map)) {
			System.out.println("执行回调"); 
			// This static slot is shared, so a later successful call replaces any earlier
			// callback.
			MacCmd.callBack = callBack;
		}
	}

}
