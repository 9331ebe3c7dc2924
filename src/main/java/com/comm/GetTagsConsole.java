/*
 * Reads bytes from a serial port on a background thread and turns them into strings passed to the
 * shared callback in MacCmd. For port numbers 1 and 2, each raw read is hex-encoded and forwarded
 * as is. For any other port number, bytes are collected one at a time into MacCmd.buffer1 and
 * parsed as frames: a 12-byte header with head, type, address, command, length and checksum
 * fields, then the payload. Frames that pass the checks are printed, their payload is hex-encoded
 * through getBackFinalstr into a 1024-slot ring, and the result is dispatched by command code via
 * invokeCallBack. The ReadThread constructor stores the port and its number in the outer object's
 * fields, so a second thread built on the same instance would overwrite them.
 */
package com.comm;

import com.velraria.serialport.SerialPort;
import com.telriTro.MacCmd;
import com.telriTro.StringtoHex;

public class GetTagsConsole {
    private SerialPort mSerialPort;
    private int portno;
    short Head;
    /**
     * Count of bytes collected in MacCmd.buffer1 for the current frame, which is also the index
     * where the next byte is stored.
     */
    int addr = 0;
    /**
     * Next slot in buffer2; getBackFinalstr and the CMD_CLOSE_POWER_SET case advance it and wrap
     * it back to 0 at 1024.
     */
    int tagaddr = 0;
    /**
     * Ring of 1024 payload copies with 512 bytes per row, which is enough because frames declaring
     * more than 500 payload bytes are rejected.
     */
    byte[][] buffer2 = new byte[1024][512];
    int size;
    /**
     * One-byte buffer, because the framed mode reads a single byte per loop pass.
     */
    byte[] buffer = new byte[1];
    /**
     * Payload of the frame being checked, copied from buffer1 starting at offset 12.
     */
    byte[] tagtemp = new byte[1024];
    public class ReadThread extends Thread {

        /**
         * Writes the outer mSerialPort and portno fields, which run and invokeCallBack then read.
         */
        public ReadThread( SerialPort serialPort , int portNo) {
            mSerialPort = serialPort;
            portno = portNo;
        }

