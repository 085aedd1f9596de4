package ru.obritec.wap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Z2: the keep-alive thread started with the program pings "1.php" on the open connection when its wait ends. */
public class KeepAliveTest {
    @Test
    public void pingsAfterItsWait() throws InterruptedException {
        Phone.start();
        int before = Phone.server.received.size();
        // Interrupting the thread ends its wait early, so the ping goes out at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof KeepAliveThread) {
                t.interrupt();
            }
        }
        // Waits at most 100 × 50 ms = 5 s for a new request.
        for (int i = 0; i < 100 && Phone.server.received.size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals("1.php", Phone.server.received.lastElement());
    }
}
