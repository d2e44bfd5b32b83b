package com.privoria.AcceleratorUI;

import java.io.IOException;

/**
 * Sends one 4-byte request over the service's socket, reads up to 8 bytes back and closes
 * everything.
 */
class SocketCheckThread extends Thread {
	final CheckVersionService service;

	SocketCheckThread(CheckVersionService checkversionservice) {
		service = checkversionservice;
	}

	@Override
	public void run() {
		String timerLog = "run timer,Check version..";
		Main.log("i", timerLog, Main.logLevel);
		// Request layout: type, code, then two zero bytes.
		byte request[] = {
				(byte) CheckVersionService.requestType, (byte) CheckVersionService.requestCode, (byte) 0, (byte) 0
		};
		String sendLog = (new StringBuilder("send socket,byte is:")).append(request[0]).append(request[1])
				.append(request[2]).append(request[3]).append(",i:").append(0x00000000).toString();
		Main.log("i", sendLog, Main.logLevel);
		try {
			// Connects only if not yet connected; the streams are opened once and kept on the
			// service.
			if (service.socket.isConnected() == false) {
				service.socket.connect(service.socketAddress);
				String connectLog = "socket is not connect";
				Main.log("i", connectLog, Main.logLevel);
			}
			if (service.outputStream == null) {
				service.outputStream = service.socket.getOutputStream();
				String outputLog = "open output stream";
				Main.log("i", outputLog, Main.logLevel);
			}
			service.outputStream.write(request);
			service.outputStream.flush();

			if (service.inputStream == null) {
				service.inputStream = service.socket.getInputStream();
				String inputLog = "open input stream";
				Main.log("i", inputLog, Main.logLevel);
			}
			byte response[] = new byte[8];
			// A single read may return fewer than 8 bytes; the unread bytes stay 0.
			service.inputStream.read(response);
			String responseLog = (new StringBuilder("socket response is :")).append(response[0]).append(response[1])
					.append(response[2]).append(response[3]).append(",").append(response[4]).append(",")
					.append(response[5]).append(response[6]).toString();
			Main.log("i", responseLog, Main.logLevel);
			// Closing the streams and socket means each later run has to connect again.
			if (service.outputStream != null) {
				service.outputStream.close();
			}
			if (service.inputStream != null) {
				service.inputStream.close();
			}
			if (service.socket.isConnected() == true) {
				service.socket.close();
				String closeLog = "stop,close socket";
				Main.log("i", closeLog, Main.logLevel);
			}
		} catch (IOException e) {
			e.printStackTrace();
			String errorLog = (new StringBuilder("stop,error")).append(e).toString();
			Main.log("i", errorLog, Main.logLevel);
			// closing the socket closes its streams too
			try {
				service.socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
