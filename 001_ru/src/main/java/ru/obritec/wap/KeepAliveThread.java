/*
 * Keeps the shared socket connection in use by sending "1.php" and reading one reply every 480000
 * ms (eight minutes). It loops forever, does nothing while CivaLWUIT.socketOut is null, and
 * ignores every I/O error.
 */
package ru.obritec.wap;

import java.io.IOException;

final class KeepAliveThread
    extends Thread {
    
    /**
     * Both arguments are ignored; the public-facing constructor below only delegates here.
     */
    private KeepAliveThread(CivaLWUIT midlet, byte marker)
    {
        super();
    }

    public final void run() {
        while (true) {
            if (CivaLWUIT.socketOut != null) {
                try {
                    CivaLWUIT.socketOut.writeUTF("1.php");
                    CivaLWUIT.socketOut.flush();
                    // The reply is read and thrown away, so that it does not stay in the stream
                    // ahead of the next response.
                    CivaLWUIT.socketIn.readUTF();
                }
                catch (IOException ignored) {
                }
            }
            try {
                Thread.sleep(480000L); // 8 minutes
            }
            catch (Exception ignored1) {
            }
        }
    }

    KeepAliveThread(CivaLWUIT midlet)
    {
        this(midlet, (byte) 0);
    }
}
