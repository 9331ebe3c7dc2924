package com.comm;

import com.comm.callbackimp.CallBack;
import com.comm.callbackimp.MessageRevicer;
import com.telriTro.ModelType;
import com.velraria.serialport.SerialPort;

import java.util.Arrays;
import java.util.HashMap;

public class test {
    /**
     * opens the reader's line, asks for its hardware version, runs an inventory for a few seconds
     * and prints every answer that arrives.
     */
    public static void main(String[] args) throws Exception {
        SerialPort port = new SerialPort();
        if (SerialPort.openSerial(0, 115200, 0) != 1) {
            System.out.println("cannot open the reader's serial line");
            System.exit(1);
        }
        port.SetPowerState(1);
        new ModelControl().initReturnBySerialPort(port, 0);
        new MessageRevicer().executeMessage(port, 0, ModelType.GETHDVER, new HashMap<String, String>(), new CallBack() {
            public void execute(String[] tags) {
                System.out.println(Arrays.toString(tags));
            }

            public void execute2(String[] tags) {
                System.out.println(Arrays.toString(tags));
            }

            public void execute3(String[] tags) {
                System.out.println(Arrays.toString(tags));
            }
        });
        ModelControl.MethodCalled(port, 0, ModelType.STARTINV, null);
        Thread.sleep(3000);
        ModelControl.MethodCalled(port, 0, ModelType.STOPINV, null);
        port.SetPowerState(0);
        SerialPort.closeSerial();
        // the reader thread stays blocked in its read, so the process ends here
        System.exit(0);
    }
}
