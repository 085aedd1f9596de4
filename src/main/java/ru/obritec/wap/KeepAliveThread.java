package ru.obritec.wap;

import java.io.IOException;

final class KeepAliveThread extends Thread {
	/**
	 * The parent argument is not kept.
	 */
	KeepAliveThread(CivaLWUIT parent) {
	}

	public final void run() {
		// Ping the server every 8 minutes to keep the connection alive
		for (;;) {
			// While there is no socket, the thread only sleeps.
			if (CivaLWUIT.socketOutput != null) {
				try {
					CivaLWUIT.socketOutput.writeUTF("1.php");
					CivaLWUIT.socketOutput.flush();
					// The reply is read and discarded. Input/output errors are ignored, and the
					// loop keeps running.
					CivaLWUIT.socketInput.readUTF();					
				} catch (IOException e) {
				}
			}
			try {
				Thread.sleep(480000L);
			} catch (Exception e) {
			}
		}
	}

}
