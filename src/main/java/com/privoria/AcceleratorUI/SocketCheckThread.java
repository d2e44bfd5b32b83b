/*
 * Makes one version check over the service's socket. It sends a four-byte request, reads up to
 * eight response bytes and logs them, then closes the streams and the socket. The socket, address
 * and streams live on CheckVersionService; the streams are opened lazily here and stored back on
 * the service.
 */
package com.privoria.AcceleratorUI;

import java.io.IOException;

class SocketCheckThread extends Thread {
	final CheckVersionService service;

	SocketCheckThread(CheckVersionService checkversionservice) {
		service = checkversionservice;
	}

	@Override
	public void run() {
		Main.log("i", "run timer,Check version..", Main.logLevel);
		// The bytes are requestType, requestCode and two zero bytes; each cast keeps only the low
		// 8 bits of its code.
		byte request[] = {
				(byte) CheckVersionService.requestType, (byte) CheckVersionService.requestCode, (byte) 0, (byte) 0
		};
		// String concatenation joins the bytes with no separator, so bytes 1, 2, 0, 0 log as
		// "1200".
		Main.log("i", "send socket,byte is:" + request[0] + request[1] + request[2] + request[3] + ",i:0",
				Main.logLevel);
		try {
			if (service.socket.isConnected() == false) {
				service.socket.connect(service.socketAddress);
				Main.log("i", "socket is not connect", Main.logLevel);
			}
			if (service.outputStream == null) {
				service.outputStream = service.socket.getOutputStream();
				Main.log("i", "open output stream", Main.logLevel);
			}
			service.outputStream.write(request);
			service.outputStream.flush();

			if (service.inputStream == null) {
				service.inputStream = service.socket.getInputStream();
				Main.log("i", "open input stream", Main.logLevel);
			}
			byte response[] = new byte[8];
			// A single read stores as many bytes as have arrived, up to 8; slots left unfilled
			// stay 0.
			service.inputStream.read(response);
			Main.log("i", "socket response is :" + response[0] + response[1] + response[2] + response[3] + ","
					+ response[4] + "," + response[5] + response[6], Main.logLevel);
			if (service.outputStream != null) {
				service.outputStream.close();
			}
			if (service.inputStream != null) {
				service.inputStream.close();
			}
			if (service.socket.isConnected() == true) {
				service.socket.close();
				Main.log("i", "stop,close socket", Main.logLevel);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Main.log("i", "stop,error" + e, Main.logLevel);
			// closing the socket closes its streams too
			try {
				service.socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
