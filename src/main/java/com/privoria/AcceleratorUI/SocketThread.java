/*
 * Builds one framed request, sends it over the socket held by CheckVersionService and reads a
 * single short acknowledgement. The frame is four header bytes followed by the command text as
 * bytes. The header holds a request type formed by OR-ing two state constants, a device type, and
 * the payload length with the low byte first. The service's streams are created on first use and
 * reused on later runs.
 */
package com.privoria.AcceleratorUI;

import java.io.IOException;

class SocketThread extends Thread{

    final CheckVersionService service;

	SocketThread(final CheckVersionService service) {
		this.service = service;
	}
    public void run() {

        final byte socketRequestType = (byte) (CheckVersionService.STATE_CHECKING
                | CheckVersionService.STATE_UPDATE_AVAILABLE);

        final byte socketRequestDeviceType = (byte) CheckVersionService.TYPE_MOBILE;
        final String command = "!=am" + " "
				+ "startservice" + " " + "-a" + " "
				+ "android.intent.action.CheckVersionService";
		final byte[] commandbyte = FlowService.toBytes(command);
        final int commandLength = commandbyte.length;
        // Low byte first: a 300-byte command gives 0x2C then 0x01. Only 16 bits of length fit, so
        // the payload is limited to 65,535 bytes.
        final byte socketRequestDataLength1 = (byte) (commandLength & 0x000000ff);
        final byte socketRequestDataLength2 = (byte) ((commandLength >> 8) & 0x000000ff);
        final byte[] datahead = new byte[] { socketRequestType,socketRequestDeviceType, socketRequestDataLength1 ,
        		socketRequestDataLength2};
        final byte[] data = new byte[datahead.length + commandbyte.length];
        System.arraycopy(datahead, 0, data, 0, datahead.length);
        System.arraycopy(commandbyte, 0, data, datahead.length, commandbyte.length);
        try {
            // connect() runs every time, so the shared socket must not already be connected; if it
            // is, the IOException handler ends the run.
            service.socket.connect(service.socketAddress);
            if (service.outputStream == null) {
                service.outputStream = service.socket.getOutputStream();
            }
            service.outputStream.write(data);
            service.outputStream.flush();
            if (service.inputStream == null) {
                service.inputStream = service.socket.getInputStream();
            }
            final byte[] ack1 = new byte[8];
            // One read may fill fewer than 8 bytes, and unfilled slots stay zero; indexes 0 to 6
            // are logged as decimal values.
            service.inputStream.read(ack1);
            Main.log("i","socket response is :"+ack1[0]+ack1[1]+ack1[2]+ack1[3]+","+ack1[4]+","+ack1[5]+ack1[6],Main.logLevel);
        } catch(final IOException e) {
            e.printStackTrace();
        }
    }
}