        @Override
        public void run() {
            super.run();
            // Runs until the thread is interrupted; a null port ends it at once.
            while (!isInterrupted()) {
                if (mSerialPort == null)
                    return;
                // Port 2 needs no framing: each read of up to 64 bytes is hex-encoded and
                // forwarded whole.
                if (portno==2){
                    try {
                        int sizeline = -1;
                        byte[] bufferline = new byte[64];
                        if (mSerialPort != null) {
                            sizeline = mSerialPort.read(bufferline);
                            if (sizeline > 0) {
                                String tmp = StringtoHex.byte2hexno(bufferline, sizeline);
                                if(tmp!=null){
                                    // The command is -1 and type and address are 0 because no
                                    // frame was parsed; invokeCallBack passes only the data for
                                    // ports 1 and 2.
                                    invokeCallBack(portno, tmp,-1, 0, 0);
                                }
                            }
                        }else{
                            return ;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        // A failed read is printed and the loop retries on the next pass.
                        continue;
                    }
                }else if(portno==1){
                    try {
                        int sizeline = -1;
                        byte[] bufferline = new byte[64];
                        if (mSerialPort != null) {
                            sizeline = mSerialPort.read(bufferline);
                            if (sizeline > 0) {
                                String tmp = StringtoHex.byte2hexno(bufferline, sizeline);
                                if(tmp!=null){
                                    invokeCallBack(portno, tmp,-1, 0, 0);
                                }
                            }
                        }else{
                            return ;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }else{
                    try {
                        // Framed mode for every other port number; a read returning 0 adds nothing
                        // and loops again.
                        size = mSerialPort.read(buffer, 1);
                        if (size == 0)
                            continue;
                        // Appends the byte at index addr, so buffer1 always holds the candidate
                        // frame from its first byte.
                        MacCmd.buffer1[addr] = buffer[0];
                        addr++;
                        // wait until the 12-byte frame header is complete
                        if (addr < 12)
                            continue;
                        // HEAD is read big-endian (byte 0 high), while the other five fields are
                        // little-endian with the odd byte high. For example, bytes 0x73, 0x00 give
                        // HEAD 0x7300, the only value accepted below.
                        MacCmd.ptkfram.HEAD = (short) ((MacCmd.buffer1[0] << 8 & 0xff00) | (MacCmd.buffer1[1] & 0xff));
                        MacCmd.ptkfram.PTK_TPYE = (short) ((MacCmd.buffer1[3] << 8 & 0xff00) | (MacCmd.buffer1[2] & 0xff));
                        MacCmd.ptkfram.ADDR = (short) ((MacCmd.buffer1[5] << 8 & 0xff00) | (MacCmd.buffer1[4] & 0xff));
                        MacCmd.ptkfram.MACCMD = (short) ((MacCmd.buffer1[7] << 8 & 0xff00) | (MacCmd.buffer1[6] & 0xff));
                        // For example, byte 8 = 0x05 and byte 9 = 0x00 give Datalength 5, so the
                        // full frame is 17 bytes.
                        MacCmd.ptkfram.Datalength = (short) ((MacCmd.buffer1[9] << 8 & 0xff00) | (MacCmd.buffer1[8] & 0xff));
                        MacCmd.ptkfram.CRC = (short) ((MacCmd.buffer1[11] << 8 & 0xff00) | (MacCmd.buffer1[10] & 0xff));

                        // on an invalid frame, drop the first byte and resynchronise
                        if (MacCmd.ptkfram.Datalength > 500) {
                            // Shifts everything left by one and drops a byte from the count, so
                            // each following pass tries the frame one byte further along the
                            // stream.
                            for (int k = 0; k < addr - 1; k++) {
                                MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                            }
                            if (addr > 0)
                                addr--;
                           continue;
                         } else if (MacCmd.ptkfram.HEAD != 0x7300) {
                            for (int k = 0; k < addr - 1; k++) {
                                MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                            }
                            if (addr > 0)
                             addr--;
                            continue;
                         }else {
                            // With one byte added per pass, addr reaches exactly Datalength + 12,
                            // so a complete frame never holds bytes from the next one.
                            if (addr < MacCmd.ptkfram.Datalength + 12) {
                                 continue;
                            } else {
                                for (int k = 0; k < MacCmd.ptkfram.Datalength; k++) {
                                    tagtemp[k] = MacCmd.buffer1[k + 12];
                                }
                                // The checksum covers only the payload, not the header; a mismatch
                                // resynchronises the same way as a bad head.
                                short crc = StringtoHex.getjiaoyanmaNEW(tagtemp, MacCmd.ptkfram.Datalength);
                                if (crc != MacCmd.ptkfram.CRC) {
                                    for (int k = 0; k < addr - 1; k++) {
                                        MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                    }
                                    if (addr > 0)
                                        addr--;
                                    continue;
                                } else {
                                // Every frame that passes the checks is printed to standard output
                                // before dispatch.
                                System.out.println("HEAD "+MacCmd.ptkfram.HEAD );
                                System.out.println("PTK_TPYE "+MacCmd.ptkfram.PTK_TPYE );
                                System.out.println("ADDR "+MacCmd.ptkfram.ADDR );
                                System.out.println("MACCMD "+MacCmd.ptkfram.MACCMD );
                                System.out.println("Datalength "+MacCmd.ptkfram.Datalength );
                                System.out.println("CRC "+MacCmd.ptkfram.CRC );
                                System.out.println("后面的数据: " + StringtoHex.byte2hexno(tagtemp, MacCmd.ptkfram.Datalength));
                             // Command codes without a case are printed but not forwarded; their
                             // frame is still discarded by the reset after the switch.
                             switch (MacCmd.ptkfram.MACCMD) {

                                 case MacCmd.CMD_READER_RESET:
                                     // Most cases store the payload in the ring through
                                     // getBackFinalstr and forward its hex text with the command
                                     // code, packet type and address.
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_READER_RESET, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_SET_FACTORY:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_SET_FACTORY, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_HARDWARE_VERSION:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_HARDWARE_VERSION, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_FIRMWARE_VERSION:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_FIRMWARE_VERSION, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_PRODUCT_SERIAL:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_PRODUCT_SERIAL, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_PRODUCT_ADDRESS:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_PRODUCT_ADDRESS, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_CLOSE_POWER_SET:
                                     // Stores the payload in the ring directly, like
                                     // getBackFinalstr, but forwards a number derived from two
                                     // payload bytes instead of the hex text.
                                     for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
                                         buffer2[tagaddr][ i] = tagtemp[ i];
                                     }
                                     String finalstr = StringtoHex.byte2hexno(buffer2[tagaddr], MacCmd.ptkfram.Datalength);
                                     tagaddr = tagaddr + 1;
                                     if (tagaddr >= 1024) {
                                         tagaddr = 0;
                                     }
                                     // this relies on byte2hexno separating bytes with single
                                     // spaces, and it needs at least 4 payload bytes: a shorter
                                     // payload sends nothing and resets the frame.
                                     String stmp[] = finalstr.split(" ");
                                     if (stmp.length < 4)
                                         break;
                                     String newtmp = stmp[3]+stmp[2];
                                     // Payload bytes 2 and 3 form a little-endian value divided by
                                     // 10 with integer division. For example, tokens "2C" and "01"
                                     // give "012C" = 300, which is forwarded as "30".
                                     String finstr = String.valueOf(Integer.parseInt(newtmp,16)/10);
                                     invokeCallBack(portno, finstr, MacCmd.CMD_CLOSE_POWER_SET, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);

                                     break;
                                 case MacCmd.CMD_INV_TIME:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_INV_TIME, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_ANTENNA_INVMOD:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_ANTENNA_INVMOD, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_LOWPOWER_CONFIG:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_LOWPOWER_CONFIG, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_SLEEP_CONFIG:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_SLEEP_CONFIG, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_TAG_RSSIFILTER:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_TAG_RSSIFILTER, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_ANTICOL_CONFIG:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_ANTICOL_CONFIG, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.RCP_CMD_INV_CYCEND:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.RCP_CMD_INV_CYCEND, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.RCP_CMD_TAGMOD:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.RCP_CMD_TAGMOD, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_18K6C_LOCK:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_18K6C_LOCK, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_REGION_CONFIG:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_REGION_CONFIG, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.CMD_REG_MACTH:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_REG_MACTH, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.RCP_CMD_READ_C_USER_DT:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.RCP_CMD_READ_C_USER_DT, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.RCP_CMD_READ_C_UII:
                                     // A payload under 9 bytes is treated like a bad frame: the
                                     // bytes are shifted by one and re-parsed instead of being
                                     // dispatched.
                                     if ((MacCmd.ptkfram.Datalength - 9) < 0) {
                                         for (int k = 0; k < addr - 1; k++) {
                                             MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                         }
                                         if (addr > 0)
                                             addr--;
                                         // This continue applies to the outer while loop, so the
                                         // reset of addr after the switch is skipped.
                                         continue;
                                     }

                                     // Combines payload bytes at Datalength-9 and Datalength-8
                                     // big-endian. For example, with Datalength 20 it reads bytes
                                     // 11 and 12.
                                     short tagcrc = (short) ((tagtemp[MacCmd.ptkfram.Datalength - 9] << 8 & 0xff00) | (tagtemp[MacCmd.ptkfram.Datalength - 8] & 0xff));
                                     short buffcrc = 0;
                                     short flag = 0;
                                     // Compares against ring rows 0 to tagaddr-1 only, before the
                                     // current frame is stored, so rows beyond tagaddr left from
                                     // before a wrap are not checked.
                                     for (int i = 0; i < tagaddr; i++) {
                                         buffcrc = (short) ((buffer2[i][MacCmd.ptkfram.Datalength - 9] << 8 & 0xff00) | (buffer2[i][MacCmd.ptkfram.Datalength - 8] & 0xff));
                                         if (tagcrc == buffcrc) {
                                             flag = 1;
                                         }
                                     }
                                         // The frame is forwarded whatever the comparison found.
                                         invokeCallBack(portno, getBackFinalstr(), MacCmd.RCP_CMD_READ_C_UII, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                 case MacCmd.RCP_CMD_WRITE_C_DT:
                                     invokeCallBack(portno, getBackFinalstr(), MacCmd.RCP_CMD_WRITE_C_DT, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                     break;
                                case MacCmd.CMD_TAGSTATUS_SELECT:
                                    invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_TAGSTATUS_SELECT, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                    break;
                                case MacCmd.CMD_TAGSTATUS_CHANGE:
                                    invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_TAGSTATUS_CHANGE, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                    break;
                                case MacCmd.CMD_TAG_SESSION:
                                    invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_TAG_SESSION, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                    break;
                                case MacCmd.CMD_PATXON_TIME:
                                    invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_PATXON_TIME, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                    break;
                                case MacCmd.CMD_18K6C_ERASE:
                                    invokeCallBack(portno, getBackFinalstr(), MacCmd.CMD_18K6C_ERASE, MacCmd.ptkfram.PTK_TPYE, MacCmd.ptkfram.ADDR);
                                    break;
                            }
                            // Clears the count after any complete, checksum-valid frame, so the
                            // next byte starts a new frame at index 0.
                            addr = 0;
                        }
                    }
                    }
                    } catch (Exception e) {
                       // An exception leaves addr and buffer1 unchanged, so the next pass appends
                       // to the same partial frame.
                       e.printStackTrace();
                    continue;
                    }
                }
            }
        }
    }
   /**
    * Drops null data. Port 0 gets four strings (data, then command, packet type and address in
    * decimal) through execute. Ports 1 and 2 get only the data through execute2 and execute3, and
    * other port numbers get nothing.
    */
   private void invokeCallBack(int portNo , String data ,int cmd, int ptype,int paddr ){
        try{
            if(data!=null){
                switch(portNo){
                    case 0:
                        MacCmd.callBack.execute(new String[]{data,String.valueOf(cmd),String.valueOf(ptype),String.valueOf(paddr)});
                        break;
                    case 1:
                        MacCmd.callBack.execute2(new String[]{data});
                        break;
                    case 2:
                        MacCmd.callBack.execute3( new String[]{data});
                        break;
                }
            }
        }catch (Exception ex){
            // Exceptions from the callback, including an unset MacCmd.callBack, are printed here
            // so they cannot stop the reading thread.
            ex.printStackTrace();
        }
   }
    /**
     * Copies the current payload into ring slot tagaddr, hex-encodes that row and advances tagaddr
     * with wrap-around. It must run after tagtemp and Datalength are set for the frame being
     * dispatched.
     */
    public String getBackFinalstr(){
        try {
            for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
                buffer2[tagaddr][i] = tagtemp[i];
            }
            String finalstr = StringtoHex.byte2hexno(buffer2[tagaddr], MacCmd.ptkfram.Datalength);
            tagaddr = tagaddr + 1;
            if (tagaddr >= 1024) {
                tagaddr = 0;
            }
            return finalstr;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns null after an exception, which invokeCallBack then ignores.
        return null;
    }
    /**
     * Trims the text and reparses it as a decimal int, so " 042 " becomes "42". Null, empty,
     * non-numeric or out-of-range input is printed as an exception and gives null.
     */
    public String decodeRusult(String result){
       try{
           String str = result.trim();
           return String.valueOf(Integer.parseInt(str));
       }catch (Exception e){
           e.printStackTrace();
       }
       return null;
    }
}
